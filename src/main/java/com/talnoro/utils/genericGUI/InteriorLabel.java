/*
 * Puts placeholder text inside a text field by stacking the field and a second "label" field on a
 * CardLayout panel and switching between them. A volatile flag records whether the real field is
 * empty, and document changes keep it current. When the real field loses focus, the label card is
 * shown if the flag is set. When the label card gains focus, the panel switches back and moves
 * focus to the real field. Callers must add the returned panel in place of the text field.
 */
package com.talnoro.utils.genericGUI;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InteriorLabel {

	/**
	 * True while the real field holds no text; only the focus handling reads it to choose which
	 * card to show.
	 */
	private volatile boolean labelShowing = false;

	private InteriorLabel() {
	}

	/**
	 * Adds a "interior label" to the text component, that goes away when you put
	 * some text in it <br>
	 * <br>
	 * Uses the average of the foreground and background colours to show the
	 * colour of the label - this may not look right, but works most times.
	 *
	 * @param textField
	 *            text field to add label to
	 * @param label
	 *            the text to put in the label
	 * @return the replacement component to use instead of the
	 *         <tt>textField</tt>. Add this to your GUI instead.
	 */
	static final JComponent make(JTextField textField, String label) {
		return new InteriorLabel().doMake(textField, label, getAverage(textField
				.getBackground(), textField.getForeground()));
	}

	/**
	 * gets the average of the 2 colours
	 */
	private static Color getAverage(Color background, Color foreground) {
		// The result keeps the foreground's hue and saturation, with the two brightnesses
		// averaged. For example, brightness 1.0 and 0.0 give 0.5.
		float[] hsv = Color.RGBtoHSB(background.getRed(),
				background.getGreen(), background.getBlue(), null);
		float[] hsv2 = Color.RGBtoHSB(foreground.getRed(),
				foreground.getGreen(), foreground.getBlue(), null);
		// average the brightness
		hsv[2] = (hsv2[2] + hsv[2]) / 2f;

		// get the colour
		return Color.getHSBColor(hsv2[0], hsv2[1], hsv[2]);
	}

	/**
	 * Actual GUI construction
	 */
	private final JComponent doMake(final JTextField textField, String label, Color labelColour) {
		// card layout so we can show either the text field or the label

		final CardLayout layout = new CardLayout();
		final JPanel panel = new JPanel(layout);
		final JTextField labelField = new JTextField(label);
		labelField.setEditable(true);

		// we use a derived colour here
		labelField.setForeground(labelColour);
		labelField.setBackground(textField.getBackground());

		panel.add(labelField, "LABEL");
		panel.add(textField, "TEXT");
		// The text card is shown here and the check below switches to the label if the field
		// starts empty.
		layout.show(panel, "TEXT");

		setLabelShowing(textField);
		if (!labelShowing) {
			hideLabel(panel, layout);
		} else {
			showLabel(panel, layout);
		}

		// when the label gets focus, show the text Field instead
		labelField.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				hideLabel(panel, layout);
				// Without grabFocus, focus would stay on the label field, which is now hidden.
				textField.grabFocus();
			}
		});

		// if text Field is changed, update whether the label should show
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Only the flag is updated here; the visible card changes on the next focus event.
				setLabelShowing(textField);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				e.getDocument().removeDocumentListener(this);
				textField.getDocument().addDocumentListener(this);
			}
		});

		// when text Field loses focus, show the label (if empty)
		textField.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				showLabel(panel, layout);
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
		});

		return panel;
	}

	private void setLabelShowing(JTextField field) {
		String text = field.getText();
		labelShowing = text == null || text.isEmpty();
	}

	private void showLabel(JPanel panel, CardLayout layout) {
		if (labelShowing) {
			layout.show(panel, "LABEL");
		}
	}

	private void hideLabel(JPanel panel, CardLayout layout) {
		layout.show(panel, "TEXT");
	}

}
