/*
 * Checked wrapper for an IOException or IllegalArgumentException raised while mapping a file
 * region.
 */
package com.talnoro.nio;

public class MapFailedException extends Exception {
  
  public MapFailedException(Exception cause) { 
    super( cause );
  }
  
 
}
