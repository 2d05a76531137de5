/*
 * Pairs a caller-supplied text field with an icon button that opens a JRegexDialog on that field.
 * The dialog gets a Provider whose get calls fetchSample on the given SampleProvider each time, so
 * the sample is read when the dialog asks for it, not when the button is built. The button and the
 * panel both report the text field's baseline, so the row lines up in baseline-aligned layouts.
 */
package com.talnoro.swing.jregex;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.lang.Provider;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class JRegexTextField extends JPanel {

	private final JTextField text;
	/**
	 * Loaded once and shared by all instances.
	 */
	private static Icon icon = GeneralGUIUtils.getIcon("com/talnoro/a3/a3GUI/images/edit.png"); //$NON-NLS-1$

	public JRegexTextField(final JTextField text, final SampleProvider configuration) {
		this.text = text;

		JButton editor = new JButton(new AbstractAction(null, icon) {

			@Override
			public void actionPerformed(ActionEvent e) {
				JRegexDialog dialog = new JRegexDialog(text, new Provider<String>() {
					@Override
					public String get() {
						return configuration.fetchSample();
					}
				});
				dialog.setVisible(true);
			}
		}) {
			@Override
			public int getBaseline(int x, int y) {
				return text.getBaseline(x, y);
			}
		};
		editor.setToolTipText(GHMessages.JRegexTextField_edit);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                    .addComponent(text)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(editor)
        );

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(text)
                    .addComponent(editor)
        );
	}

	@Override
	public int getBaseline(int width, int height) {
		return text.getBaseline(width, height);
	}
}
