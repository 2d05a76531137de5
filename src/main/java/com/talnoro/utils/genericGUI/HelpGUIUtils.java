/*
 * Wires help into Swing components. Both F1 and a help button look up an Action stored in a
 * component's ActionMap under one shared key. The button falls back to opening the documentation
 * in a browser when no such Action is registered.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.applicationlauncher.ApplicationLauncher;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.licence.Product;
import com.talnoro.utils.GeneralUtils;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class HelpGUIUtils {

	private static final String HELP_ACTION_KEY = "com.talnoro.helpKey";

	public static JButton createHelpButton(final JComponent component) {
		JButton helpButton = new JButton();
		helpButton.setToolTipText(GHMessages.HelpGUIUtils_help);
		helpButton.setMargin(new Insets(1, 1, 1, 1));

		helpButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Action helpAction = getHelpActionFrom(component.getActionMap());
				// If no action is registered, the click opens the documentation. If an action is
				// registered but disabled, the click does nothing.
				if (helpAction == null) {
					launchHelp();
				}
				else if (helpAction.isEnabled()) {
					helpAction.actionPerformed(e);
				}
			}
		});

		helpButton.setIcon(GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/help_contents.gif")); //$NON-NLS-1$
		return helpButton;
	}

	private static Action getHelpActionFrom(ActionMap actionMap) {
		return actionMap.get(HELP_ACTION_KEY);
	}

	public static void registerHelpKey(JComponent component,
			Action helpAction) {
		// This input map fires F1 when the component itself or any of its descendants has focus.
		InputMap input = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		input.put(KeyStroke.getKeyStroke("F1"), HELP_ACTION_KEY); //$NON-NLS-1$
		component.getActionMap().put(HELP_ACTION_KEY, helpAction);
	}

	public static void registerHelpKey(JComponent component) {
		// Putting a null action clears the ActionMap entry, so the help button falls back to
		// launchHelp.
		registerHelpKey(component, null);
	}

	public static void launchHelp() {
		final String defaultDoc = Product.getProduct().isHCL() ?
				"https://help-a.example/index.html" :
				"https://help-b.example/index.html";

		// A system property with this name overrides the product-dependent default address.
		String docLoc = System.getProperty("greenhat.help.url", defaultDoc);
		try {
			ApplicationLauncher.launchDefaultBrowser(docLoc);
			
		} catch (Throwable exception) {
			// Any failure, including an Error, is reported through handleException, with the
			// address included in the message.
			GeneralUtils.handleException(MessageFormat.format(GHMessages.HelpGUIUtils_FailedToLaunchDocsAtLocation, docLoc), exception, null);
		}
	}
}
