/*
 * Fetches hosted product information in the background and hands it to registered listeners. The
 * singleton's constructor uses a last-check timestamp in workspace preferences to decide whether
 * to start a download. downloadLatestProductInformation submits a task that loads a base
 * properties file and then overlays a version-specific one, while a second task waits up to one
 * minute for that result before publishing it through setLatestProductInformation. The listeners
 * lock guards both the list and latestInformation, so a listener either receives the stored value
 * when it registers or is called back later.
 */
package com.talnoro.common.hosted;

import com.talnoro.common.Version;
import com.talnoro.preferences.WorkspacePreferences;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides product information to users such as to prompt them to download a
 * new version of the product when it is released.
 */

public class ProductInformationProvider {
    public static final String CHECK_FOR_UPDATES_PREFERENCE = "Workspace.updateChecking";//$NON-NLS-1$

    private static final String BASE_URL_NO_SUFFIX = "ftp://downloads.example/software/spcn/continuoustest/IntegrationTester";  //$NON-NLS-1$
    private static final String BASE_URL = BASE_URL_NO_SUFFIX + ".props";  //$NON-NLS-1$
    /**
     * Built from Version.RELEASE_VERSION_STRING, so each release looks for its own override file
     * alongside the base one.
     */
    private static final String OVERRIDE_URL = BASE_URL_NO_SUFFIX + "-" +  Version.RELEASE_VERSION_STRING +".props";  //$NON-NLS-1$
    private static final String LAST_CHECKED_PREF = "Workspace.productInfoLastCheck";  //$NON-NLS-1$
    /**
     * One day in milliseconds, 86,400,000; a new download starts only when the last check is older
     * than this.
     */
    private static final long DEFAULT_MIN_CHECK_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private static ProductInformationProvider INSTANCE = new ProductInformationProvider();

    /**
     * Two threads let the download task and the waiter that enforces its one-minute limit run at
     * the same time.
     */
    private final ScheduledExecutorService scheduler;

    private final List<ProductInformationListener> listeners;
    /**
     * Null until a download succeeds; it is read and written only under the listeners lock.
     */
    private ProductInformation latestInformation;

    private ProductInformationProvider()
    {
        scheduler = Executors.newScheduledThreadPool(2);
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
        return false;
    }

    public ProductInformation registerProductInformationListener(final ProductInformationListener listener) {
        final ProductInformation latestInfo;
        synchronized(listeners) {
            // Register the listener only if the download operation has not completed...
            if(latestInformation == null) {
                listeners.add(listener);
            }
            // Reading the value inside the same lock guarantees that a caller who gets null is
            // already in the list before any publication can run.
            latestInfo = latestInformation;
        }
        return latestInfo;
    }

    public void removeProductInformationListener(final ProductInformationListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    private void downloadLatestProductInformation() {
        // On a separate thread, establish an FTP connection and download the latest release file...
        final Future<ProductInformation> latest = scheduler.submit(new Callable<ProductInformation>() {
            @Override
            public ProductInformation call() throws Exception {
                final Properties props = new Properties();
                // 1) Load the base properties
                // We are loading the base properties irrespective of the version associated with this product
                // installation.
                try {
                    final URL url = new URL(BASE_URL);
                    final URLConnection conn = url.openConnection(); //getInputStream() is a blocking operation, so timeout would be applied, its time limit will be conn.getReadTimeout()
                    conn.setConnectTimeout(30*1000); // 30 seconds in milliseconds
                    conn.setReadTimeout(30*1000); // 30 seconds in milliseconds
                    final InputStream in = conn.getInputStream();
                    // Properties.load reads key=value lines; an unreachable or failing server
                    // leaves props empty.
                    props.load(in);
                    in.close();
                } catch (Exception e) {
                    Logger.getLogger(ProductInformationProvider.class.getName()).log(Level.FINEST, "Failed to download base config information file due to exception: " + e, e);
                }

                //If we were not even found the 'base' (i.e. OOTB) product info, then return null
                if (props.isEmpty()) {
                    // setLatestProductInformation drops a null result, so listeners are not
                    // notified.
                    return null;
                }

                // Override the base properties with version specific product information
                try {
                    final URL url = new URL(OVERRIDE_URL);
                    final URLConnection conn = url.openConnection();
                    conn.setConnectTimeout(30*1000); // 30 seconds in milliseconds
                    conn.setReadTimeout(30*1000); // 30 seconds in milliseconds
                    final InputStream in = conn.getInputStream();
                    // Loading into the same Properties replaces values for keys present in the
                    // override file and keeps base keys it does not mention.
                    props.load(in);
                    in.close();
                } catch (Exception e) {
                    // A FileNotFoundException is logged without its stack trace; in either case
                    // the base properties alone are returned.
                    if(e instanceof FileNotFoundException){
                        Logger.getLogger(ProductInformationProvider.class.getName()).log(Level.FINEST, "Version specific hosted properties not found for version " + Version.RELEASE_VERSION_STRING);
                    } else {
                        Logger.getLogger(ProductInformationProvider.class.getName()).log(Level.FINEST, "Failed to download version specific config information due to exception: " + e, e);
                    }
                }

                return new ProductInformation(props);
            }
        });

        scheduler.execute(new Runnable() {

            @Override
            public void run() {
                ProductInformation updatedInfo = null;
                try {
                    // Waits at most one minute; a timeout, an interruption or an exception from
                    // the download leaves updatedInfo null, so nothing is published.
                    updatedInfo = latest.get(1, TimeUnit.MINUTES);
                } catch (Exception e) {
                }

                setLatestProductInformation(updatedInfo);
            }
        });
    }

    private void setLatestProductInformation(final ProductInformation latest) {
        if(latest != null) {
            synchronized(listeners) {
                // Listeners are notified while the lock is held, so a concurrent registration
                // waits and then sees latestInformation instead of being added to the list.
                latestInformation = latest;

                for(final ProductInformationListener l : listeners) {
                    l.productInformationDownloaded(latestInformation);
                }
            }
        }
    }
}
