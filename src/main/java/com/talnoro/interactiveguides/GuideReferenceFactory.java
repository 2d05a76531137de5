/*
 * Builds a GuideReference by reading only the head of a guide document with a StAX reader, without
 * unmarshalling it. create checks that the root is the guide element and takes its id attribute.
 * It then collects the name and category elements that come before any other child element, and
 * leaves the full parse to GuideReference.getGuide. Missing or empty values become
 * InvalidGuideException, the nested checked exception that both classes use for bad guides.
 */
package com.talnoro.interactiveguides;

import com.talnoro.common.nls.GHMessages;
import com.ibm.icu.text.MessageFormat;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class GuideReferenceFactory {

  private static final String GUIDE_NAMESPACE_URI = "http://ibm.co/rit/guides";
  /**
   * Used when the document has no category element before the loop stops.
   */
  private static final String UNDIFINED_CATEGORY_NAME = GHMessages.GuideReferenceFactory_defaultGuideCategorName;

  private static final QName GUIDE_ELEMENT = new QName( GUIDE_NAMESPACE_URI, "guide" );
  private static final String ID_ATTRIBUTE = "id";
  private static final QName NAME_ELEMENT = new QName( GUIDE_NAMESPACE_URI, "name" );
  private static final QName CATEGORY_ELEMENT = new QName( GUIDE_NAMESPACE_URI, "category" );

  private GuideReferenceFactory() {}

  public static GuideReference create( GuideSource url ) throws InvalidGuideException {
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    inputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
    XMLStreamReader reader = null;
    String id = null;
    String name = null;
    String category = null;

    try( InputStream is = url.getLocalisedURL().openStream() ) {
      reader = inputFactory.createXMLStreamReader( is );
      // nextTag skips whitespace, comments and processing instructions up to the first start tag,
      // so getName below is the root element's name.
      reader.nextTag();

      if( GUIDE_ELEMENT.equals( reader.getName() ) ) {
        id = reader.getAttributeValue( null, ID_ATTRIBUTE );

        // Scans only while name and category are the leading children, because the first other
        // start element ends the loop. A name placed after, say, a step element is never seen, and
        // create then fails with the missing-name error. getElementText moves the reader to the
        // matching end tag, and a child element inside name fails as an XMLStreamException.
        while( reader.hasNext() ) {
          if( reader.next() == XMLEvent.START_ELEMENT ) {
            if( NAME_ELEMENT.equals( reader.getName() ) ) {
              name = reader.getElementText();
            } else if( CATEGORY_ELEMENT.equals( reader.getName() ) ) {
              category = reader.getElementText();
            } else {
              break;
            }
          }
        }
      } else {
        throw new InvalidGuideException(
          MessageFormat.format( GHMessages.GuideReferenceFactory_invalidGuideRootError, GUIDE_ELEMENT, reader.getName() )
        );
      }
    } catch( IOException | XMLStreamException e ) {
      throw new InvalidGuideException( e );
    } finally {
      // Closing the reader does not close the input stream, which try-with-resources closes. Close
      // errors are ignored because all values have already been read.
      if( reader != null ) {
        try { reader.close(); } catch( XMLStreamException e ) {}
      }
    }

    if( category == null ) {
      category = UNDIFINED_CATEGORY_NAME;
    }

    // The checks run in this order, so a document missing both id and name reports only the id.
    // For example, guide id="" gives the blank-id error.
    if( id == null ) {
      throw new InvalidGuideException(
        MessageFormat.format( GHMessages.GuideReferenceFactory_missingExpectedAttributeError, ID_ATTRIBUTE )
      );
    }

    if( id.length() == 0 ) {
      throw new InvalidGuideException( GHMessages.GuideReferenceFactory_blankGuideIdError );
    }

    if( name == null ) {
      throw new InvalidGuideException(
        MessageFormat.format( GHMessages.GuideReferenceFactory_missingExpectedElementError, NAME_ELEMENT )
      );
    }

    if( name.length() == 0 ) {
      throw new InvalidGuideException( GHMessages.GuideReferenceFactory_blankGuideNameError );
    }

    return new GuideReference( id, name, category, url );
  }

  /**
   * Indicates that a guide of the Interactive Guides Framework failed to be created from an {@linkplain InputStream}.
   */
  public static class InvalidGuideException extends Exception {

    public InvalidGuideException( String message ) {
      super( message );
    }

    public InvalidGuideException( Throwable t ) {
      super( t );
    }

  }

}
