package com.talnoro.progressmonitor.console;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;

class ConsoleProgressMonitorTest {

	@Test
	void printsTheJobsProgressAsABar() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ConsoleProgressMonitorJob monitorJob = new ConsoleProgressMonitorBuilder(new ConsoleJobInfo("Copying")).build();
			Job job = Job.create("copy", monitor -> {
				monitor.beginTask("copy", 10);
				for (int i = 0; i < 10; i++) {
					monitor.worked(1);
				}
				monitor.done();
				return Status.OK_STATUS;
			});
			monitorJob.invokeAndWait(job);
			job.join();
			EventQueue.invokeAndWait(() -> { });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("[" + "#".repeat(50) + " ".repeat(50) + "] 50%\r"), text);
		assertTrue(text.endsWith("#".repeat(100) + "] 100%"), text);
	}
}
