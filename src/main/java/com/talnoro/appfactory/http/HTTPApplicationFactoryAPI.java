package com.talnoro.appfactory.http;

import com.talnoro.appfactory.APIException;
import com.talnoro.appfactory.messages.AgentConfigResponse;
import com.talnoro.appfactory.messages.KillApplicationRequest;
import com.talnoro.appfactory.messages.KillApplicationResponse;
import com.talnoro.appfactory.messages.StartApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationResponse;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.webclient.Body;
import com.talnoro.webclient.Message;
import com.talnoro.webclient.ParameterBody;
import com.talnoro.webserver.URLUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Map;

/**
 * This class provides an application side API for the Application
 * Factory using the HTTP protocol.
 * <p>
 * It includes semi-serialization methods to handle HTTP protocol
 * marshal/unmarshalling of messages.
 */
public class HTTPApplicationFactoryAPI {

  private final String m_urlBase;

  /**
   * Construct an HTTPApplicationFactoryAPI proxy to the application
   * factory available at the given URL.
   *
   * @param urlBase the URL base of the Application Factory
   */
  public HTTPApplicationFactoryAPI(String urlBase) {
    super();
    m_urlBase = urlBase;
  }

  /**
   * Request the application factory embedded in the Agent being proxied to
   * start the application specified in the given request message.
   *
   * @param   req a StartApplicationRequest message containing the request
   * @return  a StartApplicationResponse message containing a response to
   *              the request
   * @throws APIException when the agent could not be contacted to issue
   *              the request or the response was bogus.
   */
  public StartApplicationResponse startApplication(StartApplicationRequest req) throws APIException {
    ParameterBody body = new ParameterBody();
    body.addParameter(Constants.APPLICATION_PARAM, req.getApplication());
    body.addParameter(Constants.EVENT_URL_PARAM, req.getEventURL());
    body.addParameter(Constants.ARGS_PARAM, Utils.serialiseStringArray(req.getArgs()));

    Map<String, String> reply = X_send(body, Constants.START_APPLICATION_MSG);
    return new StartApplicationResponse(
            X_getResponseInt(reply, Constants.PROCESS_ID_PARAM),
            X_getResponseInt(reply, Constants.STATUS_PARAM),
            Utils.getParameterString(reply, Constants.ERROR_TEXT_PARAM));
  }

  /**
   * Request the application factory embedded in the Agent being proxied to
   * kill the application specified in the given request message.
   *
   * @param   req a KillApplicationRequest message containing the request
   * @return  a KillApplicationResponse message containing a response to
   *              the request
   * @throws APIException when the agent could not be contacted to issue
   *              the request or the response was bogus.
   */
  public KillApplicationResponse killApplication(KillApplicationRequest req) throws APIException {
    ParameterBody body = new ParameterBody();
    body.addParameter(Constants.PROCESS_ID_PARAM, Integer.valueOf(req.getProcessId()));
    Map<String, String> reply = X_send(body, Constants.KILL_APPLICATION_MSG);
    return new KillApplicationResponse(X_getResponseInt(reply, Constants.STATUS_PARAM));
  }

  /**
   * Request the application factory configuration.
   *
   * @return  an AgentConfigResponse message containing a response to
   *              the request
   * @throws APIException when the agent could not be contacted to issue
   *              the request or the response was bogus.
   */
  public AgentConfigResponse getAgentConfig() throws APIException {
    Map<String, String> reply = X_send(new ParameterBody(), Constants.AGENT_CONFIG_MSG);
    return new AgentConfigResponse(X_getResponseInt(reply, Constants.JMX_PORT_PARAM));
  }

  private Map<String, String> X_send(Body body, String msgDest) throws APIException {
    Map<String, String> ret = null;
    try {
      Message m = new Message(m_urlBase, msgDest.substring(1));
      int httpStatus = m.send(body, true);
      if (httpStatus != 200) {
        throw new APIException(
            MessageFormat.format(
                    GHMessages.HTTPApplicationFactoryAPI_receiveFailFromException ,
                    m_urlBase, m.getErrorSummary()),
            null);
      }
      ret = URLUtils.parseURLParameters(m.getResponseAsString());
    }
    catch (MalformedURLException ex) {
      throw new APIException(
          MessageFormat.format(
                  GHMessages.HTTPApplicationFactoryAPI_invalidUrlException ,
                             m_urlBase + msgDest),
          ex);
    }
    catch (IOException ex) {
      throw new APIException(MessageFormat.format(
               GHMessages.HTTPApplicationFactoryAPI_notSendMsgToException
              , m_urlBase), ex);
    }

    return ret;
  }

  private int X_getResponseInt(Map<String, String> params, String key) throws APIException {
    try {
      return Utils.getParameterInteger(params, key);
    }
    catch (NullPointerException ex) {
      throw new APIException(MessageFormat.format(
              GHMessages.HTTPApplicationFactoryAPI_noKeyValueReplyException , key), ex);
    }
    catch (NumberFormatException ex) {
      throw new APIException(MessageFormat.format(
              GHMessages.HTTPApplicationFactoryAPI_hasInvalidValueException , key) + 
              Utils.getParameterString(params, key), ex);
    }
  }
}
