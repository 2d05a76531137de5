/*
 * Checked exception that records the endpoint URL a connection attempt failed on, readable through
 * getHostUrl.
 */
package com.talnoro.common.auth;

public class FailedConnectionException extends Exception{
    private static final long serialVersionUID = 1L;
    private final String hostUrl;
    
    public FailedConnectionException(String hostUrl) {
        this.hostUrl = hostUrl;
    }
    
    public String getHostUrl() {
        return hostUrl;
    }

}
