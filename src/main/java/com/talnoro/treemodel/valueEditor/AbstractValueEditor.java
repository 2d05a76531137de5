/*
 * Provides a reusable Swing editor for one field value: a scrolling monospaced text pane, a
 * labelled check box and a toggle button that opens a popup of actions. getComponent assembles the
 * panel from widgets that their getters create on first use and then cache in fields, so later
 * calls reuse the same instances. The popup is rebuilt from the cached item list each time it
 * opens, and a listener on it clears the toggle button and swaps its icon when it closes. Values
 * come in through setValue and go out through getValue, or move to and from files through the open
 * and save dialogs, with the binary flag switching between plain text and hex text.
 */
package com.talnoro.treemodel.valueEditor;

import com.talnoro.common.laf.LookAndFeelPreferences;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GHFileChooser;
import com.talnoro.swing.ui.GHTextPane;
import com.talnoro.treemodel.fieldLauncher.FieldLauncher;
import com.talnoro.treemodel.fieldLauncher.FieldLauncherValueProvider;
import com.talnoro.utils.EncodingTypes;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.ImageRegistry;
import com.talnoro.utils.genericGUI.PopupAdapter;
import com.talnoro.utils.genericGUI.SharedImages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

/**
 * Widgets are created lazily by their getters rather than in a constructor, so each getter is the
 * single place that builds and then returns its cached instance.
 */
public abstract class AbstractValueEditor implements ValueEditor, FormattableComponent {
    public static final transient String        ICON_PATH                   = "com/talnoro/treemodel/images/";             //$NON-NLS-1$

    /**
     * Both icons are loaded once, when the class is initialised; if either is null,
     * updateAdvancedButtonIcon falls back to a text label for that state.
     */
    private static final transient Icon         s_hideAdvancedOptionsIcon = getIcon("com/talnoro/treemodel/images/hideAdvanced.GIF"); //$NON-NLS-1$
    private static final transient Icon         s_showAdvancedOptionsIcon = getIcon("com/talnoro/treemodel/images/showAdvanced.GIF"); //$NON-NLS-1$

    /**
     * Owner passed to the file dialogs, error messages and launcher menus; it stays null, and is
     * passed on as null, until setParentComponent is called.
     */
    private transient Container                 m_parentComponent;
    /**
     * The single text pane that holds the value; every menu action, the open and save paths and
     * the launcher provider all read or write this one instance.
     */
    private transient GHTextPane                m_userObjectArea;
    private transient JCheckBox                 m_valueCheckBox;
    private JMenuItem                           m_openValue;
    private JMenuItem                           m_saveValue;
    private JCheckBoxMenuItem                   m_wordWrap;
    private JMenuItem                           formatJSON;
    private JMenuItem                           m_formatXML;
    private JMenuItem                           m_flattenXML;
    private JMenuItem                           m_searchValue;
    private JMenuItem                           m_copyValue;
    private JMenuItem                           m_cutValue;
    private JMenuItem                           m_pasteValue;
    private JMenu                               m_launchMenu;
    private JMenu                               m_editMenu;
    private final transient JPanel              advancedOptionsButtonPanel = null;
    private transient JPopupMenu                m_advancedOptionsMenu;
    private transient JToggleButton             m_advancedOptionsButton;
    /**
     * Filters offered by both the open and the save dialog; the list is created on first use by
     * getFileFilters or addFileFilter.
     */
    private List<FileFilter>                 m_fileFilters;
    /**
     * Ordered popup entries; the first call to getPopupMenuItems seeds the list with the default
     * items, so anything added later through addPopupMenuItem appears after them.
     */
    private List<JComponent>                 m_popupMenuItems;

    /**
     * Read only when the check box is first built, so it must be set through setCheckBoxValueText
     * before getValueCheckBox is first called.
     */
    private String                              m_checkBoxValueText         = GHMessages.AbstractValueEditor_useTags;
    /**
     * When true, setValue shows byte arrays as hex text and save decodes the text back from hex
     * before writing.
     */
    private boolean                             isBinary                    = false;
    /**
     * Starts true; setWordWrapEnabled keeps the word-wrap menu item in step with it.
     */
    private boolean                             m_wordWrapEnabled           = true;
    private final boolean                       m_launchAsEnabled           = true;

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setBinary(boolean)
     */
    public void setBinary(boolean flag) {
        // Only affects later setValue, open and save calls; text already in the pane is not
        // converted.
        isBinary = flag;
    }

    public boolean isBinary() {
        return isBinary;
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setCaretPosition(short)
     */
    public void setCaretPosition(short caretPosition) {
        // 10 moves the caret to the start of the text, 20 to the end
        if (caretPosition == 10) {
            getTextArea().setCaretPosition(0);
        } else if (caretPosition == 20) {
            getTextArea().setCaretPosition(getTextArea().getText().length());
        } else {
            // Any other code, such as 0, is rejected.
            throw new IllegalArgumentException(GHMessages.AbstractValueEditor_caretPositionMayOnlyBeException);
        }
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setCheckBoxValue(boolean)
     */
    public void setCheckBoxValue(boolean enable) {
        getValueCheckBox().setSelected(enable);
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#getCheckBoxValue()
     */
    public boolean getCheckBoxValue() {
        return getValueCheckBox().isSelected();
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setCheckBoxValueText(java.lang.String)
     */
    public void setCheckBoxValueText(String string) {
        m_checkBoxValueText = string;
    }

    public String getCheckBoxValueText() {
        return m_checkBoxValueText;
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#getComponent()
     */
    public JComponent getComponent() {
        // A new panel is built on each call, but the button, check box and scroll contents are the
        // cached instances, so a second call moves them into the new panel.
        JComponent topComponent = new JPanel(new BorderLayout());
        JPanel advancedOptionsButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        advancedOptionsButtonPanel.add(getAdvancedOptionsButton());
        advancedOptionsButtonPanel.add(getValueCheckBox());
        topComponent.add(advancedOptionsButtonPanel, BorderLayout.NORTH);
        // The expanded component applies the stored word-wrap state before the scroll pane is
        // returned.
        topComponent.add(X_getExpandedValueComponent(), BorderLayout.CENTER);
        return topComponent;
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setEnabled(boolean)
     */
    public void setEnabled(boolean enable) {
        // The right-click handler on the text pane checks the button's enabled state, so disabling
        // here also stops the context popup.
        getValueCheckBox().setEnabled(enable);
        getTextArea().setEnabled(enable);
        getAdvancedOptionsButton().setEnabled(enable);
    }

    public List<FileFilter> getFileFilters() {
        if (m_fileFilters == null) {
            m_fileFilters = new ArrayList<FileFilter>();
        }
        return m_fileFilters;
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setParentComponent(java.awt.Container)
     */
    public void setParentComponent(Container parentComponent) {
        m_parentComponent = parentComponent;
    }

    public List<JComponent> getPopupMenuItems() {
        if (m_popupMenuItems == null) {
            m_popupMenuItems = new ArrayList<JComponent>();
            // Seeding runs only once, when the list is first created, so the defaults are never
            // added twice.
            addDefaultPopupMenuItems();
        }

        return m_popupMenuItems;
    }

    public GHTextPane getTextArea() {
        if (m_userObjectArea == null) {
            m_userObjectArea = new GHTextPane();
            // Font family and size come from the look-and-feel preferences when the pane is first
            // created; later preference changes are not applied to it.
            m_userObjectArea.setFont(new Font(LookAndFeelPreferences.getMonospacedFontPref(), Font.PLAIN, LookAndFeelPreferences.getMonospaceFontSize()));
            m_userObjectArea.addMouseListener(new PopupAdapter() {
                @Override
                protected void popupPressed(MouseEvent e) {
                    // The right-click popup is offered only while the advanced-options button is
                    // enabled, which setEnabled controls together with the pane.
                    if (getAdvancedOptionsButton().isEnabled()) {
                        // A fresh menu is built for every right-click and shown at the mouse
                        // position inside the text pane.
                        getAdvancedOptionsMenu().show(m_userObjectArea, e.getPoint().x, e.getPoint().y);
                    }
                }
            });
        }

        return m_userObjectArea;
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setTitle(java.lang.String)
     */
    public void setTitle(String p_title) {
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#setValue(java.lang.Object)
     */
    public void setValue(Object userObject) {
        // A null value clears the pane to an empty string.
        if (userObject != null) {
            if (!isBinary()) {
                // In text mode any value that is not a String is cast to byte[] and decoded with
                // the platform default charset, so any other type throws ClassCastException here.
                if (userObject instanceof String) {
                    getTextArea().setText(userObject.toString());
                } else {
                    getTextArea().setText(new String((byte[]) userObject));
                }
            } else {
                // In binary mode a byte array is shown as hex text; a value of another type,
                // including a String, fails the cast and is shown through toString instead.
                try {
                    getTextArea().setText(GeneralUtils.toHex((byte[]) userObject));
                } catch (ClassCastException e) {
                    getTextArea().setText(userObject.toString());
                }
            }
        } else {
            getTextArea().setText(""); //$NON-NLS-1$
        }
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#getValue()
     */
    public String getValue() {
        // Returns the pane text as it stands, which is hex text when the editor is in binary mode.
        return getTextArea().getText();
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#isValueCheckBoxSelected()
     */
    public boolean isValueCheckBoxSelected() {
        return getValueCheckBox().isSelected();
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#isEnabled()
     */
    public boolean isEnabled() {
        // The enabled state is read from the text pane, so it reflects the last setEnabled call.
        return getTextArea().isEnabled();
    }

    /**
     * Stores the flag and syncs the menu check item only; the pane itself changes through
     * setValuePaneWordWrap.
     */
    public void setWordWrapEnabled(boolean wordWrapEnabled) {
        m_wordWrapEnabled = wordWrapEnabled;
        // The menu item may not exist yet; when getWordWrap creates it, it reads the stored flag
        // for its initial state.
        if (m_wordWrap != null) {
            m_wordWrap.setSelected(wordWrapEnabled);
        }
    }

    public boolean getWordWrapEnabled() {
        return m_wordWrapEnabled;
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#addFileFilter(javax.swing.filechooser.FileFilter)
     */
    public void addFileFilter(FileFilter fileFilter) {
        // Creates the list lazily in the same way as getFileFilters, so filters can be added
        // before the list is ever read.
        if (m_fileFilters == null) {
            m_fileFilters = new ArrayList<FileFilter>();
        }
        m_fileFilters.add(fileFilter);
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#addPopupMenuItem(javax.swing.JMenuItem)
     */
    public void addPopupMenuItem(JMenuItem menuItem) {
        getPopupMenuItems().add(menuItem);
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#addPopupMenuSeparator()
     */
    public void addPopupMenuSeparator() {
        getPopupMenuItems().add(new JSeparator());
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#addValueCheckBoxListener(java.awt.event.ItemListener)
     */
    public void addValueCheckBoxListener(ItemListener listener) {
        getValueCheckBox().addItemListener(listener);
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#hideCheckBox()
     */
    public void hideCheckBox() {
        // Deselects before hiding so that getCheckBoxValue and isValueCheckBoxSelected report
        // false while the box is invisible.
        getValueCheckBox().setSelected(false);
        getValueCheckBox().setVisible(false);
    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#requestFocus()
     */
    public void requestFocus() {
        getTextArea().requestFocus();

    }

    /** (non-Javadoc)
     * @see com.talnoro.treemodel.valueEditor.ValueEditor#select(int, int)
     */
    public void select(int begin, int end) {
        getTextArea().select(begin, end);
    }

    /**
     * The button is selected while the popup is open, so a selected button gets the hide icon and
     * an unselected one the show icon.
     */
    public void updateAdvancedButtonIcon() {
        if (!getAdvancedOptionsButton().isSelected()) {
            if (s_showAdvancedOptionsIcon != null) {
                getAdvancedOptionsButton().setIcon(s_showAdvancedOptionsIcon);
            } else {
                // When the icon cannot be loaded, a text arrow stands in for it.
                getAdvancedOptionsButton().setText(" >> "); //$NON-NLS-1$
            }
        } else {
            if (s_hideAdvancedOptionsIcon != null) {
                getAdvancedOptionsButton().setIcon(s_hideAdvancedOptionsIcon);
            } else {
                getAdvancedOptionsButton().setText(" << "); //$NON-NLS-1$
            }
        }
    }

    /**
     * Builds a new popup menu on every call, so a caller that needs to hide it later must keep the
     * returned instance, as onAdvancedOptions does.
     */
    protected JPopupMenu getAdvancedOptionsMenu() {
        return setupAdvancedOptionsPopupMenu();
    }

    protected static final Icon getIcon(String url) {
        return GeneralGUIUtils.getIcon(url);
    }

    protected Component getParentComponent() {
        return m_parentComponent;
    }

    protected JCheckBox getValueCheckBox() {
        if (m_valueCheckBox == null) {
            m_valueCheckBox = new JCheckBox(getCheckBoxValueText());
        }
        return m_valueCheckBox;
    }

    protected void setValuePaneWordWrap(boolean wordWrapEnabled) {
        getTextArea().setWordWrap(wordWrapEnabled);
    }

    /**
     * The menu reaches this editor's text through the inner provider, so launcher actions work on
     * the current value and can write a result back.
     */
    protected void buildEditAsMenu() {
        List<FieldLauncherValueProvider> list = new ArrayList<FieldLauncherValueProvider>();
        list.add(new AbstractValueEditorProvider());
        m_editMenu = FieldLauncher.getEditMenu(list, getParentComponent());
    }

    protected void buildLaunchAsMenu() {
        List<FieldLauncherValueProvider> list = new ArrayList<FieldLauncherValueProvider>();
        list.add(new AbstractValueEditorProvider());
        m_launchMenu = FieldLauncher.getLaunchMenu(list, getParentComponent());
    }

    /**
     * Handles a click on the toggle button and returns whether the popup is showing afterwards.
     */
    protected boolean onAdvancedOptions() {
        if (!isEnabled()) {
            // A disabled editor leaves the popup and icon untouched and reports it as not showing.
            return false;
        }

        // Anchors the popup at the button's right edge in its parent's coordinates; for example,
        // bounds at x 4 with width 20 place it at x 24, level with the top of the button.
        int x = getAdvancedOptionsButton().getBounds().x + getAdvancedOptionsButton().getBounds().width;
        int y = getAdvancedOptionsButton().getBounds().y;

        // The toggle has already flipped when this runs, so selected means this click opened it
        // and the current item list is shown.
        if (getAdvancedOptionsButton().isSelected()) {
            m_advancedOptionsMenu = getAdvancedOptionsMenu();
            m_advancedOptionsMenu.show(getAdvancedOptionsButton().getParent(), x, y);
        } else if (m_advancedOptionsMenu != null) {
            m_advancedOptionsMenu.setVisible(false);
        }
        updateAdvancedButtonIcon();
        return m_advancedOptionsMenu != null && m_advancedOptionsMenu.isVisible();
    }

    protected void onFormatXML() {
        // The boolean result of the reformat is ignored here, so a failed XML format shows no
        // message.
        reformatXML();
    }

    protected void onFormatJSON() {
        reformatJSON();
    }

    protected void onFlattenXML() {
        // flattenXML reports failure by returning false, which is turned into an error dialog.
        if (!getTextArea().flattenXML()) {
            GeneralGUIUtils.showError(GHMessages.AbstractValueEditor_couldNotFlattenXml, getParentComponent());
        }
    }

    private void X_openFieldValue() {
        GHFileChooser fileChooser = new GHFileChooser();
        // Every opening uses a new chooser, so all registered filters are added to it again.
        for (int i = 0; i < getFileFilters().size(); i++) {
            fileChooser.addChoosableFileFilter(getFileFilters().get(i));
        }

        int result = fileChooser.showDialog(getParentComponent(), GHMessages.AbstractValueEditor_open);
        if (result == JFileChooser.APPROVE_OPTION) {
            try {
                if (isBinary()) {
                    // Raw bytes go to setValue, which renders them as hex text because the binary
                    // flag is set.
                    setValue(FileUtilities.readAllBinary(fileChooser.getSelectedFile()));
                } else {
                    byte[] bytes = FileUtilities.readAllBinary(fileChooser.getSelectedFile());
                    // Text mode passes the bytes and the platform default charset name to
                    // EncodingTypes for decoding, then trims leading and trailing whitespace
                    // before display.
                    setValue(EncodingTypes.convertToStringUsingBom(bytes, Charset.defaultCharset().name()).trim());
                }
            } catch (Exception e) {
                // Any failure while reading or decoding is reported in a dialog, and the editor
                // text is left as it was.
                JOptionPane.showMessageDialog(getParentComponent(), GHMessages.AbstractValueEditor_unableRetrieveObjValueFromSpecifiedFile
                        + MessageFormat.format(GHMessages.AbstractValueEditor_cause, e.getMessage()), GHMessages.AbstractValueEditor_error1, JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * @return true if the user chose a file to save the field data to
     */
    protected boolean onSave() {
        GHFileChooser fileChooser = new GHFileChooser();
        for (int i = 0; i < getFileFilters().size(); i++) {
            fileChooser.addChoosableFileFilter(getFileFilters().get(i));
        }
        int result = fileChooser.showDialog(getParentComponent(), GHMessages.AbstractValueEditor_save);
        if (result == JFileChooser.APPROVE_OPTION) {
            try {
                // The current text is written, decoded from hex first when the editor is binary.
                AbstractValueEditor.save(getValue(), fileChooser.getSelectedFile(), isBinary());
            } catch (IOException e) {
                // A write error is shown in a dialog and is not passed to the caller.
                JOptionPane.showMessageDialog(getParentComponent(), MessageFormat.format(GHMessages.AbstractValueEditor_unableSaveObjValueToSpecifiedFile, e.getMessage()),
                        GHMessages.AbstractValueEditor_error2, JOptionPane.ERROR_MESSAGE);
            }
            // Returns true once a file was approved, even when the write then failed and an error
            // was shown.
            return true;
        }
        // The dialog was cancelled or closed, so nothing was written.
        return false;
    }

    protected void onWordWrap() {
        // The check item has already toggled itself by the time this runs: starting from true, a
        // click unticks it, the flag becomes false, and setSelected(false) leaves the item as it
        // is.
        setWordWrapEnabled(!getWordWrapEnabled());
        setValuePaneWordWrap(getWordWrapEnabled());
    }

    protected boolean reformatXML() {
        // Returns whether the text pane managed to format its contents as XML.
        return getTextArea().formatXML();
    }

    protected boolean reformatJSON() {
        return getTextArea().formatJSON();
    }

    public boolean isLaunchAsEnabled() {
        // The field is final and set to true, so this returns true unless a subclass overrides it.
        return m_launchAsEnabled;
    }

    public void setMenuFullyEnabled(boolean enabled) {
        // Only these five items change; open, save, search, copy, cut and the launcher menus keep
        // their current state.
        getWordWrap().setEnabled(enabled);
        getFormatJSON().setEnabled(enabled);
        getFormatXML().setEnabled(enabled);
        getFlattenXML().setEnabled(enabled);
        getPasteValue().setEnabled(enabled);
    }

    /**
     * Writes text to a file, decoding it from hex when isBinary is set, and reports every failure
     * as an IOException.
     */
    protected static void save(String data, File saveFile, boolean isBinary) throws IOException {
        if (data == null) {
            // Missing data or a missing target file is raised as IOException, so callers need to
            // handle only one exception type.
            throw new IOException(GHMessages.AbstractValueEditor_noDataToSaveException);
        }
        if (saveFile == null) {
            throw new IOException(GHMessages.AbstractValueEditor_noFileToSaveException);
        }

        OutputStream out = null;
        try {
            try {
                // On FileNotFoundException the parent directories are created and the open is
                // tried once more; a second failure goes to the caller.
                out = new FileOutputStream(saveFile);
            } catch (FileNotFoundException e) {
                // maybe the parent directory is missing
                File parentDirectory = saveFile.getParentFile();
                // getParentFile returns null for a bare file name, which has no directory to
                // create.
                if (parentDirectory != null) {
                    parentDirectory.mkdirs();
                }
                out = new FileOutputStream(saveFile);
            }
            if (isBinary) {
                // Hex text is turned back into bytes, so the saved file holds the original binary
                // content.
                out.write(GeneralUtils.fromHex(data));
            } else {
                // Plain text is encoded with the platform default charset.
                out.write(data.getBytes());
            }

            out.flush();
        } catch (IOException e) {
            throw e;
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised while writing is rethrown as IOException with the
            // same message, so onSave's error dialog reports it.
            throw new IOException(e.getMessage());
        } finally {
            // out is still null when both attempts to open the file failed, so there is nothing to
            // close.
            if (out != null) {
                out.close();
            }
        }
    }

    protected JToggleButton getAdvancedOptionsButton() {
        if (m_advancedOptionsButton == null) {
            m_advancedOptionsButton = new JToggleButton();
            m_advancedOptionsButton.setMargin(new Insets(0, 0, 0, 0));
            // Sets the initial icon while the new button is unselected, which gives it the show
            // state.
            updateAdvancedButtonIcon();
            // The mnemonic is the first character of the localized mnemonic message.
            m_advancedOptionsButton.setMnemonic(GHMessages.AbstractValueEditor_advancedOptionsButton_mnemonic.charAt(0));
            // A toggle button changes its selected state before firing its action, so
            // onAdvancedOptions sees the new state.
            m_advancedOptionsButton.addActionListener(event -> onAdvancedOptions());
        }
        return m_advancedOptionsButton;
    }

    private JComponent X_getExpandedValueComponent() {
        // Applies the stored wrap flag to the pane, then stores it again so that the menu item, if
        // it already exists, matches it.
        setValuePaneWordWrap(getWordWrapEnabled());
        setWordWrapEnabled(getWordWrapEnabled());
        getTextArea().setEnabled(isEnabled());
        return getPane();
    }

    public JComponent getPane() {
        // Wraps the shared text pane in a new scroll pane on every call.
        return new JScrollPane(getTextArea());
    }

    private void addDefaultPopupMenuItems() {
        // Defaults are grouped in order: file open and save, word wrap, formatting, search,
        // clipboard, then the launch and edit submenus.
        addPopupMenuItem(getOpenValue());
        addPopupMenuItem(getSaveValue());
        addPopupMenuSeparator();
        addPopupMenuItem(getWordWrap());
        // If a subclass makes isLaunchAsEnabled return false, only open, save, the separator and
        // word wrap are added.
        if (isLaunchAsEnabled()) {
            addPopupMenuItem(getFormatJSON());
            addPopupMenuItem(getFormatXML());
            addPopupMenuItem(getFlattenXML());
            addPopupMenuSeparator();
            addPopupMenuItem(getSearchValue());
            addPopupMenuSeparator();
            addPopupMenuItem(getCopyValue());
            addPopupMenuItem(getCutValue());
            addPopupMenuItem(getPasteValue());
            addPopupMenuSeparator();
            addPopupMenuItem(getLaunchMenu());
            addPopupMenuItem(getEditMenu());
        }
    }

    private JPopupMenu setupAdvancedOptionsPopupMenu() {
        JPopupMenu menu = new JPopupMenu();

        // The same cached item components go into each new menu, so a component is moved out of
        // any earlier menu it was in.
        Iterator<JComponent> iter = getPopupMenuItems().iterator();

        while (iter.hasNext()) {
            Object element = iter.next();

            if (element instanceof JMenuItem) {
                menu.add((JMenuItem) element);
            } else if (element instanceof JSeparator) {
                menu.add((JSeparator) element);
            } else if (element instanceof Action) {
                menu.add((Action) element);
            }
        }

        menu.addPopupMenuListener(new PopupMenuListener() {
            // Closing the menu by any means clears the toggle button, so the next click on it
            // opens the menu again.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                AbstractValueEditor.this.getAdvancedOptionsButton().setSelected(false);
                updateAdvancedButtonIcon();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                AbstractValueEditor.this.getAdvancedOptionsButton().setSelected(false);
                updateAdvancedButtonIcon();
            }

            // Refreshes the icon as the menu appears, including when it is opened by right-click
            // rather than by the button.
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                updateAdvancedButtonIcon();
            }
        });

        GHTextPane textArea = getTextArea();
        // Refreshes the paste, copy and cut actions on the text pane every time a menu is built,
        // just before it is shown.
        textArea.getPasteAction().updatePasteState();
        textArea.enableCopyAction();
        textArea.enableCutAction();

        return menu;
    }

    public JMenuItem getOpenValue() {
        if (m_openValue == null) {
            m_openValue = new JMenuItem(GHMessages.AbstractValueEditor_openFieldValue);
            m_openValue.setIcon(ImageRegistry.getImage(SharedImages.BROWSE));
            m_openValue.setMnemonic(GHMessages.AbstractValueEditor_openFieldValue_mnemonic.charAt(0));
            // An AbstractAction is used only as an ActionListener here, so its own name and icon
            // are not applied to the item.
            m_openValue.addActionListener(new AbstractAction() {
                private static final long serialVersionUID = -2234783990534758417L;

                public void actionPerformed(ActionEvent evt) {
                    X_openFieldValue();
                }
            });
        }
        return m_openValue;
    }

    public JMenuItem getSaveValue() {
        if (m_saveValue == null) {
            m_saveValue = new JMenuItem(GHMessages.AbstractValueEditor_saveFieldValue);
            // The icon is loaded from the shared image folder under ICON_PATH.
            m_saveValue.setIcon(GeneralGUIUtils.getIcon(ICON_PATH + "save.gif")); //$NON-NLS-1$
            m_saveValue.setMnemonic(GHMessages.AbstractValueEditor_saveFieldValue_mnemonic.charAt(0));
            m_saveValue.addActionListener(new AbstractAction() {
                private static final long serialVersionUID = 6258649124827453575L;

                public void actionPerformed(ActionEvent evt) {
                    onSave();
                }
            });
        }
        return m_saveValue;
    }

    public JCheckBoxMenuItem getWordWrap() {
        if (m_wordWrap == null) {
            // The check item starts in the stored word-wrap state, so it matches a
            // setWordWrapEnabled call made before the menu was built.
            m_wordWrap = new JCheckBoxMenuItem(GHMessages.AbstractValueEditor_wordWrapFieldValue, getWordWrapEnabled());
            m_wordWrap.setMnemonic(GHMessages.AbstractValueEditor_wordWrapFieldValue_mnemonic.charAt(0));
            m_wordWrap.setIcon(GeneralGUIUtils.getIcon(ICON_PATH + "wordWrap.gif")); //$NON-NLS-1$
            m_wordWrap.addActionListener(new AbstractAction() {

                private static final long serialVersionUID = 3525796264031295768L;

                public void actionPerformed(ActionEvent evt) {
                    onWordWrap();
                }
            });
        }
        return m_wordWrap;
    }

    public JMenuItem getFormatJSON() {
        if (formatJSON == null) {
            formatJSON = new JMenuItem(GHMessages.AbstractValueEditor_formatJson);
            formatJSON.setMnemonic(GHMessages.AbstractValueEditor_formatJson_mnemonic.charAt(0));
            formatJSON.setIcon(GeneralGUIUtils.getIcon(ICON_PATH + "json.png")); //$NON-NLS-1$
            formatJSON.addActionListener(new AbstractAction() {

                private static final long serialVersionUID = 8123427519017458113L;

                public void actionPerformed(ActionEvent evt) {
                    onFormatJSON();
                }
            });
        }
        return formatJSON;
    }

    public JMenuItem getFormatXML() {
        if (m_formatXML == null) {
            m_formatXML = new JMenuItem(GHMessages.AbstractValueEditor_formatXml);
            m_formatXML.setMnemonic(GHMessages.AbstractValueEditor_formatXml_mnemonic.charAt(0));
            m_formatXML.setIcon(GeneralGUIUtils.getIcon(ICON_PATH + "formatXml.gif")); //$NON-NLS-1$
            m_formatXML.addActionListener(new AbstractAction() {

                private static final long serialVersionUID = 8123427519017458112L;

                public void actionPerformed(ActionEvent evt) {
                    onFormatXML();
                }
            });
        }
        return m_formatXML;
    }

    public JMenuItem getFlattenXML() {
        if (m_flattenXML == null) {
            m_flattenXML = new JMenuItem(GHMessages.AbstractValueEditor_flattenXml);
            m_flattenXML.setMnemonic(GHMessages.AbstractValueEditor_flattenXml_mnemonic.charAt(0));
            m_flattenXML.setIcon(GeneralGUIUtils.getIcon(ICON_PATH + "squashXml.gif")); //$NON-NLS-1$
            m_flattenXML.addActionListener(new AbstractAction() {

                private static final long serialVersionUID = -5217324744898309154L;

                public void actionPerformed(ActionEvent evt) {
                    onFlattenXML();
                }
            });
        }
        return m_flattenXML;
    }

    public JMenuItem getSearchValue() {
        if (m_searchValue == null) {
            m_searchValue = new JMenuItem(GHMessages.AbstractValueEditor_search);
            m_searchValue.setMnemonic(GHMessages.AbstractValueEditor_search_mnemonic.charAt(0));
            // setAction copies the action's properties onto the item, which may replace the label
            // given in the constructor; the icon is set afterwards, so the explicit icon is the
            // one kept.
            m_searchValue.setAction(getTextArea().getSearchAction());
            m_searchValue.setIcon(GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/view.gif")); //$NON-NLS-1$
        }
        return m_searchValue;
    }

    public JMenuItem getCopyValue() {
        if (m_copyValue == null) {
            m_copyValue = new JMenuItem(GHMessages.AbstractValueEditor_copy);
            m_copyValue.setMnemonic(GHMessages.AbstractValueEditor_copy_mnemonic.charAt(0));
            // As with search, the shared copy action on the text pane drives this item, and the
            // icon set after setAction is the one shown.
            m_copyValue.setAction(getTextArea().getCopyAction());
            m_copyValue.setIcon(ImageRegistry.getImage(SharedImages.COPY));
        }
        return m_copyValue;
    }

    public JMenuItem getCutValue() {
        if (m_cutValue == null) {
            m_cutValue = new JMenuItem(GHMessages.AbstractValueEditor_cut);
            m_cutValue.setMnemonic(GHMessages.AbstractValueEditor_cut_mnemonic.charAt(0));
            // Uses the text pane's cut action, so the state set by enableCutAction when the menu
            // is built applies here too.
            m_cutValue.setAction(getTextArea().getCutAction());
            m_cutValue.setIcon(ImageRegistry.getImage(SharedImages.CUT));
        }
        return m_cutValue;
    }

    public JMenuItem getPasteValue() {
        if (m_pasteValue == null) {
            m_pasteValue = new JMenuItem(GHMessages.AbstractValueEditor_paste);
            m_pasteValue.setMnemonic(GHMessages.AbstractValueEditor_paste_mnemonic.charAt(0));
            // Uses the pane's paste action, the same one whose state is refreshed each time the
            // popup menu is built.
            m_pasteValue.setAction(getTextArea().getPasteAction());
            m_pasteValue.setIcon(ImageRegistry.getImage(SharedImages.PASTE));
        }
        return m_pasteValue;
    }

    public JMenu getLaunchMenu() {
        if (m_launchMenu == null) {
            // Built on first request and cached, so later requests return the same menu even if
            // the parent component has since changed.
            buildLaunchAsMenu();
        }
        return m_launchMenu;
    }

    public JMenu getEditMenu() {
        if (m_editMenu == null) {
            // Built and cached in the same way as the launch menu, using the parent component
            // current at first request.
            buildEditAsMenu();
        }
        return m_editMenu;
    }

    /**
     * Provides Field Launcher menu items with access to the values in this
     * ValueEditor.
     */
    private class AbstractValueEditorProvider implements FieldLauncherValueProvider {
        public Object getValue() {
            // Returns the pane text, which is hex text when the editor is binary.
            return AbstractValueEditor.this.getValue();
        }

        public boolean isHex() {
            // Tells the launcher that the value is hex text whenever the editor is binary.
            return AbstractValueEditor.this.isBinary();
        }

        public void setValue(Object value) {
            // Goes through the editor's own setValue, so byte arrays are shown as hex in binary
            // mode and decoded as text otherwise.
            AbstractValueEditor.this.setValue(value);
        }
    }

    public String getSampleValue() {
        // The sample is the current pane text, the same string getValue returns.
        return getTextArea().getText();
    }

    public String getDisplayName() {
        // Returns null, so no display name is supplied by this class.
        return null;
    }
}
