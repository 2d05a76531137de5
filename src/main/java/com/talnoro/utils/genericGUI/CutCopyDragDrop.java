/*
 * Bundles clipboard cut, copy and paste with drag gesture, drag source, drop target and clipboard
 * ownership callbacks into one contract, plus a configuration string.
 */
package com.talnoro.utils.genericGUI;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;

public interface CutCopyDragDrop 
extends CutCopyPaste, 
        DragGestureListener, 
        DragSourceListener, 
        ClipboardOwner,
        DropTargetListener {

	String toConfigString();
}
