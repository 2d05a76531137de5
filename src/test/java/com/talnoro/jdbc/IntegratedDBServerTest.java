package com.talnoro.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.talnoro.utils.systemproperties.PropertyNames;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.api.io.TempDir;

/** Runs the integrated database server in a process of its own, with its own home and port, as the agent does. */
class IntegratedDBServerTest {

	/** Creates a database over the network, deletes it, and prints the SQL state of a new connection to it. */
	public static class CreateAndDelete {
		public static void main(String[] args) throws Exception {
			IntegratedDBServer db = IntegratedDBServer.getInstance();
			String url = "jdbc:derby://" + db.getBindAddr() + ":" + db.getPort() + "/" + db.getUniqueDBName("k");
			DriverManager.getConnection(url + ";create=true").close();
			db.deleteDbByKey("k");
			try {
				DriverManager.getConnection(url).close();
				System.out.println("still open");
			} catch (SQLException e) {
				System.out.println(e.getSQLState());
			}
			IntegratedDBServer.stop();
		}
	}

	@TempDir
	Path home;

	@Test
	@Timeout(value = 120, threadMode = ThreadMode.SEPARATE_THREAD)
	void aDeletedDatabaseIsShutDownBeforeItsFilesGoSoItIsNotFoundAfter() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-D" + PropertyNames.IDB_PORT + "=" + port, "-cp", System.getProperty("java.class.path"),
				CreateAndDelete.class.getName()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String[] lines = new String(process.getInputStream().readAllBytes()).split("\n");
		assertEquals("08004", lines[lines.length - 1]);
	}
}
