/*
 * Contract for a named source of Swing components. It lists what it can create and what it has
 * created, builds a component from an id and a Config, saves its state and takes components back.
 */
package com.talnoro.multiwaysplitpane;

import com.talnoro.config.Config;

import java.awt.Component;
import java.util.Collection;

public interface ComponentSource {

	public String getType();

	public String getName();

	public String getDatabaseId();

	public boolean hasComponents();

	public Collection getCreatableList();
	
	public Collection getCreatedList();

	public Component createObject(String componentId, Config config);

	public boolean saveObjectState(String componentId, Object comp, Config p_config);

	public void returnObject(String componentId, Object comp);

	/**
	 * Saves the state of this source to the given configuration.
	 *
	 * @param config
	 */
	public void saveState(Config config);
}
