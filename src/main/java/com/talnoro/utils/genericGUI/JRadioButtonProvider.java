/*
 * A ButtonProvider backed by a single JRadioButton made in the constructor; getButton and
 * getComponent both return that same button.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * A concrete instance of {@link ButtonProvider} which returns a new instance
 * of a {@link JRadioButton}.
 *
 */
public class JRadioButtonProvider implements ButtonProvider {

	private final JRadioButton m_button;

	/**
	 * Create an instance of {@link ButtonProvider} which returns
	 * a new instance of a {@link JRadioButton}.
	 * @param name The name for the returned button.
	 */
	public JRadioButtonProvider(String name) {
		m_button = new JRadioButton(name);
	}

	public JRadioButtonProvider(Enum<?> value){
		// The enum constant's toString becomes the button's label.
		this(value.toString());
	}

	@Override
	public AbstractButton getButton() {
		return m_button;
	}

	@Override
	public JComponent getComponent() {
		return m_button;
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// Passes straight to the button, which is the whole of the provided component.
		m_button.setEnabled(isEnabled);
	}
}
