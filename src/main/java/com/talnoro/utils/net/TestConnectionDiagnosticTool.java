package com.talnoro.utils.net;

import com.talnoro.common.nls.GHMessages;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Tool to test problems when testing connections from the Properties Editors.
 */
public class TestConnectionDiagnosticTool {

    // try and ping for this long
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);

    /**
     * Takes a given hostname and does some initial checks and formatting.
     * 
     * @param hostname
     * 			The String to be formatted into one of the forms acceptable to be given to InetAddress.getAllByName() or null if the format is invalid. If successful, this can either be a
     * 			String[1] in which case it will just be the hostname e.g. "www.google.com", or a String[2] in which case it will be the hostname and port 
     * 			e.g. { "www.google.com", "80" }.
     * @param buffer
     * 			The StringBuilder to which the results will be appended.
     * @return
     * 			The formatted String or null if the format is invalid.
     */
    public static String[] formatHostname(String hostname, StringBuilder buffer) {
    	// Check the empty case:
        if( hostname.equals("") ) { //$NON-NLS-1$
            buffer.append("\n" + GHMessages.TestConnectionDiagnosticTool_hostnameNotEmpty); //$NON-NLS-1$
            return null;
        } else if( hostname.startsWith("www.") ) { //$NON-NLS-1$
            String[] splitHostname = hostname.split("www."); //$NON-NLS-1$
            buffer.append(MessageFormat.format("\n" + GHMessages.TestConnectionDiagnosticTool_hostnameWrongFormat,  //$NON-NLS-1$
            		hostname, splitHostname[1]));
            hostname = splitHostname[1];
            // Unlike a URL, the name is still tried, without the prefix.
            return formatHostname(hostname, buffer);
        } else if( hostname.startsWith("http://") ) { //$NON-NLS-1$
        	// Makes no sense to do anything else in this case.
            String[] splitHostname = hostname.split("http://"); //$NON-NLS-1$
            buffer.append(MessageFormat.format("\n" + GHMessages.TestConnectionDiagnosticTool_hostnameWrongFormat,  //$NON-NLS-1$
            		hostname, splitHostname[1]));
            return null;
        } else {
            String[] splitHostname = hostname.split(":"); //$NON-NLS-1$
            if( splitHostname.length == 2 ) {
            	// is it a hostname & port number?
            	try {
            		// check that the 2nd part is a number:
            		@SuppressWarnings("unused") int port = Integer.parseInt(splitHostname[1]);
            	} catch(NumberFormatException e) {
                    buffer.append(MessageFormat.format("\n" + GHMessages.TestConnectionDiagnosticTool_hostnameReallyWrongFormat,  //$NON-NLS-1$
            			hostname));
            		return null;
            	}
            	
            } else {
                // Just a hostname
                splitHostname = new String[1];
                splitHostname[0] = hostname;
            }
            return splitHostname;
        }
    }
    
    
    /**
     * Try and resolve the host based on the hostname provided. Adds explanatory text to the given StringBuilder. If IP address(es)
     * are resolved then an array of those IP addresses is returned.
     * 
     * @param hostname
     * 			The hostname without the port e.g. "xyz.host.example".
     * @param buffer
     * 			The StringBuilder to which explanatory text is appended.
     * @return
     * 			The array of InetAddress objects representing resolved accessible host addresses or null if the hostname fails to resolve to an address.
     */
    public static InetAddress[] canResolveHostname(String hostname, StringBuilder buffer){
    	try{
    		InetAddress[] addresses = InetAddress.getAllByName(IDNUtils.encodeHost(hostname.trim()));
            buffer.append(MessageFormat.format("\n" + GHMessages.TestConnectionDiagnosticTool_hostnameResolvesTo + " ", hostname)); //$NON-NLS-1$ //$NON-NLS-2$
            for( int index = 0; index < addresses.length; index++ ) {
                buffer.append(addresses[index].getHostAddress());
            	if( index == addresses.length - 1 ) {
            		buffer.append("."); //$NON-NLS-1$
            	} else {
                    buffer.append(", "); //$NON-NLS-1$
            	}
            }
    		return addresses;
    	} catch( UnknownHostException e ) {
            buffer.append(MessageFormat.format("\n" + GHMessages.TestConnectionDiagnosticTool_hostnameCannotResolve, hostname)); //$NON-NLS-1$
    		return null;
    	}
    }

    /**
     * Try and ping the given address(es) and adds explanatory text on full success/failure.
     * 
     * @param addresses
     * 			The array of InetAddress objects representing resolved accessible host addresses (i.e. non-null from canResolveHostname()).
     * @param buffer
     * 			The StringBuilder to which this method will append any relevant error message.
     * @return
     * 			TRUE if pinging the last address is successful, false in all other cases.
     */
    public static boolean canPingHost(InetAddress[] addresses, StringBuilder buffer) {
        buffer.append("\n" + GHMessages.TestConnectionDiagnosticTool_hostPingStatus); //$NON-NLS-1$
        boolean canPing = true;
        for( InetAddress address : addresses ) {
    		// First try and Ping. NB a firewall might not let user Ping
    		try {
    			canPing = address.isReachable(TIMEOUT);
    		}catch(IOException e) {
    			canPing = false;
    		}
    	}
    	if( canPing ) {
            buffer.append(" " + GHMessages.TestConnectionDiagnosticTool_success); //$NON-NLS-1$
    	} else {
            buffer.append(" " + GHMessages.TestConnectionDiagnosticTool_failed); //$NON-NLS-1$
    	}
    	return canPing;
    }
    
    /**
     * Open a socket connection to the host to test connectivity. Stops at the first address that fails.
     * 
     * @param addresses
     * 			The set of InetAddresses to which we wish to connect.
     * @param port
     * 			The String representing the port bound to the host to which we wish to connect.
     * @param buffer
     * 			The StringBuilder to which explanatory text is appended.
     * @return
     * 			TRUE if all given addresses are reachable or FALSE in all other cases.
     */
    public static boolean canOpenConnection(InetAddress[] addresses, String port, StringBuilder buffer) {
    	return canOpenConnection(addresses, port, buffer, false, null);
    }
    
    /**
     * Open a socket connection to the host to test connectivity. Stops at the first address that fails.
     * 
     * @param addresses
     * 			The set of InetAddresses to which we wish to connect.
     * @param port
     * 			The String representing the port bound to the host to which we wish to connect.
     * @param buffer
     * 			The StringBuilder to which explanatory text is appended.
     * @param useSSL
     * 			If TRUE then expect the connection to be over SSL. In this case sslContext must be valid.
     * @param sslContext
     * 			Used if useSSL is TRUE to connect using SSLSocketFactory.
     * @return
     * 			TRUE if all given addresses are reachable or FALSE in all other cases.
     */
    public static boolean canOpenConnection(InetAddress[] addresses, String port, StringBuilder buffer, boolean useSSL, SSLContext sslContext) {
        buffer.append("\n" + GHMessages.TestConnectionDiagnosticTool_PortOpenStatus); //$NON-NLS-1$
        boolean canOpen = true;
    	for( InetAddress address : addresses ) {
    		Socket socket = null;
    		try {
    			if( useSSL && sslContext != null ) {
        			SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        			if( socketFactory != null ) {
        				// Creates a socket that is already connected
        				socket = socketFactory.createSocket(address.getHostAddress(), Integer.parseInt(port));	
        			} else {
        				// Try without SSL
            			socket = new Socket();	
        			}
    			} else {
        			socket = new Socket();
    			}
    			if( ! socket.isConnected() ) {
        			// Connect with a timeout if not already connected
	    			SocketAddress socketAddress = new InetSocketAddress(address, Integer.parseInt(port));
				    socket.connect(socketAddress, TIMEOUT);
    			}
			    socket.close();
    		} catch( NumberFormatException e ) {
    	        buffer.append(" " + GHMessages.TestConnectionDiagnosticTool_PortShouldBeNumber); //$NON-NLS-1$
    			canOpen = false;
    			break;
        	} catch( IllegalArgumentException e ) {
    	        buffer.append(" " + GHMessages.TestConnectionDiagnosticTool_PortNotInRange); //$NON-NLS-1$
    			canOpen = false;
    			break;
        	} catch( IOException e ) {
    	        buffer.append(" " + GHMessages.TestConnectionDiagnosticTool_failed); //$NON-NLS-1$
    			canOpen = false;
    			break;
    		} finally {
    			if( socket != null ) {
    				try {
    					socket.close();
    				} catch( IOException e ) {
    					// ignore
    				}
    			}
    		}
    	}
    	if( canOpen ) {
            buffer.append(" " + GHMessages.TestConnectionDiagnosticTool_success); //$NON-NLS-1$	
    	}
        return canOpen;
    }
    
    /**
     * This method will test the host to see if it is
     * formatted correctly, whether it resolves to a list of IP addresses,
     * whether the IP addresses can be pinged and whether they can
     * be opened with the port (if it is also provided). The results are
     * appended to the given buffer. It stops early if the hostname is
     * badly formatted or cannot be resolved.
     * 
     * @param hostname
     * 			The overall hostname (including the port if applicable).
     * @param port
     * 			The port in String format (if there is one, this can be null).
     * @param buffer
	 * 			The StringBuilder to which any relevant error message will be added.
     * @param isProxy
     * 			TRUE if the hostname represents the proxy that is to be tested.
     */
    public static void carryOutDiagnostics(String hostname, String port, StringBuilder buffer, boolean isProxy) {
    	if( isProxy ) {
            buffer.append("\n\n" + GHMessages.TestConnectionDiagnosticTool_TestConnectionDiagnosticsToProxy); //$NON-NLS-1$
    	} else {
            buffer.append("\n\n" + GHMessages.TestConnectionDiagnosticTool_TestConnectionDiagnostics); //$NON-NLS-1$
    	}    	
    	String[] splitHostname = formatHostname(hostname, buffer);
    	if( splitHostname == null ) {
    		// wrong format.
    		return;
    	}
    	if( splitHostname.length == 2 ) {
    		// hostname & port supplied
    		hostname = splitHostname[0];
    		port = splitHostname[1];
    	}
    	InetAddress[] addresses = canResolveHostname(hostname, buffer);
    	if( addresses == null ) {
    		// can't resolve hostname.
    		return;
    	}
		// Now test connectivity & the port anyway
		canPingHost(addresses, buffer);
		if( port != null ) {
			canOpenConnection(addresses, port, buffer);
		}
    }
    
    /**
     * This method will test the host to see if it is
     * formatted correctly, whether it resolves to a list of IP addresses,
     * whether the IP addresses can be pinged and whether they can
     * be opened with the port (if it is also provided). The results are
     * appended to the given buffer. It stops early if the hostname is
     * badly formatted or cannot be resolved.
     * 
     * @param hostname
     * 			The overall hostname (including the port if applicable).
     * @param port
     * 			The port in String format (if there is one, this can be null).
     * @param buffer
	 * 			The StringBuilder to which any relevant error message will be added.
     */
    public static void carryOutDiagnostics(String hostname, String port, StringBuilder buffer) {
    	// Call the method with the default parameter value of FALSE.
    	carryOutDiagnostics(hostname, port, buffer, false);    	
    }
    
    /**
     * This method will test the host with no explicit port number in the given hostname. See
     * the other method for further explanation.
     * @param hostname
     * 			The hostname and (implicitly) the port 
     * @param buffer
     * 			The StringBuilder to which any relevant error message will be added.
     */
    public static void carryOutDiagnostics(String hostname, StringBuilder buffer) {
    	carryOutDiagnostics(hostname, null, buffer);
    }
    
}
