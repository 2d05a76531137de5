package com.talnoro.lang;

import java.beans.PropertyChangeListener;

/**
 * Something that fires property change events to the listeners registered for a property.
 */
public interface PropertyChangeProducer {
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
