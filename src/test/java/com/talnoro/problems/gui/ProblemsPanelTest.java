package com.talnoro.problems.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.problems.Problem;
import com.talnoro.problems.ProblemSource;
import com.talnoro.problems.ProblemUtils;
import com.talnoro.problems.ProblemsModel;
import com.talnoro.problems.SimpleProblem;
import com.talnoro.utils.genericGUI.KeyUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProblemsPanelTest {

	private final List<ProblemSource> wentTo = new ArrayList<>();
	private final ProblemsModel model = new ProblemsModel();
	private ProblemsPanel panel;
	private ProblemsTable table;

	private void show(Problem... problems) throws Exception {
		for (Problem p : problems) {
			model.addProblem(p);
		}
		SwingUtilities.invokeAndWait(() -> {
			panel = new ProblemsPanel("Problems");
			// only sources named "file" can be gone to
			panel.setFactory(source -> !source.toString().startsWith("file") ? null : new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					wentTo.add(source);
				}
			});
			panel.setProblemsModel(model);
			table = panel.getProblemsTable();
		});
	}

	private AbstractButton button(Container parent, String toolTip) {
		for (Component c : parent.getComponents()) {
			if (c instanceof AbstractButton && toolTip.equals(((AbstractButton) c).getToolTipText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container && button((Container) c, toolTip) != null) {
				return button((Container) c, toolTip);
			}
		}
		return null;
	}

	private void select(int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> table.getSelectionModel().setSelectionInterval(row, row));
	}

	private void click(String toolTip) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(panel, toolTip).doClick());
	}

	private String levelShown(int row) {
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getText();
	}

	@Test
	void showsGoesToCopiesAndRemovesProblems() throws Exception {
		SimpleProblem error = new SimpleProblem("Bad value", Problem.ERROR_PROBLEM_LEVEL, "file a.xml", "type");
		show(error, new SimpleProblem("Slow", Problem.WARNING_PROBLEM_LEVEL, "file b.xml", "type"),
				new SimpleProblem("Note", Problem.INFO_PROBLEM_LEVEL, "c", "type"));
		assertEquals(3, table.getRowCount());
		assertEquals(ProblemUtils.getProblemLevelName(Problem.ERROR_PROBLEM_LEVEL), levelShown(0));
		assertEquals(ProblemUtils.getProblemLevelName(Problem.WARNING_PROBLEM_LEVEL), levelShown(1));
		assertEquals(ProblemUtils.getProblemLevelName(Problem.INFO_PROBLEM_LEVEL), levelShown(2));
		assertEquals("Bad value", table.getValueAt(0, 1));

		select(0);
		click(GHMessages.ProblemsPanel_goToProblemSource);
		assertEquals(List.of(error.getSource()), wentTo);

		click(MessageFormat.format(GHMessages.ProblemsPanel_copyMessage, KeyUtils.getAcceleratorString(
				KeyStroke.getKeyStroke(GHMessages.ProblemsPanel_vkC_Mnemonic.charAt(0), KeyUtils.getPortableControlMask()))));
		assertEquals(ProblemUtils.getProblemLevelName(2) + ";Bad value;file a.xml",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		click(GHMessages.ProblemsPanel_removeSelectProblem);
		assertEquals(2, model.getCount());
		assertEquals(2, table.getRowCount());
		assertEquals("Slow", table.getValueAt(table.getSelectedRow(), 1));
	}

	@Test
	void removingTheLastRowSelectsTheOneBeforeAndGoToNeedsAnAction() throws Exception {
		show(new SimpleProblem("Slow", Problem.WARNING_PROBLEM_LEVEL, "file b.xml", "type"),
				new SimpleProblem("Note", Problem.INFO_PROBLEM_LEVEL, "c", "type"));
		select(1);
		assertFalse(button(panel, GHMessages.ProblemsPanel_goToProblemSource).isEnabled());
		click(GHMessages.ProblemsPanel_removeSelectProblem);
		assertEquals(0, table.getSelectedRow());
		assertTrue(button(panel, GHMessages.ProblemsPanel_goToProblemSource).isEnabled());

		click(GHMessages.ProblemsPanel_removeAllProblem);
		assertEquals(0, table.getRowCount());
		assertFalse(button(panel, GHMessages.ProblemsPanel_removeAllProblem).isEnabled());
	}
}
