package com.talnoro.swing.ui;

/** Receives implementation classes to be injected.
 */
public interface Inject { 
	void setImplementations(Class<?>[] impl);
}
