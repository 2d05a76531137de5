/*
 * Central table of the string keys used for JVM system properties and environment variables; the
 * class holds only constants and no lookup logic. The only reader here is XMLEncoding, which
 * passes XML_ENCODING to System.getProperty and System.setProperty. Keys are matched exactly and
 * case-sensitively, so changing any string here means values set under the old spelling are no
 * longer picked up. Namespaces vary from key to key, and several keys have none.
 */
package com.talnoro.utils.systemproperties;

/**
 * Contains commonly used system property names
 */
public class PropertyNames {

    /*
     * Common properties for services
     */
    public static final String HTTP_BIND_ADDRESS                     = "greenhat.net.httpbind";

	/*
	 * VIE Specific properties
	 */
	public static final String VIE_PORT 					   		 = "greenhat.vie.server.port";
    /**
     * The VIE and WMIS groups each pair a port key with a bind-address key that differs only in
     * its last segment.
     */
    public static final String VIE_BIND_ADDRESS                      = "greenhat.vie.server.bindaddress";

	/*
	 * WM (webMethods Integration Server) Specific properties
	 */
	public static final String WMIS_PORT							 = "greenhat.wmis.server.port";
	public static final String WMIS_BIND_ADDRESS                     = "greenhat.wmis.server.bindaddress";

	/*
	 * CICS Specific properties
	 */
	public static final String CICS_PORT 							 = "com.ibm.rational.rit.cics.server.port";
	/**
	 * The CICS server uses the same port and bind-address pairing. The IPIC keys below use a
	 * separate ipicserver segment, so setting these does not configure IPIC.
	 */
	public static final String CICS_BIND_ADDRESS                     = "com.ibm.rational.rit.cics.server.bindaddress";

	public static final String CICS_IPIC_PORT 						 = "com.ibm.rational.rit.cics.ipicserver.port";
	public static final String CICS_IPIC_BIND_ADDRESS                = "com.ibm.rational.rit.cics.ipicserver.bindaddress";

	/**
	 * Only a port key is defined for this server, and only a bind-address key for the one below;
	 * neither has a partner in this class.
	 */
	public static final String IDB_PORT							     = "greenhat.idb.server.port";

	public static final String ICON_BIND_ADDRESS                     = "com.ibm.rational.rit.icon.server.bindaddress";

	/*
	 * Common features providing services
	 */
	public static final String FEATURES_KEY				             = "greenhat.features.key";
	public static final String DEFAULT_NETWORK_DEVICE 			     = "greenhat.net.defaultnetworkdevice";
	/**
	 * XMLEncoding reads this key and falls back to UTF-8 when it is unset; XMLEncoding.setEncoding
	 * writes it for the whole JVM.
	 */
	public static final String XML_ENCODING						     = "greenhat.xml.encoding";
	public static final String TIBRV_STRING_ENCODING			     = "greenhat.tibrv.encoding";
	public static final String HTTP_PORT                             = "greenhat.http.port";
	public static final String SIMDB_TEARDOWN_DELAY_SECS             = "greenhat.simdb.teardown.delay.secs";
	public static final String DBSTUB_EXTERNAL_EDITOR_WAIT           = "greenhat.dbstub.external.editor.wait";
	/**
	 * This key is in a different namespace from the others in this group, so the keys of one group
	 * cannot be assumed to share a prefix.
	 */
	public static final String RQM_PREEMTIVE_AUTH                    = "com.greenhat.rqm.preemptive.auth";

    /**
     * These two keys have no namespace at all, unlike most above, and must be set exactly as
     * written.
     */
    public static final String TCP_DEBUG                             = "tcpstream.debug";
    public static final String PCAP_DEBUG                            = "pcap.debug";

    /**
     * Property keys are case-sensitive, so an all-lower-case spelling does not match this
     * camel-case key.
     */
    public static final String ENABLE_LEGACY_EDIFACT                 = "enableLegacyEdifact";

    public static final String TRIM_VALUE_PROPERTY                   = "com.ibm.rational.rit.equality.message.trim";

    /*
     * Transport property names
     */
    public static final String TCP_SERVER_BACKLOG                    = "ghc.TCPServer.connection.backlog";

    public static final String PTC_RETRY_COUNT                       = "ptc.dynamic.engine.retryCount";
	/**
	 * Set this key exactly as spelled. Its second segment differs from the one in
	 * PTC_RETRY_COUNT's key, so the two cannot be built from one shared prefix.
	 */
	public static final String PTC_RETRY_INTERVAL                    = "ptc.dyanamic.engine.retryInterval";

    /** Set the limit on the JMS objects pool size. */
	public static final String JMS_MAX_IDLE                          = "greenhat.jms.pool.maxIdle";

	/**
	 * The property name associated with the application's test node tree background colour.
	 */
	public static final String TEST_LAB_COLOR_PROPERTY               = "greenhat.lab.color";

	/**
	 * The property associated with the maximum possible number of characters that will be retreived
	 * from the files participating in a file to file data comparator.
	 */
	public static final String FILE_COMPARE_MAX_LINE_LEN             = "gh.filecompare.maxlinelength";

    public static final String BETA_FLAG                             = "greenhat.beta";
    /**
     * This is a separate key from BETA_FLAG; setting one does not set the other.
     */
    public static final String FIX5_BETA_SUPPORT                     = "fix5.support.beta";


    /**
	 * Points to the directory that contains swtags file i.e. swtags.xml
	 */
	public static final String SWTAGS_LOCATION                       = "swtags.location";

    public static final String JAVA_SCHEMA_DUMP_CLASSES              = "greenhat.schema.javaobject.dumpClasses";
    public static final String JAVA_SCHEMA_PRIVATE_FIELDS            = "greenhat.schema.javaobject.privateFields";

    public static final String XML_EXPANDER_ADD_EMPTY_NODES          = "xml.addemptytextnode";

	/**
	 * Migration tool
	 */
	public static final String MIGRATION_TOOL                        = "MIGRATION_TOOL";

	/**
	 * Yes/true enable keyboard interactive authentication for JSCH
	 */
	public static final String SSH_KEYBOARD_INTERACTIVE              = "greenhat.ssh.keyboard.interactive";

	/**
	 * Encoding Algorithms
	 */
	public static final String ENCODING_ALGORITHMS                   = "com.talnoro.enc.alg";

	/**
	 * Sets the internal browser mode.
	 */
	public static final String BROWSER_MODE                          = "greenhat.browser.mode";

	/**
	 * Sets the default help URL.
	 */
	public static final String HELP_URL_DEFAULT                      = "help.URL.default";

	/**
	 * Controls caching for file transport access by the test engine.
	 */
	public static final String TEST_ENGINE_FILE_CACHING              = "greenhat.te.is.file.caching";

	/**
	 * Relaunch support.
	 */
	public static final String RELAUNCH_SUPPORT                      = "greenhat.relaunch";

    /**
     * The default timeout for a DB connection pool.
     */
    public static final String DB_CONNECTION_POOL_DEFAULT_TIMEOUT   = "DbConnectionPool.DEFAULT_TIMEOUT";

    /**
     * The timeout for DB connection validation.
     */
    public static final String DB_CONNECTION_POOL_VALIDATION_TIMEOUT   = "DbConnectionPool.DEFAULT_VALIDATION_TIMEOUT";

    public static final String SHOW_RUN_NOW_REMOTELY                 = "com.ibm.rational.rit.showRunNowRemotely";

    public static final String DATA_MODEL_VERBS                      = "greenhat.lang.verbs";

    public static final String USE_JMS_TEMP_DESTINATION_CACHING      = "gh.jms.useTempDestCaching";


    /**
     * Whether to ignore Entrust certificate checks for SSL.
     */
    public static final String SSL_IGNORE_ENTRUST                    = "gh.ssl.ignore.entrust";

    /**
     * Skips host differences in the RV probe.
     */
    public static final String RV_PROBE_SKIP_HOST_DIFFS             = "rvhi.skipdiffs";

    /**
     * Overrides the RV probe advisory subject.
     */
    public static final String RV_PROBE_OVERRIDE_SUBJECT            = "rvhi.advsubj";

    /**
     * Words here are joined by underscores instead of dots, so a dotted spelling of the same words
     * is a different key.
     */
    public static final String BW_REPORTS_COOLDOWN                   = "com_greenhat_tibco_bw_reporting_cooldown";

    public static final String WMIS_SYNCH_AT_CLIENT                  =  "greenhat.wmis.schemaSync.allClient";

    /**  Drop xml attributes when converting to JSON. */
    public static final String WMIS_DROP_XML_ATTRIBUTES              = "greenhat.wmis.drop.xml.attributes";


    /**
     * Override the WM IS message thread pool size.
     */
    public static final String WMIS_THREAD_POOL_SIZE                 =  "gh.wm.is.maxpoolsize";

    /**
     * The mixed case in the last segment matters, for the same case-sensitivity reason.
     */
    public static final String ENABLE_CICS_GATEWAY_EXIT              =  "com.talnoro.ibmctg.UseExit";

    /**
     * Enable session debug messages in IPIC.
     */
    public static final String IPIC_SHOW_SESSION_MESSAGES            =  "gh.ipic.debug";

    public static final String OBSERVATION_MQTT_CONNECTION_TIMEOUT   =  "com.ibm.rational.rit.observation.connection.timeout";

    /**
     * Shares its connection prefix with the timeout key above, but the two are distinct keys.
     */
    public static final String OBSERVATION_MQTT_CONNECTION_KEEPALIVE =  "com.ibm.rational.rit.observation.connection.keepalive";

    public static final String BPM_ENABLEMENT                        =  "com.ibm.rational.rit.action.BPM";

    /**
     * Like the key above, the last segment is a capitalised action name under a shared action
     * prefix.
     */
    public static final String NETWORK_VIRTUALIZATION_ENABLEMENT     =  "com.ibm.rational.rit.action.NetworkVirtualization";

    public static final String FILE_TRANSPORT_CONSUMER_MAX_THREADS   =  "file.transport.consumer.threads.max";

    public static final String MSG_SWITCH_CONSOLE_TEXT_LIMIT         =  "gh.msgswitch.consoletext.limit";

    public static final String FILE_TEST_DATA_CACHE_SIZE             =  "file.test.data.cache.size";

    /** The prefix for environment variables that control transport ports. **/
    public static final String TRANSPORT_PORTS_ENV_VAR_PREFIX        = "IT_TRANSPORT_PORTS_";

    /**
     * Unlike the prefix above, which ends in an underscore ready for a suffix, this name and the
     * next are complete.
     */
    public static final String ENVIRONMENT_IDENITFIER_ENV_VAR        = "IT_ENVIRONMENTS";

    public static final String DATASETS_OVERRIDES_ENV_VAR        = "IT_DATASETS";

	/**
	 * This name lacks the IT_ prefix shared by the three names above.
	 */
	public static final String HTTP_SRC_HOST_RULE_CONDITIONS_ENV_VAR  =  "HTTP_SRC_HOST_RULE_CONDITIONS";

	/**
	 * Unlike the agent-engine keys below, which come in pairs under two namespaces, this key has
	 * no partner in another namespace here.
	 */
	public static final String IBM_LICENSE_SERVER_CONNECT_TIMEOUT = "com.ibm.rational.rit.license.server.timeout.secs";

	/** The maximum number of stubs that can be opened by an agent (per agent) **/
	public static final String IBM_API_AGENT_ENGINE_MAX_STUBS = "com.ibm.rational.rit.api.agent.engine.max.stubs";
	/** The maximum number of stubs that can be opened by an agent (per agent) **/
	public static final String HCL_API_AGENT_ENGINE_MAX_STUBS = "com.hcl.onetest.api.agent.engine.max.stubs";

	/** The minimum number of free bytes required by an agent engine **/
	public static final String IBM_API_AGENT_ENGINE_MIN_FREE_BYTES = "com.ibm.rational.rit.api.agent.engine.min.free.bytes";
	/** The minimum number of free bytes required by an agent engine **/
	public static final String HCL_API_AGENT_ENGINE_MIN_FREE_BYTES = "com.hcl.onetest.api.agent.engine.min.free.bytes";
}
