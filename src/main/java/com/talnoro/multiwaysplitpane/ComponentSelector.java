package com.talnoro.multiwaysplitpane;

import java.awt.Component;

/**
 * Defines the mechanism for selecting components from the ObjectFactory.
 */
public interface ComponentSelector {

	/**
	 * Prompts the user to select a factory and creates the object via the CreatableObject.
	 * @return true if properly created, otherwise false.
	 */
	public boolean createComponent(CreatableObject obj);

	/**
	 * Removes a component from the managed factory.
	 * @param cs
	 * @param comp
	 */
	public void removeComponent(ComponentSource cs, Component comp);
	
	/**
	 * Edits the component specified in the creatableObject.
	 * @param obj
	 */
	public void editComponent(CreatableObject obj);
}
