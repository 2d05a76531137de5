/*
 * Swing action that starts the guide by calling GuideModel.start, shown with a run icon and a
 * localized name and tooltip; it stays enabled and holds no state beyond the model.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.GuideModel;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StartAction extends AbstractAction {

    private final GuideModel model;

    public StartAction(GuideModel model) {
        super(GHMessages.StartAction_name, GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/run.png")); //$NON-NLS-1$
        this.model = model;
        putValue(AbstractAction.SHORT_DESCRIPTION, GHMessages.StartAction_tooltip);
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.model.start();
    }
}
