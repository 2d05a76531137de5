package com.talnoro.swing;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;

/**
 * Background the updates that the listener wishes to do, since it might require 
 * accessing the document model, or updating GUI components that could do the same
 *
 */
public abstract class BackgroundThreadUpdatingListener<T> extends DocumentListenerAllAdapter {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(1);
	
	static {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor) EXECUTOR;
		tpe.setKeepAliveTime(30, TimeUnit.SECONDS);
		tpe.allowCoreThreadTimeOut(true);
	}
	
	private SwingWorker<T, Object> m_currentTask = null;
	
	public BackgroundThreadUpdatingListener() {
		
	}
	
	@Override
	public final void update(DocumentEvent e) {
		X_cancelCurrentTask();
		
		if (preUpdate(e)) {
			m_currentTask = new UpdatingSwingWorker(e);
			EXECUTOR.submit(m_currentTask);
		}
	}
	
	public boolean isCancelled() {
		return m_currentTask != null ? m_currentTask.isCancelled() : false;
	}
	
	/**
	 * The last result of {@link #doBackground(DocumentEvent)}
	 * @return the last result of {@link #doBackground(DocumentEvent)}, waiting for a running task;
	 * returns null if there is no task or it failed or was interrupted
	 */
	public T getResult() {
		T result = null;
		if(m_currentTask !=null) {
			try {
				result = m_currentTask.get();
			} catch (InterruptedException | ExecutionException e) {
			}
		}
		return result;
	}
	
	protected boolean preUpdate(DocumentEvent e) {
		return true;
	}
	
	/**
	 * Executes on a background thread
	 */
	abstract protected T doBackground(DocumentEvent e);
	
	/**
	 * Gets invoked on the swing event thread when the background operation completes successfully
	 */
	abstract protected void doUpdate(DocumentEvent e);
	
	private void X_cancelCurrentTask() {
		if (m_currentTask != null && !m_currentTask.isDone()) {
			m_currentTask.cancel(true);
			
			m_currentTask = null;
		}
	}
	
	private class UpdatingSwingWorker extends SwingWorker<T, Object> {
		private final DocumentEvent m_event;
		
		public UpdatingSwingWorker(DocumentEvent event) {
			m_event = event;
		}
		
		@Override
		protected T doInBackground() throws Exception {
			try {
				// sleep for 500ms to allow additional characters to be typed 
				// before we attempt to update the editor
				Thread.sleep(500);
				return doBackground(m_event);
			} catch (InterruptedException e) {
				// do nothing
			}
			return null;
		}
		
		@Override
		protected void done() {
			try {
				if (!isCancelled()) {
					get();
					doUpdate(m_event);
				}
			} catch (CancellationException e) {
				// cancelled while completing; nothing to update
			} catch (InterruptedException | ExecutionException e) {
				// background computation did not complete successfully; nothing to update
			}
		}
	}
}
