/*
 * Filters as the user types: each edit of the text field restarts a timer, and when the typing
 * pauses for the delay the callback gets the field's text.
 */
package com.talnoro.utils.genericGUI;

import com.google.common.base.Function;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ActiveFilterManager {

    private static final int DEFAULT_DELAY = 300;

    private final JTextField m_textField;
    private final Function<? super String, ?> m_callback;
    private final Timer m_timer;

    ActiveFilterManager(JTextField textField, Function<? super String, ?> callback) {
        this(textField, callback, DEFAULT_DELAY);
    }

    ActiveFilterManager(JTextField textField, Function<? super String, ?> callback, int delay) {
        m_textField = textField;
        m_callback = callback;
        m_timer = new Timer(delay, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                X_apply();
            }
        });
        m_timer.setRepeats(false);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                m_timer.restart();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                m_timer.restart();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                m_timer.restart();
            }
        });
    }

    private void X_apply() {
        m_timer.stop();
        m_callback.apply(m_textField.getText());
    }
}
