/*
 * Lets the user hide and show JTable columns through a checkbox popup on the table header. The
 * constructor records every column name in allColumns, can hide columns missing from a default
 * list, listens to the table model, and hooks a header mouse listener. A header popup press calls
 * getPopupMenu with the clicked view column. Toggling a checkbox then reaches itemStateChanged,
 * which either parks a TableColumn in removedColumns or puts it back beside the clicked column. A
 * header-structure change from the model drops the cached menu so that it is rebuilt, and can
 * append new model columns.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.PopupAdapter;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableColumnSelector implements ItemListener,  TableModelListener
{
    /**
     * Names of every column the selector knows, in model order, hidden ones included; its size is
     * the number of model columns taken in so far.
     */
    Vector       allColumns;
    /**
     * Hidden columns keyed by header name; the same TableColumn object is kept so it can be added
     * back later.
     */
    Hashtable    removedColumns;

    /**
     * View index of the column under the click that opened the menu; a restored column is placed
     * just after it.
     */
    int          clickColumn;
    boolean      autoAdd;
    TableModel   tableModel;
    TableColumnModel
                 columnModel;
    JTable       table;
    /**
     * Cached menu; null until first requested and reset to null on each header-structure change.
     */
    JPopupMenu   jpm;


    public TableColumnSelector( JTable table )
    {
        this( table, new String[0] );
    }

    
    public TableColumnSelector( JTable table, String[] defaultColumns )
    {
        this.table = table;

        tableModel = table.getModel();
        autoAdd    = true;
        removedColumns
                   = new Hashtable();
    
        // With auto-create off, JTable will not rebuild the column model when the structure
        // changes, which would throw away the parked TableColumns; tableChanged adds new columns
        // itself instead.
        table.setAutoCreateColumnsFromModel( false ); 
    

        columnModel = table.getColumnModel(); 
    
        int max = columnModel.getColumnCount(); 
        allColumns = new Vector( max ); 
    
        for ( int i = 0; i < max; i++ ) { 
            allColumns.addElement( table.getColumnName( i )); 
        } 
    
        // The one-argument constructor passes an empty array, so every column stays visible.
        if ( defaultColumns.length > 0 )
        {
            Vector includedFields = new Vector( defaultColumns.length ); 
            for ( int i = 0; i < defaultColumns.length; i++ )
            {
                includedFields.addElement( defaultColumns[i] );
            }

            for ( int i = 0; i < max; i++ )
            {
                String name = (String) allColumns.elementAt( i );
                if ( !includedFields.contains( name ))
                {
                    // getColumn matches the column whose identifier, or header value when no
                    // identifier is set, equals the name.
                    removeColumn( name );
                }
            }
        }
        
        tableModel.addTableModelListener( this );

        addMouseListenerToHeaderInTable(table);
    }

    
    /**
     * The menu is built once, with one item per known column; an item is checked when getColumn
     * finds the column visible, and getColumn throws IllegalArgumentException for a hidden one,
     * which leaves it unchecked. The loop reuses the parameter only after clickColumn has been
     * stored.
     */
    public JPopupMenu getPopupMenu( int column )
    {
        this.clickColumn = column;
        if ( jpm == null )
        {
            JCheckBoxMenuItem jcbmi;

            jpm              = new JPopupMenu( GHMessages.TableColumnSelector_column ); 
            int columnCount  = allColumns.size(); 

            for ( column = 0; column < columnCount; column++ )
            { 
                String name   = (String) allColumns.elementAt( column );
                jcbmi         = new JCheckBoxMenuItem( name ); 
                
                try { 
                    if( table.getColumn( name ) != null ) 
                    { 
                        jcbmi.setSelected( true ); 
                    } 
                } 
                catch( IllegalArgumentException e )
                {
                }

                jcbmi.addItemListener( this ); 
                jpm.add( jcbmi );
            } 
        } 

        // With fewer than three visible columns the items are adjusted: with two visible, every
        // item is enabled; with one visible, its checked item is disabled so the last column
        // cannot be hidden, while unchecked items stay enabled so others can be shown.
        if ( columnModel.getColumnCount() < 3 )
        {
            boolean enable = ( columnModel.getColumnCount() > 1 );
            int max = jpm.getComponentCount();
            for ( int i = 0; i < max; i++ )
            {
                try
                {
                    Component c = jpm.getComponent( i );
                    if ( c instanceof JCheckBoxMenuItem )
                    {
                        JCheckBoxMenuItem jcbmi = (JCheckBoxMenuItem) c;

                        if ( enable )
                        {
                            jcbmi.setEnabled( true );
                        } else if ( jcbmi.isSelected())
                        {
                            jcbmi.setEnabled( false );
                        }
                    }
                }
                catch ( ArrayIndexOutOfBoundsException e )
                {
                }
            }
        }

        return jpm;
    }


    protected void removeColumn( String name )
    {
        TableColumn tc = table.getColumn( name );
        removedColumns.put( name, tc );
        columnModel.removeColumn( tc );
    }


    /**
     * Checking an item restores the parked column: it is appended at the end of the column model
     * and moved to clickColumn + 1. For example, a click on view column 1 of 4 visible columns
     * appends the column at index 4 and moves it to index 2. Unchecking hides the column through
     * removeColumn.
     */
    public void itemStateChanged( ItemEvent e )
    {
        if ( e.getSource() instanceof JCheckBoxMenuItem )
        {
            JCheckBoxMenuItem jcbmi =
                (JCheckBoxMenuItem) e.getSource();

            String name = jcbmi.getText();
            if ( e.getStateChange() ==
                 ItemEvent.SELECTED )
            {
                TableColumn tc = (TableColumn) removedColumns.get( name );
                // Only columns this selector hid are in the table, so other names are ignored.
                if ( tc != null )
                { 
                    columnModel.addColumn( tc ); 
                    table.moveColumn( columnModel.getColumnCount() - 1, clickColumn + 1); 
                    removedColumns.remove( name ); 
                }
            }
            else
            {
                removeColumn( name ); 
                columnModel.getColumnCount();
            }

            // An argument of -1 resizes all columns together so the widths fit the table again.
            table.sizeColumnsToFit( -1 );
        }
    }


    /**
     * A first row of HEADER_ROW signals a structure change. With autoAdd on, each model column
     * beyond the known count gets a TableColumn bound to that model index. For example, 5 known
     * names and a model with 7 columns add model columns 5 and 6, in order.
     */
    public void tableChanged( TableModelEvent evt )
    {
        if ( evt.getFirstRow() == TableModelEvent.HEADER_ROW )
        {
            jpm = null;
            while ( autoAdd &&
                    tableModel.getColumnCount() > allColumns.size() )
            {
                int columnNumber = allColumns.size();
                TableColumn tc =
                    new TableColumn( columnNumber );
                String name = tableModel.getColumnName( columnNumber );
                allColumns.addElement( name );
                table.addColumn( tc );
                table.sizeColumnsToFit( -1 );
            }
        }
    }


    public void setAutoAddNewColumns( boolean autoAdd )
    {
        this.autoAdd = autoAdd;
    }

    /**
     * Column selection is turned off on the table. The listener goes on the header, and a popup
     * press past the last column gives -1 from getColumnIndexAtX, so no menu is shown.
     */
    protected void addMouseListenerToHeaderInTable(JTable table) 
    {
        final TableColumnSelector selector = this;
        final JTable tableView = table;
        tableView.setColumnSelectionAllowed(false);

        MouseAdapter menuMouseListener = new PopupAdapter()
        {
            @Override
            protected void popupPressed(MouseEvent e)
            {
                final TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());

                if (viewColumn != -1)
                {                	
            		JPopupMenu jpm = selector.getPopupMenu(viewColumn);
            		jpm.show( tableView, e.getX(), e.getY() );
                }
            }

        };
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(menuMouseListener);
    }
}
