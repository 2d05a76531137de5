/*
 * Shows a modal JOptionPane question with either a text message or a caller's component, a row of
 * caller-defined UserOption buttons and a remember checkbox. The constructors validate and store
 * everything. show builds the dialog, blocks until it closes and stores the chosen option. It
 * calls the PreferenceUpdater only when a real option was chosen and the checkbox is ticked.
 * Closing without choosing leaves the previous response, which starts as CANCEL.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.Version;
import com.talnoro.common.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Allows a user to choose to save their selected response as a user preference.
 */
public class PreferenceUpdatingDialog
{

	/**
	 * Updates a single preference based on the user choice.
	 */
	public static interface PreferenceUpdater
	{
		/**
		 * A general message to display next to the check box. Make sure the message is generic; for
		 * example: "Remember my decision".
		 */
		public String getMessage();

		/**
		 * A general tooltip to display for the check box. Make sure the tool tip is generic; for
		 * example: "If selected, a user preference will be updated".
		 */
		public String getToolTip();

		/**
		 * Updates the preference when the user selects the check box and a valid response.
		 */
		public void update();
	}

	/**
	 * Marker type. Instances go straight into JOptionPane's options array, so each button's label
	 * comes from the option's toString.
	 */
	public static interface UserOption
	{
	}

	private final Component m_parent;

	private final UserOption[] m_options;

	// Either message or content should be null.
	private final String m_message;
	private final JComponent m_content;

	private final PreferenceUpdater m_preferenceUpdater;

	private final JCheckBox m_rememberDecisionCheckBox;

	/**
	 * Stays CANCEL unless show receives a UserOption, so a caller reading it after a closed dialog
	 * sees CANCEL or an earlier answer.
	 */
	private UserOption m_userResponse = CommonUserOption.CANCEL;

	/**
	 * Creates a preference updating dialog with a simple message.
	 * <p>
	 * <b>Note : options can not have more than 3 elements.</b>
	 * </p>
	 * 
	 * @param parent
	 *            The parent component (which the dialog displays over). Can be null.
	 * @param message
	 *            A simple message, can not be null.
	 * @param preferenceUpdater
	 *            Updates the preference as necessary, can not be null.
	 * @param options
	 *            One or more options for the user to select. (The first will be the default option.
	 *            At least one is required.
	 * @throws IllegalArgumentException
	 *             If the required arguments are not supplied.
	 */
	public PreferenceUpdatingDialog(Component parent, String message, PreferenceUpdater preferenceUpdater, UserOption... options)
	{
		// Delegation runs first, so the private constructor's null checks on options and updater
		// come before the message and option-count checks. For example, four options pass the
		// private constructor but fail here.
		this(parent, message, null, preferenceUpdater, options);
		
		if(message == null)
		{
			throw new IllegalArgumentException(GHMessages.PreferenceUpdatingDialog_msgCannotBeNullException);
		}
		
		if(options == null || options.length == 0 || options.length > 3)
		{
			throw new IllegalArgumentException(GHMessages.PreferenceUpdatingDialog_mustSupplyOptionsException);
		}
	}
	
	/**
	 * Creates a preference updating dialog with custom content.
	 * 
	 * @param parent
	 *            The parent component (which the dialog displays over). Can be null.
	 * @param content
	 *            A panel, can not be null.
	 * @param preferenceUpdater
	 *            Updates the preference as necessary, can not be null.
	 * @param options
	 *            One or more options for the user to select. (The first will be the default option.
	 *            At least one is required.
	 * @throws IllegalArgumentException
	 *             If the required arguments are not supplied.
	 */
	public PreferenceUpdatingDialog(Component parent, JComponent content, PreferenceUpdater preferenceUpdater, UserOption... options)
	{
		// Only content is checked beyond the private constructor's checks; no limit on the option
		// count applies on this path.
		this(parent, null, content, preferenceUpdater, options);
		
		if(content == null)
		{
			throw new IllegalArgumentException(GHMessages.PreferenceUpdatingDialog_contentCannotBeNullException);
		}
	}

	private PreferenceUpdatingDialog(Component parent, String message, JComponent content, PreferenceUpdater preferenceUpdater, UserOption... options)
	{
		if(options == null || preferenceUpdater == null)
		{
			throw new IllegalArgumentException(GHMessages.PreferenceUpdatingDialog_optionAPrefUpdaterCannotBeNullException);
		}
		
		this.m_parent = parent;
		this.m_options = options;
		this.m_message = message;
		this.m_content = content;
		this.m_preferenceUpdater = preferenceUpdater;
		// The checkbox text and tooltip are read once, here.
		this.m_rememberDecisionCheckBox = new JCheckBox(preferenceUpdater.getMessage());
		this.m_rememberDecisionCheckBox.setToolTipText(preferenceUpdater.getToolTip());
	}

	public UserOption getUserResponse()
	{
		return this.m_userResponse;
	}

	public void show()
	{
		// A null result means the window closed without a button choice; nothing changes then,
		// even if the checkbox is ticked.
		UserOption result = X_buildAndShowDialog();
		if (result != null)
		{
			this.m_userResponse = result;
			if (this.m_rememberDecisionCheckBox.isSelected())
			{
				this.m_preferenceUpdater.update();
			}
		}
	}

	private UserOption X_buildAndShowDialog()
	{
		int optionType;
		// Three options give YES_NO_CANCEL; otherwise CommonUserOption.CANCEL among the options
		// gives OK_CANCEL, else YES_NO. For example, {YES, NO} yields YES_NO, and the close button
		// is disabled below, so the user must click one of the two.
		if (this.m_options.length == 3)
		{
			optionType = JOptionPane.YES_NO_CANCEL_OPTION;
		}
		else if (Arrays.asList(this.m_options).contains(CommonUserOption.CANCEL))
		{
			optionType = JOptionPane.OK_CANCEL_OPTION;
		}
		else
		{
			optionType = JOptionPane.YES_NO_OPTION;
		}

		// The first option is the initial value, which JOptionPane treats as the default button.
		JOptionPane pane = new JOptionPane(X_buildMessagePanel(), JOptionPane.QUESTION_MESSAGE, optionType, null, this.m_options, this.m_options[0]);

		JDialog dialog = pane.createDialog(this.m_parent, Version.APP_NAME);
		if (optionType == JOptionPane.YES_NO_OPTION)
		{
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}
		DialogUtils.addMnemonics(dialog);
		dialog.setVisible(true);
		dialog.dispose();

		// When the window is closed the pane's value is not one of the options, so the check below
		// turns it into null.
		Object value = pane.getValue();

		return value instanceof UserOption ? (UserOption) value : null;
	}

	private JComponent X_buildMessagePanel()
	{
		JComponent content;
		// The public constructors ensure exactly one of message and content is non-null, so this
		// choice always finds something to show.
		if (m_message != null)
		{
			content = X_buildSimpleMessagePanel();
		}
		else
		{
			content = X_buildContentMessagePanel();
		}

		return content;
	}

	private JComponent X_buildSimpleMessagePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(this.m_message), BorderLayout.NORTH);
		// Seven pixels of vertical space between the message and the checkbox.
		panel.add(Box.createVerticalStrut(7), BorderLayout.CENTER);
		panel.add(this.m_rememberDecisionCheckBox, BorderLayout.SOUTH);
		return panel;
	}

	private JComponent X_buildContentMessagePanel()
	{
		// One column of preferred width and three rows: content fills the height, then a 10-pixel
		// gap, then the checkbox at its preferred height. "0, 2" puts the checkbox in the third
		// row, below the gap.
		JPanel panel = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED }, { TableLayout.FILL, 10, TableLayout.PREFERRED } }));
		panel.add(this.m_content, "0,0");
		panel.add(this.m_rememberDecisionCheckBox, "0, 2");
		return panel;
	}
}
