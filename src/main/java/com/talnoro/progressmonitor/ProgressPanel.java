package com.talnoro.progressmonitor;

import com.talnoro.common.nls.GHMessages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Abstract super-class for progress panels.
 */
public abstract class ProgressPanel extends JPanel {

	/** The event which is fired if the cancel button is pressed.*/
	public static final String CANCELLED = "cancelled"; //$NON-NLS-1$

	/** The event which is fired when the panel text is set.*/
	public static final String TEXT_UPDATED = "panelTextUpdated"; //$NON-NLS-1$

	private final JProgressBar m_progressBar = new JProgressBar();
	private final AbstractButton cancelButton = buildCancelButton();

	/**
	 * Create a new progress panel. Sub-classes should call this constructor
	 * in any custom panel-creation methods.
	 */
	protected ProgressPanel() {
		m_progressBar.setIndeterminate( true );
	}


	/**
	 * Return the field used for indicating progress on the current job. Sub-classes should
	 * place this progress bar somewhere on their panel.
	 * @return The progress bar. Never <code>null</code>.
	 */
	protected final JProgressBar getProgressBar() {
		return m_progressBar;
	}

	/**
	 * Return the button used for cancelling tasks. Sub-classes should position
	 * this somewhere useful on their panel. By default this is a 'Cancel' button.
	 * @return The button used for cancellation. Never <code>null</code>.
	 */
	protected AbstractButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * Set the maximum value. This indicates that the progress can be
	 * determined. -1 indicates that the progress is indeterminate.
	 * @param max The maximum value or -1.
	 */
	protected final void setMaximum( final int max ) {
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				if (max == -1) {
					setIndeterminate();
				} else {
					setDeterminate(max);
				}
			}
		});
	}

	/**
	 * Set the value for the last set maximum. Only applicable in determinate mode.
	 * The value is not valid in indeterminate mode.
	 * @param value The value to set the progress.
	 */
	protected void setValue( final int value ) {
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				m_progressBar.setValue(value);
			}
		});
	}

	/**
	 * Dismisses the current panel.
	 */
	protected void dispose() {
		m_progressBar.setIndeterminate( false );
	}

	/**
	 * Sets the name of the current task.
	 * @param name The name of the current task.
	 */
	protected void setTaskName( final String name ) {}

	/**
	 * Set the name of the current sub-task.
	 * @param name The name of the current sub-task.
	 */
	protected void subTask( final String name ) {}

	/**
	 * Indicate that the task is complete.
	 */
	protected void done() {}

	/**
	 * Sets the panel into indeterminate mode.
	 */
	private void setIndeterminate()  {
		m_progressBar.setIndeterminate( true );
	}

	/**
	 * Sets the panel into determinate mode.
	 * @param max The maximum value.
	 */
	private void setDeterminate( final int max ) {
		m_progressBar.setIndeterminate( false );
		m_progressBar.setMinimum( 0 );
		m_progressBar.setMaximum( max );
	}

	private AbstractButton buildCancelButton() {
		return new JButton(
				new AbstractAction( GHMessages.ProgressPanel_cancel ) {
					@Override
					public void actionPerformed( final ActionEvent e ) {
						fireCancelled();
					}
				}
		);
	}

	private void fireCancelled() {
		firePropertyChange( CANCELLED, false, true );
	}
}
