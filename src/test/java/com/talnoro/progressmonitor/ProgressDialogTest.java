package com.talnoro.progressmonitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;

class ProgressDialogTest {

	static <T extends Component> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T> T await(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			T t = value.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static JDialog showing(String title) {
		return (JDialog) Arrays.stream(Window.getWindows())
				.filter(w -> w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
				.findFirst().orElse(null);
	}

	@Test
	void showsTheJobsProgressAndCancelsIt() throws Exception {
		CountDownLatch worked = new CountDownLatch(1);
		Job job = new Job("copy") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask("copy", 4);
				monitor.worked(3);
				worked.countDown();
				while (!monitor.isCanceled()) {
					Thread.yield();
				}
				return Status.CANCEL_STATUS;
			}
		};
		ProgressDialog dialog = new ProgressDialogBuilder(new JobInfo("Copying", "Copying the files", null)).parent(new JFrame()).build();
		Thread caller = new Thread(() -> dialog.invokeAndWait(job));
		caller.start();

		JDialog shown = await(() -> showing("Copying"));
		assertTrue(worked.await(10, TimeUnit.SECONDS));
		JProgressBar bar = find(shown.getContentPane(), JProgressBar.class);
		await(() -> bar.getValue() == 3 ? bar : null);
		assertEquals(4, bar.getMaximum());

		SwingUtilities.invokeAndWait(find(shown.getContentPane(), JButton.class)::doClick);
		caller.join(10000);
		assertFalse(caller.isAlive());
		assertEquals(IStatus.CANCEL, job.getResult().getSeverity());
		assertFalse(shown.isDisplayable());
	}

	@Test
	void aJobThatEndsWithinTheShowDelayShowsNoDialog() throws Exception {
		Job job = Job.create("quick", monitor -> Status.OK_STATUS);
		boolean[] opened = new boolean[1];
		AWTEventListener listener = e -> opened[0] |= e.getID() == WindowEvent.WINDOW_OPENED
				&& "Quick".equals(((JDialog) e.getSource()).getTitle());
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
		try {
			new ProgressDialogBuilder(new JobInfo("Quick", "A quick job", null)).parent(new JFrame()).delays(5000, 0)
					.build().invokeAndWait(job);
			job.join();
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		}
		assertEquals(IStatus.OK, job.getResult().getSeverity());
		assertFalse(opened[0]);
	}

	@Test
	void aTopLevelDialogOpensWithItsOwnIconAndRunsTheJob() throws Exception {
		Job job = Job.create("alone", monitor -> {
			try {
				await(() -> showing("Alone"));
			} catch (InterruptedException e) {
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		});
		ProgressDialog dialog = new ProgressDialogBuilder(new JobInfo("Alone", "On its own", null)).makeTopLevelDialog().build();
		Thread caller = new Thread(() -> dialog.invokeAndWait(job));
		caller.start();
		assertEquals(1, await(() -> showing("Alone")).getIconImages().size());
		caller.join(10000);
		assertEquals(IStatus.OK, job.getResult().getSeverity());
	}
}
