/*
 * Loads the agent's configuration, registers each launchable application, and starts and tracks
 * those applications as child processes. main reads the command-line options and the installed
 * product tags to decide which application types and capabilities are licensed. It then parses the
 * XML config into App entries keyed by fully-qualified name and starts the REST, JMX, HTTP and
 * external-agent front ends, which all share one factory. startApplication checks entitlement,
 * builds a process (or a debug runnable on a thread), records it under a sequential id and hands
 * it to WaitForExit with this factory. notifyApplicationExited removes the process, releases the
 * entitlement and calls the exit listeners. The processes map is concurrent because start, kill,
 * exit and shutdown all touch it.
 */
package com.talnoro.appfactory;

import com.talnoro.appfactory.http.HTTPApplicationFactorySPI;
import com.talnoro.appfactory.jmx.JMXApplicationFactorySPI;
import com.talnoro.appfactory.messages.KillApplicationRequest;
import com.talnoro.appfactory.messages.KillApplicationResponse;
import com.talnoro.appfactory.messages.StartApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationResponse;
import com.talnoro.appfactory.rest.RESTApplicationFactory;
import com.talnoro.appfactory.swtag.SWTagsReader;
import com.talnoro.common.Version;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.jdbc.IntegratedDBServer;
import com.talnoro.utils.EclipseUtils;
import com.talnoro.utils.PairValue;
import com.google.common.base.Joiner;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ApplicationFactory {
	/**
	 * Extension point whose contributions startExternalAgents instantiates.
	 */
	private static final String EXTERNAL_AGENTS_EXTENSION_POINT_ID = "com.talnoro.common.externalAgents";
	/**
	 * Attribute name passed to createExecutableExtension to build each external agent.
	 */
	private static final String CLASS_PROPERTY_NAME = "class";

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationFactory.class.getName());
	/**
	 * Added to the advertised capabilities only when a virtualization product tag is found.
	 */
	private static final Collection<String> VIE_CAPABILITIES = Arrays.asList("com.ibm.rational.rit.capabilities.vie",
			"com.ibm.rational.rit.capabilities.vie.dedicatedEngines");

	/**
	 * Copy-on-write so notifyApplicationExited can remove a one-shot listener while it is
	 * iterating the same list.
	 */
	private final List<ApplicationExitedListener> applicationExitedListeners = new CopyOnWriteArrayList<>();
	/**
	 * Keyed by App.getFQName(); insertion order is kept, so startup logging and instance lists
	 * follow config order. Not synchronized: it is filled during initialise and then mostly read.
	 */
	private final Map<String, App> applications = new LinkedHashMap<>();
	/**
	 * Ids are taken before any check, so failed starts still use up a number.
	 */
	private final AtomicInteger nextProcessId = new AtomicInteger(0);
	private final ConcurrentMap<Integer, Process> processes = new ConcurrentHashMap<>();
	/**
	 * Stored as type names because the config file identifies applications by name strings.
	 */
	private final Set<String> supportedAppTypes;
	/**
	 * May be null; startApplication then refuses every start with status 4.
	 */
	private final EntitlementCheck entitlementCheck;
	private int jmxPort;
	private int httpPort;
	private String serverURL;
	private boolean cloud;
	private String cloudName;
	private String cloudHost;
	private String agentId;
	private String version;
	private String configLocation;
	/**
	 * Static and set only by the -D option; it is read both while parsing args (ignoreForDebug)
	 * and when choosing how to start an app.
	 */
	private static boolean debugMode = false;


	private static Set<String> asTypeNamesSet(Set<AppType> supportedAppTypes) {
		Set<String> typeNames = new HashSet<>();
		for (AppType type : supportedAppTypes) {
			typeNames.add(type.typeName());
		}
		return Collections.unmodifiableSet(typeNames);
	}

	ApplicationFactory (Set<AppType> supportedAppTypes, EntitlementCheck entitlementCheck) {
		this.supportedAppTypes = asTypeNamesSet(supportedAppTypes);
		this.entitlementCheck = entitlementCheck;
	}

	public void addApplicationExitedListener(ApplicationExitedListener l) {
		if (l != null) {
			applicationExitedListeners.add(l);
		}
	}

	public void removeApplicationExitedListener(ApplicationExitedListener l) {
		applicationExitedListeners.remove(l);
	}

	/**
	 * The process is removed first, so a kill after exit gets status 1. Failures in entitlement
	 * release or in a listener are logged and not rethrown, so every remaining listener still
	 * runs. A listener that returns true is removed after this call, which makes it one-shot.
	 */
	void notifyApplicationExited(int processId, int exitCode) {
		processes.remove(Integer.valueOf(processId));
		if (entitlementCheck != null) {
			try {
				entitlementCheck.onStop(processId);

			} catch (Throwable e) {
				LOGGER.log(Level.ERROR, e, null);
			}
		}
		for (ApplicationExitedListener l : applicationExitedListeners) {
			try {
				if (l.applicationExited(processId, exitCode)) {
					applicationExitedListeners.remove(l);
				}
			} catch (Throwable e) {
				LOGGER.log(Level.ERROR, e, null);
			}
		}
	}

	/**
	 * Status codes: 0 started, 1 launch failure, 2 app already in use, 3 unknown application, 4
	 * not entitled or no entitlement check. The pid is allocated first, so every response carries
	 * an id.
	 */
	public StartApplicationResponse startApplication(StartApplicationRequest req) {
		int pid = nextProcessId.getAndIncrement();
		App app = getApplication(req.getApplication());
		if (app == null) {
			return new StartApplicationResponse(pid, 3, new StringBuilder().append("No such application: ").append(req.getApplication()).toString());
		}

		// isEntitled takes the pid, and the finally block below calls onStop with the same pid
		// whenever errorText was set, which releases that claim.
		if (entitlementCheck != null && entitlementCheck.isEntitled(app.getType(), pid)) {
			String errorText = null;
			try {
				int status = 1;
				// Debug mode runs the app on a thread in this JVM; no Process is recorded, so
				// killApplication returns 1 for such a pid.
				if (debugMode) {
					try {
						new Thread(app.createDebugRunnable(pid, req.getEventURL(), req.getArgs(), serverURL)).start();
						status = 0;
					} catch (Throwable ex) {
						LOGGER.log(Level.ERROR, ex, null);
						errorText = ex.toString();
					}
				} else {
					try {
						PairValue<ProcessBuilder, ApplicationExitedListener> bits = app.createProcessBuilder(pid, req.getEventURL(), req.getArgs(), req.getJvmArgs(), serverURL);
						// A null pair from createProcessBuilder is treated as the app being busy,
						// not as an error.
						if (bits == null) {
							errorText = new StringBuilder().append(req.getApplication()).append(" is already in use.").toString();
							status = 2;
						} else {
							ProcessBuilder pb = bits.getFirst();
							LOGGER.log(Level.DEBUG, new StringBuilder().append(WaitForExit.getLogPrefix(app, pid)).append(" launching as ").append(Joiner.on(' ').join(pb.command())).toString());
							Process process = pb.start();
							processes.put(pid, process);
							// The pair's second element is registered as an exit listener before
							// the watcher starts, so it cannot miss this process's exit.
							addApplicationExitedListener(bits.getSecond());
							new WaitForExit(this, app, process, pid, req.getEventURL(), req.getIOCallback(), pb.redirectErrorStream()).start();
							status = 0;
						}
					} catch(IOException ex) {
						app.resetInUse();
						status = 1;
						errorText = ex.toString();
					}
				}
				return new StartApplicationResponse(pid, status, errorText);
			} finally {
				// Both the busy case (status 2) and launch failures set errorText, so both log and
				// release the entitlement.
				if (errorText != null) {
					LOGGER.log(Level.ERROR, errorText);
					entitlementCheck.onStop(pid);
				}
			}
		}
		return new StartApplicationResponse(pid, 4, GHMessages.ApplicationFactory_NoLicense);
	}

	protected App getApplication(String applicationId) {
		return applications.get(applicationId);
	}


	public String getServerURL() {
		return serverURL;
	}

	public String getAgentId() {
		return agentId;
	}

	/**
	 * If an instance with the same fully-qualified name exists, that instance is returned and the
	 * new one is discarded, so repeated calls are idempotent.
	 */
	private App makeTemplatedApp(App template, String instanceName) {

		App app = new App(template, instanceName);
		String fqName = app.getFQName();
		if (!applications.containsKey(fqName)) {
			applications.put(fqName, app);
		}
		return applications.get(fqName);
	}

	/**
	 * Returns null and logs when no application is registered under templateId.
	 */
	public App makeTemplatedApp(String templateId, String instanceName) {
		App template = applications.get(templateId);
		if (template == null) {
			LOGGER.log(Level.ERROR, new StringBuilder().append("Unable to find template for id: ").append(templateId).toString());
			return null;
		}
		return makeTemplatedApp(template, instanceName);
	}

	/**
	 * An unknown or already exited pid returns status 1; destroy does not wait for the process to
	 * end.
	 */
	public KillApplicationResponse killApplication(KillApplicationRequest req) {
		Process process = processes.get(req.getProcessId());
		if (process != null) {
			process.destroy();
			return new KillApplicationResponse(0);
		}
		return new KillApplicationResponse(1);
	}

	/**
	 * With overriding true (instance-level args), the value comes from the "value" attribute,
	 * otherwise from "default". Children not named arg are skipped, and in debug mode any arg
	 * carrying an ignoreForDebug attribute is dropped whatever its value. A path child wins over
	 * an id, and ids EventURL and ProcessId (any case) become placeholder args.
	 */
	private static Arg [] createArgs(Element argsElement, boolean overriding, boolean debug) {
		List<Arg> args = new ArrayList<>();

		List<Element> argList = argsElement.getChildren();
		for (Element argElement : argList) {
			if (debug && argElement.getAttribute("ignoreForDebug") != null) {
				continue;
			}
			if (!argElement.getName().equalsIgnoreCase("arg")) {
				continue;
			}
			if (argElement.getChild("path") != null) {
				String path = createPath(argElement.getChild("path"));
				args.add(Arg.createStringArg(path));
			} else {
				String id = argElement.getAttributeValue("id");
				if (id != null) {
					if (id.equalsIgnoreCase("EventURL")) {
						args.add(Arg.createEventURLArg());
					} else if (id.equalsIgnoreCase("ProcessId")) {
						args.add(Arg.createProcessIdArg());
					} else if (overriding) {
						args.add(Arg.createOverridableArg(id, getAttributeValue(argElement, "value")));
					} else {
						args.add(Arg.createOverridableArg(id, getAttributeValue(argElement, "default")));
					}
				} else {
					String value = getAttributeValue(argElement, "value");
					args.add(Arg.createStringArg(value));
				}
			}
		}
		return args.toArray(new Arg[args.size()]);
	}

	private static String createPath(Element path) {
		StringBuilder sb = new StringBuilder();
		List<Element> pathelements = path.getChildren();
		for (Element pathElement : pathelements) {
			if (pathElement.getName().equalsIgnoreCase("pathelement")) {
				if (pathElement.getAttribute("pattern") != null) {
					String pattern = getAttributeValue(pathElement, "pattern");
					boolean recursive = false;
					Pattern regExPat = null;
					File dir = null;

					if (pattern.contains("/**")) {
						recursive = true;
					}
					Pattern dirPattern = Pattern.compile("(/\\*[^/*]*?$)");
					Matcher matcher = dirPattern.matcher(pattern);
					if (matcher.find()) {
						String pm = pattern.substring(matcher.start() + 1, matcher.end());
						// Only "*" is translated; other regex characters such as "." keep their
						// regex meaning. find() is used later, so the regex may match anywhere in
						// a file name.
						regExPat = Pattern.compile(pm.replace("*", ".*"));
					}
					dirPattern = Pattern.compile("(.*?)/\\*");
					matcher = dirPattern.matcher(pattern);
					if (matcher.find()) {
						dir = new File(pattern.substring(matcher.start(), matcher.end() - 2));
					}
					appendFilesFromDirectory(sb, dir, recursive, regExPat);
				} else {
					if (sb.length() != 0) {
						sb.append(System.getProperty("path.separator"));
					}
					sb.append(getAttributeValue(pathElement, "value"));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Recurses into subdirectories only when recursive. In non-recursive mode subdirectories are
	 * tested against the pattern like files and can be appended. With a null pattern every entry
	 * is appended. Order follows listFiles, and a missing directory only logs a warning.
	 */
	private static void appendFilesFromDirectory(
			StringBuilder sb,
			File dir,
			boolean recurive,
			Pattern pattern) {
		if (!dir.exists()) {
			LOGGER.log(Level.WARNING, new StringBuilder().append(dir.getAbsolutePath()).append(" does not exist").toString());
			return;
		}

		for (File f : dir.listFiles()) {
			if (f.isDirectory() && recurive) {
				appendFilesFromDirectory(sb, f, recurive, pattern);
			} else if ((pattern != null && pattern.matcher(f.getName()).find()) || (pattern == null)) {
				if (sb.length() != 0) {
					sb.append(System.getProperty("path.separator"));
				}
				sb.append(f.getAbsolutePath());
			}
		}
	}

	/**
	 * A type with no licence is skipped unless it is VIRTUAL_APP and TEST_ENGINE is licensed. Of
	 * several args children, the last one wins. For an instance element, only its first child is
	 * read, and only if it is args; otherwise its overrides are null. Without instances one App is
	 * registered with a null instance name; otherwise one App per instance. Same-name
	 * registrations replace earlier ones.
	 */
	private void X_createApplication(Element app) {
		String appType = getAttributeValue(app, "type");

		if(!supportedAppTypes.contains(appType)) {
			// Is this a system app which should always be available?
			// If so, is there a suitable entitlement?
			AppType type = AppType.fromTypeName(appType);
			if (type == null) {
				LOGGER.log(Level.WARNING, new StringBuilder().append("Ignoring configuration for unknown application type (")
						.append(appType).append(")").toString());
				return;
			}

			if (type == AppType.VIRTUAL_APP && supportedAppTypes.contains(AppType.TEST_ENGINE.typeName())) {
				// this is fine
			} else {
				LOGGER.log(Level.INFO, new StringBuilder().append("There is no licence for ").append(type.description())
						.append(", so skipping configuration for this type (").append(appType).append(")").toString());
				return;
			}
		}

		Attribute att = app.getAttribute("debugClass");
		String debugClass = null;
		if (att != null) {
			debugClass = att.getValue();
		}
		// Keeps instance order; a repeated instance name replaces the earlier overrides but keeps
		// the first position.
		LinkedHashMap<String, Arg[]> instances = new LinkedHashMap<>();
		Arg args [] = new Arg[0];
		List<Element> appElements = app.getChildren();
		for (Element e : appElements) {
			if (e.getName().equalsIgnoreCase("args")) {
				args = createArgs(e, false, debugMode);
			} else if(e.getName().equalsIgnoreCase("instance")) {
				Arg [] instanceArgs = null;
				List<Element> instanceElements = e.getChildren();
				if (instanceElements.size() > 0 ) {
					Element argsEl = instanceElements.get(0);
					if (argsEl.getName().equalsIgnoreCase("args")) {
						instanceArgs = createArgs(argsEl, true, debugMode);
					}
				}
				instances.put(getAttributeValue(e, "name"), instanceArgs);
			}
		}
		if (instances.size() == 0) {
			App application = new App(
					appType,
					getAttributeValue(app, "workingDirectory"),
					args,
					debugClass,
					getAttributeValue(app, "dataHome"), null);
			applications.put(application.getFQName(), application);		
		} else {
			for (String instance : instances.keySet()) {
				Arg [] overrides = instances.get(instance);
				List<Arg> instanceArgs = new ArrayList<>();
				// Each base argument is resolved against the instance overrides, which may be
				// null, so every instance has exactly as many args as the base list.
				for (int i = 0; i < args.length; i++) {
					instanceArgs.add(Arg.getResolvedArg(args[i], overrides));
				}
				App application = new App(
						appType,
						getAttributeValue(app, "workingDirectory"),
						instanceArgs.toArray(new Arg[instanceArgs.size()]),
						debugClass,
						getAttributeValue(app, "dataHome"), instance);
				applications.put(application.getFQName(), application);
			}
		}
	}

	/**
	 * Only root children named application (any case) are handled here; the REST factory reads the
	 * same document for its own elements.
	 */
	protected void initialise(Document config) {
		List<Element> applications = config.getRootElement().getChildren();
		for (Element app : applications) {
			if (app.getName().equalsIgnoreCase("application")) {
				X_createApplication(app);
			}
		}
	}

	/**
	 * Each ${name} is replaced by that system property, or by an empty string when the property is
	 * unset or the name is blank. For example "${missing}x" becomes "x". Matching restarts from
	 * the beginning after every replacement, so a property value containing ${...} is expanded
	 * too. Null or blank values are returned unchanged.
	 */
	private static String getAttributeValue(Element element, String attrName) {
		String attrVal = element.getAttributeValue(attrName);
		if (attrVal == null || attrVal.trim().equals("")) {
			return attrVal;
		}
		Pattern sysPropPattern = Pattern.compile("(\\$\\{.*?\\})");

		StringBuilder sb = new StringBuilder(attrVal);

		while(true) {
			Matcher matcher = sysPropPattern.matcher(sb);
			if(!matcher.find()) {
				break;
			}
			String sysProp = sb.substring(matcher.start() + 2, matcher.end() - 1).trim();

			String replacement = "";
			if (!sysProp.equals("")) {
				String propVal = System.getProperty(sysProp);
				if (propVal != null) {
					replacement = propVal;
				}
			}
			sb.replace(matcher.start(), matcher.end(), replacement);
		}
		return sb.toString();
	}

	/**
	 * Keys are split on "/". A key whose first part equals application adds its second part when
	 * it has exactly two parts ("VirtualApp/inst1" gives "inst1"), and an empty string otherwise.
	 */
	public String[] getInstanceNames(String application) {
		List<String> ret = new ArrayList<String>();
		for (String appInstance : applications.keySet()) {
			String [] appParts = appInstance.split("/");
			if (appParts[0].equals(application)) {
				if (appParts.length == 2) {
					ret.add(appParts[1]);
				} else {
					ret.add("");
				}
			}
		}
		return ret.toArray(new String[ret.size()]);
	}

	/**
	 * Unrecognized arguments are ignored. An option whose value is missing or not a number logs a
	 * message and keeps its default: config/Agent.config, HTTP port 4476, JMX port -1.
	 */
	public static void main(String [] args) throws Exception {
		String configFileName = "config/Agent.config";
		int port = 4476;
		int jmxPort = -1;
		String serverURL = null;

		int i = 0;
		while (i < args.length) {
			if (args[i].equals("-D")) {
				debugMode = true;
			} else if (args[i].equals("-c")) {
				if (i + 1 < args.length) {
					configFileName = args[++i];
				} else {
					LOGGER.log(Level.INFO, "-c option requires a file argument.");
				}
			} else if (args[i].equals("-p")) {
				if (i + 1 < args.length) {
					try {
						port = Integer.parseInt(args[++i]);
					} catch (NumberFormatException e) {
						LOGGER.log(Level.INFO, "port must be an integer between 1 - 65535.");
					}
				} else {
					LOGGER.log(Level.INFO, "-p option requires a port number (1 - 65535) argument.");
				}
			} else if (args[i].equals("-jmxPort")) {
				if (i + 1 < args.length) {
					try {
						jmxPort = Integer.parseInt(args[++i]);
					} catch (NumberFormatException e) {
						LOGGER.log(Level.INFO, "port must be an integer between 1 - 65535.");
					}
				} else {
					LOGGER.log(Level.INFO, "-jmxPort option requires a port number (1 - 65535) argument.");
				}
			} else if (args[i].equals("-ghRepo")) {
				if (i + 1 < args.length) {
					serverURL = args[++i];
				} else {
					LOGGER.log(Level.INFO, "-ghRepo option requires a URL argument.");
				}
			}
			i++;
		}

		SWTagsReader reader = new SWTagsReader(new File("swidtag/"));
		List<SWTagsReader.Product> products = reader.readTags();

		// The probe type and capability are always present, whatever products are installed.
		Set<String> capabilities = new HashSet<>();
		capabilities.add("com.ibm.rational.rit.capabilities.probe");

		Set<AppType> supportedAppTypes = new HashSet<>();
		supportedAppTypes.add(AppType.PROBE);

		// Tags for other products add no types or capabilities.
		for (SWTagsReader.Product product : products) {
			switch (product) {
			case RATIONAL_PERFORMANCE_TEST_SERVER:
			case RATIONAL_PERFORMANCE_TEST_AGENT:
				supportedAppTypes.add(AppType.TEST_ENGINE);
				capabilities.add("com.ibm.rational.rit.capabilities.perf");
				break;

			case RATIONAL_TEST_VIRTUALIZATION_SERVER:
			case RATIONAL_TEST_VIRTUALIZATION_AGENT:
				supportedAppTypes.add(AppType.TEST_ENGINE);
				supportedAppTypes.add(AppType.VIRTUAL_APP);
				capabilities.addAll(VIE_CAPABILITIES);
				capabilities.add("com.ibm.rational.rit.capabilities.perf");
				break;

			default:
				break;
			}
		}

		SAXBuilder builder = new SAXBuilder();
		File configFile = new File(configFileName);
		LOGGER.log(Level.INFO, new StringBuilder().append("Reading config from ").append(configFile.getAbsoluteFile()).toString());
		Document config = builder.build(configFile);

		// Entitlement is built from the same product list that decided the supported types, so the
		// two stay consistent.
		EntitlementCheck ec = ProductBasedEntitlementCheck.forProducts(products);

		ApplicationFactory af = new ApplicationFactory(supportedAppTypes, ec);
		// httpPort and the config are set before the REST factory is created. The REST factory may
		// then choose the JMX port and server URL that are copied back below.
		af.httpPort = port;
		af.initialise(config);
		af.version = Version.RELEASE_VERSION_STRING;
		af.configLocation = configFile.getAbsolutePath();

		RESTApplicationFactory restAppFactory = new RESTApplicationFactory(af, serverURL, jmxPort, capabilities, ec);
		restAppFactory.initialise(config);
		jmxPort = restAppFactory.getJmxPort();
		serverURL = restAppFactory.getServerURL();

		af.serverURL = serverURL;
		// -1 means no JMX port was given or chosen, so the field keeps its default.
		if (jmxPort != -1) {
			af.jmxPort = jmxPort;
		}
		restAppFactory.start();

		startJmxListenAndServerPing(jmxPort, serverURL, config, af);

		// The HTTP front end and the integrated database start only when at least one application
		// was configured.
		if (!af.applications.isEmpty()) {
			new HTTPApplicationFactorySPI(port, af).start();
			IntegratedDBServer.getUniqueInstance();
		}

		// An invalid extension throws here, after the other front ends have already started.
		startExternalAgents(config);
		
		LOGGER.log(Level.INFO, new StringBuilder().append("Agent listening for requests on HTTP port: ").append(port).toString());
		// Virtual apps are hidden when VIRTUAL_APP is not licensed, including those admitted
		// through the TEST_ENGINE rule in X_createApplication.
		for(App app : af.applications.values()) {
			AppType appType = AppType.fromTypeName(app.getType());
			if (appType == null) {
				LOGGER.log(Level.INFO, new StringBuilder().append("Available application: ").append(app.getFQName()).toString());
			} else if (!supportedAppTypes.contains(AppType.VIRTUAL_APP) && appType == AppType.VIRTUAL_APP) {

			} else {
				LOGGER.log(Level.INFO, new StringBuilder().append("Available: ")
						.append(appType.description())
						.append(" (").append(app.getFQName()).append(")").toString());
			}
		}
	}

	/**
	 * Matches by case-sensitive key prefix, so every "TestEngine" instance key counts separately.
	 */
	public int getNumFreePerformanceEngines() {
		int notRunningCount = 0;
		for(String appName : applications.keySet()) {
			if(appName.startsWith("TestEngine")) {
				App a = applications.get(appName);
				if(!a.isInUse()) {
					notRunningCount++;
				}
			}
		}
		return notRunningCount;
	}

	/**
	 * Only cloud elements whose enabled attribute parses as true set cloud mode; a later enabled
	 * element overwrites the name and host. JMX starts only for a positive port. The repository
	 * pinger runs only when the system property is set, first immediately and then 15 seconds
	 * after each run ends.
	 */
	private static void startJmxListenAndServerPing(int jmxPort, String serverURL, Document d, ApplicationFactory af) throws Exception{
		List<Element> elements = d.getRootElement().getChildren();
		for (Element element : elements) {
			if ("cloud".equalsIgnoreCase(element.getName())) {
				String enabledString = element.getAttributeValue("enabled");
				boolean enabled = false;
				if(enabledString != null) {
					enabled = Boolean.parseBoolean(enabledString);
				}
				if (!enabled) {
					continue;
				}
				af.cloud = true;
				//Get the cloud information
				List<Element> configElements = element.getChildren();
				if(configElements != null && configElements.size() > 0) {
					for(Element configElement : configElements) {
						String name = configElement.getName();
						String value = configElement.getAttributeValue("value");
						if ("cloudname".equalsIgnoreCase(name)) {
							af.cloudName = value;
						} else if ("cloudhost".equalsIgnoreCase(name)) {
							af.cloudHost = value;
						}
					}
				}
			}
		}
		if (jmxPort > 0) {
			new JMXApplicationFactorySPI(jmxPort, af).start();
			try{
				if(System.getProperty("com.greenhat.server.oldstyle.poll") != null){
					Runnable r = new GHRepoPinger(serverURL, jmxPort);
					ScheduledExecutorService ses = Executors.newScheduledThreadPool(1);
					ses.scheduleWithFixedDelay(r, 0, 15, TimeUnit.SECONDS);
				}
			} catch (Exception e){
				LOGGER.log(Level.ERROR, e, null);
			}
		}
	}

	/**
	 * Each agent gets init before start. A contribution that is null or not an ExternalAgent
	 * aborts the loop with IllegalStateException, leaving earlier agents running.
	 */
	private static void startExternalAgents(Document document) throws Exception {
		for (IConfigurationElement element : EclipseUtils.getConfigurationElementsFor(EXTERNAL_AGENTS_EXTENSION_POINT_ID)) {
			Object obj = element.createExecutableExtension(CLASS_PROPERTY_NAME);

			if (obj instanceof ExternalAgent) {
				ExternalAgent agent = ((ExternalAgent) obj);
				agent.init(document);
				agent.start();
			} else {
				if (obj != null) {
					throw new IllegalStateException(MessageFormat.format(GHMessages.ApplicationFactory_extObjNotInstanceOfExternalAgentException, obj.getClass().getName()));
				} else {
					throw new IllegalStateException(GHMessages.ApplicationFactory_extObjNullException);
				}
			}
		}
	}

	public int getJmxPort() {
		return jmxPort;
	}

	public int getHttpPort() {
		return httpPort;
	}

	/**
	 * Returns the part after the last "/", e.g. "TestEngine/alpha" gives "alpha"; a name without
	 * "/" is returned whole.
	 */
	protected static String getLastNameElement(String instanceName) {
		if (instanceName == null) {
			return instanceName;
		}

		String [] elements = instanceName.split("/");
		return elements[elements.length - 1];
	}

	public boolean isCloud() {
		return cloud;
	}

	public String getCloudName() {
		return cloudName;
	}

	public String getCloudHost() {
		return cloudHost;
	}

	public String getVersion() {
		return version;
	}

	public String getConfigLocation() {
		return configLocation;
	}

	/**
	 * Child processes are asked to stop but are not waited for, and the JVM exits with status 0,
	 * so this never returns.
	 */
	public void shutdown() {
  		LOGGER.log( Level.INFO, "Stopping Agent child processes...");
  		for( Process process : processes.values())
  			process.destroy();
		
  		LOGGER.log( Level.INFO, "Agent exiting");
  		System.exit(0);
	}
	
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
}
