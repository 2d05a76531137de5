package com.talnoro.utils.genericGUI;

import com.talnoro.utils.genericGUI.comboboxes.MRUHistorySource;

import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class TableColumnPersistor {
	/** saves the prefs data for the JTable
	 * 
	 * @param table
	 * @param prefs
	 * @param tableName
	 * @param uniqueName
	 */
	public static void persistColumns(JTable table, MRUHistorySource prefs, String tableName, String uniqueName )
	{
		List<String> model = prefs.getMRUList(tableName + ":"+uniqueName); //$NON-NLS-1$
		model.clear();
		String data = getColumnWidths(table);
		model.add(data);
		
		// sets it also for no uniquename settings (generic set)
		model = prefs.getMRUList(tableName);
		model.clear();
		model.add(data);
	}
	
	public static void restoreColumns(JTable table, MRUHistorySource prefs, String tableName, String uniqueName )
	{
		if (!X_loadSavedState(table, prefs, tableName + ":"+uniqueName ))
		{
			X_loadSavedState(table, prefs, tableName );
		}
	}
	
	private static boolean X_loadSavedState(JTable table, MRUHistorySource profile, String id)
	{
		List<String> model = profile.getMRUList(id);
		if (model.size() == 1)
		{	
			String s = model.get(0);
			applyColumnWidths(s, table);
			return true;
		}
		return false;
	}

	private TableColumnPersistor()
	{}
	
	public static void setColumnWidths(String str, JTable jTable){
		X_applyColumnWidthsToTable(str, jTable);
	}
	
	/**
	 * applies the a string describing the column widths to the table, e.g. "92;82;45"
	 * @param str
	 * @param jTable
	 */
	public static void applyColumnWidths(String str, JTable jTable){
		try
		{
			X_applyColumnWidthsToTable(str, jTable);
		}
		catch(Exception ex){
			//doesn't matter, only some uncritical GUI info is not restored this way
		}
	}

	public static String getColumnWidths(JTable jTable){
		return X_saveColumnDataToString(jTable);
	}

	//applies the given string describing the column widths, e.g. "92;82;45"
	private static void X_applyColumnWidthsToTable(String str, JTable jTable){
		TableColumnModel cModel = jTable.getColumnModel();
		int count = cModel.getColumnCount();
		StringTokenizer st = new StringTokenizer(str, ";"); //$NON-NLS-1$
		int cnt = 0;
		while(st.hasMoreTokens() && cnt<count){
			try{
				int width = Integer.parseInt(st.nextToken());
				cModel.getColumn(cnt).setPreferredWidth(width);
			}
			catch(Exception ex){
				//ignore all errors
			}
			cnt++;
		}
	}

	private static String X_saveColumnDataToString(JTable jTable){
		String result = ""; //$NON-NLS-1$
		int num = jTable.getColumnModel().getColumnCount();
		for(int i=0; i<num; i++){
			result += jTable.getColumnModel().getColumn(i).getPreferredWidth() +";"; //$NON-NLS-1$
		}
		return result;
	}
}
