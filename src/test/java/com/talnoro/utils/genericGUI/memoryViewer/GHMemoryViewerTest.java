package com.talnoro.utils.genericGUI.memoryViewer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class GHMemoryViewerTest {

	private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	private static GHMemoryViewer open(JFrame frame) throws Exception {
		GHMemoryViewer viewer = new GHMemoryViewer();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(viewer);
			frame.pack();
			frame.setVisible(true);
		});
		return viewer;
	}

	@Test
	void aViewerOpenedAfterTheOthersClosedShowsTheMemoryInUse() throws Exception {
		JFrame first = new JFrame();
		GHMemoryViewer viewer = open(first);
		assertTrue(within(5000, () -> viewer.getValue() > 0));
		SwingUtilities.invokeAndWait(first::dispose);
		// the timer stops once it finds no viewer
		assertTrue(within(10000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("GHMemoryTimer"))));

		JFrame second = new JFrame();
		GHMemoryViewer next = open(second);
		assertTrue(within(5000, () -> next.getValue() > 0));
		SwingUtilities.invokeAndWait(second::dispose);
	}
}
