/*
 * Builds the version strings once, at class load, from the build properties. Missing major, minor,
 * point, year or marketing values are replaced with placeholder tokens, while a missing build ID
 * stays null. Branding runs first so it can rewrite APP_NAME, the only public static non-final
 * field here.
 */
package com.talnoro.common;

import org.apache.commons.lang.StringUtils;

public class Version {

    /**
     * Not final, so Branding.brand can replace its text.
     */
    public static String APP_NAME = "IBM Rational Integration Tester";
    
    public static final String MAJOR_VERSION_NUMBER;
    public static final String MINOR_VERSION_NUMBER;
    public static final String POINT_VERSION_NUMBER;
    public static final String VERSION_STRING;
    public static final String RELEASE_VERSION_STRING;
    public static final String COPYRIGHT_YEAR;
    public static final String BUILD_ID;
    public static final String MARKETING_VERSION_NUMBER;
    
    static {
        
        Branding.brand(Version.class);
        
        String marketingVersionNumber = BuildProperties.getProperty(BuildProperties.VERSION_MARKETING);
        String aMajorVersionNumber = BuildProperties.getProperty(BuildProperties.VERSION_MAJOR);
        String aMinorVersionNumber = BuildProperties.getProperty(BuildProperties.VERSION_MINOR);
        String aPointVersionNumber = BuildProperties.getProperty(BuildProperties.VERSION_POINT);
        String releaseVersionNumber = BuildProperties.getProperty(BuildProperties.VERSION_RELEASE);
        String aCopyrightYear = BuildProperties.getProperty(BuildProperties.VERSION_YEAR);

        MARKETING_VERSION_NUMBER = marketingVersionNumber == null ? "@YYYY.MM@" : marketingVersionNumber;

        if (aMajorVersionNumber == null) {
            aMajorVersionNumber = "@MAJ@";
        }
        if (aMinorVersionNumber == null) {
            aMinorVersionNumber = "@MIN@";
        }
        if (aPointVersionNumber == null) {
            aPointVersionNumber = "@PNT@";
        }
        if (aCopyrightYear == null) {
            aCopyrightYear = "@YR@";
        }
        
        MAJOR_VERSION_NUMBER = aMajorVersionNumber;
        // For example, major 9, minor 2 and point 1 give "9.2" here and "9.2.1" on the next line.
        MINOR_VERSION_NUMBER = aMajorVersionNumber + "." + aMinorVersionNumber;
        POINT_VERSION_NUMBER = aMajorVersionNumber + "." + aMinorVersionNumber + "." + aPointVersionNumber;
        VERSION_STRING = POINT_VERSION_NUMBER;
        RELEASE_VERSION_STRING = StringUtils.isBlank(releaseVersionNumber) ? VERSION_STRING : VERSION_STRING + "." + releaseVersionNumber;
        COPYRIGHT_YEAR = aCopyrightYear;
        BUILD_ID = BuildProperties.getProperty(BuildProperties.BUILD_ID);
    }

}
