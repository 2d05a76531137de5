/*
 * Shows a summary of problem counts above a single-selection table of problems, with a command bar
 * for viewing, copying, going to the source, showing the cause and removing problems. The table is
 * built lazily by getProblemsTable. The panel listens to the table model to refresh the summary
 * and button states. setProblemsModel adds a selection listener, mnemonics and Delete key
 * bindings, and no constructor does this. Go-to features depend on an optional
 * GoToProblemActionFactory. Reports and causes are rendered as HTML in a read-only editor pane
 * inside a modal, resizable dialog.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * A GUI panel containing a table of problems.
 */
public class ProblemsPanel extends JPanel implements TableModelListener {

    /**
     * OK and GO_TO_PROBLEM are passed as the option objects of the report dialog, so the same
     * String instances come back from getValue.
     */
    private static final String OK = GHMessages.ProblemsPanel_ok;
    /** label of the option pane button that goes to the problem's source */
    private static final String GO_TO_PROBLEM = GHMessages.ProblemsPanel_goToProblem1;

    /**
     * Created lazily by getSummary. Its text is always set by updateSummary from the per-level
     * counts.
     */
    private JLabel summary;
    /**
     * Created once by getProblemsTable. Several private methods read this field directly, which
     * works because buildPanel reaches getProblemsTable through getSummary before any of them can
     * run.
     */
    private ProblemsTable problemsTable;
    private JScrollPane pane;

    /**
     * Optional; while null, no go-to button, menu item or dialog option is offered. It is
     * consulted each time states, menus or reports are built, so a factory set later applies from
     * the next selection or table change.
     */
    private GoToProblemActionFactory factory = null;

    /**
     * Ignores the intermediate events fired while a selection is still being adjusted, and
     * refreshes buttons once it settles.
     */
    private final ListSelectionListener selectionListener = e -> {
        if (!e.getValueIsAdjusting()) {
            setButtonStates();
        }
    };

    /**
     * Created eagerly so buildPanel can place them before listeners and tooltips are attached.
     * Their enabled state is driven only by setButtonStates.
     */
    private final JideButton openButton = new JideButton(ImageRegistry.getImage(SharedImages.OPEN));
    private final JideButton gotoButton = new JideButton(GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/arrow_right_blue.png")); //$NON-NLS-1$ //$NON-NLS-2$
    private final JideButton copyButton = new JideButton(ImageRegistry.getImage(SharedImages.COPY));
    private final JideButton removeButton = new JideButton(GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/removecurrent.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    private final JideButton removeAllButton = new JideButton(GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/removeall.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    private final JideButton showCauseButton = new JideButton(GeneralGUIUtils.getIcon("com.talnoro.common", "com/talnoro/problems/gui/show_cause.png")); //$NON-NLS-1$ //$NON-NLS-2$

    public ProblemsPanel() {
        this(GHMessages.ProblemsPanel_problemTitle );
    }

    /**
     * Builds the components, then sets the titled border. No problems model is assigned here, so
     * the table shows whatever model its table model already holds until setProblemsModel is
     * called.
     */
    public ProblemsPanel(String title) {
        buildPanel();

        setBorder(BorderFactory.createTitledBorder( title ) );
    }

    /**
     * Lays out the summary, then the scroll pane with the command bar above it, then attaches
     * button actions and tooltips.
     */
    private final void buildPanel() {
        // One column filling the width. The rows are the summary at its preferred height, a fixed
        // 5-pixel gap (row 1), and the table area taking the remaining height.
        double[][] size = {{TableLayout.FILL},  { TableLayout.PREFERRED, 5, TableLayout.FILL}};
        setLayout(new TableLayout(size));

        // getSummary also creates the table, because updateSummary reads the model through
        // getProblemsTable.
        add(getSummary(), "0,0");

        JPanel p = new JPanel(new BorderLayout());
        p.add(getPane(), BorderLayout.CENTER);

        CommandBar cm = new CommandBar();
        cm.add(openButton);
        cm.add(copyButton);
        cm.add(gotoButton);
        cm.add(showCauseButton);
        cm.addSeparator();
        cm.add(removeButton);
        cm.add(removeAllButton);
        p.add(cm, BorderLayout.NORTH);
        add(p, "0,2");

        setButtonActions();
        setButtonTooltips();
    }

    /**
     * The label is filled as soon as it is created, so after the first access it never shows empty
     * text.
     */
    protected JLabel getSummary() {
        if (summary == null) {
            summary = new JLabel("");
            updateSummary();
        }

        return summary;
    }

    private final JScrollPane getPane() {
        if (pane == null) {
            pane = new JScrollPane(getProblemsTable());
        }

        return pane;
    }

    /**
     * On first call this uses the overridable createProblemsTable and makes the panel a listener
     * of its table model. It also limits selection to one row, adds the double-click and
     * context-menu handler, and installs the transfer handler that makes the selected problem
     * draggable and copyable.
     */
    public ProblemsTable getProblemsTable() {
        if (problemsTable == null) {
            problemsTable = createProblemsTable();
            problemsTable.getProblemTableModel().addTableModelListener(this);
            problemsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            problemsTable.addMouseListener(new MenuAdapter());
            problemsTable.setTransferHandler(new ProblemsTransferHandler(problemsTable));
            problemsTable.setDragEnabled(true);
        }
        return problemsTable;
    }

    /**
     * Called once, from getProblemsTable; subclasses can override it to supply another table.
     */
    protected ProblemsTable createProblemsTable() {
        return new DefaultProblemsTable();
    }

    /**
     * The table-model listener is removed around the swap, so the data-changed event fired inside
     * setProblemsModel never reaches tableChanged. The summary and buttons are refreshed
     * explicitly afterwards instead.
     */
    public void setProblemsModel(ProblemsModel model) {
        getProblemsTable().getProblemTableModel().removeTableModelListener(this);
        getProblemsTable().getProblemTableModel().setProblemsModel(model);
        getProblemsTable().getProblemTableModel().addTableModelListener(this);
        // Removing before adding keeps exactly one registration of the listener however often this
        // method runs.
        getProblemsTable().getSelectionModel().removeListSelectionListener(selectionListener);
        getProblemsTable().getSelectionModel().addListSelectionListener(selectionListener);

        updateSummary();
        setButtonStates();
        setupKeyHandling();
    }

    public GoToProblemActionFactory getFactory() {
        return factory;
    }

    public void setFactory(GoToProblemActionFactory factory) {
        this.factory = factory;
    }

    /**
     * The counts fill the summary message in the order errors, warnings, infos. For example, 2
     * errors, 1 warning and no infos give the message arguments 2, 1, 0.
     */
    private final void updateSummary() {
        ProblemsModel model = getProblemsTable().getProblemTableModel().getProblemsModel();
        // problem levels: 2 = error, 1 = warning, 0 = info
        int errors = model.getProblemsOfLevel(Problem.ERROR_PROBLEM_LEVEL).size();
        int warnings = model.getProblemsOfLevel(Problem.WARNING_PROBLEM_LEVEL).size();
        int infos = model.getProblemsOfLevel(Problem.INFO_PROBLEM_LEVEL).size();

        getSummary().setText(MessageFormat.format(GHMessages.ProblemsPanel_summaryInfo, errors, warnings, infos));
    }

    /**
     * Each mnemonic is the first character of a localized string, so those strings must not be
     * empty. Calling this again replaces the same bindings.
     */
    private void setupKeyHandling() {
        openButton.setMnemonic(GHMessages.ProblemsPanel_vkO_Mnemonic.charAt(0)); // $NON-NLS-1$
        gotoButton.setMnemonic(GHMessages.ProblemsPanel_vkG_Mnemonic.charAt(0)); // $NON-NLS-1$
        showCauseButton.setMnemonic(GHMessages.ProblemsPanel_vkC_Mnemonic.charAt(0)); // $NON-NLS-1$

        final ActionMap am = problemsTable.getActionMap();
        final InputMap im = problemsTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        am.put("RemoveProblem", new AbstractAction() { //$NON-NLS-1$
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        removeButton.doClick();
                    }
                }
        );
        am.put("RemoveAllProblems", new AbstractAction() { //$NON-NLS-1$
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        removeAllButton.doClick();
                    }
                }
        );

        // The keys work while focus is in the table or a descendant. They go through doClick, and
        // doClick does nothing on a disabled button, so Delete with no selection removes nothing.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "RemoveProblem"); //$NON-NLS-1$
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK), "RemoveAllProblems"); //$NON-NLS-1$
    }

    private void setButtonTooltips() {
        openButton.setToolTipText(GHMessages.ProblemsPanel_viewFullMsg1);
        // The copy keystroke shown is the first character of the vkC mnemonic string combined with
        // the control mask from KeyUtils.
        copyButton.setToolTipText(MessageFormat.format(GHMessages.ProblemsPanel_copyMessage, KeyUtils.getAcceleratorString(KeyStroke.getKeyStroke(GHMessages.ProblemsPanel_vkC_Mnemonic.charAt(0), KeyUtils.getPortableControlMask())))); // $NON-NLS-1$
        gotoButton.setToolTipText(GHMessages.ProblemsPanel_goToProblemSource);
        removeButton.setToolTipText(GHMessages.ProblemsPanel_removeSelectProblem);
        removeAllButton.setToolTipText(GHMessages.ProblemsPanel_removeAllProblem);
        showCauseButton.setToolTipText(GHMessages.ProblemsPanel_viewCause1);
    }

    /**
     * Each listener acts on the current selection. The handlers rely on setButtonStates to disable
     * their buttons when getSelectedProblem would return null.
     */
    private void setButtonActions() {
        openButton.addActionListener(e -> doShowProblem(getSelectedProblem(), e));
        copyButton.addActionListener(e -> doCopy());
        // This is reached only when setButtonStates enabled the button, which needs a non-null
        // factory that returns an action for the selected problem's source.
        gotoButton.addActionListener(e -> factory.getGoToAction(getSelectedProblem().getSource()).actionPerformed(e));
        // The selection moves to a neighbour first and the problem is removed second, so the
        // table's own adjustment of the selection on row deletion lands on the neighbour.
        removeButton.addActionListener(e -> {
            Problem toDelete = getSelectedProblem();
            int toSelect = problemsTable.getSelectedRow();
            int rowCount = problemsTable.getRowCount();

            // With 5 rows and row 2 selected, row 3 is selected, and when row 2 is deleted the
            // selection shifts to index 2, the former row 3. With row 4 selected, row 3 is chosen.
            // With a single row, toSelect becomes -1 and nothing is reselected.
            if (toSelect < rowCount - 1) {
                toSelect++;
            } else {
                toSelect--;
            }

            if (toSelect >= 0) {
                problemsTable.getSelectionModel().setSelectionInterval(toSelect, toSelect);
            }

            problemsTable.getProblemTableModel().getProblemsModel().removeProblem(toDelete);
        });

        removeAllButton.addActionListener(e -> problemsTable.getProblemTableModel().getProblemsModel().removeAll());
        showCauseButton.addActionListener(e -> showCause(getSelectedProblem().getCause()));
    }

    /**
     * Copy, open and remove need only a selection. Go-to also needs the factory to offer an action
     * for the source, and show-cause needs a non-null cause.
     */
    private void setButtonStates() {
        Problem p = getSelectedProblem();
        if (p == null) {
            copyButton.setEnabled(false);
            gotoButton.setEnabled(false);
            openButton.setEnabled(false);
            removeButton.setEnabled(false);
            showCauseButton.setEnabled(false);
        } else {
            copyButton.setEnabled(true);
            gotoButton.setEnabled(factory != null && factory.getGoToAction(p.getSource()) != null);
            openButton.setEnabled(true);
            removeButton.setEnabled(true);
            showCauseButton.setEnabled(p.getCause() != null);
        }
        // Remove-all depends only on the row count, not on the selection.
        removeAllButton.setEnabled(problemsTable.getRowCount() > 0);
    }

    /**
     * Every table-model event, including single-row inserts and deletes, recounts the summary and
     * re-evaluates the buttons.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        updateSummary();
        setButtonStates();
    }

    /**
     * Gets the selected problem - null if no Problem is selected.
     *
     * @return the selected Problem
     */
    private Problem getSelectedProblem() {
        // The selected view row is used directly as the model index, with no view-to-model
        // conversion. An index at or past the model's row count yields null instead of a lookup.
        int selectedRow = problemsTable.getSelectedRow();
        if (selectedRow != -1 && selectedRow < problemsTable.getModel().getRowCount()) {
            return problemsTable.getProblemTableModel().getProblemAtRow( selectedRow );
        }

        return null;
    }

    private class MenuAdapter extends PopupAdapter {

        @Override
        public void mouseClicked(final MouseEvent e) {
            // On a left double click, show the full problem report
            if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)) {
                // Uses the row under the pointer, not the selection; -1 means the click landed
                // outside any row.
                int selectedRow = getProblemsTable().rowAtPoint(e.getPoint());
                if (selectedRow != -1) {
                    Problem problem = getProblemsTable().getProblemTableModel().getProblemAtRow(selectedRow);
                    ViewAction action = new ViewAction(problem);
                    // The synthetic event carries the mouse event's source and id. It is passed on
                    // to a go-to action if the user picks go-to in the report.
                    action.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "")); //$NON-NLS-1$
                }
            }
        }

        @Override
        protected void popupPressed(final MouseEvent e) {
            fixSelection(e, getProblemsTable());
            int selectedRow = getProblemsTable().rowAtPoint(e.getPoint());
            if (selectedRow != -1) {
                JPopupMenu menu = new JPopupMenu();
                buildPopupMenu(menu, getProblemsTable().getProblemTableModel().getProblemAtRow(selectedRow));
                menu.show(getProblemsTable(), e.getX(), e.getY());
            }
        }

        /**
         * Copy and view are always offered, and view cause only when a cause exists. The go-to
         * item, preceded by a separator, appears only when the factory returns an action; its text
         * is replaced and it is forced enabled.
         */
        private final void buildPopupMenu(final JPopupMenu menu, Problem problem) {
            menu.add(new JMenuItem(new CopyAction()));

            menu.add(new JMenuItem(new ViewAction(problem)));
            if (problem.getCause() != null) {
                menu.add(new JMenuItem(new ViewCauseAction(problem.getCause())));
            }

            if (getFactory() != null) {
                final Action action = getFactory().getGoToAction(problem.getSource());

                if (action != null) {
                    menu.add(new JSeparator());

                    JMenuItem gotoItem = new JMenuItem(action);
                    gotoItem.setText(GHMessages.ProblemsPanel_goToProblem2);
                    gotoItem.setEnabled(true);
                    menu.add(gotoItem);
                }
            }
        }
    }

    /**
     * The standard TransferHandler copy action exports through the source component's handler, so
     * the table's ProblemsTransferHandler puts the selected problem on the clipboard.
     */
    private void doCopy() {
        javax.swing.TransferHandler.getCopyAction().actionPerformed(new ActionEvent(problemsTable, 0, ""));
    }

    /**
     * The problem must be non-null. A missing source falls back to a default label, and a missing
     * cause to a not-applicable label.
     */
    private void doShowProblem(Problem problem, ActionEvent e) {
        String type = ProblemUtils.getProblemLevelName(problem.getLevel());
        String problemText = problem.getReport();
        String source = GHMessages.ProblemsPanel_DefaultSource;
        if (problem.getSource() != null) {
            source = problem.getSource().toString();
        }

        StringBuilder wrappedText = new StringBuilder();
        if (problemText != null) {
            // Multi-line reports are wrapped one line at a time into a fresh builder that is then
            // appended. A single-line report is wrapped straight into the result, using WRAP_WIDTH
            // and <br> as the break.
            String[] lines = problemText.split("\n");
            if (lines.length != 1) {
                for (String line : lines) {
                    StringBuilder sb = new StringBuilder();
                    GeneralUtils.wrapLine(sb, line, WRAP_WIDTH, "<br>");
                    wrappedText.append(sb);
                }
            } else {
                GeneralUtils.wrapLine(wrappedText, problemText, WRAP_WIDTH, "<br>");
            }
        }

        String cause;
        if (problem.getCause() != null) {
            // The stack trace is HTML-escaped so characters such as < and & show literally.
            // Newlines become <br> and spaces become &nbsp;, which keeps indentation when HTML
            // would otherwise collapse whitespace.
            cause = StringEscapeUtils.escapeHtml(ExceptionUtils.getFullStackTrace(problem.getCause())).replace("\n", "<br>").replace(" ", "&nbsp;");
        } else {
            cause = GHMessages.ProblemsPanel_NotApplicable;
        }

        // The template receives the level name, wrapped text, source and cause as arguments 0 to
        // 3.
        String message = MessageFormat.format(MESSAGE_TEMPLATE, type, wrappedText, source, cause);

        Action gotoAction = null;
        if (getFactory() != null) {
            gotoAction = getFactory().getGoToAction(problem.getSource());
        }

        if (gotoAction == null) {
            JOptionPane pane = new JOptionPane(getMessageComponent(message), JOptionPane.PLAIN_MESSAGE);
            showProblemReport(pane, GHMessages.ProblemsPanel_problemReport1);

        } else {
            // OK is the initial value. Closing the dialog any other way leaves a value other than
            // GO_TO_PROBLEM, so only the go-to button runs the action.
            JOptionPane pane = new JOptionPane(getMessageComponent(message), JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[] {OK, GO_TO_PROBLEM}, OK);
            showProblemReport(pane, GHMessages.ProblemsPanel_problemReport2);
            // A reference comparison is enough, because getValue returns the very option object
            // the user clicked.
            if (pane.getValue() == GO_TO_PROBLEM) {
                gotoAction.actionPerformed(e);
            }

        }
    }

    /**
     * The dialog is modal, so setVisible blocks until it closes; that is why doShowProblem can
     * read the pane's value right after this call. The dialog is packed to its content and then
     * fitted to the screen.
     */
    private void showProblemReport(JOptionPane pane, String title) {
        final JDialog dialog = pane.createDialog(getProblemsTable(), title);
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.pack();
        GeneralGUIUtils.resizeDialogToFitInScreen(dialog);
        dialog.setVisible(true);
    }

    /**
     * The name is returned from getValue instead of being stored with putValue, so the menu label
     * is read from the message field on each request.
     */
    private class CopyAction extends AbstractAction {

        @Override
        public Object getValue(String key) {
            if (key != null && key.equals(NAME)) {
                return GHMessages.ProblemsPanel_copyMsg2;
            } else {
                return super.getValue(key);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doCopy();
        }
    }

    private static final String MESSAGE_TEMPLATE = GHMessages.ProblemsPanel_msgTemplate;
    private static final int WRAP_WIDTH = 90;

    /**
     * Keeps the problem it was built for, so it shows that problem even if the selection changes
     * before it runs.
     */
    private class ViewAction extends AbstractAction {

        private final Problem problem;

        public ViewAction(Problem problem) {
            this.problem = problem;
        }

        @Override
        public Object getValue(String key) {
            if (key != null && key.equals(NAME)) {
                return GHMessages.ProblemsPanel_viewFullMsg2;
            } else {
                return super.getValue(key);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doShowProblem(problem, e);
        }
    }

    /**
     * Keeps the cause captured when the menu was built; buildPopupMenu creates it only for a
     * non-null cause.
     */
    private class ViewCauseAction extends AbstractAction {

        private final Throwable cause;

        public ViewCauseAction(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public Object getValue(String key) {
            if (key != null && key.equals(NAME)) {
                return GHMessages.ProblemsPanel_viewCause2;
            } else {
                return super.getValue(key);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showCause(cause);
        }

    }

    /**
     * Uses the same escaping as the report's cause, inside a single-cell HTML table. t must be
     * non-null, which the show-cause button state and the menu's cause check provide.
     */
    private void showCause(Throwable t) {
        String cause = StringEscapeUtils.escapeHtml(ExceptionUtils.getFullStackTrace(t)).replace("\n", "<br>");
        cause = cause.replace(" ", "&nbsp;");
        String strCause = "<html><table><tr><td>" + cause + "</td></tr></table></html>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        showProblemReport(new JOptionPane(getMessageComponent(strCause), JOptionPane.PLAIN_MESSAGE), GHMessages.ProblemsPanel_causeOfProblem);
    }

    /**
     * Wraps a read-only HTML editor pane in a scroll pane with a select-all keystroke. That
     * keystroke uses the portable control-down mask from KeyUtils and is bound for the whole
     * focused window, so it works before the text has focus.
     */
    private JComponent getMessageComponent(String message) {
        // Guava's HTML media type without parameters gives the plain text/html content type the
        // editor pane expects.
        final JEditorPane editorPane = new JEditorPane(MediaType.HTML_UTF_8.withoutParameters().toString(), message);
        editorPane.setEditable(false);
        ActionMap am = editorPane.getActionMap();
        InputMap wfim = editorPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyUtils.getPortableControlDownMask());
        // Bind the portable select-all keystroke to an action that selects all text of the editor.
        Action selectAll = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                editorPane.requestFocusInWindow();
                editorPane.selectAll();
                editorPane.repaint();
            }

        };
        // The action object is its own key in the action map, and the input map points the
        // keystroke at that same key.
        am.put(selectAll, selectAll);
        wfim.put(ks, selectAll);

        JScrollPane scrollPane = new JScrollPane(editorPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Queued on the event thread, so it runs only after the caller has built and packed the
        // dialog, and it then resets the view to the top of the text.
        SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(0));
        return scrollPane;
    }
}
