package com.talnoro.lang;

import java.beans.PropertyChangeListener;

/**
 * Something that fires property change events to the listeners registered for all properties or
 * for one property.
 */
public interface PropertyChangeProducer {
	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
