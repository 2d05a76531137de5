/*
 * The find and replace dialog of a text component. Find next selects the next match of the phrase
 * after the caret (or before it, searching up), optionally from the start, matching case and whole
 * words only. Replace asks at each match whether to replace it; All replaces every match at once.
 * In search mode the replace controls are disabled.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class FindReplaceDialog extends JDialog {

    public static final int SEARCH_MODE = 1;
    public static final int REPLACE_MODE = 2;

    private final JTextField m_phrase = new JTextField(25);
    private final JTextField m_replacement = new JTextField(25);
    private final JCheckBox m_matchCase = new JCheckBox(GHMessages.FindReplaceDialog_matchCase);
    private final JCheckBox m_wholeWords = new JCheckBox(GHMessages.FindReplaceDialog_wholeWordsOnly);
    private final JCheckBox m_fromStart = new JCheckBox(GHMessages.FindReplaceDialog_searchFromStart);
    private final JRadioButton m_up = new JRadioButton(GHMessages.FindReplaceDialog_searchUp);
    private final JRadioButton m_down = new JRadioButton(GHMessages.FindReplaceDialog_searchDown, true);
    private final JButton m_find = new JButton(GHMessages.FindReplaceDialog_findNext);
    private final JButton m_replace = new JButton(GHMessages.FindReplaceDialog_replace);
    private final JButton m_replaceAll = new JButton(GHMessages.FindReplaceDialog_all);
    private JTextComponent m_editor;

    public FindReplaceDialog() {
        setTitle(GHMessages.FindReplaceDialog_searchReplaceTitle);
        setModal(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel fields = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL },
                { TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
        fields.add(new JLabel(GHMessages.FindReplaceDialog_txtToFind), "0,0"); //$NON-NLS-1$
        fields.add(m_phrase, "2,0"); //$NON-NLS-1$
        fields.add(new JLabel(GHMessages.FindReplaceDialog_replaceWith), "0,2"); //$NON-NLS-1$
        fields.add(m_replacement, "2,2"); //$NON-NLS-1$
        m_phrase.setToolTipText(GHMessages.FindReplaceDialog_jtfPhrase);
        m_replacement.setToolTipText(GHMessages.FindReplaceDialog_jtfReplace);

        ButtonGroup direction = new ButtonGroup();
        direction.add(m_up);
        direction.add(m_down);
        JPanel options = new JPanel(new GridLayout(0, 2));
        options.setBorder(BorderFactory.createTitledBorder(GHMessages.FindReplaceDialog_options));
        options.add(m_matchCase);
        options.add(m_up);
        options.add(m_wholeWords);
        options.add(m_down);
        options.add(m_fromStart);

        JButton close = new JButton(GHMessages.FindReplaceDialog_close);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_find);
        buttons.add(m_replace);
        buttons.add(m_replaceAll);
        buttons.add(close);

        m_find.addActionListener(e -> {
            if (!findNext()) {
                GeneralGUIUtils.showInfoWithTitle(GHMessages.FindReplaceDialog_done, getTitle(), this);
            }
        });
        m_replace.addActionListener(e -> replaceAsking());
        m_replaceAll.addActionListener(e -> replaceAll());
        close.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(m_find);

        JPanel main = new JPanel(new BorderLayout(0, 5));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        main.add(fields, BorderLayout.NORTH);
        main.add(options, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        setMode(REPLACE_MODE);
        pack();
    }

    public void setEditor(JTextComponent editor) {
        m_editor = editor;
        String selected = editor.getSelectedText();
        if (selected != null && selected.indexOf('\n') < 0) {
            m_phrase.setText(selected);
        }
    }

    /** SEARCH_MODE or REPLACE_MODE. */
    public void setMode(int mode) {
        boolean replacing = mode == REPLACE_MODE;
        m_replacement.setEnabled(replacing);
        m_replace.setEnabled(replacing);
        m_replaceAll.setEnabled(replacing);
    }

    /**
     * Selects the next match in the editor.
     * @return false when there is no further match
     */
    public boolean findNext() {
        String phrase = m_phrase.getText();
        if (m_editor == null || phrase.isEmpty()) {
            return false;
        }
        String text;
        try {
            text = m_editor.getDocument().getText(0, m_editor.getDocument().getLength());
        } catch (BadLocationException e) {
            return false;
        }
        boolean up = m_up.isSelected();
        int from;
        if (m_fromStart.isSelected()) {
            from = up ? text.length() : 0;
            m_fromStart.setSelected(false);
        } else {
            from = up ? m_editor.getSelectionStart() - 1 : m_editor.getSelectionEnd();
        }
        int found = X_find(text, phrase, from, up);
        if (found < 0) {
            return false;
        }
        m_editor.select(found, found + phrase.length());
        return true;
    }

    private int X_find(String text, String phrase, int from, boolean up) {
        if (!m_matchCase.isSelected()) {
            text = text.toLowerCase(Locale.ROOT);
            phrase = phrase.toLowerCase(Locale.ROOT);
        }
        int at = up ? text.lastIndexOf(phrase, from) : text.indexOf(phrase, from);
        while (at >= 0 && m_wholeWords.isSelected() && !X_isWholeWord(text, at, phrase.length())) {
            at = up ? text.lastIndexOf(phrase, at - 1) : text.indexOf(phrase, at + 1);
        }
        return at;
    }

    private static boolean X_isWholeWord(String text, int start, int length) {
        int end = start + length;
        return (start == 0 || !Character.isLetterOrDigit(text.charAt(start - 1)))
                && (end == text.length() || !Character.isLetterOrDigit(text.charAt(end)));
    }

    private void replaceAsking() {
        Object[] choices = { GHMessages.FindReplaceDialog_yes, GHMessages.FindReplaceDialog_no, GHMessages.FindReplaceDialog_cancel };
        while (findNext()) {
            int choice = JOptionPane.showOptionDialog(this, GHMessages.FindReplaceDialog_replaceThis, getTitle(),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
            if (choice == 0) {
                m_editor.replaceSelection(m_replacement.getText());
            } else if (choice != 1) {
                return;
            }
        }
        GeneralGUIUtils.showInfoWithTitle(GHMessages.FindReplaceDialog_done, getTitle(), this);
    }

    /**
     * Replaces every match from the start of the text.
     * @return the number of replacements
     */
    public int replaceAll() {
        if (m_editor == null) {
            return 0;
        }
        m_up.setSelected(false);
        m_down.setSelected(true);
        m_editor.setCaretPosition(0);
        int count = 0;
        while (findNext()) {
            m_editor.replaceSelection(m_replacement.getText());
            count++;
        }
        return count;
    }
}
