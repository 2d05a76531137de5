package com.talnoro.wizard;

/**
 * The state that the panels of one wizard share: each panel fills its fields from it
 * ({@link WizardPanel#initialiseFromWizardContext(WizardContext)}) and stores its entries in it
 * ({@link WizardPanel#loadWizardContext(WizardContext)}). A wizard extends it with the fields its panels use.
 */
public class WizardContext {
}
