/*
 * Contract for clipboard editing: produce Transferables for cut and copy, accept one for paste,
 * report which actions are possible, and name the clipboard used.
 */
package com.talnoro.utils.genericGUI;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

public interface CutCopyPaste {
    
	Transferable copy();
    
	Transferable cut();
    
	void paste(Transferable data);
    
	boolean canCopy();
    
	boolean canCut();
    
	boolean canPaste(Transferable data);
    
	Clipboard getClipboard();
}
