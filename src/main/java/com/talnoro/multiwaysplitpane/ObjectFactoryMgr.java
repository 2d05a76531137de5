/*
 * Registry of component sources keyed by name, paired with a ComponentSelector that does the
 * interactive create, remove and edit work. The selector starts as a DefaultComponentSelector
 * bound to this manager and the parent, and it can be replaced. hasComponents treats the default
 * selector differently from any other. Removing a source first hands back each object it created.
 */
package com.talnoro.multiwaysplitpane;

import com.talnoro.config.Config;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ObjectFactoryMgr {

	private HashMap<String, ComponentSource> m_componentSources = new HashMap<String, ComponentSource>();
    private Component m_parent = null;
	private ComponentSelector m_compSel;

	public ObjectFactoryMgr(Component parent) {
		m_parent = parent;
		m_compSel = new DefaultComponentSelector(parent, this);
	}

	public Component getParent() {
		return m_parent;
	}

	public void setComponentSelector(ComponentSelector selector) {
		m_compSel = selector;
	}

	public ComponentSelector getComponentSelector() { return m_compSel; }

	/**
	 * Retrieves the component sources
	 *
	 * @return the component sources
	 */
	public Map<String, ComponentSource> getComponentSources() {
		return Collections.unmodifiableMap(m_componentSources);
	}

	/**
	 * Adds a component source under its name
	 *
	 * @param ds
	 */
	public void addComponentSource(ComponentSource ds) {
		// A source with the same name as an existing one replaces it in the map, and the old
		// source's objects are not returned.
		m_componentSources.put(ds.getName(), ds);
	}

	/**
	 * Determines if the component source exists
	 *
	 * @param name
	 */
	public boolean componentSourceExists(String name){
		return m_componentSources.containsKey(name);
	}

	/**
	 * Removes a component source after returning the objects it created
	 * @param ds
	 */
	public void removeComponentSource(ComponentSource ds) {
		// Iterates over a copy, so the loop is unaffected if returnObject alters the created list.
		// Each return passes the source's name as the component id.
		Iterator it = new ArrayList(ds.getCreatedList()).iterator();
		while (it.hasNext()) {
			Component c = (Component)it.next();
			ds.returnObject(ds.getName(), c);
		}
		m_componentSources.remove(ds.getName());
	}

	public void removeAllComponentSources() {
		// Keys are copied because removeComponentSource removes entries from the map during the
		// loop.
		Iterator it = new ArrayList(m_componentSources.keySet()).iterator();
		while (it.hasNext()) {
			ComponentSource src = m_componentSources.get(it.next());
			if (src != null) {
				removeComponentSource(src);
			}
		}
	}

    /**
     * With the default selector, the result is true only if some registered source reports
     * components, so it is false when none are registered. Any other selector gives true.
     */
    public boolean hasComponents() {
        // a selector other than the default one is assumed to always have components.
        if (m_compSel instanceof DefaultComponentSelector) {
            boolean result = false;
            Iterator ds = m_componentSources.values().iterator();
            while(ds.hasNext()) {
                ComponentSource obj = (ComponentSource)ds.next();
                if (obj.hasComponents()) {
                    result=true;
                    break;
                }
            }
            return result;
        } else {
            return true;
        }

    }

    /**
     * Returns null when no source has that name, or when the source creates no component.
     */
    public CreatableObject createObject(String name, String objId, Config cfg) {
        ComponentSource fac = m_componentSources.get(name);
        if (fac == null) return null;
        return CreatableObject.getCreatableObject(fac, objId, cfg);
    }

	public boolean selectAndCreateObject(CreatableObject obj) {
		return m_compSel.createComponent(obj);
	}
	
	public void removeComponent(CreatableObject obj) {
		m_compSel.removeComponent(obj.getComponentCreator(), obj.getComponent());
	}
	
	public void editComponent(CreatableObject obj) {
		m_compSel.editComponent(obj);
	}
}
