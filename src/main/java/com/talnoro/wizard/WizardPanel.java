package com.talnoro.wizard;

import java.util.List;

import javax.swing.JPanel;

/**
 * A page of a wizard. A wizard shows one panel at a time: it calls {@link #display()} when the panel is shown, asks
 * {@link #hasNext()} and {@link #canFinish()} to enable its buttons, validates before it moves and then either moves
 * to {@link #next()} or calls {@link #finish()}. Panels share their state through a {@link WizardContext}.
 */
public abstract class WizardPanel extends JPanel {

    /**
     * Called each time the panel is shown.
     */
    public abstract void display();

    /**
     * @return true if there is a panel after this one.
     */
    public abstract boolean hasNext();

    /**
     * Checks the panel's entries before the wizard moves on.
     *
     * @param messages receives the problems that stop the wizard moving on
     * @return true if the wizard may move to the next panel
     */
    public abstract boolean validateNext(List<String> messages);

    /**
     * @return the panel that follows this one.
     */
    public abstract WizardPanel next();

    /**
     * @return true if the wizard may finish from this panel.
     */
    public abstract boolean canFinish();

    /**
     * Checks the panel's entries before the wizard finishes.
     *
     * @param messages receives the problems that stop the wizard finishing
     * @return true if the wizard may finish
     */
    public abstract boolean validateFinish(List<String> messages);

    /**
     * Does the work of the wizard.
     */
    public abstract void finish();

    /**
     * Checks the panel before the wizard moves back; by default it always may.
     *
     * @param messages receives the problems that stop the wizard moving back
     * @return true if the wizard may move to the previous panel
     */
    public boolean validateBack(List<String> messages) {
        return true;
    }

    /**
     * Fills the panel's fields from the context.
     */
    public abstract void initialiseFromWizardContext(WizardContext context);

    /**
     * Stores the panel's entries in the context.
     */
    public abstract void loadWizardContext(WizardContext context);
}
