package com.talnoro.config;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.XSLTTransformer;
import com.talnoro.utils.systemproperties.XMLEncoding;
import com.talnoro.utils.throwable.GHException;
import com.talnoro.utils.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLConfig implements the Config interface to allow user configuration state
 * to be saved to and restored from an XML file.
 */
@Deprecated
public class XMLConfig extends Config {

	private static final Logger LOG = Logger.getLogger(XMLConfig.class.getName());

	private final List<Config> m_children = new ArrayList<Config>();
	private final List<String> m_properties = new ArrayList<String>();
	private final Map<String, String> m_propertiesMap = new HashMap<String, String>();

	private final SAXHandler m_handler = new SAXHandler();

	private final String SEPARATOR = "/";
	
	private XMLConfig m_parent = null;

	/**
	 * Constructor, creates a new empty XMLConfig object
	 */
	public XMLConfig() {
	}

	/**
	 * Constructor, loads into XML configuration from a filename or an XML string
	 * 
	 * @param args
	 *            loads its configuration from the parameters "-f somefile.xml"
	 *            or "-s <xml>...</xml>"
	 * @throws GHException
	 *             if load failed
	 */
	public XMLConfig(final String args[]) throws GHException {
		boolean openedDoc = false;

		for (int i = 0; (args != null && i < args.length); i++) {
			if (args[i].equals("-f")) {
				if (openedDoc) {
					throw new GHException(
							GHMessages.XMLConfig_docAlreadyOpenedException1);
				}

				// Document name to parse is next parameter
				i++;
				if (i < args.length) {
					X_loadConfigFromFile(args[i]);
					openedDoc = true;
				}
			} else if (args[i].equals("-s")) {
				if (openedDoc) {
					throw new GHException(
							GHMessages.XMLConfig_docAlreadyOpenedException2);
				}

				// String containing XML document to parse is next parameter
				i++;
				if (i < args.length) {
					X_loadConfigFromString(args[i]);
					openedDoc = true;
				}
			}
		}
	}

	private XMLConfig(final String name) {
		super (name);
	}

	/**
	 * Adds and appends the given child Config to this Config
	 */
	@Override
	public void addChild(final Config child) {
		if (child == null)
			throw new NullPointerException(
					GHMessages.XMLConfig_notBeNullChildException);

		m_children.add(child);
	}

	/**
	 * Gets the Config object for the path name specified
	 */
	@Override
	public Config getChild(final String name) {
		if (name == null)
			return null;
		return X_getConfigFromPath(new StringTokenizer(name, SEPARATOR));
	}

	/**
	 * Returns a Collection of children of the config at the given path.
	 * Returns empty list if the path does not exist.
	 * 
	 * @return a Collection of children of the config at the given path.
	 *         Returns empty list if the path does not exist.
	 */
	@Override
	public Collection<Config> getChildrenOf(final String name) {
		final XMLConfig config = X_getConfigFromPath(new StringTokenizer(name,
				SEPARATOR));
		final Logger l = Logger.getLogger(XMLConfig.class.getName());

		if (config == null) {
			if (l.isLoggable(Level.SEVERE))
				l
						.severe(new StringBuilder(
								"XMLConfig.getChildren Path not found: ")
								.append(name).toString());
			return Collections.emptyList();
		}

		if (l.isLoggable(Level.FINE))
			l.fine(new StringBuilder(
					"XMLConfig.getChildren Returning children for Config object at path \"")
					.append(name).append("\"").toString());
		return config.m_children;
	}

	@Override
	public Collection<Config> getChildren() {
		return Collections.unmodifiableCollection(m_children);
	}

	@Override
	public boolean removeChild(Config config) {
		return m_children.remove(config);
	}

	/**
	 * Returns a Collection of all Config parameter names
	 * 
	 * @return Collection of all Config parameter names
	 */
	@Override
	public Collection<String> getParameters_keySet() {
		return m_properties;
	}

	/**
	 * Returns the number of parameters associated with this Config parameter
	 * 
	 * @return size of parameters associated with this Config
	 */
	@Override
    public int getParameters_size() {
		return m_properties.size();
	}

	@Override
	public boolean getParameters_remove(String parameterName) {
		if (m_propertiesMap.remove(parameterName) != null) {
			m_properties.remove(parameterName);
			return true;
		}
		
		return false;
		
	}
	/**
	 * Creates a new, empty XMLConfig.
	 * 
	 * @return a new empty XMLConfig.
	 */
	@Override
	public Config createNew() {
		return new XMLConfig();
	}

	/**
	 * Escapes reserved XML characters
	 * 
	 * @param xmlValue
	 *            the value to be escaped
	 * @return the escaped value
	 */
	private static String escape(String xmlValue) {
		if (xmlValue == null || xmlValue.equals(""))
			return xmlValue;

		xmlValue = X_escape(xmlValue, '&', "&amp;");
		xmlValue = X_escape(xmlValue, '<', "&lt;");
		xmlValue = X_escape(xmlValue, '>', "&gt;");
		xmlValue = X_escape(xmlValue, '\'', "&apos;");
		xmlValue = X_escape(xmlValue, '"', "&quot;");
		xmlValue = X_escape(xmlValue, '\n', "&#10;");

		return xmlValue;
	}

	/**
	 * Saves the configuration state to a StringBuffer
	 */
	public StringBuffer saveToStringBuffer() {
		return new StringBuffer(X_toString());
	}

	/**
	 * Method to set a config, overwrites the Config parameter. Missing configs
	 * along the path are created.
	 */
	@Override
	protected void setConfigString(final String name, final String value) {
		if (name == null) {
			if (LOG.isLoggable(Level.SEVERE))
				LOG.severe("XMLConfig.setConfigString name must be non-null");
			return;
		}

		final String propertyName = X_getPropertyName(name);
		XMLConfig config = null;

		if (!propertyName.equals(name)) {
			// Need to parse XMLConfig into the correct config object
			final StringTokenizer tok = new StringTokenizer(
					X_removePropertyName(name), SEPARATOR);
			config = X_createConfigFromPath(tok);
		} else {
			config = this;
		}

		if (config.m_propertiesMap.containsKey(propertyName)) {
			// Parameter already exists, overwrite
			config.m_propertiesMap.remove(propertyName);
			config.m_propertiesMap.put(propertyName, value);
			if (LOG.isLoggable(Level.FINE))
				LOG.fine(new StringBuilder(
						"XMLConfig.setConfigString Replacing value \"").append(
						value).append("\" at path \"").append(name).append(
						"\"").toString());
		} else {
			// Parameter is new to this config
			config.m_properties.add(propertyName);
			config.m_propertiesMap.put(propertyName, value);
			if (LOG.isLoggable(Level.FINE))
				LOG.fine(new StringBuilder(
						"XMLConfig.setConfigString Setting value to \"").append(
						value).append("\" at path \"").append(name).append(
						"\"").toString());
		}
	}

	/**
	 * Returns a string representing the value for the parameter name specified
	 * by parameterName. If parameterName does not correspond to a property
	 * belonging to this Config object, defaultValue will be returned. If the
	 * parameterName is null or its path is invalid, null will be returned.
	 */
	@Override
	protected String getConfigString(final String parameterName,
			final String defaultValue) {
		if (parameterName == null) {
			if (LOG.isLoggable(Level.SEVERE))
				LOG
						.severe("XMLConfig.getStringFromconfig parameterName must specifiy a property, can not be null");
			return null;
		}

		XMLConfig config = null;
		final String propertyName = X_getPropertyName(parameterName);

		if (!propertyName.equals(parameterName)) {
			// Need to parse XMLConfig into the correct config object
			final StringTokenizer tok = new StringTokenizer(
					X_removePropertyName(parameterName), SEPARATOR);
			config = X_getConfigFromPath(tok);
			if (config == null) {
				if (LOG.isLoggable(Level.WARNING))
					LOG.warning(new StringBuilder(
							"XMLConfig.getStringFromconfig Invalid path \"")
							.append(parameterName).append("\"").toString());
				return null;
			}
		} else {
			// Config object is correct
			config = this;
		}

		if (config.m_propertiesMap.containsKey(propertyName))
			return config.m_propertiesMap.get(propertyName);
		else {
			if (LOG.isLoggable(Level.FINE))
				LOG.fine(new StringBuilder(
						"XMLConfig.getStringFromconfig Returning default value \"")
						.append(defaultValue).append("\" for path \"").append(
								parameterName).append("\"").toString());
			return defaultValue;
		}
	}

	@Override
	protected void doEmpty() {
		// Empty Config object
		m_children.clear();
		m_properties.clear();
		m_propertiesMap.clear();
		m_parent = null;
	}

	@Override
	public boolean isNotEmpty() {
		return !(m_children.isEmpty() && m_properties.isEmpty() && m_propertiesMap
				.isEmpty());
	}

	/**
	 * Called to create the XML output.
	 */
	private void configToString(final StringBuffer buf, final int tab) {
		// Add indents at start
		for (int i = 0; i < tab; ++i) {
			buf.append("  ");
		}

		boolean hasChildren = false;
		buf.append("<object name=\"").append(escape(getName())).append("\"");

		// Determine if we have any properties
		final Iterator<String> it = m_properties.iterator();
		if (it.hasNext()) {
			hasChildren = true;
			buf.append(">").append(System.getProperty("line.separator"));

			// Add properties to output
			while (it.hasNext()) {
				// Add indents
				for (int i = 0; i < tab + 1; ++i) {
					buf.append("  ");
				}
				final String name = it.next();
				final String value = m_propertiesMap.get(name);

				if (value == null) {
					buf.append("<string name=\"").append(escape(name)).append(
							"\"/>").append(System.getProperty("line.separator"));
				} else {
					buf.append("<string name=\"").append(escape(name)).append(
							"\" value=\"").append(escape(value)).append("\"/>")
							.append(System.getProperty("line.separator"));
				}
			}
		}

		final Iterator it2 = m_children.iterator();
		if (it2.hasNext()) {
			if (!hasChildren) {
				// No properties, but children exist
				buf.append(">").append(System.getProperty("line.separator"));
			}
			hasChildren = true;

		}

		while (it2.hasNext()) {
			final XMLConfig cfg = (XMLConfig) it2.next();
			cfg.configToString(buf, tab + 1);
		}

		if (hasChildren) {
			// Add indents at end
			for (int i = 0; i < tab; ++i) {
				buf.append("  ");
			}
			buf.append("</object>").append(System.getProperty("line.separator"));
		} else {
			// Nothing stored in the XMLConfig
			buf.append("/>").append(System.getProperty("line.separator"));
		}
	}

	/**
	 * Returns the Config object for the path name specified. If nothing found
	 * at the requested path, new Configs are created.
	 */
	private XMLConfig X_createConfigFromPath(final StringTokenizer tok) {
		Iterator it;
		XMLConfig config;

		// Retrieve the base object from the path specified
		if (tok.hasMoreTokens()) {
			// Get the current object from the tokenizer.
			final String name = tok.nextToken();
			// Search among the children for this token name
			it = m_children.iterator();
			while (it.hasNext()) {
				config = (XMLConfig) it.next();
				if (config.getName().equals(name)) {
					// Recurse into Child XMLConfig
					return config.X_createConfigFromPath(tok);
				}
			}
			// Did not find the correct node, create it then recurse into child
			final XMLConfig child = new XMLConfig(name);
			m_children.add(child);
			return child.X_createConfigFromPath(tok);
		} else
			// Reached end of path and into correct object, return object
			return this;
	}

	/**
	 * Escapes reserved XML characters
	 * 
	 * @param xmlValue
	 *            the value to be escaped
	 * @param badChar
	 *            the character to be replaced
	 * @param strReplace
	 *            the string to replace it with
	 * @return the escaped value
	 */
	private static String X_escape(final String xmlValue, final char badChar,
			final String strReplace) {
		final int index = xmlValue.indexOf(badChar);

		if (index == -1)
			return xmlValue;

		final StringBuffer sb = new StringBuffer(xmlValue.substring(0, index));

		for (int i = index; i < xmlValue.length(); i++) {
			final char c = xmlValue.charAt(i);
			if (c == badChar)
				sb.append(strReplace);
			else
				sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Get method to acquire the Config object for the path name specified.
	 * Possibly null.
	 */
	private XMLConfig X_getConfigFromPath(final StringTokenizer tok) {
		Iterator it;
		XMLConfig config, returnConfig;

		// Retrieve the base object from the path specified
		if (tok.hasMoreTokens()) {
			// Get the current object from the tokenizer.
			final String name = tok.nextToken();

			// Search among the children for this token name
			it = m_children.iterator();
			while (it.hasNext()) {
				config = (XMLConfig) it.next();
				if (config.getName().equals(name)) {
					// Recurse into Child XMLConfig
					returnConfig = config.X_getConfigFromPath(tok);
					if (returnConfig != null)
						return returnConfig;
				}
			}
			return null;
		} else
			// Reached end of path and into correct object, return object
			return this;
	}

	/**
	 * Returns the XMLConfig parameter name for the path name specified
	 */
	private String X_getPropertyName(final String name) {
		final int index = name.lastIndexOf(SEPARATOR);

		if (index == -1)
			return name;
		else
			return name.substring(index + 1);
	}

	/**
	 * Loads an XMLConfig from an XML file on the file system
	 * 
	 * @param fileName
	 *            is the path of an XML configuration file
	 * 
	 * @throws GHException
	 *             if failed to load the configuration
	 */
	private void X_loadConfigFromFile(final String fileName)
			throws GHException {
		if (fileName == null)
			throw new GHException(GHMessages.XMLConfig_notSpecifiedFilenameException);

		final File file = new File(fileName);

		try {
			final SAXParser sp = XSLTTransformer.newSAXParser();
			sp.parse(file, m_handler);
		} catch (final FileNotFoundException e) {
			throw new GHException(MessageFormat.format(
					GHMessages.XMLConfig_fineNotFoundException, file.getAbsolutePath()));
		} catch (final ParserConfigurationException e) {
			throw new GHException(
					GHMessages.XMLConfig_errorCreatingXmlParserException1 + e.getMessage());
		} catch (final SAXException e) {
			throw new GHException(
					GHMessages.XMLConfig_errorParsingXmlFileException1 + e.getMessage());
		} catch (final IOException e) {
			throw new GHException(
					GHMessages.XMLConfig_errorOpeningXmlFileException1 + e.getMessage());
		}
		if (m_handler.m_errorDuringParsing)
			throw new GHException(
					GHMessages.XMLConfig_errorParsingXmlFileException1 + fileName);
	}

	/**
	 * Loads an XMLConfig from an an XML string
	 * 
	 * @param xml
	 *            is an XML configuration
	 * 
	 * @throws GHException
	 *             if failed to load the configuration
	 */
	private void X_loadConfigFromString(final String xml) throws GHException {
		if (xml == null)
			throw new GHException(GHMessages.XMLConfig_noSpecifiedXmlException);

		try {
			final SAXParser sp = XSLTTransformer.newSAXParser();
			final String declaredEncoding = XMLUtils.getEncoding(xml);

			InputStream inputStream = null;
			if (declaredEncoding != null) {
				inputStream = new ByteArrayInputStream(xml
						.getBytes(declaredEncoding));
			} else {
				inputStream = new ByteArrayInputStream(xml
						.getBytes(XMLEncoding.getEncoding()));
			}

			sp.parse(inputStream, m_handler);
		} catch (final ParserConfigurationException e) {
			throw new GHException(
					GHMessages.XMLConfig_errorCreatingXmlParserException2 + e.getMessage());
		} catch (final SAXException e) {
			throw new GHException(
					GHMessages.XMLConfig_errorParsingXmlFileException2 + e.getMessage());
		} catch (final IOException e) {
			throw new GHException(
					GHMessages.XMLConfig_errorOpeningXmlFileException2 + e.getMessage());
		}
		if (m_handler.m_errorDuringParsing)
			throw new GHException(
					GHMessages.XMLConfig_errorParsingXmlFileException2);
	}

	/**
	 * Returns the path name up to but not including the Config parameter name
	 */
	private String X_removePropertyName(final String name) {
		final int index = name.lastIndexOf(SEPARATOR);

		if (index == -1)
			return null;
		else
			return name.substring(0, index);
	}

	/**
	 * Called to create the XML output.
	 */
	private String X_toString() {
		final StringBuffer buf = new StringBuffer();

		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>").append(
				System.getProperty("line.separator"));

		configToString(buf, 0);
		return buf.toString();
	}

	/**
	 * Private SAX Handler subclass to parse the XMLConfig XML file.
	 */
	private class SAXHandler extends DefaultHandler {
		private XMLConfig m_currentConfig = null;
		private boolean m_errorDuringParsing = false;

		/**
		 * Receive notification of the end of the document.
		 */
		@Override
		public void endDocument() {
			if (m_errorDuringParsing)
				return;
			if (LOG.isLoggable(Level.FINE))
				LOG.fine("XMLConfig.SAXHandler.startDocument End Document Parsing");
		}

		/**
		 * Receive notification of the end of an element.
		 * 
		 * If this is the end of an object element, the parent XMLConfig
		 * becomes the current config again.
		 * 
		 * @param uri
		 *            The Namespace URI, or the empty string if the element has
		 *            no Namespace URI or if Namespace processing is not being
		 *            performed.
		 * @param localName
		 *            The local name (without prefix), or the empty string if
		 *            Namespace processing is not being performed.
		 * @param qName
		 *            The qualified name (with prefix), or the empty string if
		 *            qualified names are not available.
		 * 
		 */
		@Override
		public void endElement(final String uri, final String localName,
				final String qName) {
			if (m_errorDuringParsing)
				return;

			if (qName.equals("object")) {
				// If this is an element, we should not be parsing its properties
				// anymore. Set the current config to the parent XMLConfig config
				m_currentConfig = m_currentConfig.m_parent;

				if (LOG.isLoggable(Level.FINE))
					LOG.fine("XMLConfig.endElement End of Element");
			} else {
				if (LOG.isLoggable(Level.FINE))
					LOG.fine("XMLConfig.endElement End of Attribute");
			}
		}

		/**
		 * Receive notification of the start of the document.
		 */
		@Override
		public void startDocument() {
			m_errorDuringParsing = false;
			if (LOG.isLoggable(Level.FINE))
				LOG
						.fine("XMLConfig.SAXHandler.startDocument Starting Document Parsing");
		}

		/**
		 * Receive notification of the start of an element.
		 * 
		 * @param uri
		 *            The Namespace URI, or the empty string if the element has
		 *            no Namespace URI or if Namespace processing is not being
		 *            performed.
		 * @param localName
		 *            The local name (without prefix), or the empty string if
		 *            Namespace processing is not being performed.
		 * @param qName
		 *            The qualified name (with prefix), or the empty string if
		 *            qualified names are not available.
		 * @param atts
		 *            The attributes attached to the element. If there are no
		 *            attributes, it shall be an empty Attributes object.
		 */
		@Override
		public void startElement(final String uri, final String localName,
				final String qName, final Attributes atts) {

			if (m_errorDuringParsing)
				return;

			String name = null;
			String value = null;
			boolean element = true;

			if (qName.equals("object"))
				element = true; // True is element
			else if (qName.equals("string"))
				element = false; // False is attribute
			else {
				// Error occurred
				if (LOG.isLoggable(Level.SEVERE))
					LOG
							.severe(new StringBuilder(
									"XMLConfig.SAXHandler.startElement This XML element type ")
									.append(qName)
									.append(
											" is not handled. Can not parser this XML document")
									.toString());
				m_errorDuringParsing = true;
				return;
			}

			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("name"))
					name = atts.getValue(i);
				else if (atts.getQName(i).equals("value"))
					value = atts.getValue(i);
				else {
					// Unknown attribute, only logged
					if (LOG.isLoggable(Level.WARNING))
						LOG
								.warning(new StringBuilder(
										"XMLConfig.SAXHandler.startElement Attribute ")
										.append(atts.getQName(i)).append(
												" not handled").toString());
				}
			}

			if (LOG.isLoggable(Level.FINE)) {
				if (element) {
					LOG
							.fine(new StringBuilder(
									"XMLConfig.SAXHandler.startElement Start of Element. Name \"")
									.append(name).append("\"").toString());
				} else {
					LOG
							.fine(new StringBuilder(
									"XMLConfig.SAXHandler.startElement Start of Attribute. Name \"")
									.append(name).append("\" value \"").append(
											value).append("\"").toString());
				}
			}

			// Add parsed node to the stored XML
			if (element) {
				if (m_currentConfig == null) {
					XMLConfig.this.setName(name);
					m_currentConfig = XMLConfig.this;
				} else {
					final XMLConfig config = new XMLConfig(name);
					m_currentConfig.addChild(config);
					config.m_parent = m_currentConfig;
					m_currentConfig = config;
				}
			} else {
				// Is an attribute and must be set.
				if (m_currentConfig.m_propertiesMap.containsKey(name)) {
					// Parameter already exists, overwrite
					m_currentConfig.m_propertiesMap.remove(name);
					m_currentConfig.m_propertiesMap.put(name, value);
				} else {
					// Parameter is new to this XMLConfig
					m_currentConfig.m_properties.add(name);
					m_currentConfig.m_propertiesMap.put(name, value);
				}
			}
		}
	}

	@Override
	public Map<String, String> getParameters() {
		throw new AssertionError();
	}
}
