/*
 * Makes a command bar item reachable by clicking the bar's Chevron; the component argument is not
 * used, and with no Chevron among the bar's direct children nothing happens.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.jidesoft.action.Chevron;
import com.jidesoft.action.CommandBar;

import java.awt.Component;

public class JideCommandBarButtonNotShowningHandler implements NotShowingHandler {
	private final CommandBar bar;

	public JideCommandBarButtonNotShowningHandler(CommandBar bar) {
		this.bar = bar;
	}

	@Override
	public void ensureShowing(Component comp) {
		Chevron chevron = findChevron();
		if (chevron != null) {
			chevron.doClick();
		}
	}

	private Chevron findChevron() {
		for (Component component : bar.getComponents()) {
			if (component instanceof Chevron) {
				return (Chevron) component;
			}
		}
		return null;
	}
}
