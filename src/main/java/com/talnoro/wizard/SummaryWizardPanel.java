package com.talnoro.wizard;

/**
 * This is a summary panel for wizards.  It always allows the finish button to be clicked and has the appearance
 * that it is the last panel in the wizard.
 */
public abstract class SummaryWizardPanel extends WizardPanel {
    /**
     * Creates a new <code>SummaryWizardPanel</code>.
     */
    public SummaryWizardPanel() {
    }

    /* (non-Javadoc)
     * @see com.talnoro.wizard.WizardPanel#canFinish()
     */
    @Override
    public final boolean canFinish() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.talnoro.wizard.WizardPanel#hasNext()
     */
    @Override
    public final boolean hasNext() {
        return false;
    }

}
