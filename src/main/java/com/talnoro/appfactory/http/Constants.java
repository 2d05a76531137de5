package com.talnoro.appfactory.http;

/**
 * This is a static common utility class that defines constants used
 * in the API.
 */
public class Constants {

  /// AF->Startup->App Messages
  // /startApplication msg fields
  static final String START_APPLICATION_MSG = "/startApplication";
  // /killApplication msg fields
  static final String KILL_APPLICATION_MSG = "/killApplication";
  // /config msg fields
  static final String AGENT_CONFIG_MSG = "/config";

  /// App->Startup->AF Messages
  // /resumeApplication msg fields
  static final String RESUME_APPLICATION_MSG = "/resumeApplication";
  // /stopApplication msg fields
  static final String STOP_APPLICATION_MSG = "/stopApplication";

  //////// Startup Factory Service Events ////////
  // /applicationStarted event fields
  static final String APPLICATION_STARTED_EVENT = "/applicationStarted";
  // /applicationExited event fields
  static final String APPLICATION_EXITED_EVENT = "/applicationExited";
  // /applicationSuspended event fields
  static final String APPLICATION_SUSPENDED_EVENT = "/applicationSuspended";
  // /applicationHeartbeat event fields
  static final String APPLICATION_HEARTBEAT_EVENT = "/applicationHeartbeat";
  // /applicationMessage event fields
  static final String APPLICATION_MESSAGE_EVENT = "/applicationMessage";

  //////// Start/Kill Request/Response params ////////
  // /startApplication args params
  static final String ARGS_PARAM = "args";
  // /startApplication application params
  static final String APPLICATION_PARAM = "application";
  // /startApplication & /killApplication params
  static final String PROCESS_ID_PARAM = "processId";
  // /startApplication & /*Event eventURL params
  static final String EVENT_URL_PARAM = "eventURL";
  /////// Response parameters
  // /startApplication, /killApplication & /stopApplication status params
  static final String STATUS_PARAM = "status";

  //////// Events specifics ////////
  // /applicationExited exitCode params
  static final String EXIT_CODE_PARAM = "exitCode";
  // /startApplication errorText params
  static final String ERROR_TEXT_PARAM = "errorText";
  // /applicationMessage message params
  static final String MESSAGE_PARAM = "message";
  // /applicationMessage messageLevel params
  static final String MESSAGE_LEVEL_PARAM = "messageLevel";
  // Return config parameters
  // JMX port param of the agent (as integer)
  static final String JMX_PORT_PARAM = "jmxPort";

  // Valid message levels
  public static final int MESSAGE_LEVEL_ERROR = 0;
  public static final int MESSAGE_LEVEL_WARNING = 1;
  public static final int MESSAGE_LEVEL_INFO = 2;
}
