package com.talnoro;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

/** For the GUI tests: the components of a type below a container, depth first. */
public final class SwingComponents {

	private SwingComponents() {
	}

	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		GeneralGUIUtils.doDepthFirstWalk(container, c -> {
			if (c != container && type.isInstance(c)) {
				found.add(type.cast(c));
			}
		});
		return found;
	}
}
