package com.talnoro.appfactory.http;

import com.talnoro.appfactory.ApplicationFactory;
import com.talnoro.appfactory.SPIException;
import com.talnoro.appfactory.messages.KillApplicationRequest;
import com.talnoro.appfactory.messages.KillApplicationResponse;
import com.talnoro.appfactory.messages.StartApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationResponse;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.webclient.ParameterBody;
import com.talnoro.webserver.ClientConnection;
import com.talnoro.webserver.ClientConnectionFactory;
import com.talnoro.webserver.DefaultClientConnection;
import com.talnoro.webserver.POSTProcessor;
import com.talnoro.webserver.Reply;
import com.talnoro.webserver.RequestUtils;
import com.talnoro.webserver.SimpleHttpServer;
import com.talnoro.webserver.URLUtils;
import com.predic8.membrane.core.http.Request;

import java.io.IOException;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * This class provides an HTTP-based SPI (and POSTProcessor)
 * for the Application Factory API. This listens on a given
 * port using a SimpleHttpServer.
 * <p>
 * This takes an ApplicationFactory as its delegate to invoke
 * the SPI request calls on the factory.
 */
public class HTTPApplicationFactorySPI implements ClientConnectionFactory, POSTProcessor {

  private final ApplicationFactory m_applicationFactory;
  private final SimpleHttpServer m_server;
  private final ArrayList<POSTProcessor> m_processors;

  /**
   * Constructs a new HTTP ApplicationFactory SPI (using a Simple HTTP Server
   * implementation) on the given port, supporting the supplied application
   * factory.
   *
   * @param port      the port to listen on for HTTP requests
   * @param appFact   the application factory to use to process requests
   */
  public HTTPApplicationFactorySPI(int port, ApplicationFactory appFact) {
    super();
    m_server = new SimpleHttpServer(port, this, true);
    m_processors = new ArrayList<POSTProcessor>();
    m_processors.add(this);
    m_applicationFactory = appFact;
  }

  public ClientConnection createConnection(Socket s) {
    return new DefaultClientConnection(s, m_processors);
  }

  @Override
  public boolean processPOSTRequest(Request request, byte[] body, Socket s) throws IOException {
    String strReq = request.getUri();
    Map<String, String> params = URLUtils.parseURLParameters(body, RequestUtils.getContentTypeCharset(request));
    Reply rep;
    if (strReq.equals(Constants.START_APPLICATION_MSG)) {
      rep = X_startApplication(params);
    } else if (strReq.equals(Constants.KILL_APPLICATION_MSG)) {
      rep = X_stopApplication(params);
    } else if (strReq.equals(Constants.AGENT_CONFIG_MSG)) {
      rep = X_getAgentConfig();
    } else {
      return false;
    }
    rep.send(s);
    return true;
  }

  public void start() throws SPIException {
    try {
      m_server.start();
    }
    catch (IOException ex) {
      throw new SPIException(MessageFormat.format(
                GHMessages.HTTPApplicationFactorySPI_StartSPIException 
            , ex.getMessage(), m_server.getInetAddress()), ex);
    }
  }

  public void stop() {
    m_server.stop();
  }

  private Reply X_startApplication(Map<String, String> params) {
    Reply rep = null;
    try {
      StartApplicationRequest req =
          new StartApplicationRequest(
              Utils.getParameterString(params, Constants.APPLICATION_PARAM),
              Utils.getParameterArray(params, Constants.ARGS_PARAM),
              Utils.getParameterString(params, Constants.EVENT_URL_PARAM));
      StartApplicationResponse resp = m_applicationFactory.startApplication(req);
      ParameterBody body = new ParameterBody();
      body.addParameter(Constants.STATUS_PARAM, Integer.valueOf(resp.getStatus()));
      body.addParameter(Constants.PROCESS_ID_PARAM, Integer.valueOf(resp.getProcessId()));
      if (resp.getErrorText() != null) {
        body.addParameter(Constants.ERROR_TEXT_PARAM, resp.getErrorText());
      }
      rep = new BodyReply(body);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    return rep;
  }

  private Reply X_stopApplication(Map<String, String> params) {
    Reply rep = null;
    try {
      KillApplicationRequest req =
          new KillApplicationRequest(
              Utils.getParameterInteger(params, Constants.PROCESS_ID_PARAM));
      KillApplicationResponse resp = m_applicationFactory.killApplication(req);
      ParameterBody body = new ParameterBody();
      body.addParameter(Constants.STATUS_PARAM, Integer.valueOf(resp.getStatus()));
      rep = new BodyReply(body);
    }
    catch (NumberFormatException e) {
    }

    return rep;
  }

  private Reply X_getAgentConfig() {
    ParameterBody body = new ParameterBody();
    body.addParameter(Constants.JMX_PORT_PARAM, Integer.valueOf(m_applicationFactory.getJmxPort()));
    return new BodyReply(body);
  }
}
