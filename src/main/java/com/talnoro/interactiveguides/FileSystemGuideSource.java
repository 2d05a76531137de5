/*
 * Locates a guide file on disk through a file URL, and offers a variant path from the localisation
 * strategy when such a file exists.
 */
package com.talnoro.interactiveguides;

import com.talnoro.utils.files.LocalisationStrategy;
import com.talnoro.utils.files.SubdirectoryAndSuffixLocalisationStrategy;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A {@link GuideSource} implementation for interactive guides that are contained within the filesystem.
 */
public class FileSystemGuideSource implements GuideSource {
    private final LocalisationStrategy localiser = new SubdirectoryAndSuffixLocalisationStrategy();
    
    private final URL baseURL;
    
    /**
     * Creates an interactive guide from the given <code>guideFile</code> {@link File}.
     * @param guideFile
     *            the interactive guide {@link File} on the file system.
     * @throws MalformedURLException Throws if the URL for the given guide file is malformed.
     */
    public FileSystemGuideSource(File guideFile) throws MalformedURLException {
        // The URL is fixed at construction, so getURL never fails and never returns null.
        baseURL = guideFile.toURI().toURL();
    }
    
    @Override
    public URL getURL() {
        return baseURL;
    }
    
    @Override
    public URL getLocalisedURL() {
        try {
            // The URL is turned back into a Path so the strategy works on a native path string and
            // each candidate can be checked with Files.exists; the first existing candidate wins.
            Path guidePath = Paths.get(baseURL.toURI());
            for (String variantPath : localiser.localisePath(guidePath.toString())) {
                Path candidate = Paths.get(variantPath);
                if (Files.exists(candidate)) {
                    return (candidate.toUri().toURL());
                }
            }
        } catch (URISyntaxException | MalformedURLException e) {
            // A conversion failure is only logged, and the method falls back to the unlocalised
            // URL.
            LoggerFactory.getLogger(getClass()).log(Level.WARNING, e, null);
        }
        return (getURL());
    }
}
