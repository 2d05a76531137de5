/*
 * Runs XSLT transformations from XML strings or sources into strings, building a new
 * TransformerFactory and Transformer on every call. It also has deprecated helpers that read a URL
 * into a string and write a string to a file. The URI and stream entry points convert their inputs
 * with asSource, asInputStream and asURIResolver, then reach the private four-argument transform.
 * That method clears the shared warning and failed-connection collections, installs a logging
 * ErrorListener, applies parameters and output properties, and swaps the JVM-wide connect-timeout
 * property in for the run. A separate routine removes the javax.xml.parsers.SAXParserFactory
 * property before SAX parsers are created, and as a one-time retry when building a transformer
 * fails.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.xml.UnicodeReader;
import com.talnoro.utils.xml.XMLUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A class to provide a number of methods for the transformation of XML&nbsp;documents using XSLT. In addition there
 * are methods to load and save string data from a selected file.
 */
public class XSLTTransformer {

    /**
     * Resolves import and include hrefs against the base URI the processor supplies, leaving
     * absolute hrefs as they are. For href common.xsl and base file:/x/main.xsl it yields
     * file:/x/common.xsl.
     */
    private static class RelativeURLResolver implements URIResolver {

        @Override
        public Source resolve(String href, String base) {
            try {
                URI uri = new URI(href);
                if (uri.isAbsolute() == false) {
                    URI _base = new URI(base);
                    uri = _base.resolve(uri);
                    LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.DEBUG, "Resolved href=" + href + " base=" + base + " -> " + uri);
                }
                return new StreamSource(uri.toString());
            } catch (URISyntaxException ex) {
                LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.ERROR, ex, null);
                // Returning null hands resolution back to the processor's default mechanism, as
                // the URIResolver contract allows.
                return null;
            }
        }

    }
    /**
     * Cleared by X_clearWarnings at the start of every transform. getFailedURLConnections returns
     * this same instance, not a copy.
     */
    private static Map<URI, String> s_failedConnections = new HashMap<URI, String>();
    /**
     * Filled by the warning callback of the transform's ErrorListener and emptied at the start of
     * the next transform. All callers share it, so it reflects only the latest run.
     */
    private static List<String> s_warnings = new ArrayList<String>();

    /*
     * Stuff relating to the URL timeout which occurs when loading XSLT docs from URLs Start...
     */
    // System property name
    public static final String URL_TIMEOUT_PROPERTY = "sun.net.client.defaultConnectTimeout";
    // GHC property name
    public static final String XSLT_URL_CONNECTION_TIMEOUT_PROPERTY = "ghc.urlTimeout";

    /**
     * Converts URI into an InputStream by opening a stream to the given URL.
     *
     * @param uri
     *        The URI pointing to the resource.
     * @return An InputStream to the located resource, maybe <code>null</code>.
     * @throws MalformedURLException
     *         If there is a problem with the URL structure.
     * @throws IOException
     *         If there is a problem with reading the data.
     */
    private static InputStream asInputStream(URI uri) throws MalformedURLException, IOException {
        // The stream is opened immediately. The caller owns it and must close it, as the URI-based
        // transform does in its finally block.
        return uri == null ? null : uri.toURL().openStream();
    }

    /**
     * Converts the given InputStream and URI into a Source.
     *
     * @param xslt
     *        The InputStream to pull data from, maybe <code>null</code>.
     * @param resolvedURI
     *        The URI these data come from. Maybe <code>null</code>.
     * @return The Source for the given data, maybe <code>null</code>.
     */
    private static Source asSource(InputStream xslt, URI resolvedURI) {
        if (xslt == null) {
            return null;
        } else {
            try {
                // Wrapping the stream in a SAXSource allows a custom XMLReader, whose entity
                // resolver, FileLocalisingEntityReolver, handles entity lookups while the
                // stylesheet is parsed.
                SAXSource source = new SAXSource(new InputSource(xslt));
                XMLReader reader = XMLReaderFactory.createXMLReader();
                reader.setEntityResolver(new FileLocalisingEntityReolver());
                source.setXMLReader(reader);
                if (resolvedURI != null) {
                    // The system ID gives the stylesheet a base URI, so relative imports resolve
                    // against its original location even though the data comes from the stream.
                    source.setSystemId(resolvedURI.toString());
                }
                return source;
            } catch (SAXException sax) {
                LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.ERROR, sax, null);
            }
            // If the reader cannot be created, the error is logged and null is returned, which the
            // main transform turns into an IllegalArgumentException.
            return null;
        }
    }

    /**
     * Converts an XML String into a Source. There is no resolved URI.
     *
     * @param xml
     *        The XML data to load, maybe <code>null</code>.
     * @return The Source for the given data, maybe <code>null</code>.
     */
    private static Source asSource(String xml) {
        // The XML is fed as characters, so its encoding declaration does not affect decoding. No
        // system ID is set, so relative references inside the XML have no base.
        return xml == null ? null : new StreamSource(new StringReader(xml));
    }

    /**
     * Converts a given String pointing to a filesystem into a URI.
     *
     * @param path
     *        The filesystem to which the URI should point, maybe <code>null</code>.
     * @return The URI for the given filesystem path, maybe <code>null</code>.
     */
    private static URI asURI(String path) {
        // File.toURI makes a relative path absolute against the current directory and yields a
        // file: URI.
        return path == null ? null : new File(path).toURI();
    }

    /**
     * Converts a collection matching URI entries into a URIResolver.
     *
     * @param uris
     *        The collection of URIs, maybe empty.
     * @return A URIResolver for use with the import mechanism in XSLT documents or <code>null</code> if the collection
     *         contains no non-null entry.
     * @throws MalformedURLException
     *         If any of the URIs in the collection are malformed.
     */
    private static URIResolver asURIResolver(URI... uris) throws MalformedURLException {
        // Only a non-null check is made and the URIs are not passed on, because
        // RelativeURLResolver works from the base the processor supplies. With all entries null
        // the result is null and default resolution applies.
        for (URI uri : uris) {
            if (uri != null) {
                return new RelativeURLResolver();
            }
        }
        return null;
    }

    /**
     * The map that holds failed URL connections.
     *
     * @return The map of where the keys are the failed URLs and the values are the exception messages. The map is cleared
     *         at the beginning of each transform operation.
     */
    public static Map<URI, String> getFailedURLConnections() {
        // The same mutable map is returned on every call, and the next transform clears it.
        return s_failedConnections;
    }

    /**
     * Returns the timeout set in the system properties.
     *
     * @return The value of the timeout property parsed as a number. If no value or an invalid number is found,
     *         <b>0</b> is returned.
     */
    public static int getUrlTimeout() {
        // The ghc.urlTimeout property is read on every call, so a change takes effect on the next
        // transform.
        String newTimeout = System.getProperty(XSLT_URL_CONNECTION_TIMEOUT_PROPERTY);
        if (newTimeout != null) {
            try {
                // A value of "5000" gives 5000, while "5s" or an unset property gives 0, which
                // transform still writes into the connect-timeout property.
                return Integer.parseInt(newTimeout);
            } catch (NumberFormatException e) {// never mind, return the default
            }
        }
        return 0;
    }

    /**
     * Gets a collection of warnings that may have been generated when recently calling Transformer#transform.
     *
     * @return The list of warnings, maybe empty.
     */
    public static List<String> getWarnings() {
        return s_warnings;
    }

    /**
     * Loads the document at the given URL as if it were a string. The data are loaded using the file encoding associated
     * with the URL data.
     *
     * @param selectedURL
     *        The URL to load data from.
     * @return The data from the given URL as a String.
     * @throws IOException
     *         If there is a problem with reading the given data.
     * @deprecated
     */
    @Deprecated
    public static String load(URL selectedURL) throws IOException {
        BufferedReader br = null;
        try {
          if (selectedURL == null) throw new IllegalArgumentException(GHMessages.XSLTTransformer_nullFileToLoadException);
  
          // get the encoding from the selected stylesheet, don't assume UTF-8!
          BufferedInputStream bis = new BufferedInputStream(selectedURL.openStream());
          // The first stream is used only to detect the encoding, falling back to UTF-8, and is
          // then closed. A fresh stream is opened for reading, so reading starts from the first
          // byte.
          String encoding;
          try {
            encoding = XMLUtils.getEncoding(bis, "UTF-8");
          } finally {
            bis.close();
          }
  
          // open a reader using the XML stream and encoding
          UnicodeReader fr = new UnicodeReader(selectedURL.openStream(), encoding);
          br = new BufferedReader(fr);
          StringBuffer out = new StringBuffer();
          String line = null;
          while ((line = br.readLine()) != null) {
            out.append(line);
            // readLine drops line terminators, so a newline is appended after each line. A
            // space is also added after a line ending in a closing quote, so a="1" on one line and
            // b="2" on the next become a="1" followed by a space, a newline and b="2".
            if (line.endsWith("\"") == true && line.endsWith("=\"") == false) {// put whitespace in
              out.append(" ");
            }
            out.append('\n');
          }
  
          return out.toString();
        }
        finally {
            if (br != null){
                // Closing the BufferedReader also closes the UnicodeReader it wraps.
                br.close();                
            }
        }
    }

    /**
     * Saves the data to the defined file. The data are encoded with the platform default charset and will have no
     * headers.
     *
     * @param data
     *        The data to save.
     * @param saveFile
     *        The filesystem to save to.
     * @throws IOException
     *         If there is a problem creating the file or writing the data.
     * @deprecated
     */
    @Deprecated
    public static void save(String data, File saveFile) throws IOException {
      if (data == null) throw new IllegalArgumentException(GHMessages.XSLTTransformer_noDataToSaveException);
      if (saveFile == null) throw new IllegalArgumentException(GHMessages.XSLTTransformer_noFileToSaveDataToException);
      OutputStream out = null;

      try {
        try {
          // If the first open fails, for example because the parent directory does not exist, the
          // directories are created and the open is tried once more. A second failure propagates.
          out = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
          File parentDirectory = saveFile.getParentFile();
          if (parentDirectory != null) {
            parentDirectory.mkdirs();
          }
          out = new FileOutputStream(saveFile);
        }
        // getBytes without a charset uses the platform default, so the same text can produce
        // different bytes on different systems.
        out.write(data.getBytes());
        out.flush();
      } finally {
        if (out != null) out.close();
      }
    }

    /**
     * Transforms the given XML data using the supplied XSLT stylesheet stream and returns the result.
     * Accepts the same style of resolver and parameters as the self-named method. However,
     * it is difficult to predict the implications surrounding the use of an open stream when the resolver may
     * work with other URIs.
     *
     * @param source
     *        The XML source data.
     * @param xsltStream
     *        The XSLT stylesheet data. The resolved URI is intended
     *        simply to assist with resolving relative link information in the XSLT code (based directly on the URI,
     *        <b>not</b> the stream data). Note that this URI will not be used when the transformer tries to
     *        access the document, instead the stream should be used.
     * @param resolvedURI
     *        This is the resolved URI of the InputStream from which the XSLT data are derived, maybe
     *        <code>null</code>.
     * @param resolver
     *        The resolver to pull in additional XSLT documents.
     * @param parameters
     *        The parameters for the transform.
     * @return The result of the transformation.
     * @throws TransformerConfigurationException
     *         If there is a problem resolving the XSLT code.
     * @throws TransformerException
     *         If there is a problem writing to the transform or while transforming.
     */
    public static String transform(Source source, InputStream xsltStream, URI resolvedURI, URIResolver resolver,
            Map<String, ? extends Object> parameters) throws TransformerConfigurationException, TransformerException {
        // The stream is not closed here, so the caller keeps ownership. A null stream yields a
        // null Source and therefore the IllegalArgumentException in the main transform.
        return transform(source, asSource(xsltStream, resolvedURI), resolver, parameters);
    }

    /**
     * Transforms the given XML data using the supplied XSLT stylesheet.
     *
     * @param xmlSource
     *        The XML source data.
     * @param xsltSource
     *        The source stylesheet.
     * @param resolver
     *        The resolver for additional XSLT documents, maybe <code>null</code> to ignore them. When given, the
     *        output is also indented.
     * @param parameters
     *        The parameters for the transform.
     * @return The result of the transformation.
     * @throws TransformerConfigurationException
     *         If there is a problem resolving the XSLT code.
     * @throws TransformerException
     *         If there is a problem writing to the transform or while transforming.
     */
    private static String transform(Source xmlSource, Source xsltSource, URIResolver resolver,
            Map<String, ? extends Object> parameters) throws TransformerConfigurationException, TransformerException {
      if (xmlSource == null) throw new IllegalArgumentException(GHMessages.XSLTTransformer_noXmlDataDefinedException);
      if (xsltSource == null) throw new IllegalArgumentException(GHMessages.XSLTTransformer_noStylesheetDefinedException);

      // Results of the previous run are discarded only after the argument checks pass, so a call
      // with a null source leaves the earlier warnings in place.
      X_clearWarnings();

      // create the output stream (where to write to?)
      StringWriter outStream = new StringWriter();

      // need to set an error listener so errors (like missing XSLT stylesheets) can be trapped
      ErrorListener errors = null;

      // A Transformer isn't thread-safe, so a new one is built for each transform.
      TransformerFactory tFactory = XMLUtils.newTransformerFactory();
      // Errors and warnings reported through the listener are logged rather than raised; a fatal
      // error is logged and rethrown, so a stylesheet that does not compile is refused. Only
      // warnings are also recorded in s_warnings, and the same listener serves both stylesheet
      // compilation and the transform.
      tFactory.setErrorListener(errors = new ErrorListener() {
          @Override
          public void error(TransformerException te) throws TransformerException {
              LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.ERROR, te, null);
        }

          @Override
          public void fatalError(TransformerException te) throws TransformerException {
              LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.ERROR, te, null);
              throw te;
        }

          @Override
          public void warning(TransformerException te) throws TransformerException {
              LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.WARNING,te,null);
            s_warnings.add(te.toString());
        }
      });

      // did we get a URI resolver?
      if (resolver != null) {
        // Setting the resolver on the factory makes imports and includes met while compiling the
        // stylesheet go through it.
        tFactory.setURIResolver(resolver);
      }

      Transformer transformer = getTransformer(tFactory, xsltSource);
      // The transformer gets the listener too, so problems during the run, not only during
      // compilation, are logged and warnings recorded.
      transformer.setErrorListener(errors);

      if (parameters != null) {
        // for all supplied parameters
        for (Map.Entry<String, ?> entry : parameters.entrySet()) {
          // to facilitate complex objects to be used as parameters
          // don't call toString() on each one before setting parameter (the object may be parsed by an XSL extension for
          // instance)
          Object value = entry.getValue();
          // Entries with null values are skipped, because Transformer.setParameter rejects a null
          // value.
          if (value != null) {
            transformer.setParameter(entry.getKey(), value);
          }
        }
      }

      // did we get a URI resolver?
      if (resolver != null) {
        // Indentation depends only on whether a resolver is present. The URI-based overloads
        // therefore indent whenever a stylesheet URI is given.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Requests three spaces per nesting level through the processor-specific indent-amount
        // output property.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
      }
      // An output property set here overrides the media type declared in the stylesheet's
      // xsl:output.
      transformer.setOutputProperty(OutputKeys.MEDIA_TYPE,"text/xml");

      // Do transform...
      // check timeout periods
      String newTimeout = Integer.toString(XSLTTransformer.getUrlTimeout());
      // The connect timeout is a JVM-wide system property, so it is saved, replaced for the run
      // and restored in finally even if the transform throws. If it was unset before, it is
      // removed again, and other threads see the temporary value while the transform runs.
      String oldTimeout = System.getProperty(URL_TIMEOUT_PROPERTY);
      System.setProperty(URL_TIMEOUT_PROPERTY, newTimeout);
      try {
        // The result is collected in an in-memory StringWriter and returned as one string.
        transformer.transform(xmlSource, new StreamResult(outStream));
      } finally {
        if (oldTimeout == null) {
          System.getProperties().remove(URL_TIMEOUT_PROPERTY);
        } else {
          System.setProperty(URL_TIMEOUT_PROPERTY, oldTimeout);
        }
      }

      return outStream.toString();
    }

    /**
     * This method will build a new Transformer to perform the Transformation, retrying once if the
     * Tibco work-a-round could be applied.
     */
    public static Transformer getTransformer(TransformerFactory tFactory, Source xsltSource) throws TransformerConfigurationException, FactoryConfigurationError {
      try {
        // used provided XSLT stylesheet
        return xsltSource != null ? tFactory.newTransformer(xsltSource) : tFactory.newTransformer();
      }
      catch (FactoryConfigurationError fce) {
        // If the SAXParserFactory property was set, it is removed and construction is retried
        // exactly once. Otherwise, or if the retry fails, the error propagates.
        if (canUnhackTibco(fce)) {
          return xsltSource != null ? tFactory.newTransformer(xsltSource) :  tFactory.newTransformer();
        }
        throw fce;
      }
    }

    /**
     * Transforms the given XML data with the stylesheet loaded from the given URI.
     *
     * @param xml
     *        The XML data to transform.
     * @param xslt
     *        The stylesheet that will be loaded and applied to the source.
     * @return The resulting transform.
     * @throws TransformerConfigurationException
     *         If there is a problem resolving the XSLT code.
     * @throws TransformerException
     *         If there is a problem writing to the transform or while transforming.
     * @throws MalformedURLException
     *         If there is a problem with the URL structures.
     * @throws IOException
     *         If there is a problem reading the stylesheet.
     */
    public static String transform(String xml, URI xslt) throws TransformerConfigurationException,
            MalformedURLException, TransformerException, IOException {
        // asURI(null) is always null, so asURIResolver decides from the stylesheet URI alone.
        return transform(xml, xslt, asURI(null), null);
    }

    /**
     * Transforms the given XML data with the stylesheet at the given URI, using a resolver for relative links
     * when either URI is present.
     *
     * @param xmlString
     *        The XML data to transform.
     * @param xsltURL
     *        The location of the XSLT code.
     * @param resolveURL
     *        This is the local URL that will be used to resolve relative and indirect links, maybe <code>null</code>.
     * @param parameters
     *        Parameters that will be applied to the XSLT file. Maybe <code>null</code> or empty meaning there will be no
     *        parameters to resolve.
     * @return The transformed data as a String, maybe empty.
     * @throws TransformerConfigurationException
     * @throws TransformerException
     * @throws IOException
     */
    private static String transform(String xmlString, URI xsltURL, URI resolveURL, Map<String, Object> parameters)
            throws TransformerConfigurationException, TransformerException, IOException {
        // The resolver is non-null when either URI is present. resolveURL itself only decides
        // whether a resolver exists, since RelativeURLResolver uses the base the processor
        // supplies.
        return transform(xmlString, xsltURL, asURIResolver(resolveURL, xsltURL), parameters);
  }

    /**
     * Transforms the given XML data with the stylesheet loaded from the given URI. If no resolver is given,
     * one is built from the stylesheet URI. The stylesheet stream is closed afterwards.
     *
     * @param xmlString
     *        The XML data to transform.
     * @param xsltURL
     *        The location of the XSLT code.
     * @param resolver
     *        The resolver to use, maybe <code>null</code>.
     * @param parameters
     *        A series of key/value pairs that are used for the XSLTs transform step, maybe <code>null</code> or empty.
     * @return The transformed data as a String.
     * @throws TransformerConfigurationException
     *         For transformation errors.
     * @throws TransformerException
     *         For transformation errors.
     * @throws IOException
     *         If the stylesheet cannot be read.
     */
    private static String transform(String xmlString, URI xsltURL, URIResolver resolver, Map<String, Object> parameters)
            throws TransformerConfigurationException, TransformerException, IOException {
        InputStream xsltStream = null;
        try {
            // The stream is assigned inside the argument list so the finally block can close it
            // even if parsing or transforming throws. The stylesheet URI also becomes the system
            // ID for relative imports.
            return transform(asSource(xmlString), asSource(xsltStream = asInputStream(xsltURL), xsltURL),
                    resolver == null ? asURIResolver(xsltURL) : resolver, parameters);
        } finally {
            if (xsltStream != null) {
                xsltStream.close();
            }
        }
  }

    /**
     * Call to clear the warnings and error list.
     * This method should normally only be called once to
     * prepare for a new list of warnings.
     */
    private static void X_clearWarnings() {
      // Both shared collections are emptied together, so they always describe the same run.
      s_warnings.clear();
      s_failedConnections.clear();
    }


    /*********************************************************************
     * Tibco work-a-rounds
     */

    /**
     * Removes the SAXParserFactory system property if it is set.
     *
     * @see #canUnhackTibco(Object)
     */
    public static void unhackTibco() {
      // Passing null adds no extra text to the logged warning, and the result is discarded.
      canUnhackTibco(null);
    }

    /**
     * Tibco work-a-round:
     *  The javax.xml.parsers.SAXParserFactory system property may point to a parser that cannot be used.
     *  If the property is set it is removed and a warning is logged.
     * @return true if the property has been removed.
     */
    public static boolean canUnhackTibco(Object message) {
      // Removal is global and lasts for the rest of the JVM's life. Afterwards
      // SAXParserFactory.newInstance uses its default lookup, and later calls find nothing to
      // remove and return false.
      if (System.getProperty("javax.xml.parsers.SAXParserFactory") != null){
        System.getProperties().remove("javax.xml.parsers.SAXParserFactory");
        LoggerFactory.getLogger(XSLTTransformer.class.getName()).log(Level.WARNING, "As a likely work-a-round the System property javax.xml.parsers.SAXParserFactory was removed - retrying " + ((message == null) ? "" : message.toString()));
        return true;
      }
      return false;
    }

    /**
     * GHC/GreenHat products use this wrapper instead of directly calling SAXParserFactory.newInstance() method
     * so that the Tibco work-a-round is applied before the parser is created.
     *
     * @return new SAXParser instance
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public static SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
      // The property is cleared before every factory is created, so a parser named through that
      // property is never used by parsers created here.
      unhackTibco();
      return SAXParserFactory.newInstance().newSAXParser();
    }
}
