package com.talnoro.utils.xml;

import com.talnoro.utils.EncodingTypes;
import com.talnoro.utils.systemproperties.XMLEncoding;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.ParsingException;
import nu.xom.Serializer;
import nu.xom.Text;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.InputSource;

/**
 * Helpers for XML text: the encoding that a document declares, input sources, serialising XOM
 * documents, escaping, and formatting a document indented or flattened.
 */
public final class XMLUtils {
	/** The XML declaration and the encoding that it names. */
	private static final Pattern DECLARATION = Pattern.compile("^\\s*<\\?xml\\b[^>]*?\\?>");
	private static final Pattern ENCODING = Pattern.compile("\\bencoding\\s*=\\s*[\"']([^\"']+)[\"']");
	/** Enough bytes to hold a byte order mark and an XML declaration. */
	private static final int PROLOG_LENGTH = 512;

	private XMLUtils() {
	}

	/**
	 * @return whether the text starts with an XML declaration
	 */
	public static boolean hasXMLDeclaration(String xml) {
		return xml != null && DECLARATION.matcher(xml).find();
	}

	/**
	 * @return the encoding that the XML declaration of the text names, or null when it names none
	 */
	public static String getEncoding(String xml) {
		if (xml == null) {
			return null;
		}
		Matcher declaration = DECLARATION.matcher(xml.startsWith("\uFEFF") ? xml.substring(1) : xml);
		if (declaration.find()) {
			Matcher encoding = ENCODING.matcher(declaration.group());
			if (encoding.find()) {
				return encoding.group(1);
			}
		}
		return null;
	}

	/**
	 * Reads the encoding of an XML stream from its byte order mark or its XML declaration. A stream
	 * that supports mark is reset to where it was; another is read past its start.
	 *
	 * @return the encoding, or defaultEncoding when the stream names none
	 */
	public static String getEncoding(InputStream in, String defaultEncoding) throws IOException {
		if (in.markSupported()) {
			in.mark(PROLOG_LENGTH);
		}
		byte[] prolog = in.readNBytes(PROLOG_LENGTH);
		if (in.markSupported()) {
			in.reset();
		}
		EncodingTypes bom = EncodingTypes.fromBom(prolog);
		if (bom != null) {
			return bom.getEncoding();
		}
		String declared = getEncoding(new String(prolog, StandardCharsets.ISO_8859_1));
		return declared != null ? declared : defaultEncoding;
	}

	/**
	 * @return a source that reads the stream in the encoding that it names, or in the XML encoding
	 *         setting when it names none, without any byte order mark
	 */
	public static InputSource createInputSource(InputStream in) throws IOException {
		BufferedInputStream buffered = new BufferedInputStream(in);
		String encoding = getEncoding(buffered, XMLEncoding.getEncoding());
		return new InputSource(new UnicodeReader(buffered, encoding));
	}

	/**
	 * Writes the document in the XML encoding setting. The stream is not closed.
	 *
	 * @return whether the document was written
	 */
	public static boolean serialize(OutputStream out, Document document, boolean includeDeclaration) {
		try {
			Serializer serializer = includeDeclaration ? new Serializer(out, XMLEncoding.getEncoding())
					: new Serializer(out, XMLEncoding.getEncoding()) {
						@Override
						protected void writeXMLDeclaration() {
						}
					};
			serializer.setLineSeparator("\n");
			serializer.write(document);
			return true;
		} catch (IOException e) {
			LoggerFactory.getLogger(XMLUtils.class).log(Level.ERROR, e, "Could not write the XML document");
			return false;
		}
	}

	/**
	 * @param flatten true to write the document on one line, false to indent each element on its
	 *        own line
	 * @param encoding the encoding that the declaration names
	 * @param includeDeclaration whether to start with an XML declaration
	 * @return the document formatted
	 * @throws DataFormatException when the text is no well-formed XML
	 */
	public static String formatContents(String contents, boolean flatten, String encoding, boolean includeDeclaration)
			throws DataFormatException {
		try {
			Document document = new Builder().build(contents, null);
			X_removeWhitespace(document.getRootElement());
			Transformer transformer = newTransformerFactory().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, flatten ? "no" : "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, includeDeclaration ? "no" : "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new StreamSource(new StringReader(document.toXML())), new StreamResult(out));
			return out.toString().trim();
		} catch (ParsingException | IOException | TransformerException e) {
			throw new DataFormatException(e.getMessage());
		}
	}

	/**
	 * @return the text with the line breaks that a text component holds
	 */
	public static String splitForm(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * Escapes the five XML special characters, and line breaks as character references.
	 *
	 * @param keepLineBreaks true to leave line breaks as they are
	 */
	public static String escapeXML(String text, boolean keepLineBreaks) {
		String escaped = StringEscapeUtils.escapeXml10(text);
		return keepLineBreaks ? escaped : escaped.replace("\r", "&#13;").replace("\n", "&#10;");
	}

	/**
	 * @return the text with its entity and character references replaced by the characters
	 */
	public static String unescapeXML(String text) {
		return StringEscapeUtils.unescapeXml(text);
	}

	/**
	 * @return a new Xalan factory for XSLT transformers and serialisers
	 */
	public static TransformerFactory newTransformerFactory() {
		return TransformerFactory.newInstance("org.apache.xalan.processor.TransformerFactoryImpl", null);
	}

	/** Drops the white space between elements that hold no other text, so that they can be indented anew. */
	private static void X_removeWhitespace(Element element) {
		boolean elementsOnly = element.getChildElements().size() > 0;
		for (int i = 0; i < element.getChildCount(); i++) {
			Node child = element.getChild(i);
			elementsOnly &= !(child instanceof Text) || child.getValue().trim().isEmpty();
		}
		for (int i = element.getChildCount() - 1; i >= 0; i--) {
			Node child = element.getChild(i);
			if (elementsOnly && child instanceof Text) {
				element.removeChild(i);
			} else if (child instanceof Element) {
				X_removeWhitespace((Element) child);
			}
		}
	}
}
