/*
 * Reads the XML encoding from the JVM-wide system property named by PropertyNames.XML_ENCODING,
 * falling back to DEFAULT_ENCODING when it is unset. setEncoding changes the value for every later
 * caller in the process.
 */
package com.talnoro.utils.systemproperties;

/**
 * Defines the default encoding for XML parsing
 */
public class XMLEncoding {

    public static final String XML_ENCODING_PREFERENCE = "XML.xmlEncoding";
    /**
     * Not final, so assigning to it changes what getEncoding returns while the property is unset.
     */
    public static String DEFAULT_ENCODING = "UTF-8";
    public static String SECONDARY_ENCODING = "UTF-16";

    /**
     * Returns the XML encoding as retrieved from system properties,
     * or the default encoding if it is not set
     */
    public static String getEncoding() {
        return System.getProperty(PropertyNames.XML_ENCODING, DEFAULT_ENCODING);
    }

    /**
     * Set the system property
     */
    public static void setEncoding(String encoding) {
        System.setProperty( PropertyNames.XML_ENCODING , encoding);
    }

}
