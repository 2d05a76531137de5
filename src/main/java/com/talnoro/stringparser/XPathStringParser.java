/*
 * Evaluates XPath 1.0 expressions against an XML document parsed once in the constructor. parse
 * goes through the JDK javax.xml.xpath API. matches calls selectNodeList on whichever XPathAPI
 * class the static initializer finds. The DocumentBuilderFactory, DocumentBuilder and XPathFactory
 * are created lazily and shared by all instances, and parsing takes the class lock so that one
 * builder is used by one thread at a time. A construction failure leaves m_document null and its
 * message in m_error, which every query method then throws.
 */
package com.talnoro.stringparser;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.xml.XMLUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XPathStringParser extends AbstractStringParser {

	private Document m_document = null;
	private XPath m_xpath = null;
	private String m_error = null;

	/**
	 * Holds the reflected static selectNodeList(Node, String), used only by matches.
	 */
	private static Method selectedNode;

	static {
		// The Apache Xalan class is tried first and the copy bundled in the JDK second; if neither
		// loads, class initialisation fails with the first lookup's message.
		Class<?> xpathClazz = null;

		try {
			xpathClazz = Class.forName("org.apache.xpath.XPathAPI");
		} catch (ClassNotFoundException e) {
			try {
				xpathClazz = Class.forName("com.sun.org.apache.xpath.internal.XPathAPI");
			} catch (ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		try {
			selectedNode = xpathClazz.getMethod("selectNodeList", new Class[] { org.w3c.dom.Node.class, String.class });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Any failure, including a parse error, is caught here, so the object is always constructed
	 * and later calls report the problem.
	 */
	public XPathStringParser(String sXML) {
		try {
			// The shared DocumentBuilder is not thread-safe, so parsing holds the same class lock
			// that guards its lazy creation.
			synchronized (XPathStringParser.class) {
				m_document = getDocumentBuilder().parse(new InputSource(new StringReader(sXML.trim())));
			}
			m_xpath = getXPathFactory().newXPath();
		} catch (Exception e) {
			// Appends the start of the input to the message: a 40-character document shows its
			// first 16 characters, and a shorter one is shown whole.
			m_error = e.getMessage() + MessageFormat.format(GHMessages.XPathStringParser_docBeginsError,
					sXML.substring(0, (sXML.length() < 16 ? sXML.length() : 16)));
		}

	}

	/**
	 * Created on first use by the synchronized getters below and then reused for the life of the
	 * class.
	 */
	private static DocumentBuilderFactory s_factory = null;
	private static DocumentBuilder s_builder = null;
	private static XPathFactory s_xpathFactory = null;

	private static synchronized DocumentBuilderFactory getDocumentBuilderFactory() {
		if (s_factory == null) {
			s_factory = DocumentBuilderFactory.newInstance();
		}
		return s_factory;
	}

	private static synchronized DocumentBuilder getDocumentBuilder() {
		if (s_builder == null) {
			try {
				// If builder creation fails, s_builder stays null and a later call tries again;
				// the constructor's catch then records the error.
				s_builder = getDocumentBuilderFactory().newDocumentBuilder();
				// external entities and DTDs resolve to nothing
				s_builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			} catch (ParserConfigurationException e) {
			}
		}
		return s_builder;
	}

	private static synchronized XPathFactory getXPathFactory() {
		if (s_xpathFactory == null) {
			s_xpathFactory = XPathFactory.newInstance();
		}

		return s_xpathFactory;
	}


	public XPathStringParser() {
	}

	@Override
	public String getType() {
		return "XPath Query"; //$NON-NLS-1$
	}

	@Override
	public Result parse(String xpath) throws ParseException {
		// Blank expressions are rejected before the document state is checked, so they get their
		// own message even when no document is held.
		if (xpath == null || xpath.length() == 0) {
			throw new ParseException(GHMessages.XPathStringParser_cannotProcessBlankXpathException1, 0);
		}
		if (m_document == null) {
			throw new ParseException(m_error, 0);
		}

		try {
			NodeList result = (NodeList) this.m_xpath.evaluate(xpath, this.m_document, XPathConstants.NODESET);

			// Results are evaluated as a node set, so an expression returning a string or number
			// makes the cast fail and is reported as a ParseException.
			if (result == null) {
				return Result.noMatch();
			}

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < result.getLength(); i++) {
				Node n = result.item(i);
				if (n != null) {
					// A matched text or CDATA node also takes in its following text siblings, one
					// line each; other nodes are serialised as markup.
					if (X_isTextNode(n)) {
						sb = sb.append(n.getNodeValue() + System.lineSeparator());
						Node nn = n.getNextSibling();
						while (X_isTextNode(nn)) {
							sb = sb.append(nn.getNodeValue() + System.lineSeparator());
							nn = nn.getNextSibling();
						}
					} else {
						sb = sb.append(X_nodeToString(n) + System.lineSeparator());
					}
				}
			}

			return Result.of(sb.toString());

		} catch (Exception anyException) {
			throw new ParseException(anyException.getMessage(), 0);
		}
	}

	@Override
	public Result parse(String xpath, int match) throws ParseException {
		if (xpath == null || xpath.length() == 0) {
			throw new ParseException(GHMessages.XPathStringParser_cannotProcessBlankXpathException1, 0);
		}
		if (m_document == null) {
			throw new ParseException(m_error, 0);
		}

		try {
			NodeList result = (NodeList) this.m_xpath.evaluate(xpath, this.m_document, XPathConstants.NODESET);
			for (int i = 0; i < result.getLength(); i++) {
				Node n = result.item(i);
				if (n != null) {
					// match is counted down once per non-null node, so match 1 returns the first
					// node, 2 the second, and 0 or less never matches.
					if (match-- == 1) {
						if (X_isTextNode(n)) {
							StringBuffer sb = new StringBuffer(n.getNodeValue());
							Node nn = n.getNextSibling();
							// Adjacent text and CDATA siblings are joined without separators, so a
							// value split across several text nodes comes back as one string.
							while (X_isTextNode(nn)) {
								sb.append(nn.getNodeValue());
								nn = nn.getNextSibling();
							}

							return Result.of(sb.toString());
						}

						return Result.of(X_nodeToString(n));
					}
				}
			}
		} catch (Exception anyException) {
			throw new ParseException(anyException.getMessage(), 0);
		}

		return Result.noMatch();
	}

	@Override
	public boolean matches(String xpath) throws ParseException {
		if (xpath == null || xpath.length() == 0) {
			throw new ParseException(GHMessages.XPathStringParser_cannotProcessBlankXpathException2, 0);
		}
		if (m_document == null) {
			throw new ParseException(m_error, 0);
		}

		try {
			// True when the reflected selectNodeList finds at least one node; a failure inside the
			// reflective call also becomes a ParseException.
			NodeList result = (NodeList) selectedNode.invoke(null, new Object[] { this.m_document, xpath });
			if (result.getLength() <= 0) {
				return false;
			}
		} catch (Exception anyException) {
			throw new ParseException(anyException.getMessage(), 0);
		}

		return true;
	}

	/**
	 * Null and all node types other than text and CDATA give false, which ends the sibling loops
	 * in both parse methods.
	 */
	private static boolean X_isTextNode(Node n) {
		if (n == null) {
			return false;
		}
		short nodeType = n.getNodeType();
		if (!((nodeType == Node.CDATA_SECTION_NODE) || (nodeType == Node.TEXT_NODE))) {
			return false;
		}

		return true;
	}

	/**
	 * Each call builds a new serializer that omits the XML declaration; any setup or transform
	 * failure is rethrown as a plain Exception carrying a localised message and, when present, the
	 * linked cause.
	 */
	private String X_nodeToString(Node n) throws Exception {
		Transformer serializer = null;
		try {
			TransformerFactory tf = XMLUtils.newTransformerFactory();
			serializer = tf.newTransformer();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		} catch (TransformerConfigurationException te) {
			String eString = GHMessages.XPathStringParser_catchTransformerConfigurationException + te;
			Exception e = (Exception) te.getException();
			if (e != null) {
				eString = eString + System.getProperty("line.separator") //$NON-NLS-1$
						+ MessageFormat.format(GHMessages.XPathStringParser_linkedException1, e);
			}
			throw new Exception(eString);
		} catch (TransformerFactoryConfigurationError tfce) {
			String eString = GHMessages.XPathStringParser_catchTransformFactoryConfigurationError + tfce;
			Exception e = tfce.getException();
			if (e != null) {
				eString = eString + System.getProperty("line.separator"); //$NON-NLS-1$
				eString = eString + MessageFormat.format(GHMessages.XPathStringParser_linkedException2, e);
			}
			throw new Exception(eString);
		} catch (IllegalArgumentException iae) {
			throw new Exception(GHMessages.XPathStringParser_catchIllegalArgumentException + iae);
		} catch (Exception e) {
			throw new Exception(GHMessages.XPathStringParser_UnspecifiedException1 + e);
		}

		// create string from xml tree
		StringWriter output = new StringWriter();
		StreamResult sr = new StreamResult(output);
		try {
			serializer.transform(new DOMSource(n), sr);

		} catch (TransformerException te) {
			String eString = MessageFormat.format(GHMessages.XPathStringParser_catchTransformerException, te);
			if (te.getException() != null) {
				eString = eString + System.getProperty("line.separator") //$NON-NLS-1$
						+ MessageFormat.format(GHMessages.XPathStringParser_linkedException3, te);
			}
			throw new Exception(eString);
		} catch (Exception e) {
			throw new Exception(GHMessages.XPathStringParser_UnspecifiedException2 + e);
		}

		return output.toString();
	}
	
	/**
	 * Reports every expression as valid without compiling it.
	 */
	@Override
	public boolean isValidExpression(String test) {
		return true;
	}
}
