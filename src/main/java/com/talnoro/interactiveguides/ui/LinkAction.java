/*
 * Opens the guide a link refers to inside an existing GuideComponent. The constructor takes the
 * button label and tooltip from the link text. actionPerformed looks up the link's reference in
 * GuideManager, builds a new GuideModel from it and passes it to setModel, which rebuilds the
 * component's panes. When the lookup or the loading fails, an error dialog is shown over the
 * component and the current guide stays in place.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.GuideManager;
import com.talnoro.interactiveguides.GuideModel;
import com.talnoro.interactiveguides.GuideReference;
import com.talnoro.interactiveguides.GuideReferenceFactory;
import com.talnoro.interactiveguides.Link;
import com.talnoro.swing.ui.GHOptionPane;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.exception.GHExceptionDialog;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * An action for opening the guide a link refers to.
 */
public class LinkAction extends AbstractAction {

    private final Link link;
    private final GuideComponent guideComponent;


    /**
     * Creates a link action.
     * @param link the link data.
     * @param guideComponent the guide component to set the model once it has been loaded
     */
    public LinkAction(Link link, GuideComponent guideComponent) {
        // The link text is used both as the button label and, below, as its tooltip.
        super(link.getText(),
                GeneralGUIUtils.getIcon("com/talnoro/interactiveGuides/notebook.png"));

        putValue(Action.SHORT_DESCRIPTION, link.getText());
        setEnabled(true);
        this.link = link;
        this.guideComponent = guideComponent;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        GuideReference reference = GuideManager.INSTANCE.getGuideReference(this.link.getRef());

        // A reference that cannot be found produces a message naming the link's reference, and
        // setModel is never called.
        if (reference != null) {
            try {
                this.guideComponent.setModel(new GuideModel(reference));
            } catch (GuideReferenceFactory.InvalidGuideException ex) {
                // An invalid guide fails inside the GuideModel constructor before setModel runs,
                // so the component keeps its current model.
                GHExceptionDialog.showDialog(new GHExceptionDialog.Builder(ex, GHMessages.LinkAction_errorLoadingGuide).parent(this.guideComponent));
            }
        } else {
            GHOptionPane.showMessageDialog(this.guideComponent,
                    MessageFormat.format(GHMessages.LinkAction_couldNotFindGuideError, this.link.getRef()),
                    GHMessages.LinkAction_errorTitle,
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
