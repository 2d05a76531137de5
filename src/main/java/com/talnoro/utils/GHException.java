/*
 * Checked exception whose two-string constructors merge a title and a message into one message
 * text.
 */
package com.talnoro.utils;

/**
 *	Allows  specification of a title, in addition to the message.
 */
public class GHException extends Exception
{
    public GHException( String title, String message, Throwable e )
    {
    	this( getTitledText( title, message ), e );
    }
    
    public GHException( String title, String message )
    {
    	this( getTitledText( title, message ) );
    }
    
    public GHException(String message, Throwable cause) {
    	super(message, cause);
    }
    
    public GHException(String message) {
        super(message); 
    }
    
    public GHException(Throwable t) {
    	super(t);
    }
    
    private static String getTitledText( String title, String message )
    {
        // For title "Save" and message "Failed" the message becomes "Save - Failed"; a null part
        // appears as "null".
        return title + " - " + message;
    }
}
