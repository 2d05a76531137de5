/*
 * Swing table that shows a string-to-string map through a PropertiesTableModel built from it.
 */
package com.talnoro.utils;

import java.util.Map;

import javax.swing.JTable;

public class PropertiesTable
extends JTable {

    public PropertiesTable( final Map<String, String> properties ) {
        super(new PropertiesTableModel(properties));
    }

}
