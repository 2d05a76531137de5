package com.talnoro.utils.genericGUI.menu;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Splits a JMenu which is larger than the height of the screen into two or more
 * sub-menus that fit the screen - and hence are reachable!
 *
 */
public class TabbedMenu extends JMenu {

    /** Creates a new instance of TabbedMenu */
    public TabbedMenu(String name) {
        super(name);
    }

    public void group() {

        int maxNumber = (Toolkit.getDefaultToolkit().getScreenSize().height /50);

        Component[] items = getMenuComponents();
        // Avoid endless recursion
        int splitSize = items.length / maxNumber;
        if (splitSize > maxNumber) {
            maxNumber = splitSize;
        }

        if (items.length <= maxNumber) {
            return;
        }


        int i = 0;
        removeAll();


        while (i < items.length) {
            String firstText = (items[i] instanceof JMenuItem) ? ((JMenuItem) items[i]).getText() : "";
            JMenu menu = new TabbedMenu("<html><body><i>" + firstText + "...</i></body></html>");
            int j = 0;
            while (j < (maxNumber - 1 ) && i < items.length) {
                menu.add(items[i]);
                i++;
                j++;
            }
            add(menu);
        }
    }

    /**
     * Recursively groups a JMenu so that if the number of items is greater than the height of
     * the screen, then the list of items is partioned into two or more sub-menus
     * @param menu A JMenu which should be un-decorated (hence avoid one which is grouped before)
     */
    public static void recursiveGroup(TabbedMenu menu) {

        menu.group();

        for (int i = 0; i < menu.getPopupMenu().getComponentCount(); ++i) {
            Component element = menu.getPopupMenu().getComponent(i);
            if (element instanceof TabbedMenu) {
                TabbedMenu.recursiveGroup((TabbedMenu) element);
            }
        }

    }

}
