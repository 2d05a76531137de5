/*
 * Fetches hosted product information in the background and hands it to registered listeners. The
 * singleton's constructor uses a last-check timestamp in workspace preferences to decide whether
 * to start a download. downloadLatestProductInformation has ProductInformation download the release
 * data, which calls setLatestProductInformation back when it finds newer versions. The listeners
 * lock guards both the list and latestInformation, so a listener either receives the stored value
 * when it registers or is called back later.
 */
package com.talnoro.common.hosted;

import com.talnoro.common.Version;
import com.talnoro.preferences.WorkspacePreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Provides product information to users such as to prompt them to download a
 * new version of the product when it is released.
 */

public class ProductInformationProvider {
    public static final String CHECK_FOR_UPDATES_PREFERENCE = "Workspace.updateChecking";//$NON-NLS-1$

    private static final String LAST_CHECKED_PREF = "Workspace.productInfoLastCheck";  //$NON-NLS-1$
    /**
     * One day in milliseconds, 86,400,000; a new download starts only when the last check is older
     * than this.
     */
    private static final long DEFAULT_MIN_CHECK_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private static ProductInformationProvider INSTANCE = new ProductInformationProvider();

    private final List<ProductInformationListener> listeners;
    /**
     * Null until a download finds newer versions; they are read and written only under the listeners lock.
     */
    private String latestVersion;
    private String latestInformation;

    private ProductInformationProvider()
    {
        listeners = new ArrayList<ProductInformationListener>();
        if (isDownloadEnabled()) {
            final long lastChecked = WorkspacePreferences.getInstance().getPreference(LAST_CHECKED_PREF, 0L);
            long now = new Date().getTime();
            // A check runs when none was recorded, when the stored time lies in the future (for
            // example after the clock was moved back), or when more than a day has passed; for
            // example, a last check at 1,000 and now at 86,401,001 gives a gap of 86,400,001, just
            // over the interval.
            if (lastChecked == 0 || lastChecked > now || now - lastChecked > DEFAULT_MIN_CHECK_INTERVAL) {
                downloadLatestProductInformation();
                // The timestamp is stored when the download starts, not when it succeeds, so a
                // failed download still waits a day before the next attempt.
                WorkspacePreferences.getInstance().setPreference(LAST_CHECKED_PREF, Long.valueOf(now));
            }
        }
    }

    public static ProductInformationProvider getInstance() {
        return INSTANCE;
    }

    public boolean isDownloadEnabled() {
        return WorkspacePreferences.getInstance().getPreference(CHECK_FOR_UPDATES_PREFERENCE, false);
    }

    public void registerProductInformationListener(final ProductInformationListener listener) {
        synchronized(listeners) {
            // Register the listener only if the download operation has not completed...
            if(latestInformation == null) {
                listeners.add(listener);
            } else {
                listener.informationDownloaded(latestVersion, latestInformation);
            }
        }
    }

    public void removeProductInformationListener(final ProductInformationListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    private void downloadLatestProductInformation() {
        ProductInformation.getDetails(this::setLatestProductInformation, ProductInformation.ProductName.API, null, Version.RELEASE_VERSION_STRING);
    }

    private void setLatestProductInformation(final String version, final String latest) {
        if(latest != null) {
            synchronized(listeners) {
                // Listeners are notified while the lock is held, so a concurrent registration
                // waits and then sees latestInformation instead of being added to the list.
                latestVersion = version;
                latestInformation = latest;

                for(final ProductInformationListener l : listeners) {
                    l.informationDownloaded(latestVersion, latestInformation);
                }
            }
        }
    }
}
