/*
 * Builds a read-only registry of guides keyed by id, once, and answers lookups from it. The sole
 * instance is created when the class is initialised. Its constructor scans the install
 * configuration directory for .guide files, then every directory contributed through the
 * com.talnoro.interactiveguides.directory extension point. Each file becomes a GuideSource and then a
 * GuideReference. Extensions are read second, so a bundled guide replaces an install-directory
 * guide with the same id, and the clash is logged.
 */
package com.talnoro.interactiveguides;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.EclipseUtils;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.systemproperties.InstallLocation;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Provides access to the interactive guides available to the product
 */
public class GuideManager {
    /**
     * Created eagerly, so all guide loading happens during class initialisation and guides added
     * afterwards are never seen.
     */
    public static final GuideManager INSTANCE = new GuideManager();
    private static final String INSTALL_GUIDE_DIR = "interactiveGuides";
    private static final String EXTENSION_POINT_ID = "com.talnoro.interactiveguides.directory";
    private static final String PATH_ATTRIBUTE_NAME = "path";
    
    private static final String GUIDE_EXTENSION = "guide";
    
    private final Map<String, GuideReference> references;
    
    private GuideManager() {
        // Wrapped read-only after loading, so the registry never changes after construction.
        references = Collections.unmodifiableMap(loadGuideDirectories());
    }
    
    /**
     * Retrieves the list of available guides.
     * @return the list of guides in this collection.
     */
    public Iterable<GuideReference> getGuideReferences() {
        // A read-only view of the map's values, in HashMap order rather than load order.
        return (references.values());
    }
    
    /**
     * Determines if a guide with the given {@code id} is available.
     * 
     * @param id
     *            the guide id
     * @return true if the guide exists; false otherwise.
     */
    public boolean guideExists(final String id) {
        return getGuideReference(id) != null;
    }
    
    /**
     * Retrieves the guide with the given <code>id</code>. 
     * @param id
     *            the id of the guide.
     * @return the guide or <code>null</code> if no guide with the given id can be found.
     */
    public GuideReference getGuideReference(String id) {
        return (references.get(id));
    }
    
    private Map<String, GuideReference> loadGuideDirectories() {
        Map<String, GuideReference> references = new HashMap<String, GuideReference>();
        loadFromInstallDirectory(references);
        loadFromExtensions(references);
        return references;
    }

    private void loadFromInstallDirectory(Map<String, GuideReference> references) {
        File configDirectory = InstallLocation.getConfigDirectory();
        File guideDir = new File(configDirectory, INSTALL_GUIDE_DIR);
        
        // A missing guide folder, or one that is not a directory, is skipped without logging.
        if (guideDir.isDirectory()) {
            for (File guideFile : guideDir.listFiles(FileUtilities.createExtensionFileFilter(GUIDE_EXTENSION))) {
                try {
                    // A file whose URL cannot be formed is logged and skipped, and the remaining
                    // files still load.
                    addReference(references, new FileSystemGuideSource(guideFile));
                } catch (MalformedURLException e) {
                    LoggerFactory.getLogger(getClass()).log(Level.WARNING, e, null);
                }
            }
        }
    }

    private void loadFromExtensions(Map<String, GuideReference> references) {
        for (IConfigurationElement element : EclipseUtils.getConfigurationElementsFor(EXTENSION_POINT_ID)) {
            String guideDirectory = element.getAttribute(PATH_ATTRIBUTE_NAME);
            
            // The contributor's name is used as the symbolic name to find the bundle that declared
            // the directory.
            Bundle bundle = Platform.getBundle(element.getContributor().getName());
            
            @SuppressWarnings("unchecked")
            Enumeration<String> guideFilePaths = bundle.getEntryPaths(guideDirectory);
            if (guideFilePaths != null) {
                while (guideFilePaths.hasMoreElements()) {
                    String guideFilePath = guideFilePaths.nextElement();
                    if (FileUtilities.isExtension(guideFilePath, GUIDE_EXTENSION)) {
                        addReference(references, new BundledGuideSource(bundle, guideFilePath));
                    }
                }
            }
        }
    }

    private void addReference(Map<String, GuideReference> references, GuideSource source) {
        try {
            GuideReference reference = GuideReferenceFactory.create(source);
            // Map.put returns the entry it replaced, so a non-null result means a duplicate id.
            // The newer reference stays, and the log names the id, the new URL and the replaced
            // guide's base URL.
            GuideReference duplicate = references.put(reference.getId(), reference);
            if (duplicate != null) {
                LoggerFactory.getLogger(getClass()).log(Level.ERROR, MessageFormat.format(GHMessages.GuideManager_0, reference.getId(), source.getURL(), duplicate.getBaseURL()));
            }
        } catch (GuideReferenceFactory.InvalidGuideException e) {
            // An invalid guide is logged and skipped so one bad file does not stop the rest from
            // loading.
            LoggerFactory.getLogger(getClass()).log(Level.ERROR, e, MessageFormat.format(GHMessages.GuideManager_failedToLoadGuideError, source.getURL()));
        }
    }
}
