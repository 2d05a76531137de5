package com.talnoro.swing.jregex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

import static com.talnoro.SwingComponents.find;

class JRegexPanelTest {


	private static JTextPane sampleOf(JRegexPanel panel) {
		return find(panel, JTextPane.class).stream()
				.filter(t -> t.getText().equals(panel.getSample())).findFirst().get();
	}

	/** Which characters of the sample are highlighted, once the delayed highlighting has run. */
	private static String highlighted(JRegexPanel panel, String regex) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.setRegex(regex).highlight());
		Thread.sleep(1600);
		JTextPane sample = sampleOf(panel);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < sample.getDocument().getLength(); i++) {
			boolean on = StyleConstants.isUnderline(sample.getStyledDocument().getCharacterElement(i).getAttributes());
			marks.append(on ? sample.getText().charAt(i) : '.');
		}
		return marks.toString();
	}

	@Test
	void highlightsTheSampleAndOffersEachTemplateOnASelection() throws Exception {
		JFrame frame = new JFrame();
		JRegexPanel panel = new JRegexPanel(null);
		SwingUtilities.invokeAndWait(() -> {
			panel.setSample("1\n12\n123\n1234");
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		});
		assertEquals("..........234", highlighted(panel, "2.4"));

		List<String> labels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			JTextPane sample = sampleOf(panel);
			sample.select(5, 8);
			sample.dispatchEvent(new MouseEvent(sample, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
			for (Window w : Window.getWindows()) {
				find(w, JMenuItem.class).forEach(i -> labels.add(i.getText()));
			}
			frame.dispose();
		});
		assertEquals(6, labels.size(), labels.toString());
		assertEquals(6, new HashSet<>(labels).size(), labels.toString());
	}

	@Test
	void highlightsGroupsSkippingOnesThatTookNoPartAndWholeMatchesWithoutGroups() throws Exception {
		JRegexPanel panel = new JRegexPanel(null);
		panel.setHighlightGroups(true);
		SwingUtilities.invokeAndWait(() -> panel.setSample("a123 b123"));
		assertEquals("..23..123", highlighted(panel, "(x)?(23)|b(123)"));
		assertEquals("..23...23", highlighted(panel, "23"));
	}
}
