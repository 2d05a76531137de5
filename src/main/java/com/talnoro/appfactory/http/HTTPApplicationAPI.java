package com.talnoro.appfactory.http;

import com.talnoro.appfactory.APIException;
import com.talnoro.appfactory.messages.ResumeApplicationRequest;
import com.talnoro.appfactory.messages.ResumeApplicationResponse;
import com.talnoro.appfactory.messages.StopApplicationRequest;
import com.talnoro.appfactory.messages.StopApplicationResponse;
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
 * Factory (application interactions) using the HTTP protocol.
 * <p>
 * It includes semi-serialization methods to handle HTTP protocol
 * marshal/unmarshalling of messages.
 */
public class HTTPApplicationAPI {

  private final String m_urlBase;

  /**
   * Construct an HTTPApplicationAPI proxy to the application
   * factory available at the given URL.
   *
   * @param urlBase the URL base of the Application Factory
   */
  public HTTPApplicationAPI(String urlBase) {
    super();
    m_urlBase = urlBase;
  }

  /**
   * Request the application controlled by the factory Agent being proxied to
   * be stopped gracefully.
   *
   * @param   req a StopApplicationRequest message containing the request
   * @return  a StopApplicationResponse message containing a response to
   *              the request
   * @throws APIException when the agent could not be contacted to issue
   *              the request or the response was bogus.
   */
  public StopApplicationResponse stopApplication(StopApplicationRequest req) throws APIException {
    ParameterBody body = new ParameterBody();
    Map<String, String> reply = X_send(body, Constants.STOP_APPLICATION_MSG);
    return new StopApplicationResponse(X_getResponseInt(reply, Constants.STATUS_PARAM));
  }

  /**
   * Request the application controlled by the factory Agent being proxied to
   * be resumed (run) again.
   *
   * @param   req a ResumeApplicationRequest message containing the request
   * @return  a ResumeApplicationResponse message containing a response to
   *              the request
   * @throws APIException when the agent could not be contacted to issue
   *              the request or the response was bogus.
   */
  public ResumeApplicationResponse resumeApplication(ResumeApplicationRequest req) throws APIException {
    ParameterBody body = new ParameterBody();
    Map<String, String> reply = X_send(body, Constants.RESUME_APPLICATION_MSG);
    return new ResumeApplicationResponse(X_getResponseInt(reply, Constants.STATUS_PARAM));
  }

  private Map<String, String> X_send(Body body, String msgDest) throws APIException {
    Map<String, String> ret = null;
    try {
      Message m = new Message(m_urlBase, msgDest.substring(1));
      int httpStatus = m.send(body, true);
      if (httpStatus != 200) {
        throw new APIException(
            MessageFormat.format(
                    GHMessages.HTTPApplicationAPI_receivedFailResponseException ,
                    m_urlBase, m.getErrorSummary()),
            null);
      }
      ret = URLUtils.parseURLParameters(m.getResponseAsString());
    }
    catch (MalformedURLException ex) {
      throw new APIException(
          MessageFormat.format(
                  GHMessages.HTTPApplicationAPI_invalidUrlException ,
                             m_urlBase + msgDest),
          ex);
    }
    catch (IOException ex) {
      throw new APIException(MessageFormat.format(
               GHMessages.HTTPApplicationAPI_noSendMsgTo 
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
              GHMessages.HTTPApplicationAPI_noKeyValueInReplyException , key), ex);
    }
    catch (NumberFormatException ex) {
      throw new APIException(MessageFormat.format(
              GHMessages.HTTPApplicationAPI_hasInvalidValueException , key) + 
              Utils.getParameterString(params, key), ex);
    }
  }
}
