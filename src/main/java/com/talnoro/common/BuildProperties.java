package com.talnoro.common;

import com.talnoro.utils.systemproperties.InstallLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * Stores the build properties for the RIT application.
 */
public final class BuildProperties {

    /**
     * Properties file containing the build properties.
     */
    private static Properties s_props;

    /**
     * Build marketing version number (year and month).
     */
    public static final String VERSION_MARKETING = "marketing";

    /**
     * Build major version number.
     */
    public static final String VERSION_MAJOR = "major";

    /**
     * Build minor version number.
     */
    public static final String VERSION_MINOR = "minor";

    /**
     * Build point version number.
     */
    public static final String VERSION_POINT = "point";
    
    /**
     * Build release version number.
     */
	public static final String VERSION_RELEASE = "release";

    /**
     * Copyright year
     */
    public static final String VERSION_YEAR = "year";

    /**
     * Unique build identifier.
     */
    public static final String BUILD_ID = "buildID";

    /**
     * Date the build was done.
     */
    public static final String BUILD_DATE = "buildDate";

    /**
     * Id of the main plugin / feature used in the build.
     */
    public static final String BUILD_PLUGIN_ID = "buildLabel";

    /**
     * Initialise the static member variables.
     * 
     * The properties are loaded from the build info file supplied by the
     * InstallLocation class.
     */
    static {
        s_props = new Properties();

        BufferedReader br = null;

        try {
            // load properties from file
        	File file = InstallLocation.getBuildInfoFile();
            br = new BufferedReader(new FileReader(file));
            // Properties.load reads key=value lines; a missing key is simply absent, not an error.
            s_props.load(br);
        } catch (IOException ioe) {
            s_props = null;
        } catch (Exception e) {
            // Any other failure, such as an exception while locating the file, also leaves no
            // properties at all.
            s_props = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // A close failure discards properties that were already loaded successfully.
                    s_props = null;
                }
            }
        }
    }

    /**
     * Gets the value of the build property.
     * 
     * @param key
     *            The property key.
     * @return The property value.
     */
    public static String getProperty(String key) {
        // Null is returned both when loading failed and when the key is not in the file.
        String ret = null;

        if (s_props != null) {
            ret = s_props.getProperty(key);
        }

        return ret;
    }
}
