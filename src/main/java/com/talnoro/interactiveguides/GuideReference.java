/*
 * Holds the metadata of one interactive guide and loads the full guide on demand. The constructor
 * checks the id and name, brands the name and builds a provider. Each getGuide call then reopens
 * the source's localised URL, passes the stream through Branding.brandInputStream and unmarshals
 * it into a Guide with JAXB against a schema. Nothing is cached, and every failure along that path
 * reaches the caller as InvalidGuideException.
 */
package com.talnoro.interactiveguides;

import com.talnoro.common.Branding;
import com.talnoro.interactiveguides.GuideReferenceFactory.InvalidGuideException;
import com.talnoro.lang.ThrowingProvider;
import com.talnoro.utils.StringUtils;

import java.io.InputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.validation.SchemaFactory;

public class GuideReference {

  private final String id;
  private final String name;
  private final String category;
  private final ThrowingProvider<Guide,InvalidGuideException> provider;
  private final GuideSource source;

  /**
   * Throws IllegalArgumentException for an id that StringUtils.isBlankOrNull flags and for a null
   * name. Category and source are stored unchecked, so a null source only fails later, in
   * getBaseURL or getGuide.
   */
  public GuideReference( String id, String name, String category, GuideSource source ) {
    if( StringUtils.isBlankOrNull( id ) ) {
      throw new IllegalArgumentException( "@id must not be blank or null." );
    }

    if( name == null ) {
      throw new IllegalArgumentException( "@name must be non null." );
    }

    this.id = id;
    // The stored name is the branded form, so getName returns it rather than the string passed in.
    this.name = Branding.brandString( name );
    this.category = category;

    this.source = source;

    this.provider = createProvider();
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCategory() {
    return category;
  }

  public URL getBaseURL() {
    return source.getURL();
  }

  /**
   * Parses the guide afresh on every call, so repeated calls return distinct Guide objects.
   */
  public Guide getGuide() throws InvalidGuideException {
    return provider.get();
  }

  private ThrowingProvider<Guide,InvalidGuideException> createProvider() {
    return new ThrowingProvider<Guide, InvalidGuideException>() {
      @Override
      public Guide get() throws InvalidGuideException {
        String currentTransformerFactory = System.getProperty( "javax.xml.transform.TransformerFactory" );
        try( InputStream is = source.getLocalisedURL().openStream() ) {
          // Use the Xalan transformer for guide unmarshalling when it is available
          try {
            // This only tests whether the Xalan factory class can be loaded. The value returned by
            // setProperty or clearProperty is kept so the finally block can restore it.
            Class.forName( "org.apache.xalan.processor.TransformerFactoryImpl" );
            currentTransformerFactory = System.setProperty(
              "javax.xml.transform.TransformerFactory",
              "org.apache.xalan.processor.TransformerFactoryImpl"
            );
          } catch( ClassNotFoundException cnfe ) {
            // Just fall to the default
            currentTransformerFactory = System.clearProperty( "javax.xml.transform.TransformerFactory" );
          }

          JAXBContext context = JAXBContext.newInstance( Guide.class );
          Unmarshaller unmarshaller = context.createUnmarshaller();
          unmarshaller.setSchema(
            SchemaFactory.newInstance( "http://www.w3.org/2001/XMLSchema" ).newSchema(
              getClass()
                .getClassLoader()
                .getResource( "schemas/com/talnoro/interactiveguides/interactiveGuide.xsd" )
            )
          );
          XMLInputFactory inputFactory = XMLInputFactory.newInstance();
          inputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
          // External entities are turned off on the StAX factory. The stream is branded before
          // parsing, so schema validation sees the branded text.
          return (Guide) unmarshaller.unmarshal( inputFactory.createXMLStreamReader( Branding.brandInputStream(is) ) );
        } catch( Exception e ) {
          // Every failure, from opening the URL to schema or parse errors, is wrapped so that
          // callers handle a single exception type.
          throw new InvalidGuideException( e );
        } finally {
          // The earlier property value is written back, or the property cleared when it had none.
          if( currentTransformerFactory != null ) {
            System.setProperty( "javax.xml.transform.TransformerFactory", currentTransformerFactory );
          } else {
            System.clearProperty( "javax.xml.transform.TransformerFactory" );
          }
        }
      }
    };
  }

}
