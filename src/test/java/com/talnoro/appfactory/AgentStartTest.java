package com.talnoro.appfactory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.appfactory.http.HTTPApplicationFactoryAPI;
import com.talnoro.appfactory.messages.StartApplicationRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.io.TempDir;

/** Starts the agent from its main, as the README does, in debug mode. */
class AgentStartTest {

	/** The application's debug class: runs inside the agent. */
	public static class DebugProbe {
		public static void main(String[] args) {
			System.out.println("debug probe: " + String.join(" ", args));
		}
	}

	@TempDir
	Path home;

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static String waitFor(BlockingQueue<String> lines, String text) throws InterruptedException {
		for (String line; (line = lines.poll(60, TimeUnit.SECONDS)) != null;) {
			if (line.contains(text)) {
				return line;
			}
		}
		throw new AssertionError("no line with " + text);
	}

	@Test
	@Timeout(value = 120, threadMode = ThreadMode.SEPARATE_THREAD)
	void startsListensRunsTheDebugClassAndTheIntegratedDatabase() throws Exception {
		File config = Files.writeString(home.resolve("Agent.config"), "<agent><application type='Probe' debugClass='"
				+ DebugProbe.class.getName() + "'><args><arg value='sleep' ignoreForDebug='true'/><arg value='hello'/>"
				+ "<arg id='ProcessId'/></args></application></agent>").toFile();
		int httpPort = freePort(), jmxPort = freePort(), dbPort = freePort();
		Process agent = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-Dgreenhat.idb.server.port=" + dbPort, "-cp", System.getProperty("java.class.path"),
				ApplicationFactory.class.getName(), "-D", "-c", config.getPath(), "-p", "" + httpPort, "-jmxPort", "" + jmxPort)
				.redirectErrorStream(true).start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		new Thread(() -> new BufferedReader(new InputStreamReader(agent.getInputStream())).lines().forEach(lines::add)).start();
		try {
			waitFor(lines, "(Probe)");
			HTTPApplicationFactoryAPI api = new HTTPApplicationFactoryAPI("http://localhost:" + httpPort);
			assertEquals(jmxPort, api.getAgentConfig().getJmxPort());
			new NetworkServerControl(InetAddress.getLocalHost(), dbPort).ping();

			assertEquals(0, api.startApplication(new StartApplicationRequest("Probe", new String[] {"world"}, null)).getStatus());
			assertEquals("debug probe: hello 0 world", waitFor(lines, "debug probe"));
		} finally {
			agent.destroy();
		}
	}
}
