/*
 * Shows a problems model as a single-selection table under a summary label, with a toolbar for
 * viewing, copying, navigating to and removing problems. setProblemsModel puts the model into the
 * table model and registers this panel as both table-model listener and selection listener. After
 * that, every model change or selection change recomputes the error/warning/info counts and the
 * button states. The toolbar buttons, the Delete keys, the right-click popup and double-clicks all
 * lead to shared helpers that build HTML reports and show them in modal, resizable dialogs. A
 * subclass calls buildPanel, then setProblemsModel, and may set a navigation factory at any time.
 */
package com.talnoro.problems.gui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.problems.Problem;
import com.talnoro.problems.ProblemUtils;
import com.talnoro.problems.ProblemsModel;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.ImageRegistry;
import com.talnoro.utils.genericGUI.KeyUtils;
import com.talnoro.utils.genericGUI.PopupAdapter;
import com.talnoro.utils.genericGUI.SharedImages;
import com.google.common.net.MediaType;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * A very simple panel that is used to show a summary of the problems contained in a <code>ProblemsModel</code>
 * object. You can optionally tell the panel if the problems they relate to can be navigated to, which will add
 * buttons to the panel to allow this navigation.
 */
public abstract class AbstractProblemsPanel extends JPanel implements TableModelListener {

    /**
     * These two strings are the option objects of the report dialog; X_doShowProblem compares
     * pane.getValue() to GO_TO_PROBLEM by identity, so these same instances must be the ones
     * passed as options.
     */
    private static final String OK = GHMessages.AbstractProblemsPanel_ok;
    private static final String GO_TO_PROBLEM = GHMessages.AbstractProblemsPanel_goToProblem1;

    /**
     * Created lazily by getJlSummary; its text is rewritten by X_updateSummary on every model
     * change.
     */
    private JLabel m_jlSummary = null;

    /**
     * Created lazily by getProblemsTable. Many private helpers read this field directly, so the
     * table must already exist; buildPanel ensures this through getJlSummary and X_getPane.
     */
    private ProblemsTable m_problemsTable = null;

    private JScrollPane m_pane = null;

    /**
     * When null, navigation is off: button state, popup building and the report dialog all check
     * for null before asking it for an action.
     */
    private GoToProblemActionFactory m_factory = null;

    /**
     * Attached in setProblemsModel; it is removed first there, so repeated model changes leave
     * exactly one registration.
     */
    private final ListSelectionListener m_selectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
        	// avoids doubly-calling when the event is bookended
        	// by an isAdjusting==false event
    		if ( !e.getValueIsAdjusting() ) {
    			X_setButtonStates();
    		}
        }
    };

    /**
     * Toolbar buttons; X_setButtonActions wires their handlers once, and X_setButtonStates enables
     * or disables them after each change.
     */
    private final JideButton m_jbOpen = new JideButton(
		ImageRegistry.getImage(SharedImages.OPEN));

	private final JideButton m_jbGotoProblem = new JideButton(
			GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/arrow_right_blue.png")); //$NON-NLS-1$ //$NON-NLS-2$

    private final JideButton m_jbCopy = new JideButton(
        		ImageRegistry.getImage(SharedImages.COPY));

    private final JideButton m_jbRemove = new JideButton(
    		GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/removecurrent.gif")); //$NON-NLS-1$ //$NON-NLS-2$

	private final JideButton m_jbRemoveAll = new JideButton(
			GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/removeall.gif")); //$NON-NLS-1$ //$NON-NLS-2$

	private final JideButton m_jbShowCause = new JideButton(
			GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/show_cause.png")); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Any subclass should call this in it's constructor.
     */
    protected void buildPanel() {
        // TableLayout with one column filling the width; rows are the summary at preferred size
        // (-2), a 5 pixel gap, and the toolbar/table panel filling the rest (-1).
        double[][] size = { { -1 }, { -2, 5, -1 } };
        setLayout(new TableLayout(size));

        // Cell "column,row"; the first call to getJlSummary also creates the table through
        // X_updateSummary.
        add(getJlSummary(), "0,0"); //$NON-NLS-1$

        JPanel p = new JPanel(new BorderLayout());
        p.add(X_getPane(), BorderLayout.CENTER);

        // The command bar sits NORTH of the scrolling table inside p; the separator splits the
        // removal buttons from the viewing ones.
        CommandBar cm = new CommandBar();
        cm.add(m_jbOpen);
        cm.add(m_jbCopy);

		cm.add(m_jbGotoProblem);
		cm.add(m_jbShowCause);

        cm.addSeparator();
        cm.add(m_jbRemove);
        cm.add(m_jbRemoveAll);

        p.add(cm, BorderLayout.NORTH);

        add(p, "0,2"); //$NON-NLS-1$

        // Listeners are added here, so calling buildPanel more than once would register each
        // button handler again and run it twice per click.
        X_setButtonActions();
        X_setButtonTooltips();
    }

    protected JLabel getJlSummary() {
        if (m_jlSummary == null) {
            m_jlSummary = new JLabel(""); //$NON-NLS-1$
            X_updateSummary();
        }
        return m_jlSummary;
    }

    /**
     * Wraps the table in a scroll pane on first use, which also forces the table to be created.
     */
    private final JScrollPane X_getPane() {
        if (m_pane == null) {
            m_pane = new JScrollPane(getProblemsTable());
        }
        return m_pane;
    }

    public ProblemsTable getProblemsTable() {
        if (m_problemsTable == null) {
        	// createProblemsTable is the subclass hook; the listener, selection, popup and drag
        	// setup below apply to whatever table it returns.
        	m_problemsTable = createProblemsTable();
            m_problemsTable.getProblemTableModel().addTableModelListener(this);
            // Single selection because every action works on the one problem that
            // X_getSelectedProblem returns.
            m_problemsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_problemsTable.addMouseListener(new MenuAdapter());
            // This handler supplies the exported data both for drag and for the copy action in
            // X_doCopy.
            m_problemsTable.setTransferHandler(new ProblemsTransferHandler(m_problemsTable));
            m_problemsTable.setDragEnabled(true);
        }
        return m_problemsTable;
    }

    protected ProblemsTable createProblemsTable() {
        return new DefaultProblemsTable();
    }

    /**
     * Set the model that this panel will display.
     */
    public void setProblemsModel(ProblemsModel model) {
        // The listener is detached while the model is swapped and then re-added, so the panel
        // stays registered exactly once.
        getProblemsTable().getProblemTableModel().removeTableModelListener(this);
        getProblemsTable().getProblemTableModel().setProblemsModel(model);
        getProblemsTable().getProblemTableModel().addTableModelListener(this);
        getProblemsTable().getSelectionModel().removeListSelectionListener(m_selectionListener);
        getProblemsTable().getSelectionModel().addListSelectionListener(m_selectionListener);
        // Refreshed explicitly because any event fired during the swap reached no listener from
        // this panel.
        X_updateSummary();
        X_setButtonStates();

        // Key bindings are installed here rather than in buildPanel, so Delete and Shift+Delete
        // only work after a model has been set; repeated calls overwrite the same map keys.
        X_setupKeyHandling();
    }

    /**
     * @return the factory
     */
    public GoToProblemActionFactory getFactory() {
        return m_factory;
    }

    /**
     * Set the <code>GoToProblemActionFactory</code> that this problems panel could use to allow, possibly optional, navigation to the problem
     * source. You can pass <code>null</code> to disable navigation.
     * 
     * @param factory the factory to set
     */
    public void setFactory(GoToProblemActionFactory factory) {
        m_factory = factory;
    }

    /**
     * Counts only the three known levels; for example, 2 errors, 1 warning and 0 infos are passed
     * as three Integers into the localized summary pattern.
     */
    private final void X_updateSummary() {
        ProblemsModel model = getProblemsTable().getProblemTableModel().getProblemsModel();
        int errors = model.getProblemsOfLevel(Problem.ERROR_PROBLEM_LEVEL).size();
        int warnings = model.getProblemsOfLevel(Problem.WARNING_PROBLEM_LEVEL).size();
        int infos = model.getProblemsOfLevel(Problem.INFO_PROBLEM_LEVEL).size();
        getJlSummary().setText(MessageFormat.format(GHMessages.AbstractProblemsPanel_summaryInfo, Integer.valueOf(errors), Integer.valueOf(warnings), Integer.valueOf(infos))); //$NON-NLS-1$
    }

    private void X_setupKeyHandling() {
        // Each mnemonic is the first character of a localized string, so those strings must not be
        // empty.
        m_jbOpen.setMnemonic(GHMessages.AbstractProblemsPanel_vkO_Mnemonic.charAt(0));
        m_jbGotoProblem.setMnemonic(GHMessages.AbstractProblemsPanel_vkG_Mnemonic.charAt(0));
		m_jbShowCause.setMnemonic(GHMessages.AbstractProblemsPanel_vkC_Mnemonic.charAt(0));

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the keys work while the table or one of its
        // descendants has focus.
        ActionMap am = m_problemsTable.getActionMap();
        InputMap im = m_problemsTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        am.put("RemoveProblem", new AbstractAction() { //$NON-NLS-1$
                @Override
                public void actionPerformed(ActionEvent e) {
                    // doClick goes through the button, so when X_setButtonStates has disabled it
                    // (no selection), pressing Delete does nothing.
                    m_jbRemove.doClick();
                }
            });

        am.put("RemoveAllProblems", new AbstractAction() {  //$NON-NLS-1$
                @Override
                public void actionPerformed(ActionEvent e) {
                    m_jbRemoveAll.doClick();
                }
            });

        // Delete removes the selected problem; Shift+Delete removes every problem.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "RemoveProblem"); //$NON-NLS-1$
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK), "RemoveAllProblems"); //$NON-NLS-1$
    }

    /**
     * Set tooltips for all the buttons.
     */
    private void X_setButtonTooltips() {
        m_jbOpen.setToolTipText(GHMessages.AbstractProblemsPanel_viewFullMsg1);
        // The tooltip shows an accelerator built from the first character of the same C mnemonic
        // string combined with the platform control mask.
        m_jbCopy.setToolTipText(MessageFormat.format(GHMessages.AbstractProblemsPanel_copyMessage, KeyUtils.getAcceleratorString(KeyStroke.getKeyStroke(GHMessages.AbstractProblemsPanel_vkC_Mnemonic.charAt(0), KeyUtils.getPortableControlMask())))); 
        m_jbGotoProblem.setToolTipText(GHMessages.AbstractProblemsPanel_goToProblemSource); 
        m_jbRemove.setToolTipText(GHMessages.AbstractProblemsPanel_removeSelectProblem);
        m_jbRemoveAll.setToolTipText(GHMessages.AbstractProblemsPanel_removeAllProblem);
        m_jbShowCause.setToolTipText(GHMessages.AbstractProblemsPanel_viewCause1); //$NON-NLS-1$
    }

    /**
     * Set the actions for all the buttons.
     */
    private void X_setButtonActions() {
        m_jbOpen.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    X_doShowProblem(X_getSelectedProblem(), e);
                }
            });
        m_jbCopy.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    X_doCopy();
                }
            });
        m_jbGotoProblem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only reachable while enabled, which X_setButtonStates allows only when the
                    // factory exists and returns an action for the selected source.
                    m_factory.getGoToAction(X_getSelectedProblem().getSource()).actionPerformed(e);
                }
            });
        m_jbRemove.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                	// The problem is captured before the selection moves, because the selection is
                	// changed before the removal.
                	Problem toDelete = X_getSelectedProblem();
                	int toSelect = m_problemsTable.getSelectedRow();
                	int rowCount = m_problemsTable.getRowCount();

					// Selects a neighbour: the next row unless the current one is last, otherwise
					// the previous one. With 5 rows, row 2 gives 3 and row 4 gives 3; with a
					// single row, 0 gives -1 and nothing is selected.
					if ( toSelect < rowCount - 1) {
						++toSelect;
					}else {
						--toSelect;
					}

					if ( toSelect >= 0 ) {
						m_problemsTable.getSelectionModel().setSelectionInterval(toSelect, toSelect);
					}

                    // The model is edited last, after the new selection has been set.
                    m_problemsTable.getProblemTableModel().getProblemsModel().removeProblem( toDelete );
                }
            });
        m_jbRemoveAll.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    m_problemsTable.getProblemTableModel().getProblemsModel().removeAll();
                }
            });

        m_jbShowCause.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Enabled only when the selected problem has a non-null cause.
                    X_showCause(X_getSelectedProblem().getCause());
                }
            });
    }

    /**
     * Enable/disable buttons depending on whether the factory exists and if a selection exists.
     */
    private void X_setButtonStates() {
        // Runs after selection changes, table changes and model swaps, so every enabled button can
        // assume its preconditions hold.
        Problem p = X_getSelectedProblem();
        if (p == null) {
            m_jbCopy.setEnabled(false);
            m_jbGotoProblem.setEnabled(false);
            m_jbOpen.setEnabled(false);
            m_jbRemove.setEnabled(false);
            m_jbShowCause.setEnabled(false);
        }
        else {
            m_jbCopy.setEnabled(true);
            // Asks the factory for an action on every state update; Go To stays disabled when the
            // factory returns null for this source.
            m_jbGotoProblem.setEnabled((m_factory != null && m_factory.getGoToAction(p.getSource()) != null));
            m_jbOpen.setEnabled(true);
            m_jbRemove.setEnabled(true);
            m_jbShowCause.setEnabled(p.getCause() != null);
        }
        // Remove All depends on the row count alone, so it stays usable with no selection.
        m_jbRemoveAll.setEnabled(m_problemsTable.getRowCount() > 0);
    }

    /**
     * Builds Copy and View entries, adds View Cause when there is a cause, and adds a separated Go
     * To entry only when the factory yields an action for this problem's source.
     */
    private final void X_buildPopupMenu(JPopupMenu menu, Problem problem) {
        // Copy
        menu.add(new JMenuItem(new CopyAction()));

    	// View
    	menu.add(new JMenuItem(new ViewAction(problem)));
    	
		if (problem.getCause() != null)
	        // View Cause
			menu.add(new JMenuItem(new ViewCauseAction(problem.getCause())));
        
        if (getFactory() != null) {
        	Action action = getFactory().getGoToAction(problem.getSource());
        	if (action != null) {
        		menu.add(new JSeparator());
        		
				JMenuItem item = new JMenuItem(action);
				// The factory's action keeps its behaviour, but the item shows the panel's own
				// label and is forced enabled.
				item.setText(GHMessages.AbstractProblemsPanel_goToProblem2);
				item.setEnabled(true);

				menu.add(item);
        	}
        }        

    }


    /*
     * (non-Javadoc)
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Any change to the table model can alter the counts, the row count and whether the
        // selected row still exists.
        X_updateSummary();
        X_setButtonStates();
    }

    private Problem X_getSelectedProblem() {
        int selectedRow = m_problemsTable.getSelectedRow();
        // A selected index at or beyond the model's row count is treated as no selection, covering
        // a selection left on a row that has been removed.
        if (selectedRow == -1 || selectedRow >= m_problemsTable.getModel().getRowCount()) {
            return null;
        }
        return m_problemsTable.getProblemTableModel().getProblemAtRow(selectedRow);
    }
    
    private class MenuAdapter extends PopupAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // A left double-click opens the full report for the clicked row, found from the click
            // point rather than the current selection.
            if (SwingUtilities.isLeftMouseButton(e)) {
            	if (e.getClickCount() == 2) {
            		int selectedRow = getProblemsTable().rowAtPoint(e.getPoint());
            		if (selectedRow == -1)
            			return;
            		Problem problem = getProblemsTable().getProblemTableModel().getProblemAtRow(selectedRow);

                    // View
                    ViewAction action = new ViewAction(problem);
                    // A fresh event keeps the mouse event's source and id so a Go To action
                    // started from the report gets a usable source.
                    action.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "")); //$NON-NLS-1$
            	}
            }
        }
        @Override
        protected void popupPressed(MouseEvent e) {
            fixSelection(e, getProblemsTable());

            // A click below the last row gives -1, and no menu is shown.
            int selectedRow = getProblemsTable().rowAtPoint(e.getPoint());
            if (selectedRow == -1)
                return;

            JPopupMenu menu = new JPopupMenu();
            X_buildPopupMenu(menu, getProblemsTable().getProblemTableModel().getProblemAtRow(selectedRow));
            menu.show(getProblemsTable(), e.getX(), e.getY());
        }
    }

    private void X_doCopy() {
        // Swing's shared copy action exports from the table through the transfer handler installed
        // in getProblemsTable.
        TransferHandler.getCopyAction().actionPerformed(new ActionEvent(m_problemsTable, 0, "")); //$NON-NLS-1$
    }

    /**
     * Builds an HTML report from the level name, the wrapped report text, the source (or a default
     * label) and the stack trace (or a not-applicable label).
     */
    private void X_doShowProblem(Problem problem, ActionEvent e) {
        String type = ProblemUtils.getProblemLevelName(problem.getLevel());
        String problemText = problem.getReport();
        String source = GHMessages.AbstractProblemsPanel_DefaultSource;
        if (problem.getSource() != null) {
            source = problem.getSource().toString();
        }
        StringBuffer problemBuffer = new StringBuffer();
        if (problemText != null) {
            // Multi-line text is wrapped line by line at 90 characters with "<br>" breaks;
            // single-line text is wrapped directly into the buffer. A null report leaves the
            // buffer empty.
            String[] lines = problemText.split("\n"); //$NON-NLS-1$
            if (lines.length != 1) {
                for(String line: lines) {
                    StringBuffer sb = new StringBuffer();
                    GeneralUtils.wrapLine(sb, line, 90, "<br>"); //$NON-NLS-1$
                    problemBuffer.append(sb);
                }
            }
            else {
                GeneralUtils.wrapLine(problemBuffer, problemText, 90, "<br>"); //$NON-NLS-1$
            }
        }
        String cause;
        if (problem.getCause() != null) {
            // The stack trace is HTML-escaped so angle brackets show literally; newlines become
            // <br> and spaces become &nbsp; so its indentation survives in HTML.
            cause = StringEscapeUtils.escapeHtml(ExceptionUtils.getFullStackTrace(problem.getCause())).replace("\n", "<br>").replace(" ", "&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        else {
            cause = GHMessages.AbstractProblemsPanel_NotApplicable; 
        }
        // The template is filled positionally: {0} level, {1} text, {2} source, {3} cause.
        String message = MessageFormat.format(MESSAGE_TEMPLATE, type, problemBuffer, source, cause);

        Action gotoAction = null;
        if (getFactory() != null) {
        	gotoAction = getFactory().getGoToAction(problem.getSource());
        }

        // Without a go-to action the dialog shows only the default button; with one it offers OK
        // and Go To Problem, with OK as the default.
        if (gotoAction == null) {
            JOptionPane pane = new JOptionPane(X_getMessageComponent(message), JOptionPane.PLAIN_MESSAGE);
            X_showProblemReport(pane, GHMessages.AbstractProblemsPanel_problemReport1);
        }
        else {
            JOptionPane pane = new JOptionPane(X_getMessageComponent(message), JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[] { OK,  GO_TO_PROBLEM}, OK);
        	X_showProblemReport(pane, GHMessages.AbstractProblemsPanel_problemReport2);

            // The modal dialog blocks until closed, and getValue then holds the chosen option
            // object; closing the window leaves a value that is not GO_TO_PROBLEM, so nothing
            // runs.
            if (pane.getValue() == GO_TO_PROBLEM)
            	gotoAction.actionPerformed(e);
        }
    }

    private void X_showProblemReport(JOptionPane pane, String title) {
        JDialog dialog = pane.createDialog(getProblemsTable(), title);
        dialog.setResizable(true);
        // Modal so that setVisible blocks, letting X_doShowProblem read the pane's value right
        // after this returns.
        dialog.setModal(true);
        dialog.pack();

        // Packed first to its preferred size, then shrunk if needed to fit the screen.
        GeneralGUIUtils.resizeDialogToFitInScreen(dialog);

        dialog.setVisible(true);
    }

    private class CopyAction extends AbstractAction {
        @Override
		public Object getValue(String key) {
            if(key != null && key.equals(Action.NAME)) {
                return GHMessages.AbstractProblemsPanel_copyMsg2;
            }
            return super.getValue(key);
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            X_doCopy();
        }
    }

    private static final String MESSAGE_TEMPLATE = GHMessages.AbstractProblemsPanel_msgTemplate;
  
    /**
     * Bound to one problem when created, so a menu or double-click keeps showing that problem even
     * if the selection later changes.
     */
    public class ViewAction extends AbstractAction {
        private final Problem m_problem;
        
        public ViewAction(Problem problem) {
            m_problem = problem;
        }
        @Override
		public Object getValue(String key) {
            if(key != null && key.equals(Action.NAME)) {
                return GHMessages.AbstractProblemsPanel_viewFullMsg2;
            }
            return super.getValue(key);
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            X_doShowProblem(m_problem, e);
        }
    }
    
    /**
     * Holds a cause captured when the popup is built; the popup only creates this action when that
     * cause is non-null.
     */
    public class ViewCauseAction extends AbstractAction {
        private final Throwable m_cause;
        
        public ViewCauseAction(Throwable cause) {
            m_cause = cause;
		}
        @Override
		public Object getValue(String key) {
            if(key != null && key.equals(Action.NAME)) {
                return GHMessages.AbstractProblemsPanel_viewCause2;
            }
            return super.getValue(key);
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            X_showCause(m_cause);
        }
    }
    
    /**
     * Uses the same escaping as the report, wrapped in a one-cell HTML table.
     */
    private void X_showCause(Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><table><tr><td>"); //$NON-NLS-1$
        sb.append(StringEscapeUtils.escapeHtml(ExceptionUtils.getFullStackTrace(t)).replace("\n", "<br>").replace(" ", "&nbsp;")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sb.append("</td></tr></table></html>"); //$NON-NLS-1$
        String strCause = sb.toString();
        JOptionPane pane = new JOptionPane(X_getMessageComponent(strCause), JOptionPane.PLAIN_MESSAGE);
        X_showProblemReport(pane, GHMessages.AbstractProblemsPanel_causeOfProblem);
    }

    /**
     * Create a panel that will display the given html and allow CTRL-A to select all.
     */
    private JComponent X_getMessageComponent(String message) {
        // Guava's HTML_UTF_8 without parameters gives the bare "text/html" content type that
        // JEditorPane expects.
        final JEditorPane editorPane = new JEditorPane(MediaType.HTML_UTF_8.withoutParameters().toString(), message);
        editorPane.setEditable(false);

        ActionMap am = editorPane.getActionMap();
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+A select all anywhere in the dialog, and the action
        // first moves focus to the editor so the selection is visible.
        InputMap wfim = editorPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyUtils.getPortableControlDownMask());
        Action selectAll = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editorPane.requestFocusInWindow();
                editorPane.selectAll();
                editorPane.repaint();
            }
        };
        // The action object serves as its own map key, linking the input map entry to the action
        // map entry.
        am.put(selectAll, selectAll);
        wfim.put(ks, selectAll);

        final JScrollPane scrollPane = new JScrollPane(editorPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Deferred to the event queue so the scroll reset runs after the dialog has laid out the
        // text, leaving the view at the top.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
                scrollPane.getVerticalScrollBar().setValue(0);
            }
        });

        return scrollPane;
    }
}
