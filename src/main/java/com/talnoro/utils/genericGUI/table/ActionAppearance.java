/*
 * Describes an action's name, tooltip and icon, with a Builder that collects values fluently and a
 * build step that copies them into an immutable ActionAppearance.
 */
package com.talnoro.utils.genericGUI.table;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import javax.swing.Icon;

public interface ActionAppearance {
	String getName();
	String getToolTipText();
	Icon getIcon();

	public static class Builder {
		/**
		 * Any value never set stays null; AbstractTableAction then skips a null tooltip.
		 */
		String name = null;
		Icon icon = null;
		String tooltip = null;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		/**
		 * The path is resolved through GeneralGUIUtils.getIcon at once, and a later icon call
		 * replaces the result.
		 */
		public Builder icon(String path) {
			this.icon = GeneralGUIUtils.getIcon(path);
			return this;
		}

		public Builder icon(Icon icon) {
			this.icon = icon;
			return this;
		}

		public Builder tooltip(String tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public ActionAppearance build() {
			// Values are copied, so the builder can be changed and reused without affecting
			// appearances already built.
			return new ActionAppearanceImpl(this);
		}

		private final static class ActionAppearanceImpl implements ActionAppearance {
			private final String name;
			private final Icon icon;
			private final String tooltip;

			private ActionAppearanceImpl(Builder builder) {
				this.name = builder.name;
				this.icon = builder.icon;
				this.tooltip = builder.tooltip;
			}

			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getToolTipText() {
				return tooltip;
			}

			@Override
			public Icon getIcon() {
				return icon;
			}
		}
	}
}
