package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;

/**
 * This class can be used to time a running process by displaying a seconds counter.
 * 
 */
public class SwingSecondsTimer {


	private JLabel m_jlTimerComponent = null;
	private long m_timerValue = 0;
	private long m_stepValue = 1;
	private Timer m_timer = null;
	private long m_startValue = 0;
	
	public SwingSecondsTimer() {
		this(new JLabel(GHMessages.SwingSecondsTimer_0sLabel));
	}
	
	/**
	 * Constructor which sets the component to use as the seconds counter
	 * 
	 * @param jlTimerComponent
	 *            JLabel which is used to display the seconds counter
	 */
	public SwingSecondsTimer(JLabel jlTimerComponent) {
		this(jlTimerComponent, 1L);
	}

	/**
	 * Constructor which sets the component to use as the seconds counter and also the step value.
	 * 
	 * @param jlTimerComponent
	 *            JLabel which is used to display the seconds counter
	 * @param stepValue
	 *            Numberic value which is used to control how often seconds counter changes (default of 1)
	 */
	public SwingSecondsTimer(JLabel jlTimerComponent, long stepValue) {
		this(jlTimerComponent, 0, stepValue);
	}
	
	public SwingSecondsTimer(JLabel jlTimerComponent, long startValue, long stepValue){
		setJlTimerComponent(jlTimerComponent);
		setStartValue(startValue);
		setStepValue(stepValue);
	}

	public void startTimer() {
		if (m_timer == null) {
			m_timer = new Timer();

			m_timer.schedule(new TimerTask() {
				@Override
				public void run() {
					m_timerValue += m_stepValue;
					m_jlTimerComponent.setText(m_timerValue + "s"); //$NON-NLS-1$
				}
			}, 0, 1000);
		}
	}

	public void stopTimer() {

		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}

	}

	public void resetTimer() {

		stopTimer();
		m_timerValue = 0;
		m_jlTimerComponent.setText(GHMessages.SwingSecondsTimer_0s);

	}

	public void setStepValue(long newStepValue) {
		this.m_stepValue = newStepValue;
	}

	public long getStepValue() {
		return m_stepValue;
	}

	public JLabel getJlTimerComponent() {
		return m_jlTimerComponent;
	}

	public void setJlTimerComponent(JLabel timerComponent) {
		m_jlTimerComponent = timerComponent;
	}

	public void setStartValue(long startValue) {
		this.m_startValue = startValue;
	}

	public long getStartValue() {
		return m_startValue;
	}
}
