/*
 * Checked exception declared by every about-to callback of the veto selection listener.
 */
package com.talnoro.utils.genericGUI.jtree;

public class VetoException extends Exception {

}
