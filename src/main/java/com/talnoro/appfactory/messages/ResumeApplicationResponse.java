/*
 * Carries a final int status; APPLICATION_RESUMING and APPLICATION_NOT_SUSPENDED name two values,
 * yet any int is accepted.
 */
package com.talnoro.appfactory.messages;

public class ResumeApplicationResponse {
  public static final int APPLICATION_RESUMING = 0;
  public static final int APPLICATION_NOT_SUSPENDED = 1;

  private final int m_status;

  public ResumeApplicationResponse(final int status) {
    m_status = status;
  }
  
  public int getStatus() {
    return m_status;
  }
}
