/*
 * Remembers table column widths between sessions, keyed on each column's header text, in a
 * properties file under the profile path. The file is loaded once into a static Properties object
 * that every instance shares, so columns with the same header in different tables share one stored
 * width. Adding a column either applies its stored width or records its current one. A listener
 * then writes the file again on each accepted width change until the column is removed.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.utils.GeneralUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Properties;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class GHTableColumnModel extends DefaultTableColumnModel  {

	public static final String COLUMN_PROPETIES_FILE = "columnProps";
	/**
	 * Loaded during class initialisation, before any instance exists; setColumnProperties can
	 * replace it later.
	 */
	private static Properties s_columnProperties = GeneralUtils.openProperties(getPropertiesFile());

	private final PropertyChangeListener m_columnListener = new A3ColumnListener();
	private static GHTableColumnModel s_columnModel;

//  implementation for DefaultTableColumnModel //////////////////////////////////////////////////////////////////
	public void addColumn(TableColumn aColumn) {

		// Holding the superclass column list lock makes applying the width, attaching the listener
		// and inserting the column happen together as one step.
		synchronized(tableColumns) {
			processColumn(aColumn);
			aColumn.addPropertyChangeListener(m_columnListener);
			super.addColumn(aColumn);
		}
	}

	public TableColumn getColumn(int columnIndex) {

		try {
			TableColumn column = super.getColumn(columnIndex);
			processColumn(column);
			return column;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}
	public void removeColumn(TableColumn column) {

		synchronized(tableColumns) {
			// Detaching the listener first means a removed column stops writing its width changes
			// to the file.
			column.removePropertyChangeListener(m_columnListener);
			super.removeColumn(column);
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////////////

	protected synchronized void processColumn(TableColumn column) {
		Object colHeader = column.getHeaderValue();
		if (colHeader != null) {
			String colName = colHeader.toString();
			int width = getStoredColumnWidth(colName);
			// A stored width always wins. With no stored width, the current width is recorded only
			// when it is above 21.
			if (width >= 0) {
				column.setPreferredWidth(width);
			} else if (column.getWidth() > 21){
				saveColumnWidth(column, column.getWidth());
			}
		}
	}

	protected synchronized void saveColumnWidth(TableColumn column, int width) {
		Object colHeader = column.getHeaderValue();
		if (colHeader != null) {
			String colName = colHeader.toString();

			if (colName != null && !colName.equals("") && width >= 0) {
				s_columnProperties.setProperty(colName, Integer.toString(width));
				// Every save rewrites the whole properties file, so there is one file write per
				// accepted width change.
				GeneralUtils.closeProperties(getPropertiesFile(),getColumnProperties(),"column props");
			}
		}
	}
	/**
	 * Returns -1 for a null or empty name, a missing entry, or text that is not an integer. For
	 * example, "120" gives 120 and "wide" gives -1.
	 */
	protected int getStoredColumnWidth(String colName) {
		if (colName != null && !colName.equals("")) {
			Object colHeader = s_columnProperties.get(colName);
			if (colHeader != null) {
				String widthString = colHeader.toString();
				if (widthString != null) {
					try {
						return Integer.parseInt(widthString);
					} catch (NumberFormatException e) {
						return -1;
					}
				}
			}
		}
		return -1;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	///////////listener classs to listen for TableColument size changes//////////////
	private class A3ColumnListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent evt) {

			// Only width changes above 15 are saved.
			if(evt.getSource() instanceof TableColumn && evt.getPropertyName().equals("width") && ((TableColumn)evt.getSource()).getWidth() >15){
				saveColumnWidth((TableColumn)evt.getSource(), ((TableColumn)evt.getSource()).getWidth());
			}
		}
	}

	public static Properties getColumnProperties(){
		return s_columnProperties;
	}

	public static void setColumnProperties(Properties properties){
		if(properties != null)s_columnProperties = properties;
	}

	public static File getPropertiesFile(){
		return new File(GeneralUtils.getProfilePath(), COLUMN_PROPETIES_FILE);
	}

	public static GHTableColumnModel getColumnModel(){
		// Created lazily on the first call; setColumnModel can put a different shared instance in
		// its place.
		if(s_columnModel == null){
			s_columnModel = new GHTableColumnModel();
		}
		return s_columnModel;
	}

	public static void setColumnModel(GHTableColumnModel columnModel){
		s_columnModel = columnModel;
	}
}
