/*
 * Carries a final int status, with APPLICATION_STOPPING naming zero; the constructor does not
 * check the value.
 */
package com.talnoro.appfactory.messages;

public class StopApplicationResponse {
  public static final int APPLICATION_STOPPING = 0;

  private final int m_status;

  public StopApplicationResponse(final int status) {
    m_status = status;
  }
  
  public int getStatus() {
    return m_status;
  }
  
}
