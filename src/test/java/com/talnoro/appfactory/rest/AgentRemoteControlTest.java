package com.talnoro.appfactory.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.appfactory.jmx.JMXAgentAPI;
import com.talnoro.appfactory.jmx.JMXConnectionException;
import com.talnoro.appfactory.jmx.JMXException;
import com.talnoro.appfactory.jmx.JMXVirtualAppAPI;
import com.talnoro.appfactory.jmx.RemoteActionFailedException;
import com.talnoro.appfactory.jmx.VirtualApp;
import com.talnoro.common.nls.GHMessages;
import com.greenhat.vie.server.ControlServer;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the agent, as its own process, against the stand-in control server: it registers, reports, takes commands
 * and serves JMX. There are no tag files, so only Probe applications are licensed; the VirtualApp in the config is
 * refused.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentRemoteControlTest {

	private static final String AGENT = "com.greenhat.vie.comms1.agent.";

	@TempDir
	static File home;
	private static ControlServer server;
	private static Process agent;
	private static File log;
	private static int httpPort;
	private static int jmxPort;
	private static String agentId;

	@BeforeAll
	static void startServerAndAgent() throws Exception {
		server = new ControlServer(0);
		httpPort = freePort();
		jmxPort = freePort();
		File config = new File(home, "Agent.config");
		Files.writeString(config.toPath(), "<agent>\n"
				+ "<application type=\"VirtualApp\"><args><arg value=\"sleep\"/></args><instance name=\"instance1\"/></application>\n"
				+ "<rtcp enabled=\"true\"><rtcpURL value=\"http://127.0.0.1:" + server.getPort() + "\"/></rtcp>\n"
				+ "</agent>\n");
		log = new File(home, "agent.log");
		agent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), "com.talnoro.appfactory.ApplicationFactory",
				"-c", config.getPath(), "-p", String.valueOf(httpPort), "-jmxPort", String.valueOf(jmxPort))
				.directory(home).redirectErrorStream(true).redirectOutput(log).start();
	}

	@AfterAll
	static void stop() {
		agent.destroyForcibly();
		server.stop();
	}

	@Test
	@Order(1)
	void registersStoresItsIdAndPostsItsStatus() throws Exception {
		String status = await(0, line -> line.startsWith("POST /rest/agent/status/"));
		agentId = Files.readString(new File(home, ".agentServerId").toPath());
		assertTrue(status.startsWith("POST /rest/agent/status/" + agentId + " "), status);
		assertTrue(server.received().get(0).startsWith("POST /rest/agent/register "));
		var json = new ObjectMapper().readTree(status.substring(status.indexOf('{')));
		assertEquals(agentId, json.get("id").asText());
		assertEquals(Runtime.getRuntime().availableProcessors(), json.get("systemStats").get("processors").asInt());
		assertEquals(0, json.get("instances").size());
	}

	@Test
	@Order(2)
	void createNewInstanceFindsNoTemplateForTheUnlicensedVirtualApp() throws Exception {
		give("{\"@class\":\"" + AGENT + "CreateNewInstance\",\"instanceName\":\"extra\"}");
		awaitLog("Unable to find template for id: VirtualApp/instance1");
		assertTrue(Files.readString(log.toPath()).contains("There is no licence for "));
	}

	@Test
	@Order(3)
	void deployRunAndCloseAreRefusedWithoutALicence() throws Exception {
		put("/projects/p1.zip", project());
		give("{\"@class\":\"" + AGENT + "Instruction\",\"commands\":["
				+ "{\"@class\":\"" + AGENT + "DeployProject\",\"projectURL\":\"projects/p1.zip\",\"domain\":\"d\","
				+ "\"environment\":\"e\",\"instanceName\":\"i1\",\"instanceUUID\":\"u1\",\"deployString\":\"p1\"},"
				+ "{\"@class\":\"" + AGENT + "RunProject\",\"projectURL\":\"projects/p1.zip\",\"instanceName\":\"i1\"},"
				+ "{\"@class\":\"" + AGENT + "CloseWorkspace\",\"instanceName\":\"i1\"}]}");
		String error = await(0, line -> line.startsWith("POST /rest/agent/log "));
		var json = new ObjectMapper().readTree(error.substring(error.indexOf('{')));
		assertEquals(GHMessages.RESTApplicationFactorySPI_noValidLicenseKeyAvailable, json.get("errorMessage").asText());
		assertEquals("u1", json.get("instanceUUID").asText());
		assertEquals(agentId, json.get("agentUUID").asText());
		await(0, line -> line.equals("GET /projects/p1.zip"));
		awaitLog("Failed to connect to instance, assuming already closed");
		await(server.received().size(), line -> line.startsWith("GET /rest/agent/commands/"));
	}

	@Test
	@Order(4)
	void jmxReadsTheAgentAndTheVirtualAppAnswersItsStatusCodes() throws Exception {
		JMXAgentAPI api = new JMXAgentAPI("localhost", jmxPort);
		assertNotNull(api.getAgentId());
		assertEquals(httpPort, api.getHttpPort());
		assertArrayEquals(new String[0], api.getEngineNames());
		assertFalse(api.getAttributeValue(Boolean.class, "Cloud"));
		assertEquals(0, api.getAttributeValue(Integer.class, "NumFreePerformanceEngines"));

		JMXVirtualAppAPI vApp = new JMXVirtualAppAPI("localhost", jmxPort);
		assertEquals(VirtualApp.FAILED_TO_START_ERROR, vApp.deployProject("i1", "p1", "e", project()));
		assertEquals(VirtualApp.NO_APP_RUNNING_ERROR, vApp.stopVirtualApp("i1"));
		assertEquals(VirtualApp.PROJECT_PROCESS_EXITED, vApp.getProjectStatus("i1"));
		assertNull(vApp.getLastExitCode("i1"));
	}

	@Test
	@Order(5)
	void jmxTellsAFailedConnectionFromAFailedCall() throws Exception {
		assertThrows(RemoteActionFailedException.class, () -> new JMXAgentAPI("localhost", jmxPort).executeMethod("noSuchOperation"));
		assertThrows(JMXConnectionException.class, () -> new JMXAgentAPI("localhost", freePort()).getHttpPort());
	}

	@Test
	@Order(6)
	void shutdownAgentStopsIt() throws Exception {
		try {
			new JMXAgentAPI("localhost", jmxPort).executeMethod("shutdownAgent");
		} catch (JMXException e) {
			// the agent may exit before it answers
		}
		assertTrue(agent.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, agent.exitValue());
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A project zip: the metadata of a run, the vApp properties and a project file. */
	private static byte[] project() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("META-INF/METADATA.xml"));
			zip.write(("{\"@class\":\"com.greenhat.vie.comms.deployment1.Scheduling\",\"environmentId\":\"e\",\"toRun\":[\"t1\"]}").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("META-INF/vApp.props"));
			zip.write("vAppId=v1\n".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("ProjectFiles/p1.ghp"));
			zip.write("<project uuid=\"p1\" name=\"P1\"/>".getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static void give(String json) throws IOException {
		send("POST", "/rest/agent/commands/" + agentId, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void put(String path, byte[] body) throws IOException {
		send("PUT", path, body);
	}

	private static void send(String method, String path, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
		connection.setRequestMethod(method);
		connection.setDoOutput(true);
		connection.getOutputStream().write(body);
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	/** Waits for the server to record a request that matches, from the given one on, and answers it. */
	private static String await(int from, Predicate<String> match) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			List<String> received = server.received();
			for (String line : received.subList(Math.min(from, received.size()), received.size())) {
				if (match.test(line)) {
					return line;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no such request in " + server.received());
	}

	private static void awaitLog(String text) throws Exception {
		for (int i = 0; i < 300 && !Files.readString(log.toPath()).contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.readString(log.toPath()).contains(text), text);
	}
}
