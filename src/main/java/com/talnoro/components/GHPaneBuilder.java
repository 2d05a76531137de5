/*
 * Collects titled components in the order they are added and turns them into one Swing component.
 * No entries gives nothing, exactly one gives a panel with a titled border, and two or more give a
 * tabbed pane with one tab per entry.
 */
package com.talnoro.components;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class GHPaneBuilder {

	/**
	 * Entries are kept in call order, and duplicates are allowed, so the same title added twice
	 * becomes two tabs.
	 */
	private final List<ComponentProperties> m_addedComponents = new ArrayList<ComponentProperties>();

	public GHPaneBuilder addPane(final String title, final Component component) {
		m_addedComponents.add(new ComponentProperties(title, component));
		return this;
	}

	/**
	 * The result depends on the count at call time: 0 entries gives null, 1 gives a JPanel, and 3
	 * give a JTabbedPane with three tabs. Each call builds a new container.
	 */
	public Component build() {
		if (m_addedComponents.isEmpty()) {
			return null;
		} else if (m_addedComponents.size() > 1){
			return X_buildTabbedPane(m_addedComponents);
		} else {
			return X_buildPanel(m_addedComponents.get(0));
		}
	}

	private static Component X_buildTabbedPane(final List<ComponentProperties> addedComponents) {
		final JTabbedPane tabbedPane = new JTabbedPane();
		for (final ComponentProperties componentProperties : addedComponents) {
			tabbedPane.add(componentProperties.getTitle(), componentProperties.getComponent());
		}
		return tabbedPane;
	}

	private static Component X_buildPanel(final ComponentProperties componetPropeties) {
		final JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(componetPropeties.getTitle()));
		panel.add(componetPropeties.getComponent());
		return panel;
	}

	private static class ComponentProperties {

		private final String m_title;
		private final Component m_component;

		public ComponentProperties(final String title, final Component component) {
			m_title = title;
			m_component = component;
		}

		public String getTitle() {
			return m_title;
		}

		public Component getComponent() {
			return m_component;
		}
	}

}
