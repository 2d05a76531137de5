package com.talnoro.appfactory.http;

import com.talnoro.appfactory.ApplicationFactoryEventProcessor;
import com.talnoro.appfactory.messages.ApplicationExitedEvent;
import com.talnoro.appfactory.messages.ApplicationHeartbeatEvent;
import com.talnoro.appfactory.messages.ApplicationMessageEvent;
import com.talnoro.appfactory.messages.ApplicationStartedEvent;
import com.talnoro.appfactory.messages.ApplicationSuspendedEvent;
import com.talnoro.webserver.POSTProcessor;
import com.talnoro.webserver.Reply;
import com.talnoro.webserver.RequestUtils;
import com.talnoro.webserver.URLUtils;
import com.predic8.membrane.core.http.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

/**
 * This class provides an HTTP-based POSTProcessor for
 * the Application Factory Event event messages.
 * <p>
 * This takes an ApplicationFactoryEventProcessor as its delegate to invoke
 * the callback methods on.
 */
public class HTTPEventPOSTProcessor implements POSTProcessor {

  // Delegate to invoke with the events after parsing
  private final ApplicationFactoryEventProcessor m_processor;

  // Pre-computed String paths of the events
  private final String m_applicationStartedPath;
  private final String m_applicationExitedPath;
  private final String m_applicationHeartbeatPath;
  private final String m_applicationSuspendedPath;
  private final String m_applicationMessagePath;

  /**
   * Constructs a new HTTP ApplicationFactoryEventPOSTProcessor supporting the
   * given url context (e.g. "http://localhost:1234" or "http://localhost:1234/foo"
   * etc) on the given application factory event processor.
   *
   * @param processor   the factory event processor being invoked.
   * @param listeningURL the url to use as context for listening
   */
  public HTTPEventPOSTProcessor(ApplicationFactoryEventProcessor processor, URL listeningURL) {
    super();
    m_processor = processor;
    String prefix = "";
    if (listeningURL != null) {
      prefix = listeningURL.getPath();
      if (prefix.endsWith("/")) {
        prefix = prefix.substring(0, prefix.length() - 1);
      }
    }

    m_applicationStartedPath = prefix + Constants.APPLICATION_STARTED_EVENT;
    m_applicationExitedPath = prefix + Constants.APPLICATION_EXITED_EVENT;
    m_applicationHeartbeatPath = prefix + Constants.APPLICATION_HEARTBEAT_EVENT;
    m_applicationSuspendedPath = prefix + Constants.APPLICATION_SUSPENDED_EVENT;
    m_applicationMessagePath = prefix + Constants.APPLICATION_MESSAGE_EVENT;
  }

  @Override
  public boolean processPOSTRequest(Request request, byte[] data, Socket s) throws IOException {
    String reqURL = request.getUri();
    Map<String, String> parameters = URLUtils.parseURLParameters(data, RequestUtils.getContentTypeCharset(request));
    int status;
    if (reqURL.equals(m_applicationExitedPath)) {
      status = X_doApplicationExited(parameters);
    } else if (reqURL.equals(m_applicationStartedPath)) {
      status = X_doApplicationStarted(parameters);
    } else if (reqURL.equals(m_applicationHeartbeatPath)) {
      status = X_doApplicationHeartbeat(parameters);
    } else if (reqURL.equals(m_applicationSuspendedPath)) {
      status = X_doApplicationSuspended(parameters);
    } else if (reqURL.equals(m_applicationMessagePath)) {
      status = X_doApplicationMessage(parameters);
    } else {
      return false;
    }
    Reply rep = new Reply();
    rep.setResponseCode(status);
    rep.send(s);
    return true;
  }

  private int X_doApplicationExited(Map<String, String> params) {
    Integer exitCode = null;
    Integer processId = null;
    try {
      exitCode = Utils.getParameterInteger(params, Constants.EXIT_CODE_PARAM);
      processId = Utils.getParameterInteger(params, Constants.PROCESS_ID_PARAM);
    }
    catch (NumberFormatException e) {
      // ignored
    }
    if (exitCode == null || processId == null) {
      return HttpURLConnection.HTTP_BAD_REQUEST;
    }
    m_processor.applicationExited(new ApplicationExitedEvent(processId, exitCode));
    return HttpURLConnection.HTTP_OK;
  }

  private int X_doApplicationStarted(Map<String, String> params) {
    String eventURL = Utils.getParameterString(params, Constants.EVENT_URL_PARAM);
    Integer processId = null;
    try {
      processId = Utils.getParameterInteger(params, Constants.PROCESS_ID_PARAM);
    }
    catch (NumberFormatException e) {
      // ignored
    }
    if (processId == null) {
      return HttpURLConnection.HTTP_BAD_REQUEST;
    }
    m_processor.applicationStarted(new ApplicationStartedEvent(processId, eventURL));
    return HttpURLConnection.HTTP_OK;
  }

  private int X_doApplicationSuspended(Map<String, String> params) {
    Integer processId = null;
    try {
      processId = Utils.getParameterInteger(params, Constants.PROCESS_ID_PARAM);
    }
    catch (NumberFormatException e) {
      // ignored
    }
    if (processId == null) {
      return HttpURLConnection.HTTP_BAD_REQUEST;
    }
    m_processor.applicationSuspended(new ApplicationSuspendedEvent(processId));
    return HttpURLConnection.HTTP_OK;
  }

  private int X_doApplicationHeartbeat(Map<String, String> params) {
    Integer processId = null;
    try {
      processId = Utils.getParameterInteger(params, Constants.PROCESS_ID_PARAM);
    }
    catch (NumberFormatException e) {
      // ignored
    }
    if (processId == null) {
      return HttpURLConnection.HTTP_BAD_REQUEST;
    }
    m_processor.applicationHeartbeat(new ApplicationHeartbeatEvent(processId));
    return HttpURLConnection.HTTP_OK;
  }

  private int X_doApplicationMessage(Map<String, String> params) {
    Integer processId = null;
    Integer msgLevel = null;
    try {
      processId = Utils.getParameterInteger(params, Constants.PROCESS_ID_PARAM);
      msgLevel = Utils.getParameterInteger(params, Constants.MESSAGE_LEVEL_PARAM);
    }
    catch (NumberFormatException e) {
      // ignored
    }
    String message = Utils.getParameterString(params, Constants.MESSAGE_PARAM);
    String eventURL = Utils.getParameterString(params, Constants.EVENT_URL_PARAM);
    if (processId == null || eventURL == null || msgLevel == null || message == null) {
      return HttpURLConnection.HTTP_BAD_REQUEST;
    }
    m_processor.applicationMessage(new ApplicationMessageEvent(processId, eventURL, message, msgLevel.intValue()));
    return HttpURLConnection.HTTP_OK;
  }
}
