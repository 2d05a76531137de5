package com.talnoro.utils.genericGUI.table;

import static com.talnoro.SwingComponents.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jidesoft.action.CommandBar;
import com.talnoro.swing.ui.UI;
import com.talnoro.swing.ui.UIComponent;
import com.talnoro.swing.ui.UIComponents;
import com.talnoro.swing.ui.UIFactory;
import com.talnoro.swing.ui.UIRef;
import com.talnoro.swing.ui.UITable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TablePanelFactoryTest {

	@Test
	void theToolbarAddsAfterTheSelectionOrAtTheEndAndRemovesTheSortedSelection() throws Exception {
		DefaultTableModel data = new DefaultTableModel(new Object[][] { { "b" }, { "c" }, { "a" } }, new Object[] { "name" });
		TableSorter sorter = new TableSorter(data);
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			JTable table = new JTable(sorter);
			JComponent panel = TablePanelFactory.make(table, new RowManager() {
				@Override
				public void addRow(int i) {
					data.insertRow(i, new Object[] { "new" + i });
				}

				@Override
				public void removeRow(int... modelRows) {
					Arrays.sort(modelRows);
					for (int i = modelRows.length - 1; i >= 0; i--) {
						data.removeRow(modelRows[i]);
					}
				}
			});
			Component[] buttons = ((CommandBar) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH)).getComponents();
			AbstractButton add = (AbstractButton) buttons[0];
			AbstractButton remove = (AbstractButton) buttons[1];

			add.doClick();
			table.setRowSelectionInterval(0, 0);
			add.doClick();
			seen.add(data.getDataVector() + " selected " + table.getSelectedRow());

			sorter.setSorting(0, TableSorter.ASCENDING);
			table.setRowSelectionInterval(0, 1);
			remove.doClick();
			seen.add(data.getDataVector().toString());
		});
		assertEquals(List.of("[[b], [new1], [c], [a], [new3]] selected 1", "[[new1], [c], [new3]]"), seen);
	}

	@Test
	void addInASortedTableInsertsAfterTheSelectedModelRow() throws Exception {
		DefaultTableModel data = new DefaultTableModel(new Object[][] { { "b" }, { "c" }, { "a" } }, new Object[] { "name" });
		TableSorter sorter = new TableSorter(data);
		sorter.setSorting(0, TableSorter.ASCENDING);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = new JTable(sorter);
			JComponent panel = TablePanelFactory.make(table, new RowManager() {
				@Override
				public void addRow(int i) {
					data.insertRow(i, new Object[] { "new" });
				}

				@Override
				public void removeRow(int... modelRows) {
				}
			});
			table.setRowSelectionInterval(0, 0);
			((AbstractButton) find(panel, CommandBar.class).get(0).getComponent(0)).doClick();
		});
		assertEquals("[[b], [c], [a], [new]]", data.getDataVector().toString());
	}

	@Test
	void theRowHeaderFollowsRowsAddedThroughTheSorter() {
		DefaultTableModel data = new DefaultTableModel(new Object[][] { { "b" } }, new Object[] { "name" });
		JTable table = new JTable(new TableSorter(data));
		RowHeader header = RowHeader.install(table, RowHeader.RowHeaderValueProvider.ROW_NUMBER, new JScrollPane(table), 30);
		data.addRow(new Object[] { "a" });
		assertEquals(2, header.getRowCount());
	}

	public static class Named extends UI.Lang {
		@Override
		public String label() {
			return "name";
		}
	}

	public static class Row {
		private String name = "";

		@UI(lang = Named.class)
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@UIComponents(@UIComponent(refs = @UIRef(property = "Rows")))
	public static class Bean {
		private final List<Row> rows = new ArrayList<>();

		@UI(lang = Named.class)
		@UITable(Row.class)
		public List<Row> getRows() {
			return rows;
		}
	}

	@Test
	void aTablePropertyWithoutAListenerWritesRowsAndEditsToTheBean() throws Exception {
		Bean bean = new Bean();
		SwingUtilities.invokeAndWait(() -> {
			JPanel panel = (JPanel) new UIFactory<>(Bean.class, null).getComponent(bean);
			((AbstractButton) find(panel, CommandBar.class).get(0).getComponent(0)).doClick();
			find(panel, JTable.class).get(0).setValueAt("x", 0, 0);
		});
		assertEquals(List.of("x"), bean.rows.stream().map(Row::getName).toList());
	}
}
