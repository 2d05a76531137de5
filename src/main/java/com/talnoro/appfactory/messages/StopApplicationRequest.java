package com.talnoro.appfactory.messages;

/**
 * A request to stop an application launcher
 */
public class StopApplicationRequest {
  
}
