package com.talnoro.appfactory.rest;

import com.talnoro.utils.FileUtilities;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import org.eclipse.core.runtime.Platform;

public class AgentIdStore {
    private static final Logger LOGGER = LoggerFactory.getLogger(AgentIdStore.class.getName());
    private static final String ID_FILE_NAME = ".agentServerId";

    /**
     * Persist the ID to a non volatile location
     * 
     * @param id the agent ID to store
     * @throws IOException if the file cannot be created or written
     */
    public void saveId(String id) throws IOException {
        File idFile = getIdFile();
        if (idFile == null) {
            LOGGER.log(Level.ERROR, "Unable to store agent ID due to null file location");
            return;
        }
        // Ensure the file exists; the writer below replaces any old content
        idFile.createNewFile();

        PrintWriter writer = new PrintWriter(idFile);
        writer.print(id);
        writer.flush();
        writer.close();
    }

    /**
     * Retrieve the id if it exists in its non volatile location
     * 
     * @return the stored ID, or null if it is unavailable
     */
    public String getId() {

        File idFile = null;
        try {
            idFile = getIdFile();
        } catch (IOException e) {
            return null;
        }

        if (idFile == null || !(idFile.exists() && idFile.isFile())) {
            // File not found
            return null;
        }

        try {
            String id = FileUtilities.readAllText(idFile);
            // Ensure the file isn't polluted with extra content such as CR or LF's
            return id.trim();
        } catch (IOException e) {
            LOGGER.log(Level.DEBUG, "Unable to load id from file due to: " + e.getMessage());
            return null;
        }
    }

    private File getIdFile() throws IOException {
        // Outside Eclipse there is no configuration area: keep the ID in the user's home
        if (!Platform.isRunning()) {
            return new File(System.getProperty("user.home"), ID_FILE_NAME);
        }
        URL def = Platform.getConfigurationLocation().getDataArea(ID_FILE_NAME);
        if (def == null) {
            return null;
        }

        File idFile = new File(def.getFile());
        return idFile;
    }
}
