package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * This is an alternative to <code>JOptionPane</code> and <code>OptionPane</code>
 * within the JDK. This is effectively a re-mastered version of that class but
 * with no modal issues.
 */
public class NonModalOptionPane {
	/**
	 * Option Type Definition. Indicates that a <code>Yes</code>, <code>No</code> and
	 * <code>Cancel</code> buttons should be displayed.
	 */
	public static final int YES_NO_CANCEL_OPTION = 1;

	/**
	 * Option Type Definition. Indicates that a <code>OK</code> and
	 * <code>Cancel</code> buttons should be displayed.
	 */
	public static final int OK_CANCEL_OPTION = 2;

	/**
	 * Constant returned by the {@link NonModalOptionPane#showDialog} method if the
	 * <code>Yes</code> button is selected.
	 */
	public static final int YES_OPTION = 0;

	/**
	 * Constant returned by the {@link NonModalOptionPane#showDialog} method if the
	 * <code>No</code> button is selected.
	 */
	public static final int NO_OPTION = 1;

	/**
	 * Constant returned by the {@link NonModalOptionPane#showDialog} method if the
	 * <code>Cancel</code> button is selected.
	 */
	public static final int CANCEL_OPTION = 2;

	/**
	 * Constant returned by the {@link NonModalOptionPane#showDialog} method if the
	 * <code>OK</code> button is selected.
	 */
	public static final int OK_OPTION = 0;

	/**
	 * Constant returned by the {@link NonModalOptionPane#showDialog} method if the
	 * timeout period has been exceeded.
	 */
	public static final int TIMEOUT_OPTION = 3;

	/** The option selected through the dialog. */
	private int m_selectedOption;

	/** Synchronisation. */
	private ObjectSemaphore m_semaphore;

	/** Option Dialog.*/
	private OptionDialog m_optionDialog;

	/** Listener Collection */
	private final ArrayList m_listeners;

	/**
	 * Ctor
	 */
	public NonModalOptionPane(){
		super();
		m_selectedOption = CANCEL_OPTION;
		m_listeners = new ArrayList();
	}

	/**
	 * Add listener to receive notifications of option selections.
	 */
	public void addNonModalOptionPaneListener(final NonModalOptionPaneListener listener){
		if (!m_listeners.contains(listener)){
			m_listeners.add(listener);
		}
	}

	/**
	 * Removes listener from receiving notifications of option selections.
	 */
	public void removeNonModalOptionPaneListener(final NonModalOptionPaneListener listener){
		m_listeners.remove(listener);
	}

	/**
	 * Displays the dialog without any timeout mechanism.
	 * 
	 * @param parent
	 * @param object
	 * @param icon
	 * @param title
	 * @param message
	 * @param options
	 * @return The resulting dialog option.
	 * @see NonModalOptionPane#showDialog(Component, Component, Icon, String, String, int, long)
	 */
	public int showDialog(final Component parent, final Component object,
			final Icon icon, final String title, final String message, final int options){
		return showDialog(parent, object, icon, title, message, options, 0);
	}

	/**
	 * Displays the dialog without any timeout mechanism.
	 * 
	 * @param parent
	 * @param object
	 * @param icon
	 * @param title
	 * @param options
	 * @return The resulting dialog option.
	 * @see NonModalOptionPane#showDialog(Component, Component, Icon, String, String, int, long)
	 */
	public int showDialog(final Component parent, final Component object,
			final Icon icon, final String title, final int options){
		return showDialog(parent, object, icon, title, null, options, 0);
	}

	/**
	 * Displays the dialog without any timeout mechanism.
	 * 
	 * @param parent
	 * @param icon
	 * @param title
	 * @param message
	 * @param options
	 * @return The resulting dialog option.
	 * @see NonModalOptionPane#showDialog(Component, Component, Icon, String, String, int, long)
	 */
	public int showDialog(final Component parent, final Icon icon,
			final String title, final String message, final int options){
		return showDialog(parent, null, icon, title, message, options, 0);
	}

	/**
	 * This method is the entry-point. This will setup the dialog, display it and
	 * return the selected option.
	 * 
	 * @param parent
	 *            The parent component that the dialog will be centered on.
	 * @param object
	 *            Additional message object to put within the dialog.
	 * @param icon
	 *            Icon to indicate the action type.
	 * @param title
	 *            Dialog title.
	 * @param message
	 *            Optional message.
	 * @param options
	 *            Indicates the optino type.
	 * @param timeout
	 *            Timeout period allowed before this method returns with a
	 *            <code>TIMEOUT_OPTION</code> as an option selected. Leaving a value of zero
	 *            indicates that no timeout should be imposed.
	 * @return The selected optioned.
	 */
	public int showDialog(final Component parent, final Component object, final Icon icon, final String title,
			final String message, final int options, final long timeout){
		m_semaphore = new ObjectSemaphore();

		// Get the frame for the component.
		final Frame frame = JOptionPane.getFrameForComponent(parent);

		// Create the dialog.
		m_optionDialog = new OptionDialog(frame, object, icon, title, message, options);
		synchronized (m_semaphore){
			m_semaphore.add(m_optionDialog);
		}

		// Decide on the size of the dialog.
		X_setSize(m_optionDialog, parent);

		m_optionDialog.setVisible(true);

		// Check for a timeout period.
		Timer dialogTimer = null;
		if (timeout > 0){
			dialogTimer = new Timer(true);
			final KillPaneTask dialogTask = new KillPaneTask();
			dialogTimer.schedule(dialogTask, timeout);
		}

		// Waiting for something to happen.
		synchronized (m_semaphore){
			m_semaphore.waitForSemaphore(0); // Wait indefinitely.
		}

		if (dialogTimer != null){
			dialogTimer.cancel();
		}

		return X_getSelectedOption();
	}

	/**
	 * Sets the dialog size.
	 * 
	 * @param dialog
	 * @param parent
	 */
	private void X_setSize(final JDialog dialog, final Component parent){
		dialog.pack();

		// Centres the dialog comp-a-red to it's parent
		GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
		m_optionDialog.pack();

		// Clamp the size to a nice fraction to cover up the screen.
		final int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		final int height = Toolkit.getDefaultToolkit().getScreenSize().height;

		final int maxWidth = width / 3;
		final int maxHeight = height / 3;

		if (dialog.getHeight() > maxHeight && dialog.getWidth() > maxWidth){
			dialog.setSize(maxWidth, maxHeight);
			GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
		} else if (dialog.getHeight() > maxHeight && dialog.getWidth() <= maxWidth){
			dialog.setSize(dialog.getWidth(), maxHeight);
			GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
		} else if (dialog.getHeight() <= maxHeight && dialog.getWidth() > maxWidth){
			dialog.setSize(maxWidth, dialog.getHeight());
			GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
		}
	}

	/**
	 * Called when an options is selected.
	 * 
	 * @param option The selected option.
	 */
	private void X_optionSelected(final int option){
		m_selectedOption = option;

		synchronized (m_semaphore){
			m_semaphore.remove(m_optionDialog);
		}

		m_optionDialog.dispose();
	}

	/**
	 * Returns the currently selected option.
	 * 
	 * @return The currently selected options.
	 */
	private int X_getSelectedOption(){
		return m_selectedOption;
	}

	/***************************************************************************
	 * Inner Class.
	 * <p>
	 * The actual dialog display class.
	 **************************************************************************/
	private class OptionDialog extends JDialog {
		private ContainerAdapter m_container = null;

		/**
		 * Ctor
		 * 
		 * @param parent
		 * @param object
		 * @param icon
		 * @param title
		 * @param message
		 */
		public OptionDialog(final Frame parent, final Component object, final Icon icon, final String title, final String message, final int options){
			super(parent);

			this.setTitle(title);
			this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			if (m_container == null){
				m_container = new ContainerAdapter() {
					@Override
					public void componentAdded(final ContainerEvent e){
						// Now tag up all children as well.
						X_setInputMap(e.getChild());
					};
				};
			}

			X_setInputMap(this);
			// Layout the components.
			X_layout(object, icon, message, options);

			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(final WindowEvent e){
					// A cancel.
					X_fireOptionSelected(CANCEL_OPTION);
					X_optionSelected(CANCEL_OPTION);
				};
			});
		}

		/**
		 * Find the components and set the default actions.
		 * 
		 * @param c
		 */
		private void X_setInputMap(final Component c){
			if (c instanceof JComponent){
				final JComponent jc = (JComponent)c;
				final ActionMap am = jc.getActionMap();
				final InputMap im = jc.getInputMap();

				im.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE"); //$NON-NLS-1$ //$NON-NLS-2$
				am.put("ESCAPE", new AbstractAction() { //$NON-NLS-1$
					@Override
					public void actionPerformed(final ActionEvent e){
						X_fireOptionSelected(CANCEL_OPTION);
						X_optionSelected(CANCEL_OPTION);
					}
				});

				im.put(KeyStroke.getKeyStroke("alt O"), "ACCEPT"); //$NON-NLS-1$ //$NON-NLS-2$
				im.put(KeyStroke.getKeyStroke("ENTER"), "ACCEPT"); //$NON-NLS-1$ //$NON-NLS-2$

				am.put("ACCEPT", new AbstractAction() { //$NON-NLS-1$
					@Override
					public void actionPerformed(final ActionEvent e){
						X_fireOptionSelected(OK_OPTION);
						X_optionSelected(OK_OPTION);
					}
				});
			}

			if (c instanceof Container){
				final Container cont = (Container)c;

				cont.addContainerListener(m_container);

				final Component[] children = cont.getComponents();
				for (int i = 0; i < children.length; i++){
					X_setInputMap(children[i]);
				}
			}
		}

		/**
		 * Layup the GUI components.
		 * 
		 * @param object
		 * @param icon
		 * @param message
		 * @param options
		 */
		private void X_layout(final Component object, final Icon icon, final String message, final int options){
			final double[][] size = {{TableLayout.PREFERRED, 5, TableLayout.FILL},
					{ TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED }};
			final JPanel container = new JPanel(new TableLayout(size));
			container.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

			container.add(new JLabel(icon), "0,0,c,t"); //$NON-NLS-1$
			container.add(X_layoutMiddlePanel(object, message), "2,0,2,2"); //$NON-NLS-1$

			final OptionButtonPanel buttons = new OptionButtonPanel(options);
			container.add(buttons, "0,4,2,4"); //$NON-NLS-1$

			if (object == null){
				setFocusTraversalPolicy(new DefaultFocusPolicy(buttons.getButtons()));
			}else {
				final ArrayList components = buttons.getButtons();

				if ((object instanceof Container) && (((Container)object).getFocusTraversalPolicy() != null)){
					components.add(0, ((Container)object).getFocusTraversalPolicy().getDefaultComponent(this));
				}

				setFocusTraversalPolicy(new DefaultFocusPolicy(components));
			}

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(container, BorderLayout.CENTER);
		}

		/**
		 * Method to layout the middle of the panel layout. If only the options was
		 * provided then that options is included. If just a message string is
		 * provided then that is rendered in a text area. Finally both the
		 * message and options could be provided in which case they are formatted
		 * with the options sitting below the message.
		 * 
		 * @param c Options Component
		 * @param message The optional message.
		 * @return A JPanel containing the specific message.
		 */
		private JPanel X_layoutMiddlePanel(final Component c, final String message){
			final JPanel panel = new JPanel(new BorderLayout());

			JTextArea info = null;

			if (message != null){
				info = new JTextArea(message);
				info.setEditable(false);
				info.setLineWrap(true);
				info.setColumns(25);
				info.setWrapStyleWord(true);
				info.setFont(getFont());
				info.setBackground(getBackground());
			}

			if ((c != null) && (info == null)){
				panel.add(c, BorderLayout.CENTER);
			} else if ((c == null) && (info != null)){
				// Put this into a scroll panel and apply colours.
				final JScrollPane pane = new JScrollPane();
				pane.getViewport().add(info);
				pane.setBorder(BorderFactory.createEmptyBorder());
				panel.add(pane, BorderLayout.CENTER);
			}else if ((c != null) && (info != null)){
				final double[][] ds = { { TableLayout.FILL }, { TableLayout.PREFERRED, 8, TableLayout.PREFERRED } };

				final BorderLayout bl = new BorderLayout();
				bl.setVgap(8);
				panel.setLayout(bl);

				// Put this into a scroll panel and apply colours.
				final JScrollPane pane = new JScrollPane();
				pane.getViewport().add(info);
				pane.setBorder(BorderFactory.createEmptyBorder());
				panel.add(pane, BorderLayout.CENTER);
				panel.add(c, BorderLayout.SOUTH);
			}

			return panel;
		}
	}

	/***************************************************************************
	 * Bottom panel. Containing the various options buttons.
	 **************************************************************************/
	private class OptionButtonPanel extends JPanel {
        // For the dialog focus traversal policy.
        private final ArrayList m_components = new ArrayList();

		/**
		 * Ctor
		 * 
		 * @param options
		 */
		public OptionButtonPanel(final int options){
			setLayout(new FlowLayout());

			switch (options) {
			case YES_NO_CANCEL_OPTION:
				X_layoutYesNoCancel();
				break;

			case OK_CANCEL_OPTION:
			default:
				X_layoutOKCancel();
				break;
			}
		}

		/**
		 * Defines the Yes, No and Cancel buttons.
		 */
		private void X_layoutYesNoCancel(){
			final OptionButton yes = new OptionButton(GHMessages.NonModalOptionPane_yes, YES_OPTION);
	        final OptionButton no = new OptionButton(GHMessages.NonModalOptionPane_no, NO_OPTION);
	        final OptionButton cancel = new OptionButton(GHMessages.NonModalOptionPane_cancel1, CANCEL_OPTION);

			add(yes);
			add(no);
			add(cancel);

			m_components.add(yes);
			m_components.add(no);
			m_components.add(cancel);
		}

		/**
		 * Defines the OK and Cancel buttons.
		 */
		private void X_layoutOKCancel(){
            final OptionButton ok = new OptionButton(GHMessages.NonModalOptionPane_ok, OK_OPTION);
            final OptionButton cancel = new OptionButton(GHMessages.NonModalOptionPane_cancel2, CANCEL_OPTION);

			add(ok);
			add(cancel);

			m_components.add(ok);
			m_components.add(cancel);
		}

		public ArrayList getButtons(){
			return m_components;
		}
	}

	/***************************************************************************
	 * An internal option button to indicate which was pressed.
	 **************************************************************************/
	private class OptionButton extends JButton {
		private final int m_option;

		/**
		 * Ctor
		 * 
		 * @param label
		 * @param option
		 */
		public OptionButton(final String label, final int option){
			super(label);

			m_option = option;

			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e){
				    X_fireOptionSelected(getOption()); // fire to listeners
					X_optionSelected(getOption()); // finish the modal wait
				}
			});
		}

		/**
		 * @return Returns the option for this specific button
		 */
		public int getOption(){
			return m_option;
		}
	}

	/**
	 * Calls {@link NonModalOptionPaneListener#onOptionSelected(int)}
	 * the listeners.
	 * 
	 * @param option The option selected.
	 */
	private void X_fireOptionSelected(final int option){
		for (int i = 0; i < m_listeners.size(); i++){
			final NonModalOptionPaneListener listener = (NonModalOptionPaneListener)m_listeners.get(i);
			listener.onOptionSelected(option);
		}
	}

    /**
     * Focus traversal that cycles through the given components in order.
     */
    private class DefaultFocusPolicy extends FocusTraversalPolicy {
        private final ArrayList m_components;

        public DefaultFocusPolicy(final ArrayList m_components) {
            super();
            this.m_components = m_components;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container,
         *      java.awt.Component)
         */
        @Override
        public Component getComponentAfter(final Container focusCycleRoot, final Component aComponent) {
            final int index = m_components.indexOf(aComponent);

            if (index != -1) {
                if ((index + 1) >= m_components.size()) {
                    return getFirstComponent(focusCycleRoot);
                }
                return (Component) m_components.get(index + 1);
            }
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container,
         *      java.awt.Component)
         */
        @Override
        public Component getComponentBefore(final Container focusCycleRoot, final Component aComponent) {
            final int index = m_components.indexOf(aComponent);

            if (index != -1) {
                if ((index - 1) < 0) {
                    return getLastComponent(focusCycleRoot);
                }
                return (Component) m_components.get(index - 1);
            }

            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container)
         */
        @Override
        public Component getDefaultComponent(final Container focusCycleRoot) {
            return getFirstComponent(focusCycleRoot);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.FocusTraversalPolicy#getFirstComponent(java.awt.Container)
         */
        @Override
        public Component getFirstComponent(final Container focusCycleRoot) {
            return (Component) m_components.get(0);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
         */
		@Override
		public Component getLastComponent(final Container focusCycleRoot){
			return (Component)m_components.get(m_components.size() - 1);
		}

    }

	/***************************************************************************
	 * Internal timer task to kill the dialog.
	 **************************************************************************/
	private class KillPaneTask extends TimerTask {
		private final OptionDialog m_dialog = m_optionDialog;

		/**
		 * Ctor. 
		 */
		public KillPaneTask(){
			super();
		}

		@Override
        public void run(){
			if (m_dialog == m_optionDialog){
				X_fireOptionSelected(TIMEOUT_OPTION);
				X_optionSelected(TIMEOUT_OPTION);
			}
		}
	}
	// End Inner Class
}
