package com.talnoro.appfactory.messages;

/**
 * A request to resume a suspended application launcher
 */
public class ResumeApplicationRequest {
  
}
