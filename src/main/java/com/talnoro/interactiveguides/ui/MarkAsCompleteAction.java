/*
 * Completes the guide model's active step when the user triggers this Swing action, first making
 * sure any named return value the step's action declares can be supplied. actionPerformed resolves
 * the action's reference to a registered GuideAccessible. When the model holds no tagged value for
 * the return, it asks the user through that accessible's RETURN feature and stores the answer on a
 * freshly created GuideContext. Only then does it call completeStep.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.Action;
import com.talnoro.interactiveguides.GuideContext;
import com.talnoro.interactiveguides.GuideModel;
import com.talnoro.interactiveguides.Step;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessible;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibleFeature;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibleRegistry;
import com.talnoro.interactiveguides.guideaccessibles.ReturnFeatureImpl;
import com.talnoro.swing.ui.GHOptionPane;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

/**
 * An action which marks the currently active step as complete (if it has no
 * unknown returns).
 */
public class MarkAsCompleteAction extends AbstractAction {

    /**
     * Source of the active step, tagged values and guide contexts, and the target of completeStep.
     */
    private final GuideModel model;

    public MarkAsCompleteAction(GuideModel model) {
        super(GHMessages.MarkAsCompleteAction_name, GeneralGUIUtils.getIcon("com/talnoro/interactiveGuides/check.png")); //$NON-NLS-1$

        this.model = model;
        putValue(AbstractAction.SHORT_DESCRIPTION, GHMessages.MarkAsCompleteAction_tooltip);
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Step activeStep = model.getActiveStep();
        com.talnoro.interactiveguides.Action action = activeStep.getAction();
        // Steps without an action, or whose action names no return, go straight to completion.
        if (action != null && !StringUtils.isBlankOrNull(action.getReturn())) {
            GuideContext guideContext = model.createGuideContext();
            String id = guideContext.resolveTaggedReference(action.getRef());
            GuideAccessible accessible = GuideAccessibleRegistry.INSTANCE.get(id);
            // An unregistered reference aborts with an error dialog, so the step stays incomplete.
            if (accessible == null) {
                GHOptionPane.showMessageDialog(getParent(e), MessageFormat.format(GHMessages.MarkAsCompleteAction_UnknownReferenceErrorMessage, id),
                    GHMessages.MarkAsCompleteAction_UnknownReferenceErrorTitle, GHOptionPane.ERROR_MESSAGE);
                return;
            }
            // The user is prompted only when the accessible can supply returns and the model has
            // no value tagged under the return name yet; an existing value is kept as it is.
            if (accessible.isFeatureSupported(GuideAccessibleFeature.RETURN) && isMissingReturn(action)) {
                String value = requestReturn(e, accessible);
                // A null answer is treated as the user cancelling, which leaves the step
                // incomplete.
                if (value == null) {
                    return;
                }
                guideContext.setReturnValue(value);
            }
        }
        model.completeStep();
    }

    @SuppressWarnings("unchecked")
    private String requestReturn(ActionEvent e, GuideAccessible accessible) {
        ReturnFeatureImpl<?> returnFeature = (ReturnFeatureImpl<?>) accessible.getFeatureImpl(GuideAccessibleFeature.RETURN);
        // The event source is cast directly and serves as the parent component for the request.
        return returnFeature.requestFromUser((Component) e.getSource());
    }

    private boolean isMissingReturn(com.talnoro.interactiveguides.Action action) {
        if (this.model.getTaggedValue(action.getReturn()) == null) {
            return true;
        }
        return false;
    }

    private Component getParent(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof Component) {
            return (Component) source;
        }
        return null;
    }
}
