package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessible;
import com.talnoro.interactiveguides.guideaccessibles.GuideDialog;
import com.talnoro.interactiveguides.guideaccessibles.RegistrationContext;
import com.talnoro.utils.gui.ErrorWidgetListener;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * Default generic dialog for holding controls.
 */
public class GHGenericDialog
	extends GuideDialog
	implements ErrorWidgetListener
{

	private static final String DEFALUT_CS_ACCESSIBLE_ROOT_NAME = "dialog";

	public static final int OK_CANCEL = 0;
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int NONE = 3;

	private boolean m_cancelled = false;
	private final int m_type;

	private KeyAdapter m_adapter = null;
	private ContainerAdapter m_container = null;
	private final JButton m_jbOK = new JButton(GHMessages.GHGenericDialog_ok);
	private final JButton m_jbCancel = new JButton(GHMessages.GHGenericDialog_cancel);
	protected  JButton m_jbHelp = new JButton();

	protected  LeftAndRightSidePanel m_buttonPanel;

	private final List<OkListener> m_okListeners = new ArrayList<OkListener>();

	private boolean m_closeOnEscape = true;

	/**
	 * Create a dialog with the given button type and modality.
	 *
	 * @param parent
	 * @param title
	 */
	public GHGenericDialog( Component parent, final String title, final int type, final boolean modal ) throws HeadlessException
	{
		super(GeneralGUIUtils.getOwner(parent), title, modal ? DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
		setLocationRelativeTo(null);
		m_type = type;
		X_setupDialog();
	}

	/**
	 * Create a default modal dialog
	 *
	 * @param parent
	 * @param title
	 */
	public GHGenericDialog( Component parent, final String title, final int type ) throws HeadlessException
	{
		this(parent, title, type, true);
	}

	/**
	 * Allows you to set a "OK" button listener which will called when the "OK" button
	 * is pressed. Return <code>true</code> to allow the GHGenericDialog to complete the
	 * OK actions, or <code>false</code> to enter validation errors into the list.
	 *
	 * If a validation error occurs, a message is displayed in a dialog and nothing
	 * is done. After the user closes the dialog, the GHGenericDialog will remain
	 * on top.
	 *
	 * @param l the listener to attach
	 */
	public void addOkListener( OkListener l )
	{
		m_okListeners.add( l );
	}

	/**
	 * Remove the specified OK button listener.
	 *
	 * @param l
	 *            The OK button listener to remove
	 */
	public void removeOkListener( OkListener l )
	{
		m_okListeners.remove(l);
	}


	/**
     * Sets the rendering String used for the OK button. Only applied IF non null or not
     * empty.
     */
    public void setOKButtonString(final String renderingString)
    {
        if (StringUtils.isNotBlank(renderingString))
        {
        	m_jbOK.setText(renderingString);
        }
    }

    /**
     * Sets the mnemonic for the OK button.
     */
    public void setOKButtonMnemonic(final char mnemonic)
    {
    	m_jbOK.setMnemonic(mnemonic);
    }

	/**
     * Sets the rendering String used for the Cancel button. Only applied IF non null
     * or not empty.
     */
	public void setCancelButtonString(final String renderingString)
	{
		if (StringUtils.isNotBlank(renderingString))
		{
			m_jbCancel.setText(renderingString);
		}
	}

    /**
     * Sets the mnemonic for the Cancel button.
     */
    public void setCancelButtonMnemonic(final char mnemonic)
    {
    	m_jbCancel.setMnemonic(mnemonic);
    }

	public JButton getOKButton()
	{
		return m_jbOK;
	}

	public JButton getCancelButton()
	{
		return m_jbCancel;
	}

	public void showHelpButton(final boolean show)
	{
		m_buttonPanel.removeFromLeftSide();

		if (show)
		{
			m_buttonPanel.addToLeftSide(m_jbHelp);
		}
	}

	public boolean isCloseOnEscape()
	{
		return m_closeOnEscape;
	}

	public void setCloseOnEscape(final boolean closeOnEscape)
	{
		m_closeOnEscape = closeOnEscape;
	}

	@Override
	public void setVisible(final boolean visible)
	{
		if (visible)
		{
			ScreenUtilities.moveDialogIfNotFullyVisible(this);
		}
		super.setVisible(visible);
	}

	protected LeftAndRightSidePanel getDialogButtonPanel()
	{
		return m_buttonPanel;
	}

	private void X_setupDialog()
	{
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(final WindowEvent e)
			{
				setCancelled(true);
				onCancel();
			}

		});

		HelpGUIUtils.registerHelpKey(getRootPane());
		X_addEscapeListener();
		add(buildButtonPanel(), BorderLayout.SOUTH);
		getRootPane().setDefaultButton(getOKButton());

		setGuideAccessibleRootName(DEFALUT_CS_ACCESSIBLE_ROOT_NAME);
	}

	protected JPanel buildButtonPanel()
	{
		m_buttonPanel = new LeftAndRightSidePanel();
		try
		{
			m_jbHelp = HelpGUIUtils.createHelpButton(getRootPane());
		    m_buttonPanel.addToLeftSide(m_jbHelp);
		}
		catch (Exception e)
		{
			// not much to do here
		}
		if (m_type == OK || m_type == OK_CANCEL)
		{
			addOkButton();
		}

		if (m_type == CANCEL || m_type == OK_CANCEL)
		{
			addCancelButton();

		}
		return m_buttonPanel;
	}

	protected void addOkButton()
	{
		m_jbOK.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(final ActionEvent e)
			{
				setCancelled(false);
				onOK();
			}

		});
        m_jbOK.setMnemonic(GHMessages.GHGenericDialog_ok_mnemonic.charAt(0));
        m_buttonPanel.addToRightSide(m_jbOK);
	}

	protected void addCancelButton()
	{
		m_jbCancel.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(final ActionEvent e)
			{
				setCancelled(true);
				onCancel();
			}

		});
        m_jbCancel.setMnemonic(GHMessages.GHGenericDialog_cancel_mnemonic.charAt(0));
        m_buttonPanel.addToRightSide(m_jbCancel);
	}

	private void X_addEscapeListener()
	{
		if (m_adapter == null)
		{
			m_adapter = new KeyAdapter() {
				@Override
				public void keyPressed(final KeyEvent e)
				{
					final int code = e.getKeyCode();
					if (code == KeyEvent.VK_ESCAPE && m_closeOnEscape)
					{
						setCancelled(true);
						onCancel();
					}
				}
			};
		}

		if (m_container == null)
		{
			m_container = new ContainerAdapter() {
				@Override
				public void componentAdded(final ContainerEvent e)
				{
					addKeyAndContainerListenerRecursively(e.getChild());
				}

				@Override
				public void componentRemoved(final ContainerEvent e)
				{
					removeKeyAndContainerListenerRecursively(e.getChild());
				}
			};
		}
		addKeyAndContainerListenerRecursively(this);
	}

	private void addKeyAndContainerListenerRecursively(final Component c)
	{
		c.addKeyListener(m_adapter);
		if (c instanceof Container)
		{
			final Container cont = (Container) c;
			cont.addContainerListener(m_container);
			final Component[] children = cont.getComponents();
			for (int i = 0; i < children.length; i++)
			{
				addKeyAndContainerListenerRecursively(children[i]);
			}
		}
	}

	private void removeKeyAndContainerListenerRecursively(final Component c)
	{
		c.removeKeyListener(m_adapter);
		if (c instanceof Container)
		{
			final Container cont = (Container) c;
			cont.removeContainerListener(m_container);
			final Component[] children = cont.getComponents();
			for (int i = 0; i < children.length; i++)
			{
				removeKeyAndContainerListenerRecursively(children[i]);
			}
		}
	}

	public boolean wasCancelled()
	{
		return m_cancelled;
	}

	public void setCancelled(final boolean cancelled)
	{
		m_cancelled = cancelled;
	}

	/**
	 * Override this method if you do not want the default action of hiding the
	 * dialog window.
	 */
	protected void onOK()
	{
		if( X_processOkListeners() )
		{
			this.dispose();
		}
	}

	/**
	 * Calls the OkListener objects to allow the OK results to be checked
	 * before the dialog is closed.
	 *
	 * If the OkListener methods return <code>true</code> then this processing returns
	 * true.
	 *
	 * @return
	 * 			true to perform the dispose() if the user pressed the OK button,
	 * 			false if a listener reported an error and the dialog should not close.
	 */
	private boolean X_processOkListeners()
	{
		boolean ret = true;

		if( m_okListeners.size() > 0 )
		{
			List< String > errors = new ArrayList< String >();
			ret = X_fireOkListeners( errors );

			if( ret == false && errors.size() > 0 )
			{
				X_displayOkErrors( errors );
			}
		}

		return ret;
	}

	/**
	 * Creates and shows a dialog containing a series of error messages.
	 * This method should not be called when <code>errors.size() == 0</code>
	 *
	 * @param errors
	 * 			contains a list of String objects to display.
	 */
	private void X_displayOkErrors( List< String > errors )
	{
		GHGenericDialog dialog = new GHGenericDialog( this, GHMessages.GHGenericDialog_cannotOk, GHGenericDialog.OK );
		dialog.getContentPane().add( X_createErrorPanel( errors ), BorderLayout.CENTER );
		dialog.setLocationRelativeTo(this);
		dialog.pack();
		dialog.setVisible( true );
	}

	/**
	 * Creates a panel containing a list of errors.
	 *
	 * @param errors
	 * 			contains a list of String objects to display.
	 *
	 * @return
	 * 			the panel for insertion into a dialog.
	 */
	private JPanel X_createErrorPanel( List< String > errors )
	{
		double[] rows = new double[ (errors.size() - 1) * 2 + 1 ];

		JLabel [] labels = new JLabel[ errors.size() ];
		for( int i = 0; i < errors.size(); ++ i )
		{
			rows[ i * 2 ] = TableLayout.PREFERRED;

			if( i + 1 < errors.size() )
			{
				rows[ i * 2 + 1 ] = 5;
			}

			labels[ i ] = new JLabel( errors.get( i ) );
		}

		double size[][] = new double[][]{{ TableLayout.PREFERRED }, rows};

		JPanel errorPanel = new JPanel( new TableLayout( size ) );
		for( int i = 0; i < errors.size(); ++i )
		{
			errorPanel.add( labels[ i ], "0," + ( i * 2 ) );
		}

		errorPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

		return errorPanel;
	}

	/**
	 * Call the OK listeners that are specified by the caller.
	 * All the listeners are executed, the result is the LOGICAL AND
	 * of all the listener responses. That is if one fails then this
	 * returns false.
	 *
	 * @param errors
	 * 			A collection of messages that are displayed as error messages
	 * 			have interrupted the OK flow.
	 *
	 * @return
	 * 			a flag indicating that the truth of the collective
	 * 			listeners. That is any false received indicates
	 * 			that this caller will return false. False
	 * 			indicates that the dialog should not close.
	 */
	private boolean X_fireOkListeners( List< String > errors )
	{
		boolean ret = true;

		for( OkListener l : m_okListeners )
		{
			ret &= l.onOk( this, errors );
		}

		return ret;
	}

	/**
	 * Override this method if you do not want the default action of hiding the
	 * dialog window.
	 */
	protected void onCancel()
	{
        dispose();
	}

	/**
	 * Factory method for creating a basic dialog. The dialog has okay&cancel buttons
	 * and a banner panel. The resultant dialog is not shown.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @return the dialog
	 */
	public static GHGenericDialog createDialog(
			final Component parent,
			final JPanel panel,
			final String dialogTitle,
			final BannerPanel.BannerBuilder bannerBuilder)
	{
		return createDialog(parent, panel, dialogTitle, bannerBuilder, OK_CANCEL);
	}

	/**
	 * Factory method for creating a basic dialog. The dialog has the buttons given
	 * by the type and a banner panel. The resultant dialog is not shown.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @return the dialog
	 */
	public static GHGenericDialog createDialog(
			final Component parent,
			final JComponent panel,
			final String dialogTitle,
			final BannerPanel.BannerBuilder bannerBuilder,
			final int type)
	{
		return X_setUpDialog(new GHGenericDialog(parent, dialogTitle, type, true), parent, panel, bannerBuilder);
	}

	/**
	 * Factory method for creating a basic dialog. The dialog has okay&cancel buttons
	 * and a banner panel. The resultant dialog is shown.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @return true if the dialog was not cancelled
	 */
	public static boolean showAsOKCancelDialog(
			final Component parent,
			final JPanel panel,
			final String dialogTitle,
			final BannerPanel.BannerBuilder bannerBuilder)
	{
		final GHGenericDialog d = X_setUpDialog(new GHGenericDialog(parent, dialogTitle, OK_CANCEL, true), parent, panel, bannerBuilder);

		d.setVisible( true );
		return !d.wasCancelled();
	}

	/**
	 * Factory method for creating a basic dialog. The dialog has okay&cancel buttons
	 * and a banner panel. The resultant dialog is not shown.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @return the dialog
	 */
	public static GHGenericDialog createOKCancelDialog(
			final Component parent,
			final JPanel panel,
			final String dialogTitle,
			final BannerPanel.BannerBuilder bannerBuilder)
	{
		return createOKCancelDialog(parent, panel, dialogTitle, bannerBuilder, () -> {});
	}

	/**
	 * Factory method for creating a basic dialog. The dialog has okay&cancel buttons
	 * and a banner panel. The resultant dialog is not shown.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @param cancelHandler run when the dialog is cancelled
	 * @return the dialog
	 */
	public static GHGenericDialog createOKCancelDialog(
			final Component parent,
			final JPanel panel,
			final String dialogTitle,
			final BannerPanel.BannerBuilder bannerBuilder,
			final Runnable cancelHandler)
	{
		return X_setUpDialog(new GHGenericDialog(parent, dialogTitle, OK_CANCEL, true) {
			@Override
			protected void onCancel()
			{
				cancelHandler.run();

				super.onCancel();
			}

		}, parent, panel, bannerBuilder);
	}

	/**
	 * Factory method for creating a basic dialog. The dialog has okay&cancel buttons
	 * and a banner panel. The resultant dialog is shown. The dialog is resized using the
	 * given width and height screen proportions.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @return true if the dialog was not cancelled
	 */
	public static boolean showAsOKCancelDialog(
			final Window parent,
			final JPanel panel,
			final String dialogTitle,
			final BannerPanel.BannerBuilder bannerBuilder,
			final ScreenProportion width,
			final ScreenProportion height)
	{
		return showDialog(parent, new GHGenericDialog(parent, dialogTitle, OK_CANCEL, true), panel, bannerBuilder, width, height);
	}

	/**
	 * Sets up and shows the given dialog. The dialog is resized using the
	 * given width and height screen proportions.
	 *
	 * @param parent parent component
	 * @param panel main panel
	 * @param dialogTitle title of dialog
	 * @param bannerBuilder banner panel builder (can be null)
	 * @return true if the dialog was not cancelled
	 */
	public static boolean showDialog(
			final Component parent,
			final GHGenericDialog dialog,
			final JPanel panel,
			final BannerPanel.BannerBuilder bannerBuilder,
			final ScreenProportion width,
			final ScreenProportion height)
	{
		X_setUpDialog(dialog, parent, panel, bannerBuilder);
		GeneralGUIUtils.setWindowSize(dialog, width, height);

		dialog.setVisible( true );
		return !dialog.wasCancelled();
	}

	private static GHGenericDialog X_setUpDialog(
			final GHGenericDialog dialog,
			final Component parent,
			final JComponent panel,
			final BannerPanel.BannerBuilder bannerBuilder)
	{
		panel.setBorder(GeneralGUIUtils.emptyBorder());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		if (bannerBuilder != null) {
			dialog.getContentPane().add(bannerBuilder.build(), BorderLayout.NORTH);
		}
		dialog.pack();
		GeneralGUIUtils.centreOnParent(dialog, parent);
		return dialog;
	}

	@Override
	public void registerGuideAccessibles(RegistrationContext context)
	{
		context.register("ok", new GuideAccessible(getOKButton()));
		context.register("cancel", new GuideAccessible(getCancelButton()));

		if (m_jbHelp != null)
		{
			context.register("help", new GuideAccessible(m_jbHelp));
		}
	}

	@Override
	public void errorStateChange(final boolean inErrorState) {
		m_jbOK.setEnabled(!inErrorState);
	}

	/**
	 * A listener interface used to respond to the OK button
	 * is pressed by the end user.
	 *
	 */
	public interface OkListener
	{
		/**
		 * Callback method notifying the OK button has been pressed.
		 *
		 * @param	dialog
		 * 			references this dialog object
		 * @param	errors
		 * 			the List to which the implementor may add any error messages
		 * @return	<code>true</code> if the OK has executed without error of <code>false</code>
		 * 			any issue has been encountered.
		 */
		public boolean onOk( GHGenericDialog dialog, List< String > errors );
	}
}
