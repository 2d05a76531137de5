/*
 * Swing action that asks the guide model to restart, shown with a refresh icon and a localized
 * name and tooltip; this class only delegates to GuideModel.restart.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.GuideModel;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RestartAction extends AbstractAction {

    private final GuideModel model;

    public RestartAction(GuideModel model) {
        super(GHMessages.RestartAction_name, GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/refresh16.png")); //$NON-NLS-1$
        this.model = model;
        putValue(AbstractAction.SHORT_DESCRIPTION, GHMessages.RestartAction_tooltip);
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs on every trigger, because the action never disables itself.
        model.restart();
    }
}
