package com.talnoro.management;

import java.util.Collection;

/***
 * Interface that describes the operations
 * that are required from managers that
 * control object instances, by interface.
 * 
 *
 */
public interface Manager<T> {
  
  T getInstance( String id )
   throws Exception;
      
  Collection<T> getInstances()
    throws Exception;
  
  T addInstance( String id, T instance );
  
  T removeInstance( String id ) 
    throws Exception;

}
