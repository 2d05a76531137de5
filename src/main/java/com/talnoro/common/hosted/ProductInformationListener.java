package com.talnoro.common.hosted;

/**
 * Callback interface for asynchronous information.
 */
public interface ProductInformationListener {
    
    /**
     * Notification that we (may) have new information.
     * <br>
     * If the content is blank/required values are missing this method 
     * should bale rather than display a strange message.
     * 
     * @param versionNumber
     *            version the data was downloaded for or <code>null</code>
     * @param content
     *            content to display
     */
    void informationDownloaded(String versionNumber, String content);
}
