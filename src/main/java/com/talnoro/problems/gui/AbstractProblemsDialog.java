package com.talnoro.problems.gui;

import com.talnoro.problems.ProblemSource;
import com.talnoro.problems.ProblemsModel;
import com.talnoro.utils.genericGUI.GHGenericDialog;
import com.talnoro.utils.genericGUI.statepersistence.ComponentSerialiser;
import com.talnoro.utils.genericGUI.table.ColumnModelRestorer;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;

/**
 * A basic implementation of problems dialog with an OK and Cancel buttons and using {@link ProblemsPanel}
 * for rendering the warnings. The class has to be implemented to use a given {@link ProblemsTableModel}
 * and a given {@link ProblemsTable}.
 *
 */
public abstract class AbstractProblemsDialog extends GHGenericDialog implements GoToProblemActionFactory {

    private static final long serialVersionUID = 1L;

    /** Name of the class for storing properties related to this dialog. */
    private static final String CLASS_NAME = "AbstractProblemsDialog";

    /** The message displayed on top of the problems table in the dialog. */
    private final String m_message;

    /** The model holding the problems. */
    private final ProblemsModel m_model;

    /** A factory for creating the go to problem action. */
    private final GoToProblemActionFactory m_actionFactory;

    /** The panel where the problems are listed. */
    private ProblemsPanel m_problemsPanel;

    /** The properties this dialog stores about its UI. */
    private enum Property {
        WIDTH, HEIGHT, XPOS, YPOS
    }

    /**
     * Constructs a dialog to display the problems passed in the model.
     *
     * @param parent
     *          The parent component of the dialog.
     * @param title
     *          The title of the dialog.
     * @param message
     *          The message shown above the problems.
     * @param model
     *          The problems model displayed in this dialog.
     * @param actionFactory
     *          The factory that creates the action that allows users to go to a problem when selecting a problem in
     *          the table.
     * @param type
     *          The type of dialog we are constructing (warning of error icon).
     * @throws HeadlessException
     *           Thrown when attempting to create display components but no display is available.
     */
    public AbstractProblemsDialog(Component parent, String title, String message, ProblemsModel model, GoToProblemActionFactory actionFactory,
            int type) throws HeadlessException {
        super(parent, title, type, true);
        m_message = message;
        m_model = model;
        m_actionFactory = actionFactory;
    }

    /**
     * Gets a problems panel specific to the implementation of the problems dialog. Subclasses of this should differentiate here
     * the problem panel implementation they will use.
     *
     * @return The {@link ProblemsPanel} for the implementation.
     */
    public ProblemsPanel getProblemsPanel() {
        return new ProblemsPanel();
    }

    /**
     * Builds the dialog's components.
     */
    protected void buildDialog() {
        double size[][] = { { TableLayout.FILL }, { -2, 5, TableLayout.FILL } };

        JPanel panel = new JPanel(new TableLayout(size));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel label = new JLabel();
        if (m_message.startsWith("<html>")) { //$NON-NLS-1$
            label.setText(m_message);
        } else {
            label.setText("<html>" + m_message + "</html>");
        }

        m_problemsPanel = getProblemsPanel();
        if (m_model.getCount() < 5) {
            ProblemsTable.setVisibleRowCount(m_problemsPanel.getProblemsTable(), 5);
        } else {
            ProblemsTable.setVisibleRowCount(m_problemsPanel.getProblemsTable(), 10);
        }

        m_problemsPanel.setProblemsModel(m_model);
        if (m_model.getCount() > 0) {
            m_problemsPanel.getProblemsTable().getSelectionModel().setSelectionInterval(0, 0);
        }

        if (m_actionFactory != null) {
            m_problemsPanel.setFactory(this);
        }

        panel.add(label, "0,0");
        panel.add(m_problemsPanel, "0,2");

        final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "escape"); //$NON-NLS-1$
        panel.getActionMap().put("escape", new AbstractAction() { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractProblemsDialog.this.setCancelled(true);
                AbstractProblemsDialog.this.onCancel();
            }
        });

        final KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "enter"); //$NON-NLS-1$
        panel.getActionMap().put("enter", new AbstractAction() { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractProblemsDialog.this.onOK();
            }
        });

        getContentPane().add(panel);
        pack();
    }

    /**
     * M{@inheritDoc}
     */
    @Override
    public Action getGoToAction(ProblemSource problemSource) {
        Action action = m_actionFactory.getGoToAction(problemSource);
        if (action == null) {
            return null;
        }
        return new WrapperAction(action);
    }

    /**
     * Wrapper action that modifies the actionPerformed event so that the dialog is closed whenever the action they are supposed
     * to perform is executed. Example: clicking in a resource should go to that resource and once we are at that resource, the
     * problems dialog should no longer appear.
     *
     */
    private class WrapperAction extends AbstractAction {

        private final Action m_action;
        private static final long serialVersionUID = 1L;

        public WrapperAction(Action action) {
            m_action = action;
            setEnabled(action != null);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            AbstractProblemsDialog.this.setCancelled(true);
            AbstractProblemsDialog.this.onCancel();
            m_action.actionPerformed(e);
        }

    }

    /**
     * Saves the size of this control.
     */
    private void X_saveComponentSizes() {
        ComponentSerialiser cs = ComponentSerialiser.getInstance();
        cs.setProperty(X_createPropertyKey(null), ColumnModelRestorer.fromTable(m_problemsPanel.getProblemsTable()).asString());
        cs.setProperty(X_createPropertyKey(Property.WIDTH), String.valueOf(getWidth()));
        cs.setProperty(X_createPropertyKey(Property.HEIGHT), String.valueOf(getHeight()));
        cs.setProperty(X_createPropertyKey(Property.XPOS), String.valueOf(getX()));
        cs.setProperty(X_createPropertyKey(Property.YPOS), String.valueOf(getY()));
    }

    /**
     * M{@inheritDoc}
     */
    @Override
    protected void onOK() {
        X_saveComponentSizes();
        super.onOK();
    }

    /**
     * M{@inheritDoc}
     */
    @Override
    protected void onCancel() {
        X_saveComponentSizes();
        super.onCancel();
    }

    /**
     * M{@inheritDoc}
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ComponentSerialiser cs = ComponentSerialiser.getInstance();

            String columnInfo = cs.getProperty(X_createPropertyKey(null));
            if (StringUtils.isNotBlank(columnInfo)) {
                try {
                    ColumnModelRestorer.fromString(columnInfo).restore(m_problemsPanel.getProblemsTable());
                } catch (IllegalArgumentException iae) {
                    LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, iae.getMessage());
                }
            }

            String width = cs.getProperty(X_createPropertyKey(Property.WIDTH));
            String height = cs.getProperty(X_createPropertyKey(Property.HEIGHT));
            if (StringUtils.isNotBlank(width) && StringUtils.isNotBlank(height)) {
                try {
                    setSize(new Dimension(Integer.parseInt(width), Integer.parseInt(height)));
                } catch (NumberFormatException nfe) {
                    LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING,
                            "Serialised AbstractProblemDialog size was invalid: (" + width + ", " + height + ")");
                }
            }

            String xPos = cs.getProperty(X_createPropertyKey(Property.XPOS));
            String yPos = cs.getProperty(X_createPropertyKey(Property.YPOS));
            if (StringUtils.isNotBlank(xPos) && StringUtils.isNotBlank(yPos)) {
                try {
                    setLocation(Integer.parseInt(xPos), Integer.parseInt(yPos));
                } catch (NumberFormatException nfe) {
                    LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING,
                            "Serialised AbstractProblemDialog location was invalid: (" + xPos + ", " + yPos + ")");
                }
            }
        }

        super.setVisible(visible);
    }

    /**
     * Creates a key for storing the property associated with the given Property type for this control.
     *
     * @param propKey
     *          The property type for which we require the key for this control.
     * @return A unique key that identifies this control with the given property type.
     */
    private String X_createPropertyKey(Property propKey) {
        if (propKey == null) {
            return ComponentSerialiser.createPropertyKey(CLASS_NAME, getTitle());
        }
        return ComponentSerialiser.createPropertyKey(CLASS_NAME, getTitle(), propKey.name());
    }
}
