/*
 * Component selector that builds a list of "source -> object" strings from every registered
 * ComponentSource, shows it in an input dialog and creates the chosen object. The chosen source
 * creates the component with no Config, and the result goes to the CreatableObject, which adds
 * itself to its split pane. Removing and editing do nothing.
 */
package com.talnoro.multiwaysplitpane;

import com.talnoro.common.nls.GHMessages;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Default implementation for the selector, lets the user pick one of the creatable
 * objects of all component sources from a dialog.
 */
public class DefaultComponentSelector implements ComponentSelector {
    private Component m_parent;
    private ObjectFactoryMgr m_objMgr;

    public DefaultComponentSelector(Component parent, ObjectFactoryMgr objMgr) {
        m_parent = parent;
        m_objMgr = objMgr;
    }

    public boolean createComponent(CreatableObject obj) {
        return showOptionDialog(obj) != null;
    }

    protected Component showOptionDialog(CreatableObject created) {
        ArrayList options = new ArrayList();
        Iterator ds = m_objMgr.getComponentSources().values().iterator();
        while (ds.hasNext()) {
            ComponentSource obj = (ComponentSource) ds.next();
            String dsName = obj.getName();
            Iterator items = obj.getCreatableList().iterator();
            while (items.hasNext()) {
                String creatableObj = (String) items.next();
                options.add(dsName + " -> " + creatableObj);
            }
        }
        String sel = (String)JOptionPane.showInputDialog(
            m_parent,
            GHMessages.DefaultComponentSelector_selectObjToCreate1,
            GHMessages.DefaultComponentSelector_selectObjToCreate2,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options.toArray(),
            null);
        // the dialog was cancelled
        if (sel == null) {
            return null;
        }
        // Splitting on the separator used to build the option gives back the source name, which is
        // the map key, and the object id; for example, "Files -> Tree" yields "Files" and "Tree".
        String[] selected = sel.split(" -> ");
        ComponentSource cs = m_objMgr.getComponentSources().get(selected[0]);
        Component comp = cs.createObject(selected[1], null);
        // setComponent runs even when createObject returns null; the method then returns null, so
        // createComponent reports false.
        created.setComponent(comp, selected[1], cs);
        return comp;
    }

	@Override
	public void removeComponent(ComponentSource cs, Component comp) {}

	@Override
	public void editComponent(CreatableObject obj) {}
}
