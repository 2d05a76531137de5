/*
 * Base for builders that place Swing components with an optional alignment and constraint string;
 * subclasses implement both abstract add forms and done.
 */
package com.talnoro.swing.ui;

import java.awt.Component;

import javax.swing.GroupLayout;

abstract class UILayoutBuilder {


    public abstract void add(Component component, GroupLayout.Alignment align, String constraints);


    public void add(Component component, String constraints) {
        add(component, null, constraints);
    }


    public void add(Component component) {
        // The cast picks the alignment overload, since a bare null would match both it and the
        // String overload.
        add(component, (GroupLayout.Alignment) null);
    }


    public abstract void add(Component component, GroupLayout.Alignment align);


    public abstract void done();

}
