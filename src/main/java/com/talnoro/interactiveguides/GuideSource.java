package com.talnoro.interactiveguides;

import java.net.URL;

/**
 * An abstraction of a source from which a guide will be referenced.
 */
public interface GuideSource {

  /**
   * @return the base {@linkplain URL} for the guide source.
   */
  URL getURL();

  /**
   * @return the localised {@linkplain URL} of the guide document.
   */
  URL getLocalisedURL();

}
