package com.talnoro.config;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.XSLTTransformer;
import com.talnoro.utils.throwable.GHException;
import com.talnoro.utils.xml.XMLUtils;
import com.google.common.base.Charsets;
import com.google.common.collect.Interner;
import com.google.common.collect.Interners;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.IllegalCharacterDataException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @see com.talnoro.config.Config
 */
public class SimpleXMLConfig extends Config {

    /**
     * Used to identify encoded strings and escape them when needed
     */
    private static final String ESCAPE_PREFIX = "_GHB64_";

    private static final Charset ESCAPE_BYTES_ENCODING = Charsets.UTF_8;

	/** Internal SAX handler
	 */
	class SAXHandler extends DefaultHandler 
	{
		public SAXHandler() 
		{
			this(Interners.<String>newStrongInterner());
		}
		
		private SAXHandler(Interner<String> internPool) {
			this.intern = internPool;
		}
		
		private final Interner<String> intern;
		
		// used to store the current SimpleXMLConfig element at each level of the XML structure
		private Stack<Config> m_currentConfig = null;		
		
		private final Stack<StringBuilder> m_elementCharacterData = new Stack<StringBuilder>();
		private final Map<StringBuilder, Boolean> m_shouldAppend = new HashMap<StringBuilder, Boolean>();
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			if (m_shouldAppend.get(m_elementCharacterData.peek())) {
				m_elementCharacterData.peek().append(ch, start, length);
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
		{
			final StringBuilder sb = m_elementCharacterData.pop();
			m_shouldAppend.remove(sb);
			final Config config = m_currentConfig.pop();
			if (sb.length() != 0) {
				if (qName.startsWith(ESCAPE_PREFIX)) {
					config.setTextValue(decode(sb.toString()));
				}
				else {
					final String text = sb.toString();
					// don't pollute config with whitespace
					if (!StringUtils.isWhitespace(text)) {
						config.setTextValue(text);
					}
				}
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) 
		{
			final StringBuilder stringBuilder = new StringBuilder();
			if (!m_elementCharacterData.isEmpty()) {
				m_shouldAppend.put(m_elementCharacterData.peek(), false);
			}
			m_elementCharacterData.push(stringBuilder);
			m_shouldAppend.put(stringBuilder, true);
			SimpleXMLConfig config;
			// make sure we use derived classes - we hope there is a default constructor for the derived class
			if (m_currentConfig == null)  {
				// we are at the root node
				m_currentConfig = new Stack<Config>();
				config = SimpleXMLConfig.this;
			}
			else {
	    		try {
	    			config = (SimpleXMLConfig) SimpleXMLConfig.this.createNew();
                }
                catch (Exception e) {
                	config = new SimpleXMLConfig();
                }

				m_currentConfig.peek().addChild(config);
			}
			if (qName.startsWith(ESCAPE_PREFIX)) {
				qName = qName.substring(ESCAPE_PREFIX.length());
			}
			config.setName(qName);
			m_currentConfig.push(config);

			for (int i = 0; i < atts.getLength(); i++)
			{
				String attrName = atts.getQName(i);
				String attrValue = atts.getValue(i);
				
				if (attrName.startsWith(ESCAPE_PREFIX)) {
					attrName = attrName.substring(ESCAPE_PREFIX.length());
					attrValue = decode(attrValue);
				}
				config.getParameters().put(intern.intern(attrName), intern.intern(attrValue));
			}
			
		}
		
		
	}

	public static Attributes decode(final Attributes atts) {
		Map<String, String> data = null;
		
		for (int i = 0; i < atts.getLength(); i++)
		{
			final String name = atts.getQName(i);
			if (data == null) {
				if (name.startsWith(ESCAPE_PREFIX))
				{
					data = new LinkedHashMap<String, String>();
					for (int j = 0; j < i; j++) {
						data.put(atts.getQName(j), atts.getValue(j));
					}
					data.put(name.substring(ESCAPE_PREFIX.length()), decode(atts.getValue(i)));
				}
			}
			else {
				if (name.startsWith(ESCAPE_PREFIX))
				{
					data.put(name.substring(ESCAPE_PREFIX.length()), decode(atts.getValue(i)));
				}
				else {
					data.put(name, atts.getValue(i));
				}
			}
		}
		if (data == null) {
			return atts;
		}
		else {
			final Map<String, String> _data = data;
			return new Attributes() {
				
				@Override
				public String getValue(String qName) {
					return _data.get(qName);
				}

				@Override
				public String getURI(int index) {
					throw new AssertionError();
				}

				@Override
				public String getValue(String uri, String localName) {
					throw new AssertionError();
				}

				@Override
				public int getLength() {
					return _data.size();
				}

				@Override
				public String getValue(int index) {
					int x = 0;
					for (String atValue : _data.values()) {
						if (x == index) {
							return atValue;
						}
						x++;
					}
					return null;
				}

				@Override
				public int getIndex(String qName) {
					int x = 0;
					for (String key : _data.keySet()) {
						if (Objects.equals(qName, key)) {
							return x;
						}
						x++;
					}
					return -1;
				}

				@Override
				public int getIndex(String uri, String localName) {
					throw new AssertionError();
				}

				@Override
				public String getLocalName(int index) {
					throw new AssertionError();
				}

				@Override
				public String getQName(int index) {
					throw new AssertionError();
				}

				@Override
				public String getType(String qName) {
					throw new AssertionError();
				}

				@Override
				public String getType(int index) {
					throw new AssertionError();
				}

				@Override
				public String getType(String uri, String localName) {
					throw new AssertionError();
				}
			};
		}
			
		
	}

    @Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((m_children == null) ? 0 : m_children.hashCode());
		result = prime * result + ((m_properties == null) ? 0 : m_properties.hashCode());
		return result;
	}

    @Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!super.equals(obj))
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		SimpleXMLConfig other = (SimpleXMLConfig) obj;
		if (m_children == null)
		{
			if (other.m_children != null)
			{
				return false;
			}
		}
		else if (!m_children.equals(other.m_children))
		{
			return false;
		}
		if (m_properties == null)
		{
			if (other.m_properties != null)
			{
				return false;
			}
		}
		else if (!m_properties.equals(other.m_properties))
		{
			return false;
		}
		return true;
	}

	/**
	 * This method creates a configuration document from an XML document node.
	 * @param rootNode	the root element of the XML configuration document
	 * @return the configuration object created from the input
	 */
	static public SimpleXMLConfig create(Node rootNode) {
		if(rootNode!=null) {
			SimpleXMLConfig config = new SimpleXMLConfig();
			SimpleXMLConfig.create(config, rootNode);
			return config;
		}
		return null;
	}
	
	/**
	 * This method creates a configuration element and its child configuration elements from the corresponding
	 * child nodes  in the XML document. This method is recursive to ensure that all child nodes are properly
	 * handled.
	 *
	 * @param config The SimpleXML configuration element to create
	 * @param node The child node from the XML document to use to create the config element
	 */
	static private void create(SimpleXMLConfig config, Node node) {
		
		// set the name of the configuration element from the node - may be modified next
		config.setName(node.getLocalName());
		
		// add the attributes as configuration attributes
		NamedNodeMap attributes = node.getAttributes();
		for(int a=0; attributes!=null && a<attributes.getLength(); a++) {
			Node attr = attributes.item(a);
			config.set(attr.getLocalName(), attr.getNodeValue());
		}
		
		// create configuration elements for the node and process the child nodes
		NodeList children = node.getChildNodes();
		for(int c=0; children!=null && c<children.getLength(); c++) {

	        Node currentNode = children.item(c);
	        if(currentNode.getNodeType() == Node.CDATA_SECTION_NODE) {

	            CDATASection ds = (CDATASection) currentNode;
	            config.setTextValue(ds.getTextContent());
	        }
	        else if (currentNode.getNodeType() == Node.ELEMENT_NODE) { // only element nodes become children
	        	SimpleXMLConfig childConf = new SimpleXMLConfig();
	        	create(childConf, children.item(c)); 
	        	config.addChild(childConf);
	        }
		}
	}
	
	/**
	 * List that stores the Children.
	 */
	private final List<Config> m_children = new ArrayList<Config>();

	/**
	 * Map that stores the parameters of this Config.
	 */
	final protected Map<String, String> m_properties = new LinkedHashMap<String, String>(8);
	
	public SimpleXMLConfig() {
		super("_c");
	}

	public SimpleXMLConfig(String name)
	{
		super(name);
	}
	
    /**
	 * @return xom.Element which is the result of encoding the Config contents as XML, or null if the Config is empty.
	 */
	public Element toXOM()
	{
		// Return null for empty objects
		if (!isNotEmpty())
		{
			return null;
		}

		Element elementBuffer = new Element(getName());

		for   (Map.Entry<String, String> entry: m_properties.entrySet())
		{
			final String value = entry.getValue();
			if (value != null) {
                try {

                    elementBuffer.addAttribute(new nu.xom.Attribute(entry.getKey(), value));
                }
                catch (IllegalCharacterDataException e) {
    				elementBuffer.addAttribute(new nu.xom.Attribute(ESCAPE_PREFIX + entry.getKey(), encode(value)));
                }
			}
		}

		final String text = getTextValue();
		if (StringUtils.isNotEmpty(text))
		{
			try { 
				if (StringUtils.isWhitespace(text)) {
					// only white space, will get dropped by SAXParser. Escape as encoded
					elementBuffer.appendChild(encode(text));
					elementBuffer.setLocalName(ESCAPE_PREFIX + getName());
				}
				else {
					elementBuffer.appendChild(text);
				}
			}
			catch (IllegalCharacterDataException e) {
				elementBuffer.appendChild(encode(text));
				elementBuffer.setLocalName(ESCAPE_PREFIX + getName());
			}
		}

		for  (Config cfg: m_children)
		{
			SimpleXMLConfig simpleXMLConfig = (SimpleXMLConfig)cfg;
			Element e = simpleXMLConfig.toXOM();
			if (e != null) {
    			elementBuffer.appendChild(e);
			}
		}

		return elementBuffer;
	}

	@Override
    public Config createNew()
    {
	    return new SimpleXMLConfig();
    }

	/**
	 * Removes all children and parameters of this Config.
	 *
	 */
	@Override
	protected  void doEmpty()
	{
		m_children.clear();
		m_properties.clear();
	}

	/**
	 * @return true if this Config contains any non-null value or any non-null parameter keys or has children.
	 */
	@Override
	public  boolean isNotEmpty()
	{
		return !(m_children.isEmpty() && m_properties.isEmpty()
                        && !StringUtils.isNotEmpty(getTextValue()));
	}
	@Override
    public Config getChild(String name)
	{
		for  (Config child : m_children)
		{
			if (child.getName().equals(name))
			{
				return child;
			}
		}
		return null;
	}

	@Override
    public Collection<Config> getChildren()
	{
		return Collections.unmodifiableCollection(m_children);
	}

	@Override
    public Collection<Config> getChildrenOf(String name)
	{
		Config elem = getChild(name);
		if (elem == null)
		{
			return Collections.emptyList();
		}
		else
		{
			return elem.getChildren();
		}
	}

    @Override
	public void setName(String name) {
		if (name == null || name.equals("")) {
			name = "_c";
		}
		super.setName(name);
	}

    @Override
    public int getParameters_size()
    {
    	return m_properties.size();
    }

    @Override
    public Collection<String> getParameters_keySet()
    {
    	return m_properties.keySet();
    }
    @Override
    public Map<String, String> getParameters()
    {
        return m_properties;
    }

    /**
     * Removes the value of given parameter for given node of the Config.
     * Does nothing if the parameter is not defined.
     *
     * @param parameterName parameter key.
     * @return true if a value was removed.
     */
    @Override
    public boolean getParameters_remove(String parameterName)
    {
        if (m_properties.remove(parameterName) != null)
        {
            return true;
        }

        return false;
    }

    @Override
    protected String getConfigString(
            String parameterName, String defaultValue) {

        final String value = m_properties.get(parameterName);
        if (value != null) {
            return value;
        }
        else if (parameterName == null) {
            return null;
        }
        else {
            return defaultValue;
        }
    }

    /**
     * Load a Configuration from an input source.
     * @param is  The input src to read from.
     * @throws GHException so much broke, we gave up.
     */
    public void load(InputSource is)
            throws GHException {
    	final String fileName = is.getSystemId();
        try {

            SAXParser parser = XSLTTransformer.newSAXParser();
            parser.parse(is, new SAXHandler());
        }
        catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new GHException(GHMessages.SimpleXMLConfig_errorCreatingXmlParserException1, e);
        }
        catch (org.xml.sax.SAXException e) {
            if (fileName == null)
            {
                throw new GHException(GHMessages.SimpleXMLConfig_errorParseingXmlException_NoFilename, e);
            }
            else
            {
                throw new GHException(MessageFormat.format(GHMessages.SimpleXMLConfig_errorParseingXmlException1, fileName), e);
            }
        }
        catch (java.io.IOException e) {
            if (fileName == null)
            {
                throw new GHException(GHMessages.SimpleXMLConfig_errorOpeningXmlException_NoFilename, fileName, e);
            }
            else
            {
                throw new GHException(MessageFormat.format(GHMessages.SimpleXMLConfig_errorOpeningXmlException1, fileName), e);
            }
        }
    }

    /**
     * Load the configuration from a stream.
     * Note: You must close this stream after we are finished here
     * @throws GHException so much broke, we gave up.
     */
    public void load( InputStream is )
    throws GHException
    {
    	try {
    		// an empty in-memory stream is treated as an empty config
    		if(!(is instanceof ByteArrayInputStream && is.available()==0))
    			load(XMLUtils.createInputSource(is));
    	}
    	catch (java.io.IOException e) {
    		throw new GHException(GHMessages.SimpleXMLConfig_errorOpeningXmlException2, e);
    	}
    }

    /**
     * Load the configuration from a stream.
     * You must close this stream after we are finished here
     * @param is Input stream
     * @param fileName Name of the file that was loaded
     *
     * @throws GHException so much broke, we gave up.
     *
     */
    public void load( InputStream is, String fileName )
	throws GHException
	{
		try {
			InputSource input = XMLUtils.createInputSource(is);
			// Store the system id of the document
			input.setSystemId(fileName); 
			load(input);
		}
		catch (java.io.IOException e)
		{
			throw new GHException("Errors occurred while opening the XML file " + fileName, e);
		}
	}

    /**
     * Load the configuration from a string.
     * @throws GHException so much broke, we gave up.
     */
    public void load( String config ) throws GHException
    {
    	InputSource is = new InputSource( new StringReader( config ) );
        load(is);
	}


    /**
     * Loads the XML file, pointed to by the URI, into the
     * configuration.
     *
     * Note that if the file is an empty file then a warning is logged and
     * this returns, otherwise an exception is thrown about being unable
     * to read the uri.
     *
     * @param  uri  the URI which points to the filename which stores the
     *              XML.
     * @throws GHException if something went really wrong and IO was not
     * allowed to return an accetpable value.
     */
    public void load(URI uri) throws GHException {

    	InputStream is = null;
    	if  (uri == null)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_notSpecifiedURIException);
        }
		try {
			is = uri.toURL().openStream();
			load(is);
		}
		catch (MalformedURLException e)
		{
			throw new GHException(GHMessages.SimpleXMLConfig_errorOpeningXmlException3 + e.getMessage());
		}
		catch (IOException e)
		{
			// empty local files are tolerated with a warning
			try {
                if ("file".equals(uri.getScheme())
                        && (new File(uri)).isFile()
                        && (new File(uri)).length() == 0L) {
                    LoggerFactory.getLogger(SimpleXMLConfig.class.getName()).log(Level.WARNING,
                            "Attempt was made to parse empty file: " + uri);
                    return;
                }
            }
            catch (IllegalArgumentException iae) {}
			throw new GHException(GHMessages.SimpleXMLConfig_errorOpeningXmlException4 + e.getMessage());
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
        }
    }


	/**
	 * Create a handler that can be added to an external SAX DOM handler to parse this XML
	 * @return A DefaultHandler that can be used to delegate SAX events to
	 */
    public DefaultHandler createSAXDelegate() {
    	return new SAXHandler();
    }

	/**
     * Loads the XML file, pointed to by the filename, into the
     * configuration.
     *
     * @param  filename  the filename that points to the XML.
     * @throws GHException if something went really wrong and IO was not
     * allowed to return an accetpable value.
     */
	public void loadFromFile(String filename) throws GHException
    {
        if (filename == null)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_notSpecifiedFilename);
        }
        File file = new File(filename);
        load(file);
    }

    /**
     * Loads the XML file, pointed to by the filename, into the
     * configuration.
     *
     * @param  file the file containing XML to be loaded into this
     *              configuration.
     * @throws GHException if something went really wrong and IO was not
     * allowed to return an accetpable value.
     */
    public void load(File file) throws GHException
    {

        if (file == null)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_notSpecifiedFilename);
        }

        try
        {
            SAXParser parser = XSLTTransformer.newSAXParser();

            parser.parse(file, new SAXHandler());
        }
        catch (FileNotFoundException fnfe) {
			throw new GHException(
					MessageFormat.format(
							GHMessages.SimpleXMLConfig_fineNotFoundException,
							file.getAbsolutePath()), fnfe);
		}
        catch (javax.xml.parsers.ParserConfigurationException e)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_errorCreatingXmlParserException2+e.getMessage());
        }
        catch (org.xml.sax.SAXException e)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_errorParseingXmlException2+e.getMessage());
        }
        catch (java.io.IOException e)
        {
			throw new GHException(GHMessages.SimpleXMLConfig_errorOpeningXmlException5+e.getMessage());
        }
	}

    /**
     * Loads the XML file, pointed to by the URI, into the
     * configuration.
     *
     * @param  uri  the URI which points to the filename which stores the
     *              XML.
     * @throws GHException if something went really wrong and IO was not
     * allowed to return an accetpable value.
     */
    @Deprecated
    public void loadFromURI(URI uri) throws GHException {

    	load(uri);
	}

    @Override
    public boolean removeChild(Config c)
    {
        if (m_children.remove(c))
        {
            return true;
        }
        return false;
    }


	/**
     * 
	 * @see #save(File)
	 */
	public void saveToFile(String path) throws IOException
	{
		if  (path == null)
        {
            return;
        }
		save(new File(path));
	}

	/**
	 * Saves the configuration to a file.
	 * @param file file to save to
     * 
	 * @throws FileNotFoundException 
	 */
	public void save(File file) throws FileNotFoundException
    {
        if (file == null)
        {
            return;
        }

		OutputStream os = null;
		try
		{
			os = new FileOutputStream(file);
	        saveToStreamDirect(os, true);
		}
		finally
        {
			if (os != null)
            {
				try {
					os.close();
                }
                catch (IOException ioex) {}
            }
		}
	}


	public void saveToStream(OutputStream stream) throws IOException {
		saveToStream(stream, true);
	}
	/**
	 * Generates an XML representation of the config, and writes it to the stream.
	 * Doesn't close the OutputStream.
	 *
	 * @param stream the output stream to write to
	 * @param includeDecl whether or not to include an XML declaration in the written data
	 * @throws IOException 
	 */
	public void saveToStream(OutputStream stream, boolean includeDecl) throws IOException
	{
	    byte[] bytes = saveToBytes(includeDecl);
	    if(bytes != null) {
	        stream.write(bytes);
	    }
	}

	/**
	 * Generates a byte array containing the bytes making up the XML representation of the config,
	 * including the XML declaration.
	 * 
	 * @return the XML representation of this config as a byte array or null 
	 */
	public byte[ ] saveToBytes(){
	    return saveToBytes(true); 
	}

	/** Generate an XML byte array representation of the config.
	 * @param includeDecl whether or not to include an XML declaration in the written data
	 * @return the XML representation of the config as a byte array, or null if the config is empty
	 */
    public byte[] saveToBytes(boolean includeDecl){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        if(saveToStreamDirect(os, includeDecl)) {
            return os.toByteArray();
        }
        
        return null;
    }

    
    /**
     * Generates an XML representation of the config, and writes it to the stream.
     * Doesn't close the OutputStream.
     * @param stream the output stream to write to
     * @param includeDecl whether or not to include an XML declaration in the written data
     * @return true if the config was not empty and was serialized successfully
     */
    private boolean saveToStreamDirect( OutputStream stream, boolean includeDecl){
        Element e = toXOM();
        if (e != null) {
            Document document = new Document(e);
            return XMLUtils.serialize(stream, document, includeDecl);
        }
        
        return false;
    }

	/**
	 * @return a string buffer containing the contents of the XML config
	 * file.
	 */
	public StringBuffer saveToStringBuffer() {
		return new StringBuffer(toString());
	}

	/**
	 * Saves the configuration to the given URI, falling back to writing a file.
	 */
	public final void saveToURI(URI uri) throws GHException
    {
		if  (uri == null)
        {
            return;
        }
		OutputStream os = null;
		try
		{
			final URLConnection uc = uri.toURL().openConnection();

			byte[] bytes = saveToBytes(); // in order to pick up exceptions, we grab these before
                                          // opening the output stream.
			if(bytes != null) {
			    os = uc.getOutputStream();
			    os.write(bytes);
			}
	        
		}
		catch (Exception e)
		{
			try
			{
				File file = new File(uri);

				if (file.canWrite() || !file.exists())
				{
					saveToFile(file.getCanonicalPath());
				}
				else
				{
					throw new GHException(MessageFormat.format(GHMessages.SimpleXMLConfig_cannotSaveFileException, file.getName()));
				}
			}
			catch (Exception ex)
			{
				throw new GHException(GHMessages.SimpleXMLConfig_errorSavingFileException+ex.getMessage());
			}
		}
		finally
        {
			if (os != null)
            {
				try {
					os.close();
                }
                catch (IOException ioex) {}
            }
		}
	}

	@Override
	public void addChild(Config c)
    {
		if  (c instanceof SimpleXMLConfig)
        {
			m_children.add(c);
		}
		else if (c != null)
        {
			throw new IllegalArgumentException("Children can only be of type SimpleXMLConfig");
		}
	}

    @Override
	protected void setConfigString(
            String parameterName, String parameterValue) {

        if (parameterName == null)
        {
            return;
        }
        
        if (parameterName.indexOf('/') != -1) {
        	System.err.println("Invalid argument - separators are no longer supported");
        	new Exception().printStackTrace();
        }
        m_properties.put(parameterName, parameterValue);
    }

	/**
	 * This method takes some plain text and tries to interface it to
	 * a real Config Object.
	 *
	 * @param str the text which contains the config.
	 * @return true if the text is valid config text.
	 */
	public final boolean setFromXMLString(String str)
	{
		try
        {
			X_loadConfigFromString(str);
			return true;
		}
		catch (GHException e)
        {
		}
		return false;
	}

    @Override
    public String toString()
	{
		try {
			return toXOM().toXML();
		} catch (Exception e) {
			return super.toString();
		}
		
	}

	/**
	 * Loads this config from an XML string.
	 */
    private void X_loadConfigFromString(String str) throws GHException
	{
		if (str == null)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_noSpecifiedXmlException);
        }
		try
        {
            SAXParser parser = XSLTTransformer.newSAXParser();

            parser.parse(new InputSource(new StringReader(str)), new SAXHandler());
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
        {
			throw new GHException(GHMessages.SimpleXMLConfig_errorCreatingXmlParserException3+e.getMessage());
        }
        catch (org.xml.sax.SAXException e)
        {
            throw new GHException(GHMessages.SimpleXMLConfig_errorParseingXmlException3+e.getMessage());

        }
        catch (java.io.IOException e)
        {
			throw new GHException(GHMessages.SimpleXMLConfig_errorOpeningXmlException6+e.getMessage());
        }
	}

    public static Config create(final InputStream stream) throws GHException
    {
        final SimpleXMLConfig config = new SimpleXMLConfig();
        config.load(stream);        
        return config;
    }

    // encode a value thats currently invalid for nu.xom.Element
	private static String encode(final String s) {
		return GeneralUtils.toBase64(s.getBytes(ESCAPE_BYTES_ENCODING));
	}

	private static String decode(final String e) {
		return new String(GeneralUtils.fromBase64(e), ESCAPE_BYTES_ENCODING);
	}

}
