package com.talnoro.applicationlauncher;

import java.io.File;

/**
 * This interface provides a way for <code>ExecuteFile</code> objects
 * to inform any one listening <code>ExecuteFileListener</code>s that
 * file execution has finished.
 */
public interface ExecuteFileListener {

    /**
     * Method called once file execution completed.
     * 
     * @param p_resultFile the result file of the process (may be <code>null
     * </code>)
     */
    void processFinished(File p_resultFile);
}
