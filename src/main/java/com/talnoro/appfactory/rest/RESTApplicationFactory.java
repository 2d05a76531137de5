/*
 * Reads an agent's server-connection settings from an XML configuration document, then registers
 * the agent with the server over REST and keeps reporting its status. initialise must run before
 * start, because it fills the server URL, JMX port, HTTP port, domains, tags, token and identifier
 * that registration, the status pinger and the SPI all read. start runs registration on a
 * background thread, retrying every 5 seconds until an ID comes back, then schedules a status
 * pinger every 15 seconds and starts the SPI. Some failures end the whole process through
 * System.exit.
 */
package com.talnoro.appfactory.rest;

import com.talnoro.appfactory.ApplicationFactory;
import com.talnoro.appfactory.EntitlementCheck;
import com.talnoro.appfactory.InvalidConfigurationException;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.net.IDNUtils;
import com.greenhat.vie.comms.proxy.util.ProxyRegistrationFactory;
import com.greenhat.vie.comms.util.InvalidObjectException;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;
import com.greenhat.vie.comms1.agent.AgentFactory;
import com.greenhat.vie.comms1.agent.AgentStatus;
import com.greenhat.vie.comms1.agent.RegistrationDomain;
import com.greenhat.vie.comms1.agent.RegistrationEnvironment;
import com.greenhat.vie.comms1.util.EMFObjectCommunicator;
import com.greenhat.vie.comms1.util.EMFObjectCommunicatorImpl;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.jdom.Document;
import org.jdom.Element;

public class RESTApplicationFactory {

  private static final Logger LOGGER = LoggerFactory.getLogger(RESTApplicationFactory.class.getName());

  private final ApplicationFactory applicationFactory;
  /**
   * Starts as the constructor value and is replaced by a configured URL when one is found; after
   * initialise it ends with "/" whenever it is not null.
   */
  private String ghServerURL;
  private int jmxPort;
  /**
   * Filled from the application factory during initialise and sent in every registration request.
   */
  private int httpPort;
  private final Set<String> capabilities;
  /**
   * Created fresh by each initialise call and accumulated across every matching enabled element;
   * its size is what the entitlement check receives.
   */
  private List<RegistrationDomain> domains;
  /**
   * Filled only at the end of initialise, from the case-insensitively de-duplicated configured
   * attributes plus the OS name.
   */
  private final Set<String> agentTags = new HashSet<>();
  private final EntitlementCheck entitlementsCheck;
  /**
   * Stays null unless the element carrying the accepted URL also has a non-empty security-token
   * attribute.
   */
  private ObjectCommunicatorImpl.SecurityToken securityToken;
  private String identifierName;

  public RESTApplicationFactory(final ApplicationFactory applicationFactory, final String ghServerURL, final int jmxPort, final Set<String> capabilities, final EntitlementCheck ec) {
    this.applicationFactory = applicationFactory;
    this.ghServerURL = ghServerURL;
    this.jmxPort = jmxPort;
    this.capabilities = capabilities;
    this.entitlementsCheck = ec;
  }

  /**
   * Configuration is read only from direct children of the root element; keys and tag names match
   * case-insensitively, and most values come from the "value" attribute, except domain,
   * environment and identifier names, which come from "name".
   */
  public void initialise(final Document d) throws InvalidConfigurationException {
    final String[] elementNames = new String[] {"rtcp", "GHServer"};

    domains = new ArrayList<RegistrationDomain>();
    AgentTagSet agentTagSet = new AgentTagSet();

    // Set as soon as any element with the current tag name exists, even a disabled one, so a
    // disabled "rtcp" element still stops "GHServer" from being searched.
    boolean found = false;
    String ghServerURL = null;
    int jmxPort = -1;
    // "rtcp" is tried first; "GHServer" is searched only when no "rtcp" element exists at all.
    for (final String tagName : elementNames) {
        if (!found) {
        final List<Element> children = d.getRootElement().getChildren();
        for (final Element element : children) {
          if (tagName.equalsIgnoreCase(element.getName())) {
            found = true;
            final String enabledString = element.getAttributeValue("enabled");
            boolean enabled = false;
            if (enabledString != null) {
              enabled = Boolean.parseBoolean(enabledString);
            }
            // A missing or non-"true" enabled attribute skips the element entirely, and none of
            // the warnings below are logged for it.
            if (!enabled) {
              continue;
            }

            final List<Element> configElements = element.getChildren();
            if (configElements != null && configElements.size() > 0) {
              for (final Element configElement : configElements) {
                final String name = configElement.getName();
                final String value = configElement.getAttributeValue("value");
                // Only the first parseable jmxPort is kept; a non-integer value leaves -1, so a
                // later jmxPort entry can still set it.
                if ("jmxPort".equalsIgnoreCase(name) && jmxPort == -1) {
                  try {
                    jmxPort = Integer.parseInt(value);
                  } catch (final NumberFormatException e) {
                    LOGGER.log(Level.INFO, "JMX port must be an integer between 1 - 65535.");
                  }
                } else if (("rtcpURL".equalsIgnoreCase(name) || "ghServerURL".equalsIgnoreCase(name)) && value != null && !value.isEmpty() && ghServerURL == null) {
                  ghServerURL = value;
                  final String token = configElement.getAttributeValue("security-token");
                  if (token != null && !token.isEmpty()) {
                    this.securityToken = new ObjectCommunicatorImpl.SecurityToken(token);
                  }
                } else if ("domains".equalsIgnoreCase(name)) {
                  final List<Element> domainElements = configElement.getChildren();
                  for (final Element domain : domainElements) {
                    final String name1 = domain.getName();
                    final String value1 = domain.getAttributeValue("name");

                    // Domains and environments use their name as both name and id; entries with a
                    // missing or empty name are ignored.
                    if ("domain".equalsIgnoreCase(name1) && value1 != null && !value1.isEmpty()) {
                      final RegistrationDomain dom = AgentFactory.eINSTANCE.createRegistrationDomain();
                      dom.setName(value1);
                      dom.setId(value1);
                      domains.add(dom);
                      LOGGER.log(Level.INFO, "Registering for domain: " + value1);
                      final List<Element> envElements = domain.getChildren();
                      for (final Element environment : envElements) {
                        final String name2 = environment.getName();
                        final String value2 = environment.getAttributeValue("name");
                        if ("environment".equalsIgnoreCase(name2) && value2 != null && !value2.isEmpty()) {
                          final RegistrationEnvironment env = AgentFactory.eINSTANCE.createRegistrationEnvironment();
                          env.setName(value2);
                          env.setId(value2);
                          dom.getEnvironments().add(env);
                          LOGGER.log(Level.INFO, "     Environment: " + value2);
                        }
                      }
                    }
                  }
                } else if ("agentAttributes".equalsIgnoreCase(name)) {
                  List<Element> agentTagElements = configElement.getChildren();
                  for (Element tag : agentTagElements) {
                    String name1 = tag.getName();
                    String value1 = tag.getAttributeValue("value");

                    if("attribute".equalsIgnoreCase(name1) && !StringUtils.isBlank(value1)) {
                      // A comma in any attribute aborts initialise with
                      // InvalidConfigurationException; blank attributes are skipped silently.
                      if (value1.contains(",")) {
                        throw new InvalidConfigurationException("Attributes must not contain comma characters. Failed attribute: " + value1);
                      }
                      agentTagSet.add(value1);
                    }
                  }
                } else if("identifier".equalsIgnoreCase(name)) {
                  String val = configElement.getAttributeValue("name");
                  if(val != null && !val.isEmpty()) {
                    // Unlike the port and URL, a later identifier entry overwrites an earlier one.
                    identifierName = val;
                  }
                }
              }
            }

            // These checks only log; initialise continues and falls back to the constructor
            // values.
            if (jmxPort == -1) {
              LOGGER.log(Level.INFO, "RTCP configuration enabled but JMX port value is not correctly specified.");
            }
            if (ghServerURL == null) {
              LOGGER.log(Level.INFO, "RTCP configuration enabled but URL is not correctly specified");
            }
            if (domains.size() == 0) {
              LOGGER.log(Level.INFO, "This Agent will register with RTCP for all domains.");
            }
          }
        }
      }
    }

    // A configured URL overrides the constructor URL; otherwise the constructor value is kept and
    // still normalised below.
    if (ghServerURL != null) {
      this.ghServerURL = ghServerURL;
    }

    // Encodes an internationalised host name inside the URL so it can be used for connections.
    this.ghServerURL = IDNUtils.encodeHostWithinURI(this.ghServerURL);

    // Make sure our URLs have a trailing slash
    if (this.ghServerURL != null && !this.ghServerURL.endsWith("/")) {
      this.ghServerURL = this.ghServerURL + "/";
    }

    if (jmxPort != -1) {
      this.jmxPort = jmxPort;
    }

    httpPort = applicationFactory.getHttpPort();

    // Runs after URL normalisation, because logErrorToServer posts to that URL before the process
    // exits with code 64.
    if(!entitlementsCheck.isEntitledForDomains(domains.size())){
      LOGGER.log(Level.ERROR, GHMessages.RESTApplicationFactory_invalidDomainConfiguration);
      logErrorToServer(GHMessages.RESTApplicationFactory_invalidDomainConfiguration);
      System.exit(64);
    }

    OperatingSystemMXBean osMBean = ManagementFactory.getOperatingSystemMXBean();
    String osName = osMBean.getName();

    // The OS name is added after the configured attributes, so a configured "linux" keeps its
    // spelling over the OS name "Linux".
    agentTagSet.add(osName);
    agentTags.addAll(agentTagSet.getAgentTags());
  }

  /**
   * Does nothing when no server URL is known; otherwise returns at once while registration
   * proceeds on a new thread.
   */
  public void start() {
    if (ghServerURL != null) {
      // We run this in a separate thread as we don't want to block Agent startup
      final Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            startAgentRESTCommunication();
          } catch (final Throwable t) {
            LOGGER.log(Level.ERROR, t, t.getMessage());
            System.exit(-5);
          }
        }
      });

      t.start();
    }
  }

  private void startAgentRESTCommunication() throws URISyntaxException, MalformedObjectNameException, InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException, IOException {
    // A malformed URL only logs and returns: no registration, no status pinger and no SPI are
    // started.
    try {
        new URL(ghServerURL);
    } catch(MalformedURLException e) {
        LOGGER.log(Level.INFO, "Unable to connect to RTCP on '" + ghServerURL + "': " + e.toString());
        return;
    }
    final String host = ProxyRegistrationFactory.getMachineName();
    // Retry registration if the AgentStatus indicates that we could not register.
    String agentId = null;
    boolean connectErrorReported = false;
    Throwable lastErrorCaught = null;
    // The stored ID is read here only for the log message; registerAgent reads it again and sends
    // it on each attempt.
    AgentIdStore store = new AgentIdStore();
    String existingId = store.getId();
    if(existingId != null) {
      LOGGER.log(Level.INFO, "Attempting to re-use existing agent ID: " + existingId);
    }
    // Every pass sleeps 5 seconds, including the successful one, so the loop ends one sleep after
    // the ID is received; interrupts during the sleep are ignored.
    while (agentId == null) {
      try {
        agentId = registerAgent(ghServerURL + "rest/agent/register", host, capabilities, securityToken);
        LOGGER.log(Level.INFO, "Registration successful.");
        LOGGER.log(Level.INFO, "Agent unique ID on RTCP is: " + agentId);
        applicationFactory.setAgentId(agentId);
      } catch (final ConnectException e) {
        // Connection refusals are logged once, however many retries follow.
        if (connectErrorReported == false) {
          LOGGER.log(Level.INFO, "Unable to connect to RTCP on '" + ghServerURL + "rest/agent/register" + "' registration will be attempted every 5 seconds until successful.");
          connectErrorReported = true;
        }
      } catch (final InvalidObjectException e) {
        // Logged only when the error differs from the last one by class or status code, so a
        // repeating 424 logs once; a first 403 stops the process with code -6.
        if (lastErrorCaught == null || lastErrorCaught.getClass().equals(e.getClass()) == false
            || ((InvalidObjectException) lastErrorCaught).getStatusCode() != e.getStatusCode()) {
          if (e.getStatusCode() == 424) {
            LOGGER.log(Level.INFO, "Too many agents registered, see Activity Log for details. Retrying in 5 seconds: " + e.getMessage());
          } else if (e.getStatusCode() == 403) {
            LOGGER.log(Level.INFO, "Unable to create domains required for registration. See Audit Log for details.");
            System.exit(-6);
          } else {
            LOGGER.log(Level.INFO, "Error registering with server, retrying in 5 seconds: " + e.getMessage());
          }
          lastErrorCaught = e;
        }
      }catch (final Throwable t) {
        // Other failures, including the IllegalStateException from registerAgent, are
        // de-duplicated by class only and retried.
        if (lastErrorCaught == null || lastErrorCaught.getClass().equals(t.getClass()) == false) {
          LOGGER.log(Level.INFO, "Error registering with server, retrying in 5 seconds: " + t.getMessage());
          lastErrorCaught = t;
        }
      }
      try {
        Thread.sleep(TimeUnit.SECONDS.toMillis(5));
      } catch (final InterruptedException e) {
      }
    }

    // Whether or not our current state is one of running, paused etc.
    final InstanceStateModel stateModel = new InstanceStateModel();
    // Start repeatedly informing RTCP of our state
    final EMFRepoPinger emfStatusSender = new EMFRepoPinger(ghServerURL, agentId, host, applicationFactory, stateModel,
                                                            domains, capabilities, agentTags, securityToken, identifierName);
    // One thread, first run immediately, then 15 seconds after each run finishes.
    final ScheduledExecutorService ses = Executors.newScheduledThreadPool(1, new EMFRepoPingerThreadFactory());
    ses.scheduleWithFixedDelay(emfStatusSender, 0, 15, TimeUnit.SECONDS);

    // Start the SPI last, once registration and the status pinger are set up.
    final RESTApplicationFactorySPI restSPI = new RESTApplicationFactorySPI(applicationFactory, stateModel, capabilities, securityToken);
    // Starts only after an agent ID has been obtained and the pinger has been scheduled.
    restSPI.start();
  }

  /**
   * Posts an AgentStatus carrying any stored ID so the server can reuse it, and expects an
   * AgentStatus back; a null ID or any other response type throws IllegalStateException, which the
   * retry loop treats as a failed attempt.
   */
  private String registerAgent(final String url, final String hostIP, final Set<String> capabilities, final ObjectCommunicatorImpl.SecurityToken token)
      throws IOException, InvalidObjectException {

    String agentId;
    AgentIdStore store = new AgentIdStore();
    String existingId = store.getId();

    final EMFObjectCommunicator communicator = new EMFObjectCommunicatorImpl(url, token);
    final AgentStatus registration = createAgentStatus(hostIP, httpPort, applicationFactory.getVersion(), applicationFactory.getConfigLocation(), domains, capabilities, agentTags, identifierName);
    // If we have an existing id then assign so that we re-use it.
    registration.setId(existingId);
    final EObject result = (EObject) communicator.post(registration);
    if (result instanceof AgentStatus) {
      agentId = ((AgentStatus)result).getId();
      if (agentId == null) {
        LOGGER.log(Level.INFO, "Unexpected null ID returned from RTCP");
        throw new IllegalStateException();
      }
      else {
        // Writes to the store only when the server returned a different ID than the stored one,
        // including the first time when none was stored.
        if(!agentId.equals(existingId)) {
          store.saveId(agentId);
        }
        // Diagnostic log routing is set on every successful registration, before the ID is
        // returned.
        setupDiagnosticLogConnection(agentId, ghServerURL);
      }
    } else {
      LOGGER.log(Level.INFO, "Unexpected response from RTCP: " + result);
      throw new IllegalStateException();
    }

    return agentId;
  }

  /**
   * Hands the agent ID and server URL to the logger factory as process-wide settings.
   */
  private void setupDiagnosticLogConnection(String uuid, String rtcpURL) {
    // Setup properties
    LoggerFactory.setUUID(uuid);
    LoggerFactory.setRTCPUrl(rtcpURL);
  }

  /**
   * Static, so it needs no initialised instance; copies the given collections into the status
   * object's own lists, and records the launcher path only when the eclipse.launcher system
   * property is set.
   */
  public static AgentStatus createAgentStatus(final String hostIP, final int httpPort, final String version, final String configLocation, final List<RegistrationDomain> domains, final Set<String> capabilities, final Set<String> agentTags, final String identifierName) {
    final AgentStatus registration = AgentFactory.eINSTANCE.createAgentStatus();
    registration.setHost(hostIP);
    registration.setHttpPort(httpPort);
    registration.setVersion(version);
    registration.setConfigurationLocation(configLocation);
    registration.getDomains().addAll(domains);
    registration.getCapabilities().addAll(capabilities);
    registration.getAgentTags().addAll(agentTags);
    registration.setIdentifierName(identifierName);
    final String exe = System.getProperty("eclipse.launcher");
    if (exe != null) {
      registration.getConfigurationMetadata().put("AgentExecutableLocation", exe);
    }
    return registration;
  }

  /**
   * After initialise this is the configured port when one was parsed, otherwise the constructor
   * value.
   */
  public int getJmxPort() {
    return jmxPort;
  }

  public String getServerURL() {
    return ghServerURL;
  }

  public String getIdentifierName() {
    return identifierName;
  }

  /**
   * Every failure is caught and logged, so the caller always goes on to its exit; with a null URL
   * the concatenation gives "nullrest/container/log/", which has no protocol and fails inside the
   * try.
   */
  private void logErrorToServer(String message){
    HttpURLConnection connection = null;
    try {
      String hostIP = InetAddress.getLocalHost().getHostAddress();
      com.greenhat.vie.comms.logger.Logger.LogEvent.Builder builder = com.greenhat.vie.comms.logger.Logger.LogEvent.newBuilder();
      builder.setCreated(System.currentTimeMillis());
      builder.setLevel(com.greenhat.vie.comms.logger.Logger.LogEvent.Level.ERROR);
      builder.setSourceType(com.greenhat.vie.comms.logger.Logger.LogEvent.SourceType.AGENT);
      builder.setSourceHost(hostIP);
      builder.setMessage(message);

      // Proxy.NO_PROXY makes the request go directly to the server, ignoring any JVM proxy
      // settings.
      connection = (HttpURLConnection) new URL(ghServerURL + "rest/container/log/").openConnection(Proxy.NO_PROXY);
      connection.setRequestMethod("POST");
      connection.setUseCaches(false);
      connection.setDoInput(true);
      connection.setDoOutput(true);
      OutputStream os = connection.getOutputStream();
      try{
        // The body is written and the stream closed before the response is read; the response is
        // only logged at debug level.
        builder.build().writeTo(os);
        os.flush();
      }finally{
        os.close();
      }

      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder response = new StringBuilder();
        for(String line; (line = reader.readLine()) != null;) {
          response.append(line);
          response.append('\n');
        }
        LOGGER.log(Level.DEBUG,
          "Log service response: " + response.toString());
      } catch(IOException e) {
        // A failed response read is only a warning, since the event may already have been sent.
        LOGGER.log(Level.WARNING, e,
          "Failed to get response from log service: " + e.getMessage());
      } finally {
        if(reader != null) {
          reader.close();
        }
      }
    } catch(final Exception e) {
      LOGGER.log(Level.ERROR, e, "Failed to post log to server");
    } finally {
      if(connection != null) {
        connection.disconnect();
      }
    }
  }


  /**
   * Keeps one entry per case-insensitive tag, keyed by the lower-cased form, with the first
   * spelling added winning: adding "Linux" then "LINUX" keeps "Linux".
   */
  class AgentTagSet{

    private final Map<String, String> agentTags = new HashMap<String, String>();

    public void add( String tag ) {
      String lowerCaseTag = tag.toLowerCase();
      if(!agentTags.containsKey(lowerCaseTag)) {
        agentTags.put(lowerCaseTag, tag);
      }
    }
    public Collection<String> getAgentTags() {
      // Returns a live view of the map values in no defined order.
      return agentTags.values();
    }
  }

}
