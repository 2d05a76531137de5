/*
 * Keeps a process-wide map from tag names to value providers, guarded by locking on the map
 * itself.
 */
package com.talnoro.interactiveguides;

import com.talnoro.lang.Provider;
import com.talnoro.utils.PairValue;

import java.util.HashMap;
import java.util.Map;

public class GuideSystemTagRegistry {

  private static final Map<String,Provider<String>> systemTags = new HashMap<>();

  private GuideSystemTagRegistry() {}

  /**
   * Each tag name can be registered once. A second registration throws IllegalStateException and
   * keeps the first provider.
   */
  public static void register( String tagName, Provider<String> valueProvider ) {
    synchronized( systemTags ) {
      if( systemTags.containsKey( tagName ) ) {
        throw new IllegalStateException( new StringBuilder()
          .append( "Guide System Tag [" )
          .append( tagName )
          .append( "] is already defined." )
          .toString()
        );
      }
      systemTags.put( tagName, valueProvider );
    }
  }

  /**
   * Returns (value, TRUE) for a registered tag and (null, FALSE) otherwise, so a provider that
   * returns null is still distinguished from an unknown tag. The provider runs while the lock is
   * held.
   */
  public static PairValue<String,Boolean> getValue( String tagName ) {
    synchronized( systemTags ) {
      Provider<String> valueProvider = systemTags.get( tagName );
      return ( valueProvider != null ) ?
          PairValue.of( valueProvider.get(), Boolean.TRUE ) :
          PairValue.of( null, Boolean.FALSE )
      ;
    }
  }

}
