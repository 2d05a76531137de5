/*
 * Locates a guide file inside an OSGi bundle by its entry path, and prefers a variant path from
 * the localisation strategy when the bundle contains one.
 */
package com.talnoro.interactiveguides;

import com.talnoro.utils.files.LocalisationStrategy;
import com.talnoro.utils.files.SubdirectoryAndSuffixLocalisationStrategy;

import java.net.URL;

import org.osgi.framework.Bundle;

/**
 * A {@link GuideSource} implementation for interactive guides that are contained within an OSGi bundle.
 */
public class BundledGuideSource implements GuideSource {
    private final LocalisationStrategy localiser = new SubdirectoryAndSuffixLocalisationStrategy("/");
    
    private final Bundle bundle;
    private final String path;
    
    /**
     * 
     * @param bundle
     *            the {@link Bundle} containing this guide.
     * @param path
     *            the path of the guide.
     */
    public BundledGuideSource(Bundle bundle, String path) {
        this.bundle = bundle;
        this.path = path;
    }
    
    @Override
    public URL getURL() {
        // Bundle.getEntry returns null when the bundle has no entry at this path.
        return bundle.getEntry(path);
    }
    
    @Override
    public URL getLocalisedURL() {
        // Candidates are tried in the order the strategy returns them and the first one present in
        // the bundle wins; if none exists, the plain entry is used.
        for (String localisedPath : localiser.localisePath(path)) {
            URL localisedURL = bundle.getEntry(localisedPath);
            if (localisedURL != null) {
                return (localisedURL);
            }
        }
        return (getURL());
    }
}
