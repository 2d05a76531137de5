/*
 * Stand-in for JIDE's Chevron (not in jide-oss), the button of a command bar that opens the items
 * that do not fit. The CommandBar stand-in never hides items, so it adds none.
 */
package com.jidesoft.action;

import javax.swing.JButton;

public class Chevron extends JButton {
}
