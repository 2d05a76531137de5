/*
 * Table cell renderer that formats Date values with a chosen DateFormat and, when a timeout is
 * set, recolours unselected cells whose time is older than the timeout. DefaultTableCellRenderer
 * reuses one label for every cell, so the timed-out colours are marked in a flag and undone at the
 * start of the next call.
 */
package com.talnoro.utils;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class TimeCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer 
{ 

    protected DateFormat format = null;
    /**
     * Zero turns the age check off.
     */
    protected long       timeout = 0L;

    protected Color      defaultBG = null;
    protected Color      defaultFG = null;
    protected Color      timeOutBG = null;
    protected Color      timeOutFG = null;

    private boolean      timedOutColours = false;
    
    
    public Component getTableCellRendererComponent( JTable table, Object value,
                                                    boolean isSelected, 
                                                    boolean hasFocus, 
                                                    int row, int column ) 
    {
        // label.setBackground and setForeground also set the renderer's own colours, so the
        // timed-out colours would carry over to later cells unless they are reset before super
        // paints this one.
        if ( timedOutColours )
        {
            setBackground( defaultBG );
            setForeground( defaultFG );
            timedOutColours = false;
        }

        Component comp = super.getTableCellRendererComponent( 
                                           table, value, isSelected,  
                                           hasFocus, row, column ); 

        JLabel label = (JLabel) comp;

        if ( (format != null) && (value instanceof java.util.Date) )
        {
            label.setText( format.format( (Date) value ));
            if ( !isSelected && ( timeout != 0L ) )
            {
                Date now = new Date();
                // For example, with a value of 10:00:00 and a timeout of 60000 ms, the cell is
                // treated as timed out once the clock passes 10:01:00.
                if ( ((Date)value).getTime() + timeout < now.getTime() )
                {
                    Color origBG = label.getBackground();
                    timedOutColours = true;
                    if ( timeOutBG != null )
                    {
                        label.setBackground( timeOutBG );
                    } else {
                        // When no timed-out colours are set, foreground and background swap, which
                        // inverts the cell.
                        label.setBackground( getForeground() );
                    }
                    if ( timeOutFG != null )
                    {
                        label.setForeground( timeOutFG );
                    } else {
                        label.setForeground( origBG );
                    }
                } else {
                    label.setBackground( defaultBG );
                    label.setForeground( defaultFG );
                }
            }
        }
        
        return label;
    } 


    public void setDateFormat( DateFormat format )
    {
        this.format  = format;
    }


    /**
     * The current colours are captured as the defaults here, so any custom colours must be set
     * before this call; they are null if never set, and then super falls back to the table's
     * colours.
     */
    public void setTimeOut( long milliseconds )
    {
        timeout = milliseconds;
        defaultFG = getForeground();
        defaultBG = getBackground();
    }


    public void setTimeOutForeground( Color color )
    {
        timeOutFG = color;
    }


    public void setTimeOutBackground( Color color )
    {
        timeOutBG = color;
    }

}
