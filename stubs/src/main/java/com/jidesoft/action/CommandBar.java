/*
 * Stand-in for JIDE's CommandBar (not in jide-oss): a plain, fixed Swing tool bar. addExpansion
 * adds glue, so what is added after it sits at the far end.
 */
package com.jidesoft.action;

import javax.swing.Box;
import javax.swing.JToolBar;

public class CommandBar extends JToolBar {

    public CommandBar() {
        setFloatable(false);
    }

    public void addExpansion() {
        add(Box.createHorizontalGlue());
    }
}
