/*
 * Evaluates XPath 2.0 expressions with Saxon against an XML document parsed once in the
 * constructor, and returns the matches as strings. The constructor parses the text into a DOM. It
 * then replays that DOM as SAX events into a NamespaceContentHandler, which records every prefix
 * binding. Each query compiles the expression, wires the recorded prefixes into the compiler
 * through TesterNamespaceResolver, and wraps the DOM as the context item. A parse failure is kept
 * in m_error so that later calls to parse throw it.
 */
package com.talnoro.stringparser;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.xml.XMLUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import net.sf.saxon.Configuration;
import net.sf.saxon.expr.StaticContext;
import net.sf.saxon.om.NamespaceResolver;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.query.QueryResult;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathExecutable;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.sxpath.IndependentContext;
import net.sf.saxon.trans.XPathException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XPath2StringParser extends AbstractStringParser {

	private static Logger logger = LoggerFactory.getLogger(XPath2StringParser.class);

	private static final String XPATH_2_0 = "2.0";

	/**
	 * Ignores both ids and hands the parser a stream holding only an XML declaration, so an
	 * external DTD or entity contributes no content to the parsed document.
	 */
	private static final EntityResolver ENTITY_RESOLVER = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
		}
	};

	/**
	 * Shared by every instance and call; each query gets its own XPathCompiler from it, so
	 * compiler settings do not leak between queries.
	 */
	private static Processor SAXON_PROCESSOR = new Processor(Configuration.newConfiguration());

	/**
	 * Only compilation is attempted, so false means the expression failed to compile.
	 */
	@Override
	public boolean isValidExpression(String expression) {
		try {
			// don't want to set the doc or namespaces, just validate the expression
			XPath2StringParser.getXPathExpression(expression, null, null);
		} catch (XPathExpressionException xPathExpressionException) {
			return false;
		}
		return true;
	}

	/**
	 * Compiles at language version 2.0 and loads a selector; when doc is non-null it is rebuilt as
	 * a Saxon tree and set as the context item, otherwise the selector has no context item.
	 * SaxonApiException is rewrapped so callers see the javax.xml.xpath exception type.
	 */
	static XPathSelector getXPathExpression(String xpath, Document doc, NamespaceContentHandler namespaceContentHandler) throws XPathExpressionException {

		try {
			XPathCompiler xPathCompiler = SAXON_PROCESSOR.newXPathCompiler();
			xPathCompiler.setLanguageVersion(XPATH_2_0);

			// notice that we need to set up the namespace resolver before compilation
			applyNamespaces(xPathCompiler, namespaceContentHandler);

			XPathExecutable xPathExecutable = xPathCompiler.compile(xpath);
			XPathSelector xPathSelector = xPathExecutable.load();

			if (doc != null) {
				Source source = new DOMSource(doc);
				net.sf.saxon.s9api.DocumentBuilder documentBuilder = SAXON_PROCESSOR.newDocumentBuilder();
				XdmNode xdmDocument = documentBuilder.build(source);

				xPathSelector.setContextItem(xdmDocument);
			}

			return xPathSelector;
		} catch (SaxonApiException saxonApiException) {
			throw new XPathExpressionException(saxonApiException);
		}

	}

	/**
	 * A null handler leaves the compiler's default namespace handling untouched; otherwise the
	 * resolver is installed only when the static context is an IndependentContext, and any other
	 * kind is logged and left as is.
	 */
	private static void applyNamespaces(XPathCompiler xPathCompiler, NamespaceContentHandler namespaceContentHandler) {

		if (namespaceContentHandler == null) {
			return;
		}

		StaticContext staticContext = xPathCompiler.getUnderlyingStaticContext();
		if (staticContext instanceof IndependentContext) {
			IndependentContext xpathIndependentContext = (IndependentContext) staticContext;
			xpathIndependentContext.setNamespaceResolver(new TesterNamespaceResolver(namespaceContentHandler));
		} else {
			logger.log(Level.ERROR, "Could not set namespaces on XPathCompiler. Context was of class: %s", staticContext.getClass().getName());
		}
	}

	/**
	 * Answers prefix lookups during compilation from the bindings the constructor collected.
	 */
	private static class TesterNamespaceResolver implements NamespaceResolver {
		private final NamespaceContentHandler namespaces;

		public TesterNamespaceResolver(NamespaceContentHandler namespaces) {
			this.namespaces = namespaces;
		}

		@Override
		public String getURIForPrefix(String prefix, boolean useDefault) {
			if (prefix == null) {
				throw new IllegalArgumentException(GHMessages.XPath2StringParser_noNamespaceException);
			}

			// The xml and xmlns prefixes are fixed by the Namespaces in XML rules and are answered
			// before the recorded map is consulted.
			if ("xml".equals(prefix)) {
				return "http://www.w3.org/XML/1998/namespace";
			}
			if ("xmlns".equals(prefix)) {
				return "http://www.w3.org/2000/xmlns/";
			}
			// The empty prefix maps to no namespace when the default namespace must not apply;
			// with useDefault true it goes to the recorded bindings like any other prefix.
			if ("".equals(prefix) && !useDefault) {
				return "";
			}

			String lookupNamespaceURI = this.namespaces.lookupNamespaceUri(prefix);
			if (lookupNamespaceURI == null) {
				// unknown prefixes resolve to the empty namespace
				return "";
			}

			return lookupNamespaceURI;
		}

		@Override
		public Iterator<String> iteratePrefixes() {
			// Exposes only prefixes seen in the document; the fixed xml and xmlns prefixes are not
			// included.
			return this.namespaces.m_prefixes.keySet().iterator();
		}
	}

	/**
	 * Stays null for the no-arg constructor and when parsing fails before assignment, which makes
	 * both parse methods return noMatch.
	 */
	private Document m_document = null;
	/** Why the text given to the constructor could not be parsed, or null. */
	private String m_error = null;
	/**
	 * Filled only in the constructor; queries read it afterwards.
	 */
	private final NamespaceContentHandler m_namespaceHandler = new NamespaceContentHandler();

	public XPath2StringParser(String sXML) {
		this(sXML, null);

	}

	/**
	 * @param sXML The document to parse
	 * @param errorHandler An {@link ErrorHandler} or null
	 */
	public XPath2StringParser(String sXML, ErrorHandler errorHandler) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for the DOM to carry the namespace information that
			// the later SAX replay reports as prefix mappings.
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Blank input, null included, yields an empty document instead of a parse error.
			if (StringUtils.isBlank(sXML)) {
				m_document = builder.newDocument();
			} else {
				// Trimming lets input with leading whitespace before an XML declaration still
				// parse.
				InputSource documentIn = new InputSource(new StringReader(sXML.trim()));
				if (errorHandler != null) {
					builder.setErrorHandler(errorHandler);
				}
				builder.setEntityResolver(XPath2StringParser.ENTITY_RESOLVER);
				m_document = builder.parse(documentIn);
			}

			// An identity transform streams the DOM as SAX events into m_namespaceHandler, whose
			// startPrefixMapping records every namespace declaration in the document.
			Transformer transformer = XMLUtils.newTransformerFactory().newTransformer();
			transformer.transform(new DOMSource(m_document), new SAXResult(m_namespaceHandler));

		} catch (ParserConfigurationException e) {
			LoggerFactory.getLogger(XPath2StringParser.class.getName()).log(Level.ERROR, e, sXML);
		} catch (SAXException e) {
			// Only this failure is recorded for callers; the other failures below are logged
			// alone.
			m_error = e.getMessage();
			LoggerFactory.getLogger(XPath2StringParser.class.getName()).log(Level.ERROR, e, sXML);
		} catch (IOException e) {
			LoggerFactory.getLogger(XPath2StringParser.class.getName()).log(Level.ERROR, e, sXML);
		} catch (TransformerConfigurationException e) {
			LoggerFactory.getLogger(XPath2StringParser.class.getName()).log(Level.ERROR, e, sXML);
		} catch (TransformerFactoryConfigurationError e) {
			LoggerFactory.getLogger(XPath2StringParser.class.getName()).log(Level.ERROR, e, sXML);
		} catch (TransformerException e) {
			LoggerFactory.getLogger(XPath2StringParser.class.getName()).log(Level.ERROR, e, sXML);
		}
	}

	/**
	 * No document is held, so both parse methods return noMatch.
	 */
	public XPath2StringParser() {
	}

	@Override
	public String getType() {
		return "XPath2.0 Query"; //$NON-NLS-1$
	}

	@Override
	public Result parse(String xpath) throws ParseException {
		if (m_error != null) {
			throw new ParseException(m_error, 0);
		}
		try {
			if (xpath != null && this.m_document != null) {
				XPathSelector expression = XPath2StringParser.getXPathExpression(xpath, this.m_document, this.m_namespaceHandler);
				final XdmValue matchList = expression.evaluate();

				StringBuilder sb = new StringBuilder();
				// Every item's toString is followed by a line separator; for example, two matched
				// attributes give two lines.
				for (int i = 0; i < matchList.size(); i++) {
					XdmItem item = matchList.itemAt(i);
					sb = sb.append(item.toString() + System.lineSeparator());
				}
				return Result.of(sb.toString());
			}
		} catch (Exception anyException) {
			logger.log(Level.WARNING, anyException, "Parsing XML with XPath %s failed", xpath);
			throw new ParseException(anyException.toString(), 0);
		}
		return Result.noMatch();
	}
	
	@Override
	public Result parse(String xpath, int match) throws ParseException {
		if (m_error != null) {
			throw new ParseException(m_error, 0);
		}
		try {
			if (xpath != null && this.m_document != null) {
				XPathSelector expression = XPath2StringParser.getXPathExpression(xpath, this.m_document, this.m_namespaceHandler);
				final XdmValue matchList = expression.evaluate();

				// match counts from 1, so match 1 reads index 0; zero and negative values end up
				// at the first item.
				return extractResult(matchList, match - 1);
			}
		} catch (Exception anyException) {
			logger.log(Level.WARNING, anyException, "Parsing XML with XPath %s failed", xpath);
			throw new ParseException(anyException.toString(), 0);
		}
		return Result.noMatch();
	}

	private Result extractResult(XdmValue matchList, int matchIndex) throws Exception {
		
		// The bound check runs on the unadjusted index, so an index equal to or past the size
		// returns noMatch before any clamping.
		if (matchList == null || matchIndex >= matchList.size()) {
			return Result.noMatch();
		}
		
		if (matchIndex < 0) {
			matchIndex = 0;
		}
		
		final XdmItem matchedItem = matchList.itemAt(matchIndex);

		if (matchedItem instanceof XdmNode) {
			XdmNode xdmNode = (XdmNode)matchedItem;
			XdmNodeKind nodeKind = xdmNode.getNodeKind();
			// Element and document nodes are serialised as markup; other node kinds, such as
			// attributes and text, fall through to their string value.
			if (nodeKind == XdmNodeKind.ELEMENT || nodeKind == XdmNodeKind.DOCUMENT) {
				return Result.of(serialise(xdmNode));
			}
		}
		else if (matchedItem instanceof XdmAtomicValue) {
			XdmAtomicValue xdmAtomicValue = (XdmAtomicValue)matchedItem;

			QName primitiveTypeName = xdmAtomicValue.getPrimitiveTypeName();
			// Doubles use Java formatting, so a value of 3 returns "3.0" instead of the XPath
			// string value "3".
			if (QName.XS_DOUBLE.equals(primitiveTypeName)) {
				return Result.of(Double.valueOf(xdmAtomicValue.getDoubleValue()).toString());
			}
		}

		//if not any of the above then just return the string value
		return Result.of(matchedItem.getStringValue());

	}
	
	

	@Override
	public boolean matches(String xpath) throws ParseException {
		try {
			if (xpath == null) {
				return false;
			}
			
			// When no document is held, the selector has no context item.
			XPathSelector xpathSelector = XPath2StringParser.getXPathExpression(xpath, this.m_document, this.m_namespaceHandler);
			return xpathSelector.effectiveBooleanValue();
		} catch (Exception anyException) {
			throw new ParseException(anyException.getMessage(), 0);
		}

	}


	/**
	 * Writes the node as XML with no declaration and no indentation, so the markup comes out
	 * unreformatted.
	 */
	private String serialise(XdmNode xdmNode) throws XPathException {
		Properties properies = new Properties();
		properies.setProperty("omit-xml-declaration", "yes");
		properies.setProperty("method", "xml");
		properies.setProperty("indent", "no");

		NodeInfo underlyingNode = xdmNode.getUnderlyingNode();
		StringWriter output = new StringWriter();
		StreamResult result = new StreamResult(output);

		QueryResult.serialize(underlyingNode, result, properies);
		return output.toString();
	}

	/**
	 * Receives the SAX events of the constructor's replay and keeps one URI per prefix.
	 */
	public class NamespaceContentHandler extends DefaultHandler {

		private final Map<String, String> m_prefixes = new HashMap<>();

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			// A later binding of the same prefix replaces the earlier one, so a prefix bound to
			// two URIs in different places resolves to the one seen last.
			this.m_prefixes.put(prefix, uri);
		}

		public String lookupNamespaceUri(String prefix) {
			return this.m_prefixes.get(prefix);
		}

		@Override
		public String toString() {
			return new StringBuilder("NamespaceContentHandler [m_prefixes=").append(this.m_prefixes).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
