package com.talnoro.appfactory.http;

import com.talnoro.webclient.Body;
import com.talnoro.webserver.Reply;

import java.io.IOException;
import java.io.OutputStream;

public class BodyReply extends Reply {

  private final Body m_body;

  BodyReply(Body body) {
     super();
     m_body = body;
  }

  public void sendHeaders(OutputStream os) throws IOException {
    addHeader("Content-Type", m_body.getContentType());
    addHeader("Content-Length", Integer.toString(m_body.getBytes().length));
    super.sendHeaders(os);
  }

  public void sendBody(OutputStream os) throws IOException {
    os.write(m_body.getBytes());
  }

}
