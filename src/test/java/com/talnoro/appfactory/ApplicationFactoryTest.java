package com.talnoro.appfactory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.talnoro.appfactory.http.HTTPApplicationFactoryAPI;
import com.talnoro.appfactory.http.HTTPApplicationFactorySPI;
import com.talnoro.appfactory.http.HTTPEventPOSTProcessor;
import com.talnoro.appfactory.http.Utils;
import com.talnoro.appfactory.jmx.JMXApplicationFactorySPI;
import com.talnoro.appfactory.jmx.JMXVirtualAppAPI;
import com.talnoro.appfactory.jmx.VirtualApp;
import com.talnoro.appfactory.messages.ApplicationExitedEvent;
import com.talnoro.appfactory.messages.ApplicationHeartbeatEvent;
import com.talnoro.appfactory.messages.ApplicationMessageEvent;
import com.talnoro.appfactory.messages.ApplicationStartedEvent;
import com.talnoro.appfactory.messages.ApplicationSuspendedEvent;
import com.talnoro.appfactory.messages.KillApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationResponse;
import com.talnoro.webserver.DefaultClientConnection;
import com.talnoro.webserver.SimpleHttpServer;

import java.io.StringReader;
import java.net.ServerSocket;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

class ApplicationFactoryTest {

	private static final String SLEEP = "<application type='Probe'><args><arg value='sleep'/><arg value='30'/></args></application>";

	static ApplicationFactory agent(EntitlementCheck ec, String applications) throws Exception {
		ApplicationFactory af = new ApplicationFactory(EnumSet.of(AppType.PROBE), ec);
		af.initialise(new SAXBuilder().build(new StringReader("<agent>" + applications + "</agent>")));
		return af;
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static HTTPApplicationFactoryAPI serve(ApplicationFactory af) throws Exception {
		int port = freePort();
		new HTTPApplicationFactorySPI(port, af).start();
		return new HTTPApplicationFactoryAPI("http://localhost:" + port);
	}

	private static StartApplicationRequest request(String application, BlockingQueue<String> output) {
		return new StartApplicationRequest(application, new String[0], null, null, output == null ? null : (line, eol) -> output.add(line));
	}

	private static void waitUntilFree(App app) throws InterruptedException {
		for (int i = 0; i < 100 && app.isInUse(); i++) {
			Thread.sleep(100);
		}
		assertFalse(app.isInUse());
	}

	@Test
	void startsAndKillsOverHttpAndPostsTheExitToTheEventURL() throws Exception {
		BlockingQueue<ApplicationExitedEvent> exits = new LinkedBlockingQueue<>();
		HTTPEventPOSTProcessor events = new HTTPEventPOSTProcessor(new ApplicationFactoryEventProcessor() {
			public void applicationExited(ApplicationExitedEvent ev) {
				exits.add(ev);
			}
			public void applicationStarted(ApplicationStartedEvent ev) {}
			public void applicationHeartbeat(ApplicationHeartbeatEvent ev) {}
			public void applicationSuspended(ApplicationSuspendedEvent ev) {}
			public void applicationMessage(ApplicationMessageEvent ev) {}
		}, null);
		int eventPort = new SimpleHttpServer(0, s -> new DefaultClientConnection(s, List.of(events))).start();
		HTTPApplicationFactoryAPI api = serve(agent(EntitlementCheck.NONE, SLEEP));

		StartApplicationResponse started = api.startApplication(new StartApplicationRequest("Probe", new String[0], "http://localhost:" + eventPort + "/"));
		assertEquals(0, started.getStatus());
		assertEquals(0, api.killApplication(new KillApplicationRequest(started.getProcessId())).getStatus());

		ApplicationExitedEvent exit = exits.poll(10, TimeUnit.SECONDS);
		assertEquals(started.getProcessId(), exit.getProcessId());
		assertEquals(143, exit.getExitCode());
	}

	@Test
	void answersUnknownApplicationsAndProcessesWithTheirStatus() throws Exception {
		HTTPApplicationFactoryAPI api = serve(agent(EntitlementCheck.NONE, SLEEP));
		StartApplicationResponse unknown = api.startApplication(new StartApplicationRequest("No+thing&50%", new String[0], null));
		assertEquals(3, unknown.getStatus());
		assertEquals("No such application: No+thing&50%", unknown.getErrorText());
		assertEquals(1, api.killApplication(new KillApplicationRequest(99)).getStatus());
	}

	@Test
	void argsKeepASeparatorThatFollowsABackslash() {
		String[] args = {"a\\;b", "c"};
		assertArrayEquals(args, Utils.deserialiseStringArray(Utils.serialiseStringArray(args)));
	}

	@Test
	void aVirtualAppDeployOfNoProjectAnswersItsErrorLeavesNoInstanceAndItsStopKillsNothing() throws Exception {
		ApplicationFactory af = agent(EntitlementCheck.NONE, SLEEP);
		assertEquals(0, af.startApplication(request("Probe", null)).getProcessId());
		int jmxPort = freePort();
		new JMXApplicationFactorySPI(jmxPort, af).start();
		JMXVirtualAppAPI vApp = new JMXVirtualAppAPI("localhost", jmxPort);
		assertEquals(VirtualApp.PROPERTY_LOAD_ERROR, vApp.deployProject("g1", "p1", "e", new byte[] {1, 2, 3}));
		assertEquals(VirtualApp.NO_APP_RUNNING_ERROR, vApp.stopVirtualApp("g1"));
		assertEquals(0, af.killApplication(new KillApplicationRequest(0)).getStatus());
	}

	@Test
	void launchesEachInstanceWithItsOwnArgsAndExpandsSystemProperties() throws Exception {
		System.setProperty("appfactory.test.word", "expanded");
		ApplicationFactory af = agent(EntitlementCheck.NONE, "<application type='Probe'><args><arg value='echo'/>"
				+ "<arg id='greeting' default='hello'/><arg value='${appfactory.test.word}'/><arg id='ProcessId'/></args>"
				+ "<instance name='a'><args><arg id='greeting' value='bonjour'/></args></instance><instance name='b'/></application>");
		assertEquals(List.of("a", "b"), List.of(af.getInstanceNames("Probe")));

		BlockingQueue<String> output = new LinkedBlockingQueue<>();
		assertEquals(0, af.startApplication(request("Probe/a", output)).getStatus());
		assertEquals("a (0): bonjour expanded 0", output.poll(10, TimeUnit.SECONDS));
		assertEquals(0, af.startApplication(request("Probe/b", output)).getStatus());
		assertEquals("b (1): hello expanded 1", output.poll(10, TimeUnit.SECONDS));
	}

	@Test
	void runsOneProcessPerApplicationAtATimeAndKeepsDebugOnlyArgsOutsideDebugMode() throws Exception {
		ApplicationFactory af = agent(EntitlementCheck.NONE, "<application type='Probe' debugClass='none.Such'><args>"
				+ "<arg value='sleep' ignoreForDebug='true'/><arg value='30'/></args></application>");
		StartApplicationResponse first = af.startApplication(request("Probe", null));
		assertEquals(0, first.getStatus());
		assertEquals(2, af.startApplication(request("Probe", null)).getStatus());

		af.killApplication(new KillApplicationRequest(first.getProcessId()));
		waitUntilFree(af.getApplication("Probe"));
		StartApplicationResponse again = af.startApplication(request("Probe", null));
		assertEquals(0, again.getStatus());
		af.killApplication(new KillApplicationRequest(again.getProcessId()));
	}

	@Test
	void refusesUnlicensedAndUnstartableApplications() throws Exception {
		assertEquals(4, agent(EntitlementCheck.INVALID, SLEEP).startApplication(request("Probe", null)).getStatus());

		ApplicationFactory af = agent(EntitlementCheck.NONE, "<application type='TestEngine'><args><arg value='sleep'/></args></application>"
				+ "<application type='Probe'><args><arg value='no-such-program-here'/></args></application>");
		assertEquals(3, af.startApplication(request("TestEngine", null)).getStatus());
		assertEquals(1, af.startApplication(request("Probe", null)).getStatus());
		assertFalse(af.getApplication("Probe").isInUse());
	}
}
