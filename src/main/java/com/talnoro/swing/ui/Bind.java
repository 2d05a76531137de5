/*
 * Pairs a label string with the Swing component it labels.
 */
package com.talnoro.swing.ui;

import java.awt.Component;

interface Bind {
    String getLabel();
    Component getComponent();
}
