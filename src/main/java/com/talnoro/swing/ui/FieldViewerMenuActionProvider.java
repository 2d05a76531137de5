/*
 * Static factory for context-menu items bound to a GHTextPane. Each method builds a new JMenuItem
 * with a localized label, mnemonic and icon. Activating an item calls the pane's XML or JSON
 * formatting or runs its search action.
 */
package com.talnoro.swing.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class FieldViewerMenuActionProvider {

    /**
     * Each call returns a new item whose listener keeps a reference to the given pane.
     */
    public static JMenuItem getFormatXML(final GHTextPane textPane) {
        final JMenuItem formatXML = new JMenuItem(GHMessages.AbstractValueEditor_formatXml);
        // The mnemonic is the first character of the localized mnemonic string; charAt(0) throws
        // if that string is empty.
        formatXML.setMnemonic(GHMessages.AbstractValueEditor_formatXml_mnemonic.charAt(0));
        formatXML.setIcon(GeneralGUIUtils.getIcon("com/talnoro/treemodel/images/formatXml.gif"));  //$NON-NLS-1$
        formatXML.addActionListener(new AbstractAction() {
            private static final long serialVersionUID = 8123427519017458112L;

            @Override
            public void actionPerformed(final ActionEvent evt) {
                textPane.formatXML();
            }
        });
        return formatXML;
    }

    /**
     * Same construction as the XML item, but it calls formatJSON on the pane.
     */
    public static JMenuItem getFormatJSON(final GHTextPane textPane) {
        final JMenuItem formatJSON = new JMenuItem(GHMessages.AbstractValueEditor_formatJson);
        formatJSON.setMnemonic(GHMessages.AbstractValueEditor_formatJson_mnemonic.charAt(0));
        formatJSON.setIcon(GeneralGUIUtils.getIcon("com/talnoro/treemodel/images/json.png"));  //$NON-NLS-1$
        formatJSON.addActionListener(new AbstractAction() {
            private static final long serialVersionUID = 8123427519017458113L;

            @Override
            public void actionPerformed(final ActionEvent evt) {
                textPane.formatJSON();
            }
        });
        return formatJSON;
    }

    public static JMenuItem getSearchValue(final GHTextPane textPane) {
        final JMenuItem searchValue = new JMenuItem(GHMessages.AbstractValueEditor_search);
        searchValue.setMnemonic(GHMessages.AbstractValueEditor_search_mnemonic.charAt(0));
        // setAction reconfigures the item from the action's own properties, which is why the icon
        // is applied after it.
        searchValue.setAction(textPane.getSearchAction());
        searchValue.setIcon(GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/view.gif")); //$NON-NLS-1$
        return searchValue;
    }

}
