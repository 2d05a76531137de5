/*
 * Callback that receives the option constant chosen in a non-modal option pane.
 */
package com.talnoro.swing.ui;

public interface NonModalOptionPaneListener
{

    public abstract void onOptionSelected( int option );

}
