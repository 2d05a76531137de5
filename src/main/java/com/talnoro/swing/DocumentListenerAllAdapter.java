package com.talnoro.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener that reacts the same way to every kind of change: inserts, removals and
 * attribute changes all go to {@link #update(DocumentEvent)}.
 */
public abstract class DocumentListenerAllAdapter implements DocumentListener {

    public abstract void update(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
        update(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update(e);
    }
}
