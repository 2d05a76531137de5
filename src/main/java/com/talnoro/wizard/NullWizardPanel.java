package com.talnoro.wizard;

import com.talnoro.common.nls.GHMessages;

import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * The null object for the wizard panel.
 */
public class NullWizardPanel extends WizardPanel {

    /**
     * Creates a new <code>NullWizardPanel</code>.
     */
    public NullWizardPanel() {
        setBorder(new TitledBorder(GHMessages.NullWizardPanel_nullWizardPanel));
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#display()
     */
    public void display() {
        // do nothing
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#hasNext()
     */
    public boolean hasNext() {
        return false;
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#validateNext(List)
     */
    public boolean validateNext(List<String> messages) {
        return false;
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#next()
     */
    public WizardPanel next() {
        return null;
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#canFinish()
     */
    public boolean canFinish() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talnoro.wizard.WizardPanel#validateFinish(java.util.List)
     */
    public boolean validateFinish(List<String> messages) {
        return false;
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#finish()
     */
    public void finish() {
        // do nothing
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#initialiseFromWizardContext(com.talnoro.wizard.WizardContext)
     */
    public void initialiseFromWizardContext(WizardContext context) {
        // do nothing
    }

    /**
     * @see com.talnoro.wizard.WizardPanel#loadWizardContext(com.talnoro.wizard.WizardContext)
     */
    public void loadWizardContext(WizardContext context) {
        // do nothing
    }

}
