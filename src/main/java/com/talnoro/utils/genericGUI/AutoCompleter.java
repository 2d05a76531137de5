/*
 * Offers completions while the user types in a text component. After each edit the words before
 * the caret go to the mapper, which answers the candidates for the last word; up to listLength of
 * them show in a popup menu under the caret, and choosing one puts it in place of that word.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.google.common.base.Function;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

class AutoCompleter {

    private final JTextComponent m_text;
    private final Function<List<String>, List<String>> m_mapper;
    private final int m_listLength;
    private final JPopupMenu m_popup = new JPopupMenu(GHMessages.AutoCompleter_menu);
    private boolean m_completing;

    AutoCompleter(JTextComponent text, Function<List<String>, List<String>> mapper, int listLength) {
        m_text = text;
        m_mapper = mapper;
        m_listLength = listLength;
        m_popup.setFocusable(false);
        text.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                X_later();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                X_later();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void X_later() {
        if (!m_completing) {
            // the caret moves only after the document listeners have run
            SwingUtilities.invokeLater(this::X_offer);
        }
    }

    private void X_offer() {
        m_popup.setVisible(false);
        m_popup.removeAll();
        if (!m_text.isShowing()) {
            return;
        }
        final int caret = m_text.getCaretPosition();
        final String before = m_text.getText().substring(0, Math.min(caret, m_text.getText().length()));
        final List<String> words = new ArrayList<String>(Arrays.asList(before.split("\\s+", -1))); //$NON-NLS-1$
        final String last = words.get(words.size() - 1);
        if (last.isEmpty()) {
            return;
        }
        final List<String> candidates = m_mapper.apply(words);
        if (candidates == null || candidates.isEmpty()) {
            return;
        }
        for (final String candidate : candidates.subList(0, Math.min(m_listLength, candidates.size()))) {
            m_popup.add(new AbstractAction(candidate) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    X_complete(caret - last.length(), last.length(), candidate);
                }
            });
        }
        try {
            Rectangle r = m_text.modelToView(caret);
            m_popup.show(m_text, r.x, r.y + r.height);
        } catch (BadLocationException e) {
            // the text changed again; the next edit offers afresh
        }
    }

    private void X_complete(int start, int length, String word) {
        m_completing = true;
        try {
            m_text.getDocument().remove(start, length);
            m_text.getDocument().insertString(start, word, null);
        } catch (BadLocationException e) {
            // the text changed under the menu; leave it as the user made it
        } finally {
            m_completing = false;
        }
    }
}
