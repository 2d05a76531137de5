/*
 * Builds a date field from a most-recently-used combo box of dates and a button that opens a
 * DatePanel calendar in a popup below the field. m_calendar holds the selected date, and two paths
 * change it. Typed or chosen text is parsed back into it, and dates picked in the panel arrive
 * through actionPerformed. Both paths go through setCalendar, which rewrites the combo text and
 * pushes copies of the date into the panel. Registered listeners hear only of panel selections,
 * and the combo box and panel are created on first use by their getters.
 */
package com.talnoro.utils.genericGUI.DateTimeChooser;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.UpdateableComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class DateChooser extends JPanel implements ActionListener
{
    /**
     * Shared by every DateChooser. Each constructor sets its calendar and turns off lenient
     * parsing, so out-of-range or malformed dates raise ParseException instead of being rolled
     * over.
     */
    private static SimpleDateFormat DATE_FRM = (SimpleDateFormat)DateFormat.getDateInstance( DateFormat.SHORT );
    
    public static final String IMAGE_ROOT = "com/talnoro/utils/genericGUI/DateTimeChooser/images/"; //$NON-NLS-1$
    
    private static final String EXPAND_ICON_URL = IMAGE_ROOT + "expand.GIF"; //$NON-NLS-1$
    private static final ImageIcon EXPAND_ICON = GeneralGUIUtils.getIcon( EXPAND_ICON_URL );
    private static final String COLLAPSE_ICON_URL = IMAGE_ROOT + "collapse.GIF"; //$NON-NLS-1$
    private static final ImageIcon COLLAPSE_ICON = GeneralGUIUtils.getIcon( COLLAPSE_ICON_URL );

    private DatePanel m_datePanel;
    private JButton m_datePanelButton;
	private Calendar m_calendar;
	private String[] m_initDateStrings;
	private boolean m_isInitStringsLocked = false;
    private UpdateableComboBox m_dateBox;
    private boolean m_datePanelVisible = false;

    private final List<ActionListener> m_listeners = new ArrayList<ActionListener>();

	private Popup m_popup = null;
    private static PopupFactory s_popupFactory = new PopupFactory();

    public DateChooser( Calendar calendar, String[] initDates, boolean isInitDatesLocked)
    {
    	DATE_FRM.setCalendar( calendar == null ? Calendar.getInstance() : (Calendar)calendar.clone() );
    	DATE_FRM.setLenient(false);
        // The initial strings and the lock flag must be set first, because setCalendar builds the
        // combo box on first use and reads both at that moment.
        setInitDateStrings(initDates);
        setInitStringsLocked(isInitDatesLocked);
        setCalendar( calendar );

        // Layout comes last; by then setCalendar has already created the combo box and the date
        // panel.
        setupPanel();
    }

    protected void setupPanel( )
    {
        setBorder( BorderFactory.createEtchedBorder() );
        GridBagLayout gb = new GridBagLayout();
        setLayout( gb );
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0,0,0,0);
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        GeneralGUIUtils.addComponent( this, getComboBox().getComboBox(), gc , gb );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        GeneralGUIUtils.addComponent( this, getDateButton(), gc, gb );
    }

    protected JButton getDateButton( )
    {
    	if( m_datePanelButton == null )
    	{
    		m_datePanelButton = new JButton( EXPAND_ICON );
    		m_datePanelButton.setMargin( new Insets( 0,0,1,1 ) );
    	}
    	return m_datePanelButton;
    }

	public void processDateButton( )
	{
		setDatePanelVisible( !isDatePanelVisible() );
	}

    /**
     * @return The UpdateableComboBox used in this panel.
     */
    protected UpdateableComboBox getComboBox( )
    {
        if( m_dateBox == null )
        {
            m_dateBox = new UpdateableComboBox( getInitDateStrings() , isInitStringsLocked(), 150 );
            m_dateBox.getComboBox().addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    processComboSelection( );
                }
            } );
        }

        return m_dateBox;
    }
    
    public void setWidth(int width){
    	getComboBox().setWidth(width);
    }

    protected void processComboSelection( )
    {
        try
        {
            // Parses into the existing calendar object and then reassigns it, so the text is
            // rewritten in the short format and the panel is refreshed.
            getCalendar().setTime( DATE_FRM.parse( m_dateBox.getText() ) );
            setCalendar( getCalendar() );
        }
        catch( ParseException e )
        {
            String msg = GHMessages.DateChooser_failParseDate+ m_dateBox.getText();
            // Removes the rejected text from the list so an invalid entry does not stay among the
            // remembered dates.
            m_dateBox.getComboBox().removeItem( m_dateBox.getText() );
            GeneralGUIUtils.showWarningWithTitle(msg, GHMessages.DateChooser_dateValidationFailException, this);
        }
    }

    protected DatePanel setupDatePanel( )
    {
        return new DatePanel( getCalendar() );
    }

	protected void fireCalendarSelection( )
    {
		for( int i = 0; i < m_listeners.size(); i++  )
		{
			ActionListener listener = m_listeners.get( i );
			// Each listener receives a fresh event whose source is this chooser, with ID 0 and no
			// command.
			listener.actionPerformed( new ActionEvent( this, 0, null ) );
		}
    }

	public void addListener( ActionListener listener )
	{
		if( !m_listeners.contains( listener ) )
		{
			m_listeners.add( listener );
		}
	}
	
	public void removeListener( ActionListener listener )
	{
		m_listeners.remove( listener );
	}


	public void actionPerformed( ActionEvent e )
  {
    try
    {
      // Only events whose source is a Calendar are handled. Any other source raises
      // ClassCastException here, and the event is ignored with the popup and listeners left
      // untouched.
      setCalendar( (Calendar)e.getSource() );
      if( isDatePanelVisible() )
      {
        setDatePanelVisible( false );
      }
      fireCalendarSelection();
    }
    catch( ClassCastException ex ){ /* do nothing */}
  }

    public DatePanel getDatePanel( )
    {
        if( m_datePanel == null )
        {
            m_datePanel = setupDatePanel();
            m_datePanel.addListener(this);
        }

        return m_datePanel;
    }

	public Calendar getCalendar( )
	{
		return m_calendar;
	}

	public void setCalendar( Calendar calendar )
	{
		// A null calendar is replaced by the current date and time.
		if( calendar == null )
		{
			calendar = Calendar.getInstance();
		}

        m_calendar = calendar;
        setComboBoxText();
        updateDateChooser( getCalendar() );
	}

    public void setComboBoxText( )
    {
        getComboBox().setText( DATE_FRM.format( getCalendar().getTime() ) );
    }

    protected void updateDateChooser( Calendar calendar )
    {
        // The panel gets clones, so changes it makes to its own calendars do not alter m_calendar
        // until it reports a selection back.
        getDatePanel().setSelDate( (Calendar)getCalendar().clone() );
        getDatePanel().setCalendar( (Calendar)getCalendar().clone() );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        // An open popup is closed before disabling, so it is not left showing over a disabled
        // field.
        if( isDatePanelVisible() )
        {
            setDatePanelVisible( false );
        }
        getComboBox().getComboBox().setEnabled( enabled );
        getDateButton().setEnabled( enabled );
    }

    protected String[] getInitDateStrings()
	{
		return m_initDateStrings;
	}

	protected void setInitDateStrings( String[] p_initDates )
	{
		if ( p_initDates != null )
        {
			String[] list = processDateString( p_initDates );
            m_initDateStrings = list;
        }
        else
            m_initDateStrings = new String[0];
    }

	/**
	 * Each string is parsed and reformatted so the list matches the text setComboBoxText writes.
	 * Strings that fail parsing are dropped, so the result can be shorter or empty.
	 * setInitDateStrings substitutes an empty array for null before reaching this.
	 */
	public String[] processDateString( String[] stringArray )
	{
		ArrayList<String> list = new ArrayList<String>( stringArray.length );

		for( int i = 0; i < stringArray.length; i++ )
		{
			try
            {
				list.add( DATE_FRM.format( DATE_FRM.parse( stringArray[i] ) ) );			
			}
			catch( ParseException e )
			{
				/* do nothing, this string will be skipped */
			}
		}

		return list.toArray(new String[0]);
	}

    public boolean isInitStringsLocked()
	{
		return m_isInitStringsLocked;
	}

	public void setInitStringsLocked( boolean p_isInitStringsLocked )
	{
		this.m_isInitStringsLocked = p_isInitStringsLocked;
	}


    public boolean isDatePanelVisible()
    {
        return m_datePanelVisible;
    }

    /**
     * Whether the popup opens or closes depends on whether one is shown now, not on the argument;
     * the argument only sets the flag. Callers pass the opposite of the current state, so the flag
     * and the popup agree.
     */
    public void setDatePanelVisible( boolean p_datePanelVisible )
    {
    	if( m_popup != null )	// if popup is already shown, then hide it
    	{
    		m_datePanelButton.setIcon( EXPAND_ICON );
    		m_popup.hide();
    		m_popup = null;
    	}
    	else	// else show popup
    	{
    		m_datePanelButton.setIcon( COLLAPSE_ICON );
    		// convert our location from local coordinates to screen coords
    		Point p = this.getLocationOnScreen();
    		// The panel is refreshed from m_calendar before it is shown, and the popup sits at the
    		// field's left edge just below it. getLocationOnScreen requires the chooser to be
    		// showing.
    		updateDateChooser(getCalendar());
    		m_popup = s_popupFactory.getPopup(this, getDatePanel(), p.x, p.y+this.getSize().height);
    		m_popup.show();
    	}
        m_datePanelVisible = p_datePanelVisible;
    }
}
