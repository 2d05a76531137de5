/*
 * Runs a file through an external command on its own thread and reports the outcome to an
 * ExecuteFileListener. A caller constructs it with the file, command, listener and dialog parent,
 * then calls start(). run resolves the command via ApplicationLauncher.resolveCommand, waits for
 * the process to exit and calls processFinished with the file on exit code 0. It passes null on a
 * nonzero exit, an interruption, a cancelled selection or an IOException, and removeListener stops
 * any report from being made.
 */
package com.talnoro.applicationlauncher;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * This class manages the creation of the <code>Process</code> which will
 * execute the supplied file.  The actual process creation is carried out
 * on a new thread.  The <code>ExecuteFileListener</code> is notified of
 * file execution completion.
 */
public class ExecuteFile extends Thread {
    /** file for execution. */
    private File m_file = null;
    
    /** Process which will carry out execution. */
    private Process m_process = null;
  
    /** listener to inform once execution complete. */
    private ExecuteFileListener m_listener = null;
    
    /** command line to use to execute program. */
    private String m_launchCommand = null;
    
    /**
     * Used only to find the window that parents the open-with dialog when no command was given.
     */
    private Component m_openWithDialogParent;
    
    /**
     * Constructor - sets the <code>File</code> for execution and an
     * <code>ExecuteFileListener</code> which will be notified once
     * execution has completed.
     * 
     * @param p_file The file which will be executed
     * @param p_launchCommand command line to execute program
     * @param p_listener The listener which will be notified once execution is
     * complete
     * @param openWithDialogParent The parent for the dialog
     */
    public ExecuteFile(File p_file, String p_launchCommand,
        ExecuteFileListener p_listener, Component openWithDialogParent) 
    {
        m_file = p_file;
        m_listener = p_listener;
        m_launchCommand = p_launchCommand;
        m_openWithDialogParent = openWithDialogParent;
    }

    /** 
     * Called to create a new <code>Process</code> for file execution.
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        try {
            File file = X_executeFile();
            if (m_listener != null) {
                // Also reached with null when the user cancels the dialog or the process fails.
                m_listener.processFinished(file);
            }
        } catch (java.io.IOException ioe) {
            if (m_listener != null) {
                m_listener.processFinished(null);
            }
        }
    }

    /**
     * Removes the <code>ExecuteFileListener</code> from being notified
     * when file execution is complete.
     */
    public void removeListener() {
        m_listener = null;    
    }
    
    /**
     * This method executes the supplied <code>File</code> and returns
     * the <code>File</code> object for it.
     * 
     * @return the <code>File</code> object for the executed file
     * 
     * @throws IOException in the case of failure to execute a file
     */
    private File X_executeFile() throws java.io.IOException {
    
        String filePath = m_file.getAbsolutePath();
        
        if (m_launchCommand == null || m_launchCommand.equals("")) {
        	
            // With no command the user is asked for an application, with an empty extension, the
            // checkbox disabled and nothing persisted.
            m_launchCommand = ApplicationLauncher.selectExtension(
                "", false, (Frame) SwingUtilities.getWindowAncestor(m_openWithDialogParent), null);

            if (m_launchCommand == null) {
                return null;
            }
        }
        String[] resolvedCommand = ApplicationLauncher.resolveCommand(filePath, m_launchCommand);
        try {
            // The output is discarded rather than left in pipes that nobody reads, where a full
            // pipe would block the application and this wait.
            m_process = new ProcessBuilder(resolvedCommand).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Blocks this worker thread until the launched application exits, so the listener
            // hears only after the user closes it.
            m_process.waitFor();
            
            if (m_process.exitValue() != 0) {
                // process has not completed successfully - return nothing
                return null;
            }
            
            // A new File for the same path as the input is reported on success.
            return new File(m_file.getPath());
        } catch (InterruptedException e) {
           // waiting for the process was interrupted - return nothing
           return null;
        }
    }

}
