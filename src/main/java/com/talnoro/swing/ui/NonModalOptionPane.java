package com.talnoro.swing.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.ObjectSemaphore;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Toolkit;
import java.awt.Window;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * A replacement for Swing's JOptionPane which provides non modal/blocking
 * displays.
 */
public class NonModalOptionPane
{

	/** Useful constant for specifying different option types. */
    public static final int YES_NO_CANCEL_OPTION = 1;
    /** Useful constant for specifying different option types. */
    public static final int OK_CANCEL_OPTION     = 2;

    /** Useful constant for returning which option has been selected. */
    public static final int YES_OPTION    = 0;
    /** Useful constant for returning which option has been selected. */
    public static final int NO_OPTION     = 1;
    /** Useful constant for returning which option has been selected. */
    public static final int CANCEL_OPTION = 2;
    /** Useful constant for returning which option has been selected. */
    public static final int OK_OPTION     = 0;
    /** Useful constant for returning which option has been selected. */
    public static final int TIMEOUT_OPTION= 3;

    /** The selected option via the dialog.*/
    private int m_selectedOption = CANCEL_OPTION;

    /** A semaphore for this dialog. Use to release lock on object. */
    private ObjectSemaphore m_semaphore;

    /** The dialog's GUI component.*/
    private OptionDialog m_optionDialog;

    private final ArrayList m_listeners = new ArrayList();

    /**
     * Add an option pane listener.
     *
     * @param listener.
     */
    public void addNonModalOptionPaneListener(NonModalOptionPaneListener listener) {
        if( !m_listeners.contains(listener) ) {
            m_listeners.add(listener);
        }
    }

    /**
     * Remove an option pane listener.
     *
     * @param listener.
     */
    public void removeNonModalOptionPaneListener(NonModalOptionPaneListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Displays a non modal dialog.
     * @param parent  The parent of the dialog.
     * @param object  The component to display within the dialog.
     * @param icon    The icon to display within the top left corner of the dialog.
     * @param title   The title of the dialog.
     * @param message The message to display to users.
     * @param options The dialog's options. Use YES_NO_CANCEL_OPTION or OK_CANCEL_OPTION
     * @return The option selected.
     */
    public int showDialog( Component parent, Component object, Icon icon, String title, String message, int options ) {
        return showDialog(parent, object, icon, title, message, options, 0);
    }

    /**
     * Displays a non modal dialog.
     * @param parent  The parent of the dialog.
     * @param component  The component to display within the dialog.
     * @param icon    The icon to display within the top left corner of the dialog.
     * @param title   The title of the dialog.
     * @param options The dialog's options. Use YES_NO_CANCEL_OPTION or OK_CANCEL_OPTION
     * @return The option selected.
     */
    public int showDialog( Component parent, Component component, Icon icon, String title, int options ) {
        return showDialog(parent, component, icon, title, null, options, 0);
    }

    /**
     * Displays a non modal dialog, containing only a simple message.
     * @param parent  The parent of the dialog.
     * @param icon    The icon to display within the top left corner of the dialog.
     * @param title   The title of the dialog.
     * @param message The message to display to users.
     * @param options The dialog's options. Use YES_NO_CANCEL_OPTION or OK_CANCEL_OPTION
     * @return The option selected.
     */
    public int showDialog( Component parent, Icon icon, String title, String message, int options ) {
        return showDialog(parent, null, icon, title, message, options, 0);
    }

    /**
     * Displays a non modal dialog
     * @param parent  The parent of the dialog.
     * @param object  The component to display within the dialog.
     * @param icon    The icon to display within the top left corner of the dialog.
     * @param title   The title of the dialog.
     * @param message The message to display to users.
     * @param options The dialog's options. Use YES_NO_CANCEL_OPTION or OK_CANCEL_OPTION
     * @param timeout The number of milliseconds to wait before automatically
     *        killing the pane.
     * @return The option selected.
     */
    public int showDialog( Component parent, Component object, Icon icon, String title, String message, int options, long timeout ) {
        // Create semaphore.
        m_semaphore = new ObjectSemaphore();

        m_optionDialog = new OptionDialog(GeneralGUIUtils.getWindowForParent(parent), object, icon, title, message, options);
        synchronized( m_semaphore ) {
            m_semaphore.add(m_optionDialog);
        }

        X_setSize(m_optionDialog, parent);

        // Show.
        m_optionDialog.setVisible(true);


        // Create timeout task for pane.
        Timer dialogTimer = null;
        if( timeout > 0 ) {
            dialogTimer = new Timer();
            dialogTimer.schedule(new KillPaneTask(), timeout);
        }

        // Wait for a response.
        synchronized( m_semaphore ) {
            m_semaphore.waitForSemaphore(0);
        }

        if( dialogTimer != null ) {
            dialogTimer.cancel();
        }

        // Return selected option.
        return X_getSelectedOption();
    }

    /**
     * Sets the size of the dialog.
     *
     * @param dialog
     * @param parent
     */
    private void X_setSize(JDialog dialog,Component parent) {
        // Resize if too large.
        dialog.pack();
        GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
        m_optionDialog.pack();
        int width  = Toolkit.getDefaultToolkit().getScreenSize().width;
        int height = Toolkit.getDefaultToolkit().getScreenSize().height;

        int maxWidth  = width  / 3;
        int maxHeight = height / 3;

        // Resize dialog.
        if( dialog.getHeight() > maxHeight && dialog.getWidth() > maxWidth) {
            dialog.setSize(maxWidth, maxHeight);
            GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
        }
        else if( dialog.getHeight() > maxHeight && dialog.getWidth() <= maxWidth) {
            dialog.setSize(dialog.getWidth(), maxHeight);
            GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
        }
        else if( dialog.getHeight() <= maxHeight && dialog.getWidth() > maxWidth ) {
            dialog.setSize(maxWidth, dialog.getHeight());
            GeneralGUIUtils.centreOnParent(m_optionDialog, parent);
        }
    }

    /**
     * Called when an option is chosen on the dialog.
     *
     * @param option
     */
    private void X_optionSelected(int option) {
        m_selectedOption = option;

        // Resume thread.
        synchronized( m_semaphore ) {
            m_semaphore.remove(m_optionDialog);
        }

        m_optionDialog.dispose();
    }

    /**
     * @return Returns the option selected by the user.
     */
    private int X_getSelectedOption() {
        return m_selectedOption;
    }

    /**
     * A task that kills the pane after a period of time.
     */
    private class KillPaneTask extends TimerTask {

        /** Constructor.*/
        public KillPaneTask() {

        }

        /** Overidden from Timertask.*/
        @Override
        public void run() {
            X_fireOptionSelected(NonModalOptionPane.TIMEOUT_OPTION);
            X_optionSelected(NonModalOptionPane.TIMEOUT_OPTION);
        }
    }



    private class OptionDialog extends JDialog {

        private ContainerAdapter m_container = null;


        /**
         * Constructor.
         *
         * @param owner  The owner of this dialog.
         * @param object The component to display in the dialog.
         * @param icon   An icon to display in the top left corner of the dialog.
         * @param title  The title of the dialog.
         * @param message The message to display.
         * @param options Whether the dialog has YES_NO_CANCEL_OPTION or
         * 		  OK_CANCEL_OPTION.
         *
         */
        public OptionDialog( Window owner, Component object, Icon icon, String title, String message, int options ) {
            super(owner);

            // Set title.
            setTitle(title);

            // Prevent window from being closed.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            if( m_container == null ) {
                m_container = new ContainerAdapter() {
                    @Override
                    public void componentAdded(ContainerEvent e) {
                        X_setInputMap(e.getChild());
                    }
                };
            }

            X_setInputMap(this);
            X_layout(object, icon, message, options);
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    X_fireOptionSelected(CANCEL_OPTION);
                    X_optionSelected(CANCEL_OPTION);
                }
            });
        }

        /**
         * Sets the input map of the action map to include hot keys.
         *
         * @param c  The component to set the input/action map onto.
         */
        private void X_setInputMap(Component c) {

            if( c instanceof JComponent ) {
                JComponent jc = (JComponent) c;

                ActionMap am = jc.getActionMap();
                InputMap  im = jc.getInputMap();

                // Set escape to be the cancel option.
                im.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
                am.put("ESCAPE", new AbstractAction() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        X_fireOptionSelected(CANCEL_OPTION);
                        X_optionSelected(CANCEL_OPTION);
                    }
                });

                // Set Alt + O and Enter to be the default accept option.
                im.put(KeyStroke.getKeyStroke("alt O"), "ACCEPT");
                im.put(KeyStroke.getKeyStroke("ENTER"), "ACCEPT");
                am.put("ACCEPT", new AbstractAction() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        X_fireOptionSelected(YES_OPTION);
                        X_optionSelected(YES_OPTION);
                    }
                });
            }

            // Add a listener to check if added components have keys.
            if( c instanceof Container ) {
                Container cont = (Container) c;
                cont.addContainerListener(m_container);

                Component[] children = cont.getComponents();
                for( int i = 0; i < children.length; i++ ) {
                    X_setInputMap(children[i]);
                }
            }
        }

        /**
         * Initialises the CORE contents of the dialog.
         * @param object
         * @param icon
         * @param message
         * @param options
         */
        private void X_layout(Component object, Icon icon, String message, int options) {
            // Get size and layout components.
            double[][] size = {
                {TableLayout.PREFERRED, 5, TableLayout.FILL},
                {TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED}
            };

            JPanel container = new JPanel(new TableLayout(size));
            container.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            container.add(new JLabel(icon), "0,0,c,t");
            container.add(X_layoutMiddlePanel(object,message), "2,0,2,2");

            //
            // Select the correct button component and add.
            //
            OptionButtonPanel buttons = new OptionButtonPanel(options);
            container.add(buttons, "0,4,2,4");


            //
            // Set tab order.
            //
            if( object == null ) {
                setFocusTraversalPolicy(new DefaultFocusPolicy(buttons.getButtons()));
            }
            else {
                ArrayList components = buttons.getButtons();

                // Add intial component to tab cycle.
                if( object instanceof JComponent && ((JComponent)object).getFocusTraversalPolicy() != null ) {
                    components.add(0, ((JComponent)object).getFocusTraversalPolicy().getDefaultComponent(this));
                }
                setFocusTraversalPolicy(new DefaultFocusPolicy(components));
            }

            // Display.
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(container, BorderLayout.CENTER);
        }

        /**
         * Creates the middle panel which incorporates the main message text.
         */
        private JPanel X_layoutMiddlePanel( Component c, String message ) {
            JPanel panel = new JPanel(new BorderLayout());

            JTextArea info = null;
            if( message != null ) {
                info = new JTextArea(message);
                info.setEditable(false);
                info.setLineWrap(true);
                info.setColumns(25);
                info.setWrapStyleWord(true);
                info.setFont(getFont());
                info.setBackground(getBackground());
            }

            // Set layout.
            if( c != null && info == null ) {
                panel.add(c, BorderLayout.CENTER);
            }
            else if( c == null && info != null ) {
                JScrollPane pane = new JScrollPane();
                pane.getViewport().add(info);
                pane.setBorder(BorderFactory.createEmptyBorder());

                panel.add(pane, BorderLayout.CENTER);
            }
            else if( c != null && info != null ) {
                BorderLayout bl = new BorderLayout();
                bl.setVgap(8);
                panel.setLayout(bl);

                JScrollPane pane = new JScrollPane();
                pane.getViewport().add(info);
                pane.setBorder(BorderFactory.createEmptyBorder());

                panel.add(pane, BorderLayout.CENTER);
                panel.add(c, BorderLayout.SOUTH);
            }

            return panel;
        }
    }


    private class OptionButtonPanel extends JPanel {

        private final ArrayList m_components = new ArrayList();

        /**
         * Constructor.
         * @param options Sets the type of panel this is.
         */
        public OptionButtonPanel( int options ) {
            // Set layout.
            setLayout(new FlowLayout());

            // Layout components.
            switch( options ) {
            case YES_NO_CANCEL_OPTION:
                X_layoutYesNoCancel();
                break;

            case OK_CANCEL_OPTION:
                X_layoutOKCancel();
                break;

            default:
                X_layoutOKCancel();
            }
        }

        /** Layout YES/NO/CANCEL options.*/
        private void X_layoutYesNoCancel() {
            OptionButton yes = new OptionButton(GHMessages.NonModalOptionPane_yes, YES_OPTION);
            OptionButton no  = new OptionButton(GHMessages.NonModalOptionPane_no, NO_OPTION);
            OptionButton cancel = new OptionButton(GHMessages.NonModalOptionPane_cancel1, CANCEL_OPTION);

            add(yes);
            add(no);
            add(cancel);

            m_components.add(yes);
            m_components.add(no);
            m_components.add(cancel);
        }

        /** Layout OK/CANCEL options.*/
        private void X_layoutOKCancel() {
            OptionButton ok = new OptionButton(GHMessages.NonModalOptionPane_ok, OK_OPTION);
            OptionButton cancel = new OptionButton(GHMessages.NonModalOptionPane_cancel2, CANCEL_OPTION);

            add(ok);
            add(cancel);

            m_components.add(ok);
            m_components.add(cancel);
        }

        /** Returns an array list containing buttons in the default tab
         * order.
         *
         * @return The buttons in tab order.
         */
        public ArrayList getButtons() {
            return m_components;
        }
    }


  /** A class that represents a button and its corresponding option choice.
   * */
    private class OptionButton extends JButton {

        private final int m_option;

        public OptionButton( String label, int option ) {
            super(label);

            m_option = option;

            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed( ActionEvent e ) {
                    X_fireOptionSelected(getOption());
                    X_optionSelected(getOption());
                }
            });
        }

        /**
         * @return The option this button represents.
         */
        public int getOption() {
            return m_option;
        }
    }

    private void X_fireOptionSelected( int option ) {
        for( int i = 0; i < m_listeners.size(); i++ ) {
            ((NonModalOptionPaneListener)m_listeners.get(i)).onOptionSelected(option);
        }
    }

    private class DefaultFocusPolicy extends FocusTraversalPolicy {

        private final ArrayList m_components;

        /**
         * Constructor.
         *
         * @param components An array list containing at least one component.
         */
        public DefaultFocusPolicy(ArrayList components) {
            m_components = components;
        }



        /** Overrriden from FocusTraversalPolicy.*/
        @Override
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {

            int index = m_components.indexOf(aComponent);
            if( index != -1 ) {

                index++;
                if( index >= m_components.size() ) {
                    return getFirstComponent(focusCycleRoot);
                }

                return (Component) m_components.get(index);
            }

            return null;
        }

        /** Overrriden from FocusTraversalPolicy.*/
        @Override
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {

            int index = m_components.indexOf(aComponent);
            if( index != -1 ) {

                index--;
                if( index < 0 ) {
                    return getLastComponent(focusCycleRoot);
                }

                return (Component) m_components.get(index);
            }

            return null;
        }

        /** Overrriden from FocusTraversalPolicy.*/
        @Override
        public Component getDefaultComponent(Container focusCycleRoot) {
            return getFirstComponent(focusCycleRoot);
        }

        /** Overrriden from FocusTraversalPolicy.*/
        @Override
        public Component getFirstComponent(Container focusCycleRoot) {
            return (Component) m_components.get(0);
        }

        /** Overrriden from FocusTraversalPolicy.*/
        @Override
        public Component getLastComponent(Container focusCycleRoot) {
            return (Component) m_components.get(m_components.size()-1);
        }
    }
}
