/*
 * Base text area that wraps its look-and-feel border in red while the subclass's isValid rejects
 * the text. It rechecks on every document change and whenever error display or the enabled state
 * changes. Listeners are told only when the error state flips. The tooltip is set once, from
 * getErrorToolTipText, during construction.
 */
package com.talnoro.utils.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text area that displays a red border if the text contained does not pass the
 * validation defined by the <code>isValid</code> method.
 */
public abstract class ErrorTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once at class load. The error border wraps this one in a red line.
	 */
	private static final Border s_emptyBorder = (Border) UIManager.getDefaults().get("TextArea.border");
	private static final Border s_errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), s_emptyBorder);
	private final List<ErrorWidgetListener> m_listeners = new ArrayList<ErrorWidgetListener>();

	private boolean m_showErrors = true;
	private boolean m_isInErrorState = false;

	public ErrorTextArea() {
		super();
		X_errorTextArea();
	}
	
	private void X_errorTextArea() {
		getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            	X_setValidity();
            }
            
            public void insertUpdate(DocumentEvent e) {
            	X_setValidity();
            }
            
            public void removeUpdate(DocumentEvent e) {
            	X_setValidity();
            }
        });
        
        // This runs from the constructor, so overrides of initialise, isValid and
        // getErrorToolTipText execute before the subclass's own field initialisers and must not
        // rely on those fields.
        initialise();
	}

	protected void initialise() {
        // The tooltip is set here whatever the validity is, and the later checks never change it.
        setToolTipText(getErrorToolTipText());
        
        X_setValidity();
	}

	public void setShowErrors(boolean showErrors) {
		m_showErrors = showErrors;
		X_setValidity();
	}
	
	public boolean isShowErrors() {
		return m_showErrors;
	}
	
	private void X_setValidity() {
		// The border is updated on every check, but listeners are notified only when the error
		// flag actually changes.
		if (isShowErrors() && isEnabled()) {
			String text = getText();
			if (!isValid(text)) {
				setBorder(s_errorBorder);
				if (!m_isInErrorState) {
					m_isInErrorState = true;
					X_notifyListeners();
				}
			} else {
				setBorder(s_emptyBorder);
				if (m_isInErrorState) {
					m_isInErrorState = false;
					X_notifyListeners();
				}
			}
		} else {
			setBorder(s_emptyBorder);
			if (m_isInErrorState) {
				m_isInErrorState = false;
				X_notifyListeners();
			}
		}
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		X_setValidity();
	}
	
	public boolean inErrorState() {
		return m_isInErrorState;
	}
	
	public void addListener(ErrorWidgetListener l) {
		if (!m_listeners.contains(l)) {
			m_listeners.add(l);
		}
	}
	
	public void removeListener(ErrorWidgetListener l) {
		if (m_listeners.contains(l)) {
			m_listeners.remove(l);
		}
	}
	
	private void X_notifyListeners() {
		// Listeners are called in registration order and passed the new state.
		for (Iterator<ErrorWidgetListener> i = m_listeners.iterator(); i.hasNext();) {
			ErrorWidgetListener l = i.next();
			l.errorStateChange(m_isInErrorState);
		}
	}
	
	protected abstract boolean isValid(String text);
	
	protected abstract String getErrorToolTipText();

}
