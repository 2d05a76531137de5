/*
 * Joins a list of messages into one newline-separated text and shows it in a warning dialog owned
 * by the window given at construction, or by no window.
 */
package com.talnoro.wizard;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.GHOptionPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class ErrorMessageBox {

	private final Window window;

	public ErrorMessageBox(){
		window = null;
	}
	
	public ErrorMessageBox(java.awt.Frame parent){
		window = parent;
	}
	
	public ErrorMessageBox(java.awt.Dialog parent) {
		window = parent;
	}
	
	public void showErrorMessages(List<String> messages){
		StringBuilder theText = new StringBuilder();
		Iterator<String> iter = messages.iterator();
		while(iter.hasNext()){
			String s = iter.next();
			// A newline goes only between messages, so ["a","b"] becomes "a\nb" with no trailing
			// break; an empty list gives empty text.
			theText.append(s).append((iter.hasNext())?"\n":"");
		}
        new GHOptionPane(theText, JOptionPane.WARNING_MESSAGE).createDialog(window, GHMessages.ErrorMessageBox_problems).setVisible(true);
	}

}
