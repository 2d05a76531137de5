/*
 * Single check that ValidationComboBox uses to choose between its normal and error appearance.
 */
package com.talnoro.utils.genericGUI;

public interface Validator
{
    boolean isValid();
}
