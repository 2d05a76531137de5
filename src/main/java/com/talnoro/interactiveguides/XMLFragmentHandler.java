/*
 * Converts one XML element met during JAXB unmarshalling into a string holding its inner markup.
 * JAXB writes the element into the buffer returned by createUnmarshaller, then hands that buffer
 * to getElement.
 */
package com.talnoro.interactiveguides;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.annotation.DomHandler;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.ParsingException;

class XMLFragmentHandler implements DomHandler<String,StreamResult>
{
    @Override
    public StreamResult createUnmarshaller(ValidationEventHandler errorHandler) {
        return new StreamResult( new StringWriter() );
    }

    @Override
    public String getElement(StreamResult buffer) {
        final Document doc;
        try
        {
            final String strText = buffer.getWriter().toString();
            // Re-parses the buffered element with XOM. On failure it logs a warning and returns a
            // fixed message, so one unreadable tip does not stop the whole guide from loading.
            doc = new Builder().build( new StringReader(strText) );
        } catch (ParsingException | IOException e)
        {
            LoggerFactory.getLogger(getClass()).log( Level.WARNING, e, null, new Object[0] );
            return "Failed to parse text content in interactive guide.";
        }

        // Serialise the children of the root element, dropping the root element itself
        final StringBuilder result = new StringBuilder();
        // Appends each child node's XML in order. For example, a text element holding Press
        // <b>Run</b> yields Press <b>Run</b>, and an empty element yields an empty string.
        for (int i=0;i<doc.getRootElement().getChildCount();++i)
        {
            result.append(doc.getRootElement().getChild(i).toXML());
        }
        return result.toString();
    }

    @Override
    public Source marshal(String n, ValidationEventHandler errorHandler) {
        // Only reading is supported, so marshalling a Tip through this handler throws.
        throw new UnsupportedOperationException();
    }
}
