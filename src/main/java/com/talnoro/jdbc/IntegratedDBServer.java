package com.talnoro.jdbc;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.net.IDNUtils;
import com.talnoro.utils.password.Password;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.derby.drda.NetworkServerControl;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * This class is responsible for starting up and managing the OOTB Derby server instance
 * that is packaged with GH. It also manages the creation of Derby databases associated with
 * the server.
 *
 * The implementation of this class attempts to mitigate the possibility of more than one JVM
 * running the Derby server and thus provide inadvertent shared access to the databases associated
 * with the server running in different JVM instances. This scenario may arise if more than one GH
 * instance is running on the same machine.
 *
 * Given that this class is used to effectively provide a singleton embedded database server
 * instance within a given JVM, there is a strong correspondence between the database instances
 * created by the server under the configured root database directory and the client threads
 * created in a given JVM.
 */
@SuppressWarnings("nls")
public class IntegratedDBServer {

	public static final String DRIVER_CLASS = "org.apache.derby.jdbc.ClientDriver";

	public static final int DEFAULT_PORT = 7842;

	public static final String DEFAULT_SCHEMA = "APP";

	private static final String INTEGRATED_DB_NAMEROOT = "IDB";

	private static final String DB_ROOT_DIR = "derby.system.home";

	private static final String DB_ROOT_DIR_EXT = "databases";

	private static final String DERBY_PROPERTY_PORTNUMBER = "derby.drda.portNumber";

	private static final String DEFAULT_USER = "";
	
	private static final Password DEFAULT_PASSWORD = new Password();

    private static final Logger logger = LoggerFactory.getLogger(IntegratedDBServer.class.getName());

	private static final IntegratedDBServer m_instance = new IntegratedDBServer();

	private NetworkServerControl m_server = null;

	private String m_bindAddr = null;

	private int m_port = DEFAULT_PORT;

	private boolean m_initialized = false;

	private boolean m_started = false;

	private final AtomicInteger m_instanceNum = new AtomicInteger(0);

	private final HashMap<String, String> m_keyMap = new HashMap<String, String>();

	private String m_rootDir = null;

	private boolean m_unique = true;

	private String m_pName = null;

	private IntegratedDBServer() {
		// no-op to ensure there is only one instance of Server
	}

	public static IntegratedDBServer getUniqueInstance() throws InvalidConfigurationException {
		IntegratedDBServer instance = getInstance();
		if (!instance.m_unique) {
			String exceptionMsg = MessageFormat.format(GHMessages.IntegratedDBServer_alreadyRunning, Integer.toString(instance.getPort()));
			throw new InvalidConfigurationException(exceptionMsg);
		}

		return instance;
	}

	public static IntegratedDBServer getInstance() {
		if (!m_instance.m_initialized) {
			m_instance.init();
		}

		return m_instance;
	}

	public String getUser() {
		return DEFAULT_USER;
	}
	
	public Password getPassword() {
		return DEFAULT_PASSWORD;
	}

	public String getSchema() {
		return DEFAULT_SCHEMA;
	}

	public int getPort() {
		return m_port;
	}

	public String getBindAddr() {
		return m_bindAddr;
	}

	/**
	 *
	 * This method will map a unique identifier key to a unique db name. The naming of the DB
	 * identified by a unique key is unique with respect to this JVM. Each unique key will map
	 * to a DB with the same format: the unique key is stored in the m_keyMap and a unique value
	 * is paired to the key that represents the database name.
	 *
	 * If the key has already been used to define a database, the db name is simply returned. This
	 * can be used to identify the association between a database name and particular key.
	 */
	public synchronized String getUniqueDBName(String key) {

		String dbname = m_keyMap.get(key);

		if (dbname == null) {
			dbname = new StringBuilder(String.valueOf(m_pName)).append("/").append(INTEGRATED_DB_NAMEROOT).append(m_instanceNum.getAndIncrement()).toString();
			//add the key to m_keyMap
			m_keyMap.put(key, dbname);
		}
		return dbname;
	}

	/**
	 * private implementation that deletes the specified database from the file system
	 */
	private void deleteDbFromFileSystem(String dbname) {

		String shutdownURL = new StringBuilder("jdbc:derby://")
				.append(getBindAddr())
				.append(":")
				.append(getPort())
				.append("/")
				.append(dbname)
				.append(";shutdown=true")
				.toString();

		try {
			// This will fail, but it should leave DERBY in a state where the files can be deleted.
			DriverManager.getConnection(IDNUtils.encodeHostWithinURI(shutdownURL));
		} catch (SQLException e) {
		}

		// Remove the database files but *only* where the root dir exists
		if (m_rootDir != null) {
			if (dbname != null && dbname.length() > 0) {
				String dirToDelete = new StringBuilder(m_rootDir).append(File.separator).append(dbname).toString();
				logger.log(Level.DEBUG, new StringBuilder("Deleting integrated database ").append(dbname).append(" from filesystem dir=").append(dirToDelete).toString());
				FileUtilities.deleteDirectoryAndContents(new File(dirToDelete));
			}
		} else {
			logger.log(Level.INFO, new StringBuilder("Unable to delete integrated database ").append(dbname).toString());
		}
	}


	/**
	 *
	 * Delete the database referenced by the specified unique key
	 */
	public synchronized void deleteDbByKey(String key) {
		String dbname = m_keyMap.get(key);
		if (dbname != null) {
			deleteDbFromFileSystem(dbname);
			m_keyMap.remove(key);
		}
	}

	/**
	 * initialization of the server. Initialization should occur once only for the given JVM instance.
	 */
	private synchronized void init() {
		if (m_initialized) {
			return;
		}

		// Initialized our process ID. This is essentially a unique identifier for the JVM
		// as it is run mulitple times under different PIDs.
		String jvmName = ManagementFactory.getRuntimeMXBean().getName();
		m_pName = new StringBuilder("P").append(jvmName.split("@")[0]).toString();

		File rootDataPath = getRootDataPath();
		if (rootDataPath != null) {
			m_rootDir = new StringBuilder(rootDataPath.getAbsolutePath())
					.append(File.separator)
					.append(DB_ROOT_DIR_EXT)
					.toString();

			System.setProperty(DB_ROOT_DIR, m_rootDir);

			// Set the bind address if one is explicitly set via sys property in which case
			// use that address.  Otherwise compute it from the localhost.
			m_bindAddr = System.getProperty("greenhat.vie.server.bindaddress");
			try {
				boolean isIpv6 = false;
				if (m_bindAddr == null || m_bindAddr.length() == 0) {
					InetAddress localHost = InetAddress.getLocalHost();
					if (localHost instanceof Inet6Address) {
						isIpv6 = true;
					}
					m_bindAddr = localHost.getHostAddress();
				} else {
					InetAddress bindHost = InetAddress.getByName(m_bindAddr);
					if (bindHost instanceof Inet6Address) {
						isIpv6 = true;
					}
				}

				m_bindAddr = getIpv4BindAddr(isIpv6);

				if (isIpv6) {
					boolean reachable = true;
					try {
						reachable = InetAddress.getByName(m_bindAddr).isReachable(5000);
					} catch (IOException e) {
						reachable = false;
					}
					if (!reachable) {
						logger.log(Level.ERROR, new StringBuilder("ipv4 address ")
								.append(m_bindAddr)
								.append(" is not reachable")
								.toString());
					}
				}

			} catch (UnknownHostException e) {
				logger.log(Level.ERROR, e, "host cannot be resolved");
			}

			m_bindAddr = IDNUtils.encodeHost(m_bindAddr);

			try {
				String portStr = System.getProperty("greenhat.idb.server.port");
				if  (StringUtils.isNotBlank(portStr)) {
					m_port = Integer.parseInt(portStr);
				}
			} catch (NumberFormatException e) {
				logger.log(Level.ERROR, e, GHMessages.IntegratedDBServer_cannotParsePort);
			}

			if (m_bindAddr != null) {
				try {
					String bindAddressMessage = MessageFormat.format(GHMessages.IntegratedDBServer_bindAddress,
							m_bindAddr, Integer.toString(m_port));
					logger.log(Level.INFO, bindAddressMessage);
					m_server = new NetworkServerControl(InetAddress.getByName(m_bindAddr), m_port);
				} catch (UnknownHostException e) {
					logger.log(Level.ERROR, e, GHMessages.IntegratedDBServer_bindAddressCannotBeResolved);
				} catch (Exception e) {
					logger.log(Level.ERROR, e, "Failure during construction");
				}

				// Try to ping the server to see if it is already running
				if (m_server != null) {

					try {
						m_server.ping();

						// if it is running - it is not unique
						m_unique = false;

					} catch (Exception e) {

						logger.log(Level.INFO, new StringBuilder("Ping exception e=").append(e.getMessage()).toString());
						if (vetPing(e)) {
							// if we have the root database path then delete all folders associated with all IDB databases
							if (m_rootDir != null) {
								String info = new StringBuilder("Cleanup ALL defunct integrated databases derby.system.home=").append(m_rootDir).toString();
								logger.log(Level.DEBUG, info);
								FileUtilities.deleteDirectoryAndContents(new File(m_rootDir));
							} else {
								logger.log(Level.WARNING, "getProfilePath failed, clean up of defunct integrated databases not attempted");
							}

							// start the server up
							try {
								start();

							} catch (Exception e1) {
								String exceptionMsg = MessageFormat.format(GHMessages.IntegratedDBServer_startFailure, Integer.toString(m_port));
								logger.log(Level.ERROR, exceptionMsg);
							}
						} else {
							// it is not unique
							m_unique = false;
							logger.log(Level.INFO, e, GHMessages.IntegratedDBServer_alreadyRunningInAnotherProcess);
						}
					}

					// try and get the port from the server if its up
					Properties sp = null;
					try {
						sp = m_server.getCurrentProperties();
						String portNumber = sp.getProperty(DERBY_PROPERTY_PORTNUMBER);
						if (StringUtils.isNotBlank(portNumber)) {
							m_port = Integer.parseInt(portNumber);
						}
					} catch (Exception e) {
						// we have tried our best but cannot do anything about the failure
					}
				}

				m_initialized = true;
			}
		} else {
			logger.log(Level.ERROR, "Cannot determine the working directory for the integrated database. The database will not start.");
		}
	}

	/**
	 * Start the server. This method is idempotent with respect to the state of the server.
	 *
	 * @throws Exception
	 */
	public static void start() throws Exception {
		if (m_instance != null && !m_instance.m_started) {
			logger.log(Level.INFO, GHMessages.IntegratedDBServer_starting);
			m_instance.m_server.start(null);
			m_instance.waitForServerStart(m_instance.m_server);
			logger.log(Level.INFO, GHMessages.IntegratedDBServer_started);
			m_instance.m_started = true;
		}
	}

	/**
	 * Stop the server and delete the databases root directory. The server is stopped
	 * if it has been successfully started.
	 *
	 * @throws Exception
	 */
	public static void stop() throws Exception {
		if (m_instance != null && m_instance.m_initialized && m_instance.m_started) {
			logger.log(Level.INFO, GHMessages.IntegratedDBServer_stopping);
			m_instance.m_server.shutdown();
			m_instance.m_started = false;
			// delete the databases folder
			if (m_instance.m_rootDir != null) {
				logger.log(Level.DEBUG, new StringBuilder("Deleting integrated database root directory from filesystem dir=").append(m_instance.m_rootDir).toString());
				FileUtilities.deleteDirectoryAndContents(new File(m_instance.m_rootDir));
			}
			logger.log(Level.INFO, GHMessages.IntegratedDBServer_stopped);
		}
	}

	public Properties getServerProperties() {
		Properties sp;
		try {
			sp = m_server.getCurrentProperties();
		} catch (Exception e) {
			sp = new Properties();
		}
		return sp;
	}

	@Override
	public String toString() {
		String description = null;
		try {
			description = IntegratedDBServer.m_instance.m_server == null ? "no server" : IntegratedDBServer.m_instance.m_server.getRuntimeInfo();
		} catch (Exception e) {
			description = e.getLocalizedMessage();
		}

		return description;
	}

	public String asDebugString() {
		String description = null;
		if (IntegratedDBServer.m_instance.m_server != null) {
			try {
				description = m_server.getSysinfo();
			} catch (Exception e) {
				description = new StringBuilder("Exception from getSysinfo e=").append(e.getMessage()).toString();
				e.printStackTrace();
			}
		} else {
			description = "Server does not exist";
		}
		return description;
	}

	/**
	 * Wait for the network server to answer pings, logging if it times out.
	 *
	 * @throws InterruptedException
	 */
	private void waitForServerStart(NetworkServerControl networkServerController) throws InterruptedException {

		if (!pingForServerStart(networkServerController)) {
			logger.log(Level.INFO, "Timed out waiting for network server to start");
		}
	}

	/**
	 * Ping the server until it is up or the wait time runs out.
	 *
	 * @return true if the server answered
	 * @throws InterruptedException
	 */
	private boolean pingForServerStart(NetworkServerControl control) throws InterruptedException {
		return pingForServerUp(control, null, true);
	}

	/**
	 * Ping the server repeatedly until it reaches the expected state or the wait time runs out.
	 *
	 * @return true if the server answered a ping
	 * @throws InterruptedException
	 */
	private boolean pingForServerUp(NetworkServerControl networkServerController, Process serverProcess, final boolean expectServerUp) throws InterruptedException {

		final long DEFAULT_WAIT_TIME = 40000L;

		int SLEEP_TIME = 100;
		final long startTime = System.currentTimeMillis();
		while (true) {
			try {
				// success if no exception is thrown when we ping the server
				networkServerController.ping();
				if (expectServerUp) {
					// derby network server is started: the Derby ping functionality
					// is working.
					return true;
				} else if (System.currentTimeMillis() - startTime > DEFAULT_WAIT_TIME) {
					// derby network server is still answering after the wait time
					return true;
				}
			} catch (Throwable e) {
				if (!vetPing(e)) {
					e.printStackTrace(System.out);
					return false;
				} else if (expectServerUp) {
					if (System.currentTimeMillis() - startTime > DEFAULT_WAIT_TIME) {
						// The server never came up. The last exception thrown
						// by ping should indicate the problem.
						return false;
					}
				} else {
					// derby network server successfully stopped: The ping
					// threw an expected exception.
					return false;
				}
			}

			// sleep a little to give server a chance to come up
			Thread.sleep(SLEEP_TIME);
		} // end while(true)
	}


	/**
	 * Whether the throwable is the plain exception Derby's ping reports when no server answers.
	 */
	boolean vetPing(Throwable t) {
		if (!t.getClass().getName().equals("java.lang.Exception"))
			return false;

		return t.getMessage().startsWith("DRDA_NoIO.S:");
	}

	/**
	 * Get the current working directory for the database. This is the platform instance location,
	 * falling back to user.home and then to the current directory.
	 *
	 * @return the current working directory.
	 */
	private static File getRootDataPath() {

		File rdp = null;
		Location loc = null;
		try {
			loc = Platform.getInstanceLocation();
			if (loc != null) {
				try {
					rdp = new File(GeneralUtils.escapeFileURL(loc.getURL()));
					if (!rdp.exists()) {
						rdp = null;
					}
				} catch (Throwable e) {
					// no-op ... use default below
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO, new StringBuilder("Platform instance location cannot be determined e=").append(e.getMessage()).toString());
		}

		// if for whatever reason either loc==null or rdp ends up null then we use user.home
		if (rdp == null) {
			String home = System.getProperty("user.home");
			if (home != null) {
				logger.log(Level.INFO, new StringBuilder("Integrated database root directory attempting to fall back to user.home=").append(home).toString());
				rdp = getDirFromFilename(home);
			} else {
				logger.log(Level.INFO, "'user.home' not avaiable for use as Integrated database root directory");
			}
		}

		if (rdp == null) {
			logger.log(Level.INFO, "Integrated database root directory falling back to current directory");
			rdp = new File(".");
		}

		return rdp;
	}

	/**
	 * Get the named path as a directory.
	 *
	 * @param filename
	 *               the path.
	 * @return the directory, or null if the path is not an existing directory.
	 */
	private static File getDirFromFilename(String filename) {
		File ret = null;
		if (filename != null) {
			File f = new File(filename);
			if (f.isDirectory()) {
				ret = f;
			}
		}
		return ret;
	}

	private String getIpv4BindAddr(boolean isIpv6) {
		if (isIpv6) {
		try {
			InetAddress address = InetAddress.getByName(m_bindAddr);
			byte []addrBytes = address.getAddress();
			String ipv4Addr = "";
			for (int i = addrBytes.length - 4; i < addrBytes.length; i++) {
				int num = Integer.valueOf(addrBytes[i]);
				if (num < 0) {
					num += 256;
				}
				ipv4Addr += String.valueOf(num) + ".";
			}
			if (ipv4Addr.endsWith(".")) {
				ipv4Addr = ipv4Addr.substring(0, ipv4Addr.length() - 1);
			}
			return ipv4Addr;
		} catch (UnknownHostException e) {
			logger.log(Level.ERROR, e, "bind address cannot be resolved");
		}
		return null;
		} else {
			return m_bindAddr;
		}
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((m_bindAddr == null) ? 0 : m_bindAddr.hashCode());
		result = prime * result + (m_initialized ? 1231 : 1237);
		result = prime * result + ((m_instanceNum == null) ? 0 : m_instanceNum.hashCode());
		result = prime * result + ((m_keyMap == null) ? 0 : m_keyMap.hashCode());
		result = prime * result + ((m_pName == null) ? 0 : m_pName.hashCode());
		result = prime * result + m_port;
		result = prime * result + m_instanceNum.get();
		result = prime * result + ((m_rootDir == null) ? 0 : m_rootDir.hashCode());
		result = prime * result + ((m_server == null) ? 0 : m_server.hashCode());
		result = prime * result + (m_started ? 1231 : 1237);
		result = prime * result + (m_unique ? 1231 : 1237);
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		IntegratedDBServer other = (IntegratedDBServer) obj;
		if (m_bindAddr == null) {
			if (other.m_bindAddr != null)
				return false;
		} else if (!m_bindAddr.equals(other.m_bindAddr))
			return false;
		if (m_initialized != other.m_initialized)
			return false;
		if (m_instanceNum == null) {
			if (other.m_instanceNum != null)
				return false;
		} else if (!m_instanceNum.equals(other.m_instanceNum))
			return false;
		if (m_keyMap == null) {
			if (other.m_keyMap != null)
				return false;
		} else if (!m_keyMap.equals(other.m_keyMap))
			return false;
		if (m_pName == null) {
			if (other.m_pName != null)
				return false;
		} else if (!m_pName.equals(other.m_pName))
			return false;
		if (m_port != other.m_port)
			return false;
		if (m_rootDir == null) {
			if (other.m_rootDir != null)
				return false;
		} else if (!m_rootDir.equals(other.m_rootDir))
			return false;
		if (m_server == null) {
			if (other.m_server != null)
				return false;
		} else if (!m_server.equals(other.m_server))
			return false;
		if (m_started != other.m_started)
			return false;
		if (m_unique != other.m_unique)
			return false;
		return true;
	}
}
