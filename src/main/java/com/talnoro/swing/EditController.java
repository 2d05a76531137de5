package com.talnoro.swing;

/**
 * Interface that allows someone else to have some control over an editor that might be 
 * running in a table or it might be some generic editor maybe a JFormattedTextField for example 
 *
 */
public interface EditController {
	public boolean isEditing();
	
	/**
	 * @return true if we stopped editing; false otherwise
	 */
	public boolean stopEditing();
	
	public void cancelEditing();
}
