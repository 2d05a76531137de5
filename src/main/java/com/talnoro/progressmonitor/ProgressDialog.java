/*
 * Couples one Eclipse Job with a Swing dialog that shows its progress. invokeAndWait registers a
 * ProgressMonitor for the job with ProgressMonitorProvider, schedules the job, then shows the
 * dialog on the dispatch thread, after an optional show delay. Job completion, the window close
 * box, the panel's "cancelled" event and the cancel action all end in close or X_dispose, which
 * clears m_job. close posts to the dispatch thread: it waits out the hide delay, disposes the
 * dialog and then reports any exception in the result.
 */
package com.talnoro.progressmonitor;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.exception.GHExceptionDialog;
import com.google.common.base.Predicate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Displays a progress dialog that is associated with executing a single job.
 * The job and dialog are connected in three ways:
 *
 * 1. Invoking the dialog invokes the given job
 * 2. Any activity reported by the job is shown in the dialog
 * 3. When the job is cancelled, the dialog is closed
 *
 */
public class ProgressDialog {
	/**
	 * Shared by the panel's "cancelled" event and by the button settings, so both can be disabled
	 * together.
	 */
	private final Action m_action = new CancelAction();
	private final JDialog m_dialog;
	private final ProgressPanel m_progressPanel;
	private final Component m_parent;
	private final boolean m_isShowExceptions;
	private final boolean m_isCloseOnJobDone;
	private final Collection<WindowListener> m_windowListeners;

	/**
	 * A value of -1 or 0 means no delay: only positive show and hide delays are acted on.
	 */
	private long m_delayShow = -1;
	private long m_delayHide = -1;
	/**
	 * Set by X_doShow and read by X_doDelayHide to work out how long the dialog has been visible.
	 */
	private transient long m_timeShown = 0;
	/**
	 * Set by invokeAndWait and cleared by X_dispose; while it is null, cancelJobAndClose does
	 * nothing.
	 */
	private transient Job m_job;

	/**
	 * create a progress dialog that will show over the given parent.
	 * Invoking the <tt>invokeAndWait</tt> method schedules the job and
	 * then makes the dialog visible.
	 *
	 * @param parent popup the dialog over this parent
	 * @param info the description, icon and title of the dialog
	 */
    @Deprecated
	public ProgressDialog(Component parent, JobInfo info) {
		this(new ProgressDialogBuilder(info).parent(parent));
	}

	ProgressDialog(ProgressDialogBuilder builder) {
		m_progressPanel = builder.getProgressPanel();
		m_delayShow = builder.getShowDelay();
		m_delayHide = builder.getHideDelay();
		m_parent = builder.getParent();
		m_isShowExceptions = builder.isShowExceptions();
		m_isCloseOnJobDone = builder.isCloseOnJobDone();
		m_windowListeners = builder.getWindowListeners();

		// A top-level dialog gets no owner, and a dialog without an owner gets its own window
		// icon.
		Window windowAncestor = null;
		if (!builder.isTopLevel()) {
			windowAncestor = GeneralGUIUtils.getWindowForParent(builder.getParent());
		}
		m_dialog = new JDialog(windowAncestor, builder.getTitle());
		if (windowAncestor == null) {
			m_dialog.setIconImage(GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png").getImage());
		}

		// Repacks the dialog whenever the panel's text changes, so the window follows the wrapped
		// text size.
		m_progressPanel.addPropertyChangeListener("panelTextUpdated", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Runnable updateDialogRunnable = new Runnable() {
					@Override
					public void run() {
						m_dialog.pack();
					}
				};
				GeneralGUIUtils.executeInDispatchThreadAndWait(updateDialogRunnable);
			}
		});

		m_progressPanel.addPropertyChangeListener("cancelled", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The panel's cancel event goes through the same action as the cancel button.
				m_action.actionPerformed(null);
			}
		});

		// Closing the window from its title bar cancels the job rather than just hiding the
		// dialog.
		X_setupDialog(m_dialog, m_progressPanel, new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelJobAndClose();
			}
		}, builder.getModalityType());

		// The button and the action are enabled or disabled together from the builder setting.
		m_progressPanel.getCancelButton().setEnabled(builder.canCancel());
		m_action.setEnabled(builder.canCancel());

		if (builder.getButtonTextOverride() != null) {
			m_action.putValue(Action.NAME, builder.getButtonTextOverride());
		}
	}

	/**
	 * schedules the given job and shows the dialog. The job can interact with
	 * the progress bar using an {@link IProgressMonitor}. This pattern is used
	 * by the Eclipse framework.
	 *
	 * @param job the job that will be run.
	 */
	public void invokeAndWait(final Job job) {
		m_job = job;
		// Registered before scheduling, so a job that ends as cancelled disposes the dialog even
		// if nothing else closes it.
		X_associateAJobCancelListener();
		// Counted down when the job finishes; the show predicate waits on it to decide whether the
		// dialog is needed at all.
		final CountDownLatch latch = new CountDownLatch(1);
		SwingStarter ps = new SwingStarter(new Runnable() {
			@Override
			public void run() {
				job.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						// Counted down before close, so a predicate that is still waiting sees the
						// job as finished.
						latch.countDown();
						if(m_isCloseOnJobDone){
							close(event.getResult());
						}
					}
				});
				// The monitor must be registered before schedule, so the provider can give this
				// job its ProgressMonitor; the provider is set on the job manager here, as the console
				// job sets its own.
				Job.getJobManager().setProgressProvider(ProgressMonitorProvider.getInstance());
				ProgressMonitorProvider.getInstance().setMonitorFor(job, new ProgressMonitor(m_progressPanel));
				job.schedule();
			}
		}, new Predicate<Void>() {
			@Override
			public boolean apply(Void t) {
				try {
					// Returns true only if the job is still running after m_delayShow ms: with a
					// 500 ms delay and a job that ends after 200 ms, await returns true, the
					// predicate returns false and the dialog is never shown.
					return !latch.await(m_delayShow, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					// An interrupt skips showing the dialog and keeps the thread's interrupt flag
					// set.
					return false;
				}
			}
		});

		// The whole start-up, including any wait for the show delay, runs on the dispatch thread.
		// For a modal dialog setVisible blocks until it is disposed, so this call returns only
		// after the dialog has closed.
		GeneralGUIUtils.executeInDispatchThreadAndWait(ps);
	}

	/**
	 * Cancel any running job and close the dialog
	 */
	public void cancelJobAndClose() {
		if (m_job!=null) {
			// Marks the job's monitor as cancelled first, so a job that polls isCanceled stops on
			// its own.
			IProgressMonitor monitor = ProgressMonitorProvider.getInstance().createMonitor(m_job);
			if (monitor!=null) {
				monitor.setCanceled(true);
			}
		}

		// Job.cancel returns false for a job that is running, so a running job is closed later by
		// the done listeners, not here.
		if (m_job != null && m_job.cancel()) {
			close(Status.CANCEL_STATUS);
		}
	}

	/**
	 * Pack the dialog to fit the size of the contents
	 * This is useful to regain space after the dialog contents have been
	 * changed
	 */
	public void pack(){
		m_dialog.pack();
	}


	/**
	 * disable the cancel action of the dialog.
	 */
    @Deprecated
	public void disableCancel() {
		m_action.setEnabled(false);
	}


	/**
	 * delays showing the dialog and overrides the defaults.
	 *
	 * @param show
	 *            delay showing it until at least this many milliseconds into
	 *            the job
	 * @param hide
	 *            show it for at least this many milliseconds
	 */
    @Deprecated
	public void setDelay(long show, long hide) {
		m_delayShow = show;
		m_delayHide = hide;
	}

	/**
	 * Associates a JobCancelListener to check if the job has been cancelled successfully; if the job was canceled successfully
	 * then the dialog is disposed of. This enables the dialog to be disposed of even if the user is not interacting with it; e.g.
	 * it can be disposed of from another thread.
	 */
	private void X_associateAJobCancelListener(){
		m_job.addJobChangeListener(new JobChangeAdapter(){
			@Override
			public void done(IJobChangeEvent event) {
				// A cancelled result disposes straight away: there is no hide delay and no
				// exception report.
				if (event.getResult().getSeverity() == IStatus.CANCEL){
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							X_dispose();
						}
					});
				}
			}
		});
	}

	/**
	 * Shows a wait cursor on the parent while the show delay runs, and restores it in finally; if
	 * the parent had no cursor of its own, it is set back to null so it inherits one again.
	 */
	private void X_doDelayShow(Predicate<Void> doShow) {
		Cursor currentCursor = null;
		if (m_parent != null && m_parent.isCursorSet()) {
			currentCursor = m_parent.getCursor();
		}
		try{
			if (m_parent != null) {
				m_parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			if (doShow.apply(null)) {
				X_doShow();
			}
		}finally{
			if (m_parent != null) {
				m_parent.setCursor(currentCursor);
			}
		}
	}

	private void X_doDelayHide(IStatus result) {
		// Only a visible dialog with an OK result is held open: with a 1000 ms hide delay and a
		// dialog shown 300 ms ago, it sleeps 700 ms on the dispatch thread.
		if (m_dialog.isVisible() && result.isOK()) {
			long visibleLength = System.currentTimeMillis() - m_timeShown;
			if (0 < m_delayHide && visibleLength < m_delayHide) {
				// need to sleep out the remaining time
				// but if there is an interruption then stop sleeping
				try {
					Thread.sleep(m_delayHide - visibleLength);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * disposes the dialog.
	 *
	 * @param result
	 *            the job status will determine if an error dialog appears
	 */
	public void close(final IStatus result) {
		// Runs later on the dispatch thread: first the hide delay, then dispose, then the error
		// report, so the error dialog appears after the progress dialog has gone.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				X_doDelayHide(result);
				X_dispose();
				X_reportExceptions(result);
			}
		});
	}

	private void X_doShow() {
		m_timeShown = System.currentTimeMillis();
		m_dialog.setVisible(true);
	}

	private void X_reportExceptions(final IStatus result) {
		if (result.getException() != null && m_isShowExceptions) {
			GHExceptionDialog.Builder builder = new GHExceptionDialog.Builder(result.getException());
			// Uses the dialog itself as the parent when it has no owner.
			Container parent = m_dialog.getParent();
			if (parent == null) {
				parent = m_dialog;
			}

            builder = builder.parent(parent);

			if (StringUtils.isNotBlank(result.getMessage())) {
				builder.message(result.getMessage());
			}

			GHExceptionDialog.showDialog(builder);
		}
	}

	private void X_setupDialog(final JDialog dialog, final ProgressPanel content, final WindowListener listener, Dialog.ModalityType modalityType) {
		dialog.add(content);
		// Closing by the title bar is left to the window listener, which cancels the job.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(listener);

		for(WindowListener windowListener : m_windowListeners) {
			dialog.addWindowListener(windowListener);
		}
		dialog.setModalityType(modalityType);
	}

	private void X_dispose() {
		// Also removes every window listener, including those from the builder, and clears m_job
		// so later cancels do nothing.
		m_progressPanel.dispose();
		m_dialog.dispose();
		for (WindowListener l : m_dialog.getListeners(WindowListener.class)) {
			m_dialog.removeWindowListener(l);
		}
		m_job = null;
	}

	/**
	 * runs the given runnable, then shows the dialog, optionally after a delay.
	 */
	private class SwingStarter implements Runnable {
		private final Runnable m_run;
		private final Predicate<Void> m_doDelayShow;

		public SwingStarter(Runnable run, Predicate<Void> doDelayShow) {
			m_run = run;
			m_doDelayShow = doDelayShow;
		}

		@Override
		public void run() {
			m_run.run();

			// Packed and centred on its owner before it is made visible.
			m_dialog.pack();
			m_dialog.setLocationRelativeTo(m_dialog.getParent());

			// With a positive show delay the dialog is shown only if the predicate reports that
			// the job is still running.
			if (m_delayShow > 0) {
				X_doDelayShow(m_doDelayShow);
			} else {
				X_doShow();
			}
		}
	}

	/**
	 * represents the cancel action when cancel is pressed
	 */
	private class CancelAction extends AbstractAction {
	    private CancelAction() {
			super(GHMessages.ProgressDialog_cancel);
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// Disables the action before cancelling, so the button cannot be used again while the
			// cancel runs.
			disableCancel();
			cancelJobAndClose();
		}
	}
}
