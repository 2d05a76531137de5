/*
 * Exposes an HTML panel, its temporary file and resource saving.
 */
package com.talnoro.utils.genericGUI;

import java.io.File;

public interface HTMLContentCapture {

    public File getTempFile();
    public BrowserPanel getHtmlPanel();
    public void saveFileResources(File file);

}
