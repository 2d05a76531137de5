package com.talnoro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.talnoro.SwingComponents.find;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.StatusBarEvent;
import com.talnoro.utils.genericGUI.StatusBarEventListener;

import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class StatusBarTest {

	@Test
	void anItemShowsTheLatestCountsAndKeepsThemOnABadEvent() {
		SwingComponentFactory factory = (SwingComponentFactory) ComponentFactory.getComponentFactory();
		JComponent bar = factory.createStatusBar();
		StatusBarEventListener item = factory.addStausBarItem(bar, "rows", 0);
		item.statusBarEvent(new StatusBarEvent(StatusBarEvent.COUNT_UPDATE, 12));
		item.statusBarEvent(new StatusBarEvent(StatusBarEvent.SELECTION_COUNT_UPDATE, 3));
		item.statusBarEvent(new StatusBarEvent(StatusBarEvent.COUNT_UPDATE, "twelve"));

		JComponent subBlocks = (JComponent) ((JComponent) bar.getComponent(0)).getComponent(1);
		assertEquals(MessageFormat.format(GHMessages.StatusBarItem_msgSelected, 3, 12),
				((JLabel) ((JStatusBarBlock) subBlocks.getComponent(0)).getComponent()).getText());
	}

	@Test
	void anItemsTextIsLaidOutHighEnoughToRead() {
		SwingComponentFactory factory = (SwingComponentFactory) ComponentFactory.getComponentFactory();
		JComponent bar = factory.createStatusBar();
		factory.addStausBarItem(bar, "rows", 7).statusBarEvent(new StatusBarEvent(StatusBarEvent.SELECTION_COUNT_UPDATE, 2));
		JFrame frame = new JFrame();
		frame.add(bar);
		frame.pack();
		JLabel label = find(bar, JLabel.class).get(1);
		assertTrue(label.getHeight() >= label.getPreferredSize().height, label.getHeight() + " px high");
		frame.dispose();
	}
}
