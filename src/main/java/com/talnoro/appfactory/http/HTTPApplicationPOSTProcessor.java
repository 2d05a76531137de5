package com.talnoro.appfactory.http;

import com.talnoro.appfactory.ApplicationMessageProcessor;
import com.talnoro.appfactory.messages.ResumeApplicationRequest;
import com.talnoro.appfactory.messages.ResumeApplicationResponse;
import com.talnoro.appfactory.messages.StopApplicationRequest;
import com.talnoro.appfactory.messages.StopApplicationResponse;
import com.talnoro.webclient.ParameterBody;
import com.talnoro.webserver.POSTProcessor;
import com.talnoro.webserver.Reply;
import com.predic8.membrane.core.http.Request;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

/**
 * This class provides an HTTP-based POSTProcessor for
 * the Application API request messages.
 * <p>
 * This takes an ApplicationMessageProcessor as its delegate to invoke
 * the callback methods on.
 */
public class HTTPApplicationPOSTProcessor implements POSTProcessor {

  private final ApplicationMessageProcessor m_processor;

  private final String m_resumeApplicationPath;
  private final String m_stopApplicationPath;

  /**
   * Constructs a new HTTPApplicationPOSTProcessor supporting the
   * given url context (e.g. "http://localhost:1234" or "http://localhost:1234/foo"
   * etc) on the given application message processor.
   *
   * @param processor   the message processor being invoked.
   * @param listeningURL the url to use as context for listening
   */
  public HTTPApplicationPOSTProcessor(ApplicationMessageProcessor processor, URL listeningURL) {
    super();
    m_processor = processor;
    String prefix = "";
    if (listeningURL != null) {
      prefix = listeningURL.getPath();
      if (prefix.endsWith("/")) {
        prefix = prefix.substring(0, prefix.length() - 1);
      }
    }

    m_resumeApplicationPath = prefix + Constants.RESUME_APPLICATION_MSG;
    m_stopApplicationPath = prefix + Constants.STOP_APPLICATION_MSG;
  }

  @Override
  public boolean processPOSTRequest(Request request, byte[] data, Socket s) throws IOException {
    String reqURL = request.getUri();
    Reply rep = null;
    if (reqURL.equals(m_resumeApplicationPath)) {
      rep = X_doResumeApplication(data);
    } else if (reqURL.equals(m_stopApplicationPath)) {
      rep = X_doStopApplication(data);
    } else {
      return false;
    }
    rep.send(s);
    return true;
  }

  private Reply X_doResumeApplication(byte[] data) {
    ResumeApplicationResponse resp = m_processor.resumeApplication(new ResumeApplicationRequest());
    ParameterBody body = new ParameterBody();
    body.addParameter(Constants.STATUS_PARAM, Integer.valueOf(resp.getStatus()));
    return new BodyReply(body);
  }

  private Reply X_doStopApplication(byte[] data) {
    StopApplicationResponse resp = m_processor.stopApplication(new StopApplicationRequest());
    ParameterBody body = new ParameterBody();
    body.addParameter(Constants.STATUS_PARAM, Integer.valueOf(resp.getStatus()));
    return new BodyReply(body);
  }
}
