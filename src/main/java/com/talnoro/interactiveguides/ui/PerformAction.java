/*
 * Swing action that runs one guide Action against the application when triggered. Each invocation
 * builds a new GuideContext from the factory, resolves the action's tagged reference to an id and
 * hands that context to the GuideAccessible registered under the id.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.Action;
import com.talnoro.interactiveguides.GuideContext;
import com.talnoro.interactiveguides.GuideContextFactory;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessible;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibleRegistry;
import com.talnoro.swing.ui.GHOptionPane;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

public class PerformAction extends AbstractAction {
    private final GuideContextFactory contextFactory;
    /**
     * The guide action whose reference is resolved anew on every invocation.
     */
    private final Action action;

    public PerformAction(Action action, GuideContextFactory contextFactory) {
        super(GHMessages.PerformAction_name, GeneralGUIUtils.getIcon("com/talnoro/interactiveGuides/media_play.png")); //$NON-NLS-1$

        this.action = action;
        this.contextFactory = contextFactory;
        putValue(AbstractAction.SHORT_DESCRIPTION, GHMessages.PerformAction_tooltip);
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GuideContext context = this.contextFactory.createGuideContext();
        String id = context.resolveTaggedReference(this.action.getRef());
        // A blank or null resolved id makes the action do nothing, with no dialog shown.
        if (!StringUtils.isBlankOrNull(id)) {
            GuideAccessible accessible = GuideAccessibleRegistry.INSTANCE.get(id);
            if (accessible != null) {
                accessible.perform(context);
            } else {
                GHOptionPane.showMessageDialog(getParent(e), MessageFormat.format(GHMessages.PerformAction_UnknownReferenceMessage, id),
                    GHMessages.PerformAction_UnknownReferenceErrorTitle, GHOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Returns the event source as the dialog parent only when it is a Component, otherwise null.
     */
    private Component getParent(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof Component) {
            return (Component) source;
        }
        return null;
    }
}
