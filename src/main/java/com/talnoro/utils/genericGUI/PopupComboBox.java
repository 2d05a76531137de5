/*
 * Makes a JComboBox show a caller-supplied JPopupMenu, including nested submenus, instead of its
 * own list. The combo's model is rebuilt from the leaf items of that menu, and picking a menu item
 * selects the matching model entry. Mouse presses on the combo or its arrow button, and calls to
 * setPopupVisible, all go through showPopupMenu. While the menu is showing, a popup listener
 * attaches the item action listener and a global Tab key dispatcher. It detaches both once the
 * menu hides, so nothing stays registered on the menu or the focus manager between showings.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.lang.Visitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Provides a JComboBox that uses a popup menu
 */
public class PopupComboBox extends JComboBox {
    /**
     * May be null; every method that uses it checks first, so a combo without a menu is empty and
     * ignores clicks.
     */
    private JPopupMenu popup;

    private final ShowPopupMouseListener showPopupMouseListener = new ShowPopupMouseListener();
    /**
     * Each listener is one instance kept for the combo's lifetime, so every remove call finds the
     * exact object that the matching add registered.
     */
    private final KeyEventDispatcher switchFocusOnTab = new TabFocusTraversalEventListener();
    private final ActionListener menuItemSelectedListener = new MenuItemSelectedListener();
    private final PopupMenuListener popupMenuListener = new PopupMenuListenerImpl();

    public PopupComboBox() {
        this(null);
    }

    public PopupComboBox(JPopupMenu popup) {
        this.popup = popup;

        // Listener rewiring happens once, here; setModel only rebuilds the item list, so swapping
        // the menu later keeps the same mouse handling.
        modifyListeners();

        setModel(popup);
    }

    /**
     * Final, so the call from the constructor cannot reach a subclass override. Replacing the menu
     * discards the old model and its selection.
     */
    public final void setModel(JPopupMenu popup) {
        this.popup = popup;
        buildModelFromPopup();
    }

    @Override
    public void setPopupVisible(boolean v) {
        // Any caller of this JComboBox method, including the combo's own UI code, gets the menu
        // instead of the built-in list.
        showPopupMenu(v);
    }

    /**
     * Removes every mouse listener installed on the combo and its arrow button, so a press no
     * longer opens the built-in list. The shared ShowPopupMouseListener is then added to both, so
     * a press on either one toggles the menu.
     */
    private void modifyListeners() {
        // remove existing listeners from this PopupComboBox
        for (MouseListener l : getMouseListeners()) {
            removeMouseListener(l);
        }

        JButton button = findButtonComponent();
        if (button != null) {
            // remove existing listeners from the button
            for (MouseListener l : button.getMouseListeners()) {
                button.removeMouseListener(l);
            }

            ShowPopupMouseListener temp = showPopupMouseListener;
            // Added before a fresh BasicButtonListener, which gives the button back the press
            // handling that the removal above took away.
            button.addMouseListener(temp);

            // add the default behaviour
            button.addMouseListener(new BasicButtonListener(button));
        }

        addMouseListener(showPopupMouseListener);
    }

    /**
     * Returns the first JButton among the combo's direct children, or null when the look and feel
     * adds none; in that case only the combo itself gets the new listener.
     */
    private JButton findButtonComponent() {
        // find the button component so we can translate the mouse events
        for (Component c : getComponents()) {
            if (c instanceof JButton) {
                return (JButton) c;
            }
        }

        return null;
    }

    /**
     * Replaces the model, then adds only leaf items in depth-first order. A JMenu has its submenu
     * as a sub-element, so the JMenu is skipped while its children are added. For the menu in main
     * the order is the first top-level item, the first submenu's two items, the next two top-level
     * items, then the second submenu's two items. DefaultComboBoxModel selects the first element
     * added, so the first leaf becomes the selection.
     */
    private void buildModelFromPopup() {
        setModel(new DefaultComboBoxModel());
        if (popup != null) {
            walkPopup(popup, new Visitor<JMenuItem>() {
                @Override
                public void visit(JMenuItem visited) {
                    if (visited.getSubElements().length == 0) {
                        // A PopupComboBoxMenuItem contributes its held object, so the model entry
                        // equals what MenuItemSelectedListener later selects; plain items
                        // contribute their text.
                        if (visited instanceof ItemHolder) {
                            addItem(((ItemHolder) visited).getItem());
                        } else {
                            addItem(visited.getText());
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the model build, this visits JMenus too, so a submenu header also gets the listener.
     */
    private void addMenuItemListeners() {
        if (popup != null) {
            walkPopup(popup, new Visitor<JMenuItem>() {
                @Override
                public void visit(JMenuItem visited) {
                    visited.addActionListener(menuItemSelectedListener);
                }
            });
        }
    }

    private void removeMenuItemListeners() {
        if (popup != null) {
            walkPopup(popup, new Visitor<JMenuItem>() {
                @Override
                public void visit(JMenuItem visited) {
                    visited.removeActionListener(menuItemSelectedListener);
                }
            });
        }
    }

    /**
     * Pre-order recursion over the MenuElement tree. The JPopupMenu root is not a JMenuItem, so it
     * is only descended into, never visited.
     */
    private static void walkPopup(MenuElement parent, Visitor<JMenuItem> visitor) {
        if (parent instanceof JMenuItem) {
            visitor.visit((JMenuItem) parent);
        }

        for (MenuElement subElement : parent.getSubElements()) {
            walkPopup(subElement, visitor);
        }
    }

    /**
     * Showing requests focus first, sizes the menu to at least the combo's width while keeping its
     * preferred height, and opens it just below the combo's bottom edge. The popup listener is
     * added on every show and removes itself when the menu hides, so it is registered once per
     * showing.
     */
    private void showPopupMenu(boolean show) {
        if (popup != null) {
            if (show) {
                requestFocusInWindow();
                popup.setPopupSize(Math.max(getWidth(), popup.getPreferredSize().width), popup.getPreferredSize().height);
                popup.addPopupMenuListener(popupMenuListener);
                popup.show(PopupComboBox.this, 0, PopupComboBox.this.getHeight());
            } else {
                popup.setVisible(false);
            }
        }
    }

    /**
     * Ties the item listeners and the Tab dispatcher to the period in which the menu is visible.
     */
    private final class PopupMenuListenerImpl implements PopupMenuListener {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            addMenuItemListeners();
            DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(switchFocusOnTab);
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(switchFocusOnTab);
            // Pairs with the add in showPopupMenu, so the next show starts without a leftover
            // registration.
            popup.removePopupMenuListener(popupMenuListener);
            // delay remove listeners until the ActionEvents occur
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    removeMenuItemListeners();
                }
            });
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
            // Cancelling runs the same cleanup as hiding.
            popupMenuWillBecomeInvisible(e);
        }
    }

    /**
     * Maps the chosen item back to a model entry by the same rule as buildModelFromPopup: held
     * object for a PopupComboBoxMenuItem, text otherwise.
     */
    private final class MenuItemSelectedListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source instanceof ItemHolder) {
                setSelectedItem(((ItemHolder) source).getItem());
            } else if (source instanceof JMenuItem) {
                setSelectedItem(((JMenuItem) source).getText());
            }
        }
    }

    /**
     * Installed globally only while the menu is visible. Tab hides the menu and moves focus to the
     * component after the combo in its focus cycle, and Shift+Tab to the one before. It then
     * returns true, so the keystroke goes no further. Without a traversal policy it returns false
     * and normal key handling applies.
     */
    private final class TabFocusTraversalEventListener implements KeyEventDispatcher {
        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {
            if (popup != null && popup.isVisible() && e.getKeyChar() == '\t') {
                setPopupVisible(false);
                Container cycleRootAncestor = getFocusCycleRootAncestor();
                FocusTraversalPolicy policy = cycleRootAncestor.getFocusTraversalPolicy();
                if (policy != null) {
                    Component focusComp = null;
                    if ((e.getModifiersEx() & KeyEvent.SHIFT_DOWN_MASK) == KeyEvent.SHIFT_DOWN_MASK) {
                        focusComp = policy.getComponentBefore(cycleRootAncestor, PopupComboBox.this);
                    } else {
                        focusComp = policy.getComponentAfter(cycleRootAncestor, PopupComboBox.this);
                    }

                    if (focusComp != null) {
                        focusComp.requestFocusInWindow();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    private final class ShowPopupMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            // Each press toggles the menu, opening it when hidden and closing it when open; a
            // disabled combo ignores presses.
            if (isEnabled() && popup != null) {
                showPopupMenu(!popup.isVisible());
            }
        }
    }

    /**
     * Menu item carrying an arbitrary object. That object is both this item's model entry and the
     * value selected when the item is clicked; the label text is for display only.
     */
    public static class PopupComboBoxMenuItem extends JMenuItem implements ItemHolder {
        private final Object item;

        public PopupComboBoxMenuItem(Object item, String name) {
            super(name);
            this.item = item;
        }

        public PopupComboBoxMenuItem(Object item, Action action) {
            super(action);
            this.item = item;
        }

        public PopupComboBoxMenuItem(Object item, String name, Icon icon) {
            super(name, icon);
            this.item = item;
        }

        @Override
        public Object getItem() {
            return this.item;
        }
    }

    /**
     * Stand-alone demo that nests two submenus in a menu and shows it through a PopupComboBox next
     * to buttons and a plain JComboBox. The same menu is also set as a label's context menu.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // build up a popup menu
        JPopupMenu menu = new JPopupMenu();
        menu.add(GHMessages.PopupComboBox_A1);
        JMenu b = new JMenu(GHMessages.PopupComboBox_B1);
        b.add(GHMessages.PopupComboBox_1);
        b.add(GHMessages.PopupComboBox_2);
        menu.add(b);
        menu.add(GHMessages.PopupComboBox_A2);
        menu.add(GHMessages.PopupComboBox_B2);
        JMenu c = new JMenu(GHMessages.PopupComboBox_C1);
        c.add(GHMessages.PopupComboBox_11);
        c.add(GHMessages.PopupComboBox_12);
        menu.add(c);

        JPanel p = new JPanel();
        JButton button1 = new JButton(GHMessages.PopupComboBox_btn1);
        PopupComboBox popupComboBox = new PopupComboBox(menu);
        JComboBox normalComboBox = new JComboBox(new String [] {GHMessages.PopupComboBox_A3, GHMessages.PopupComboBox_B3} );
        JButton button2 = new JButton(GHMessages.PopupComboBox_btn2);

        // set the menu as the context menu for a label
        JLabel jLabel = new JLabel(GHMessages.PopupComboBox_menu);
        jLabel.setComponentPopupMenu(menu);

        p.add(button1);
        p.add(popupComboBox);
        p.add(normalComboBox);
        p.add(button2);
        p.add(jLabel);
        f.add(p);

        f.pack();
        f.setVisible(true);
    }

}
