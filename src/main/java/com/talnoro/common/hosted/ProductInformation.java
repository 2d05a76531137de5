/*
 * Fetches release data as XML from the location in the ONETEST_VERSION_XML_FILE_PATH environment
 * variable, or from a built-in default, and reports versions newer than the running one.
 * getVersions parses the document into per-product lists of VersionDetails ordered newest first
 * and attaches each feature element to its version. getDetails then renders the newer versions as
 * HTML tables for the listener. All work runs on one shared background thread, so requests execute
 * one at a time in submission order. Download or parse failures are only logged and look like no
 * newer versions, so the listener stays silent.
 */
package com.talnoro.common.hosted;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductInformation {

    /** Class should not be instantiated */
    private ProductInformation() {}    

    
    /**
     * A constant's name must equal, after trimming, a product element's name attribute to find its
     * versions.
     */
    public enum ProductName {
        API,
        PERF,
        UI     
    }
    
    /**
     * Picks which download link is shown and which flavored features are kept.
     */
    public enum Flavor {
        HCL,
        IBM
    }   

    private static final Logger log = Logger.getLogger(ProductInformation.class.getName());

    /**
     * Single worker thread shared by every getDetails call, so tasks queue behind each other.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * <p>
     * Start a download in the background which will disseminate any new information
     * to the listener once data has been processed.
     * <p>
     * Note: if there is no new information then the listener <b>WILL NOT</b> be notified.
     * 
     * @param listener
     *            who to inform of information once the data has been downloaded
     * @param productName
     *            what product to get updates for.
     * @param flavor
     *            <p>
     *            can be <code>null</code> for all (un-tagged) information for the given product
     *            <p>
     *            otherwise they will only get the top-line product information and information
     *            tagged with the same <code>Flavor</code>
     * @param currentVersion
     *            optional version to compare against calculated versions downloaded from the site
     */
    public static void getDetails(final ProductInformationListener listener, 
                                  final ProductName productName,
                                  final Flavor flavor,
                                  final String currentVersion) {
        scheduler.execute(() -> {
            StringBuilder sb = new StringBuilder();
            String newestVersion = null;
            DecomposedVersion current = new DecomposedVersion(currentVersion);
            for (VersionDetails candidateVersion : getVersions(productName, currentVersion)) {
                // With no current version every candidate counts as newer, since a version with
                // parts is always newer than one with none.
                if (candidateVersion.version.isNewerThan(current)) {
                    appendContent(sb, candidateVersion, flavor);
                    // The list is ordered newest first, so the first match is the newest version.
                    if (newestVersion == null)
                        newestVersion = candidateVersion.displayVersion;
                }
            }
            // Every newer version appends a table, so the listener is called only when at least
            // one newer version exists, and then on the scheduler's thread.
            if (sb.length() != 0) {
                listener.informationDownloaded(newestVersion, new StringBuilder("<html>")
                    .append(sb.toString())
                    .append("</html>")
                    .toString());
            }
        });
    }
    
    /**
     * Append whatever is needed - typically summary line plus any interesting details.
     * <br>
     * A feature is only added if no flavor is in play, the feature has no flavor, or the flavors match.
     */
    private static void appendContent(StringBuilder sb, VersionDetails version, Flavor flavor) { 
        String url = version.urlIBM;
        // urlHCL is used only when flavor is Flavor.HCL and urlHCL is non-empty. In every other
        // case, including a null flavor, urlIBM is used.
        if (flavor != null && flavor.equals(Flavor.HCL) && version.urlHCL != null && !version.urlHCL.isEmpty()) {
            url = version.urlHCL;
        }
        sb.append(new StringBuilder("<table>")
            .append("<tr>")
            .append("<th align='left'>")
            .append("<a href='")
            .append(url)
            .append("'>")
            .append(version.displayVersion)
            .append(" (")
            .append(version.date)
            .append(")</a>")
            .append("</th>")
            .append("</tr>")
            .toString());

        for (FeatureDetails feature : version.features) {
            if (flavor == null || feature.flavor == null || flavor.equals(feature.flavor)) {
                sb.append("<tr><td align='left'>");
                // Descriptions are inserted as markup already serialized from the XML.
                sb.append(feature.description);
                sb.append("</td></tr>");
            }
        }
        sb.append("</table>");
    }
  
    /**
     * Download latest version data.
     * <p>
     * @return collection of the version details found
     */
    private static Collection<VersionDetails> getVersions(final ProductName product, String currentVersion) {
        Map<String, List<VersionDetails>> products = new HashMap<>();
        try
        {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Makes parsing fail on any document with a DOCTYPE declaration. The exception lands
            // in the catch below and yields an empty result.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc;
            try (InputStream in = getHostedContent()) {
                doc = dBuilder.parse(in);
            }

            // first extract the products we are interested in
            NodeList productList = doc.getElementsByTagName("product");
            if (productList != null) {
                // order entries so latest are first
                processProductVersions(products, productList);

                // now reconcile with features to work out the unique updates
                NodeList featureList = doc.getElementsByTagName("feature");
                if (featureList != null) {
                    processFeatures(products, featureList);
                }

                // The lookup uses the enum constant's name, e.g. API, so a product absent from the
                // data gives an empty list.
                return products.getOrDefault(product.name(), Collections.emptyList());
            }
        }
        catch (Exception e)
        {
            // Any failure ends here and the method returns an empty list, whether it comes from a
            // bad location, malformed XML or an unknown flavor.
            log.log(Level.INFO, e.getMessage());
        }
        return Collections.emptyList();        
    }


    /**
     * Collect the versions of each named product, sorted so the latest is first.
     */
    private static void processProductVersions(
        Map<String, List<VersionDetails>> products, 
        NodeList productList) {
        for (int i = 0; i < productList.getLength(); i++) {
            Element prodElem = (Element) productList.item(i);
            // Product elements without a name are skipped, and a repeated name replaces the
            // earlier product's list.
            if (prodElem.hasAttribute("name")) {
                List<VersionDetails> versions = new ArrayList<>();
                products.put(prodElem.getAttribute("name") .trim(), versions);

                // Collects version elements at any depth under this product. The list is then
                // sorted so each version comes before the ones it is newer than.
                NodeList versionList = prodElem.getElementsByTagName("version");
                for (int j = 0; j < versionList.getLength(); j++) {
                    versions.add(new VersionDetails((Element) versionList.item(j)));
                }

                // sort so latest one is first
                versions.sort((v1, v2) -> v1.version.isNewerThan(v2.version) ? -1
                    : v2.version.isNewerThan(v1.version) ? 1 : 0);
            }
        }                

    }
    
    /**
     * Attach each feature to the matching version of its products, or of all products if none are named.
     */
    private static void processFeatures(
        Map<String, List<VersionDetails>> products, 
        NodeList featureList) throws Exception {
        
        // The JDK's own factory: it knows the JAXP access attributes, which others found on the
        // class path (Saxon 9) reject.
        TransformerFactory factory = TransformerFactory.newDefaultInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

        Transformer t = factory.newTransformer();
        // One transformer is reused to serialize every feature's children as markup without an XML
        // declaration.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

        for (int i = 0; i < featureList.getLength(); i++) {
            Element featureElement = (Element) featureList.item(i);
            FeatureDetails feature = new FeatureDetails(t, featureElement);
            // The version attribute is matched to a version's number as an exact string, so 1.0
            // does not match 1.0.0.
            String version = featureElement.getAttribute("version");
            if (featureElement.hasAttribute("product")) {
                // Product names are comma-separated and trimmed, and names not in the data are
                // ignored without a warning.
                for (String name : featureElement.getAttribute("product").split(",")) {
                    if (products.containsKey(name.trim())) {
                        addFeature(products.get(name.trim()), version, feature);
                    }
                }
            } else {
                // A feature naming no product goes to every product, and each product lacking that
                // version logs its own warning. The same FeatureDetails instance is shared among
                // them.
                for (List<VersionDetails> versions : products.values()) {
                    addFeature(versions, version, feature);
                }
            }
        }
    }

    private static void addFeature(List<VersionDetails> versions, String semver, FeatureDetails feature) {
        for (VersionDetails version : versions) {
            // Only the first version with that number gets the feature.
            if (version.displayVersion.equals(semver)) {
                version.features.add(feature);
                return;
            }
        }
        log.log(Level.WARNING, "Unknown version {0} whilst processing product update data ", semver);
    }

    /**
     * @return stream to the data - caller is responsible for closing
     * @throws Exception
     */
    private static InputStream getHostedContent() throws Exception {
        // The environment variable, when set, must be a full URL. A malformed value throws and is
        // logged by getVersions.
        URL url = new URL(System.getenv("ONETEST_VERSION_XML_FILE_PATH") == null ? "https://updates.example/product_releases/api_releases.xml" : System.getenv("ONETEST_VERSION_XML_FILE_PATH"));

	    // HTTPS connections get 30-second connect and read timeouts, while any other scheme opens
	    // with default settings.
	    if ("https".equals(url.getProtocol())) {
	        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
	        int CONNECTION_READ_TIMEOUT = 30000;
	        conn.setConnectTimeout(CONNECTION_READ_TIMEOUT);
	        conn.setReadTimeout(CONNECTION_READ_TIMEOUT);
	        return conn.getInputStream();
	    } else {
	        return url.openConnection().getInputStream();
	    }
	
    }
    
    /**
     * Holder for displayVersion information
     */
    static class VersionDetails {
        String displayVersion;
        DecomposedVersion version;
        String date;
        String urlHCL;
        String urlIBM;
        /**
         * Filled later by processFeatures, in the order feature elements appear in the document.
         */
        List<FeatureDetails> features = new ArrayList<>();
        
        public VersionDetails(Element item) {
            this.displayVersion = item.getAttribute("number");
            this.date = item.getAttribute("date");
            this.urlHCL = item.getAttribute("urlHCL");
            this.urlIBM = item.getAttribute("urlIBM");            
            this.version = new DecomposedVersion(displayVersion);
        }
    }
    
    /**
     * Holder for feature details.
     */
    static class FeatureDetails {
        Flavor flavor;
        String description;
        
        public FeatureDetails(Transformer t, Element item) throws TransformerException {
            if (item.hasAttribute("flavor")) {
                // The attribute must name a Flavor constant exactly after trimming. Any other
                // value throws IllegalArgumentException, which drops the whole download in
                // getVersions.
                this.flavor = Flavor.valueOf(item.getAttribute("flavor").trim());
            }            
            StringWriter sw = new StringWriter();
            NodeList featureNodes = item.getChildNodes();
            for (int i = 0; i < featureNodes.getLength(); i++) {
                // Each child node, text or element, is serialized in order into one writer, so
                // inline markup inside the feature element is kept as HTML.
                t.transform(new DOMSource(featureNodes.item(i)), new StreamResult(sw));
            }
            this.description = sw.toString();
        }        
    }
}
