package com.talnoro.ssh;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.InteractiveProcessShellFactory;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.talnoro.common.nls.GHMessages;

/** Runs commands through SSHProcessFactory against an SSH server (Apache MINA sshd) on this machine. */
class SSHProcessFactoryTest {

	private static SshServer s_server;

	@BeforeAll
	static void startServer() throws Exception {
		s_server = SshServer.setUpDefaultServer();
		s_server.setHost("localhost");
		s_server.setPort(0);
		s_server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		s_server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
		s_server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		s_server.setShellFactory(InteractiveProcessShellFactory.INSTANCE);
		s_server.start();
	}

	@AfterAll
	static void stopServer() throws Exception {
		s_server.stop(true);
	}

	private static SSHConnectionParameters params(int port, String password) {
		return new SSHConnectionParameters() {
			public String getHost() { return "localhost"; }
			public int getPort() { return port; }
			public String getUser() { return "tester"; }
			public String getPassword() { return password; }
			public String getPassphrase() { return null; }
			public byte[] getPrivateKey() { return null; }
			public String getPrivateKeyName() { return null; }
		};
	}

	private static Process start(String... lines) throws Exception {
		SSHCommands commands = new SSHCommands();
		for (String line : lines) {
			commands.addCommand(line);
		}
		return SSHProcessFactory.createStandaloneProcess(params(s_server.getPort(), "secret"), commands);
	}

	/** Reads the output to its end, then waits, as a caller of a Process does. */
	private static String output(Process p) throws Exception {
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	@Test
	void runsOneCommandAndReportsItsExitStatus() throws Exception {
		Process p = start("echo hello");
		assertEquals("hello\n", output(p));
		assertEquals(0, p.exitValue());

		Process failing = start("echo oops >&2; exit 3");
		assertEquals("", output(failing));
		assertEquals(3, failing.exitValue());
	}

	@Test
	void runsASequenceOfCommandsInOneShell() throws Exception {
		Process p = start("X=abc", "echo value-$X", "false");
		assertEquals("value-abc\n", output(p));
		assertEquals(1, p.exitValue());
	}

	@Test
	void shellExitStatusIsTakenFromAReportedReturnValue() throws Exception {
		Process p = start("echo GHC_RV: 7", "true");
		output(p);
		assertEquals(7, p.exitValue());
	}

	@Test
	void anInterruptBetweenCommandsStillEndsTheShell() throws Exception {
		String[] lines = new String[40];
		Arrays.fill(lines, "true");
		Process[] p = new Process[1];
		Thread starter = new Thread(() -> {
			try {
				p[0] = start(lines);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		starter.start();
		Thread.sleep(2000);
		starter.interrupt();
		starter.join(10000);
		assertTrue(p[0].waitFor(10, TimeUnit.SECONDS));
	}

	@Test
	void answersAPasswordPrompt() throws Exception {
		SSHCommands commands = new SSHCommands();
		commands.addCommandPlusPassword("printf 'Password:'; read P; echo got-$P", "pw1");
		Process p = SSHProcessFactory.createStandaloneProcess(params(s_server.getPort(), "secret"), commands);
		assertTrue(output(p).contains("got-pw1"));
	}

	@Test
	void aFailedLoginIsReported() {
		SSHCommands commands = new SSHCommands();
		commands.addCommand("echo hello");
		SSHProcessFactory.SSHProcessStartingException e = assertThrows(SSHProcessFactory.SSHProcessStartingException.class,
				() -> SSHProcessFactory.createStandaloneProcess(params(s_server.getPort(), "wrong"), commands));
		assertEquals(GHMessages.SSHProcessFactory_failCreateSSHProcessException, e.getMessage());
	}

	@Test
	void aPortWithNoDaemonIsReported() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		SSHCommands commands = new SSHCommands();
		commands.addCommand("echo hello");
		SSHProcessFactory.SSHProcessStartingException e = assertThrows(SSHProcessFactory.SSHProcessStartingException.class,
				() -> SSHProcessFactory.createStandaloneProcess(params(port, "secret"), commands));
		assertEquals(GHMessages.SSHProcessFactory_notAppearToBeSSHDaemonRunningException + port, e.getMessage());
	}
}
