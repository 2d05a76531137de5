package com.talnoro.appfactory.swtag;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * This XML parser reads the XML files and extracts the Data required.
 * In this case, it is to parse the product name, version and PVU values
 * used with the IBM SWTag xml files
 *
 */
public class SWTagFileParser {

    public static final String PERF_TEST_NAME = "IBM Rational Performance Test Server";
    public static final String PERF_TEST_KEY = "ABCDEF123";

    public static final String VIE_NAME = "IBM Rational Test Virtualization Server";
    public static final String VIE_KEY = "PQRSTU987";

    private static final String PRODUCT_NAME_KEY = "ProductName";
    private static final String PRODUCT_VERSION_KEY = "ProductVersion";
    private static final String SWGFMIDX_KEY = "SWGFMIDX";

    private final InputStream stream;

    // Data extracted from the file
    private String productName = null;
    private String productVersion = null;
    private String swgfmidxValue = null;


    /**
     * Create a basic XMLReader which will read data from the supplied stream.
     * @param stream The stream of data from the supplied File to be read.
     */
    public SWTagFileParser (InputStream stream) {
        this.stream = stream;
    }


    /**
     * Read the XML data from the file and parse the interesting elements from it.
     * Note that as this is a small file and we are only interested in a subset of
     * elements, the implementation does not have to be efficient.
     * @throws XMLStreamException if there is a problem parsing the XML.
     */
    public void parse() throws XMLStreamException {

        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // do not resolve DTDs or external entities
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(stream, "UTF8");

        try {
            String name = null;

            while (xmlReader.hasNext()) {

                xmlReader.next();

                if (xmlReader.isStartElement()) {
                    name = xmlReader.getLocalName();
                    processData(name, xmlReader);

                    if (complete()) {
                        return;
                    }
                }
            }
        } finally {
         // the stream belongs to the caller so leave it open
            xmlReader.close();
        }
    }


    /**
     * @return true if we believe that all the fields we will need have been extracted
     * from the XML file.
     */
    private boolean complete() {
        boolean gotName = productName != null;
        boolean gotVersion = productVersion != null;
        boolean gotSWGFMIDX = swgfmidxValue != null;

        if (gotName && gotVersion && gotSWGFMIDX) {
            return true;
        }

        return false;
    }


    /**
     * Process the named element to see if it is something we are interested in and,
     * if it is, gather the required data from the XML.
     * @param name is the name of the element.
     * @param xmlReader is the XMLStreamReader that is processing the data.
     * @throws XMLStreamException if there is a problem parsing the XML.
     */
    private void processData(String name, XMLStreamReader xmlReader) throws XMLStreamException {
        if (name != null) {

            // This next XML element is what we are interested in so process it
            if (PRODUCT_NAME_KEY.equalsIgnoreCase(name)) {
                productName = getText(xmlReader);
            }
            else if (PRODUCT_VERSION_KEY.equalsIgnoreCase(name)) {
                productVersion = getText(xmlReader);
            }
            else if (SWGFMIDX_KEY.equalsIgnoreCase(name)) {
                swgfmidxValue = getText(xmlReader);
            }
        }
    }


    /**
     * Return the text for the current XML element.
     * @param xmlReader is the XMLStreamReader that is processing the data.
     * @return the text for the current XML element.
     * @throws XMLStreamException if there is a problem parsing the XML.
     */
    private String getText(XMLStreamReader xmlReader) throws XMLStreamException {
        String data = xmlReader.getElementText();

        return(data);
    }


    /**
     * @return the extracted product name or null if it was not found.
     */
    public String getProductName() {
        return productName;
    }


    /**
     * @return the extracted product version or null if it was not found.
     */
    public String getProductVersion() {
        return productVersion;
    }


    /**
     * @return the extracted SWGFMIDX value found or null if it was not found.
     */
    public String getSwgfmidxValue() {
        return(swgfmidxValue);
    }
}
