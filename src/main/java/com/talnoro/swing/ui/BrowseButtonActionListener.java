/*
 * Action listener for a browse button. It opens a file chooser that starts from the path already
 * typed into a text component and uses the given filters plus the accept-all filter. When the user
 * approves, it writes the chosen file's absolute path back into that component.
 */
package com.talnoro.swing.ui;

import com.talnoro.utils.GHFileChooser;
import com.talnoro.utils.GenericFileFilter;
import com.talnoro.utils.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

/**
 * Opens the file browser dialog and sets the result on the given text component 
 */
public class BrowseButtonActionListener implements ActionListener {
    
    private final JTextComponent m_textComponent;
    private final List<GenericFileFilter> m_filters;
    /**
     * m_title is passed to showDialog as the approve button text, while m_dialogTitle sets the
     * window title.
     */
    private final String m_title;
    private final String m_dialogTitle;
    
    public BrowseButtonActionListener(JTextComponent textComponent, String title, String dialogTitle, List<GenericFileFilter> filters) {
        m_textComponent = textComponent;
        m_filters = filters;
        m_title = title;
        m_dialogTitle = dialogTitle;
    }
    
    /**
     * Uses the same text for the approve button and for the dialog title.
     */
    public BrowseButtonActionListener(JTextComponent textComponent, String title, List<GenericFileFilter> filters) {
        this(textComponent, title, title, filters);
    }
    
    /**
     * Wraps the single filter in a fixed-size list.
     */
    public BrowseButtonActionListener(JTextComponent textComponent, String title, GenericFileFilter filter) {
        this(textComponent, title, Arrays.asList(filter));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        String txt = m_textComponent.getText();
        File file = null;
        // A blank or null field leaves the starting file null, so no File is built from an empty
        // path.
        if (!StringUtils.isBlankOrNull(txt)) {
            file = new File(txt);
        }
        GHFileChooser chooser = new GHFileChooser(file, m_filters);
        // The accept-all filter is offered alongside the given filters.
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.setDialogTitle(m_dialogTitle);
        int val = chooser.showDialog(m_textComponent, m_title);
        // Cancel or error leaves the text field unchanged.
        if (val == JFileChooser.APPROVE_OPTION) {
            m_textComponent.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

}
