/*
 * Fixed appearances for add-row and remove-row actions, each giving a name and tooltip taken from
 * message constants, plus an icon. The icon is loaded from its resource path once, when the
 * constant is created, and the same Icon instance is returned on every call.
 */
package com.talnoro.utils.genericGUI.table;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import javax.swing.Icon;

public enum StandardActionAppearance implements ActionAppearance {
        ADD(GHMessages.StandardActionAppearance_addRow, "com/talnoro/ghTester/images/add.png", GHMessages.StandardActionAppearance_addNewRow),
        REMOVE(GHMessages.StandardActionAppearance_removeRow, "org/eclipse/ui/images/delete.png", GHMessages.StandardActionAppearance_deleteRow);

        private String name;
        private String tooltip;
        private Icon icon;
        
        /**
         * The path is used only to load the icon and is not kept.
         */
        private StandardActionAppearance(String name, String path, String tooltip) {
            this.name = name;
            this.tooltip = tooltip;
            this.icon = GeneralGUIUtils.getIcon(path);
        }
        
        @Override
        public String getName() {
            return name;
        }
        
        @Override
        public String getToolTipText() {
            return tooltip;
        }
        
        @Override
        public Icon getIcon() {
            return icon;
        }
}
