/*
 * Bundles a component with the key parts and per-instance flag that ComponentSerialiser uses to
 * find stored state for the groups inside it.
 */
package com.talnoro.utils.genericGUI.statepersistence;

import java.awt.Component;

public class ComponentProperties {
	private final Component m_component;
	private final String[] m_keyParts;
	private final boolean m_isPerInstance;

	public ComponentProperties(Component component, boolean isPerInstance, String ... keyParts) {
		m_component = component;
		m_isPerInstance = isPerInstance;
		m_keyParts = keyParts;
	}

	public Component getComponent() {
		return m_component;
	}

	public String[] getKeyParts() {
		return m_keyParts;
	}

	public boolean isPerInstance() {
		return m_isPerInstance;
	}
}
