package com.talnoro.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class WizardPanelTest {

	/** The names the wizard collects. */
	static class Names extends WizardContext {
		final List<Object> names = new ArrayList<>();
	}

	static class Summary extends SummaryWizardPanel {
		List<Object> shown;

		@Override public void display() { }
		@Override public WizardPanel next() { return null; }
		@Override public boolean validateNext(List<String> messages) { return false; }
		@Override public boolean validateFinish(List<String> messages) { return !shown.isEmpty(); }
		@Override public void finish() { }
		@Override public void initialiseFromWizardContext(WizardContext context) { shown = ((Names) context).names; }
		@Override public void loadWizardContext(WizardContext context) { }
	}

	static class NamesTable extends TableWizardPanel {
		final DefaultTableModel rows = new DefaultTableModel(new Object[][] { { "a" }, { "b" } }, new Object[] { "Name" });
		final Summary summary = new Summary();
		final List<String> calls = new ArrayList<>();

		NamesTable() {
			getJtEditing().setModel(rows);
			// a blank name can't be entered
			getJtEditing().setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()) {
				@Override
				public boolean stopCellEditing() {
					return !getCellEditorValue().toString().isBlank() && super.stopCellEditing();
				}
			});
			buildTablePanel();
		}

		@Override public boolean canDelete() { return rows.getRowCount() > 1; }
		@Override public void delete() { calls.add("delete"); }
		@Override public void display() { }
		@Override public boolean hasNext() { return true; }
		@Override public WizardPanel next() { return summary; }
		@Override public boolean canFinish() { return false; }
		@Override public boolean validateFinish(List<String> messages) { return false; }
		@Override public void finish() { }
		@Override public void initialiseFromWizardContext(WizardContext context) { }
		@Override public void loadWizardContext(WizardContext context) {
			for (int i = 0; i < rows.getRowCount(); i++) {
				((Names) context).names.add(rows.getValueAt(i, 0));
			}
		}
	}

	private static void edit(JTable table, String text) {
		table.editCellAt(0, 0);
		((JTextField) table.getEditorComponent()).setText(text);
	}

	@Test
	void theTablePanelTakesItsEditAndMovesToTheSummary() {
		NamesTable table = new NamesTable();
		edit(table.getJtEditing(), "c");
		List<String> messages = new ArrayList<>();
		assertTrue(table.validateNext(messages));
		assertTrue(table.hasNext());

		Names names = new Names();
		table.loadWizardContext(names);
		WizardPanel next = table.next();
		next.initialiseFromWizardContext(names);
		assertSame(table.summary, next);
		assertFalse(next.hasNext());
		assertTrue(next.canFinish());
		assertTrue(next.validateFinish(messages));
		assertEquals(List.of("c", "b"), names.names);
	}

	@Test
	void anEditThatCannotStopHoldsTheWizardAndTheButtons() {
		NamesTable table = new NamesTable();
		assertFalse(table.getJbDelete().isEnabled());
		table.getJtEditing().getSelectionModel().setSelectionInterval(1, 1);
		assertTrue(table.getJbDelete().isEnabled());

		edit(table.getJtEditing(), " ");
		List<String> messages = new ArrayList<>();
		assertFalse(table.validateNext(messages));
		assertFalse(table.validateBack(messages));
		table.getJbDelete().doClick();
		assertEquals(List.of(), table.calls);

		edit(table.getJtEditing(), "c");
		assertTrue(table.validateBack(messages));
		table.getJbDelete().doClick();
		assertEquals(List.of("delete"), table.calls);
	}
}
