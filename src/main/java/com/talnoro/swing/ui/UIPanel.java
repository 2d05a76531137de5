/*
 * JPanel subclass adding no fields or behaviour of its own.
 */
package com.talnoro.swing.ui;

import javax.swing.JPanel;

class UIPanel extends JPanel {

}
