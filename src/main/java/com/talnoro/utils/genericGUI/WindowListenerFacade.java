/*
 * Lets one object serve as window, window-state and window-focus listener at once, with all ten
 * callbacks delivering their event to one abstract handler. Subclasses tell the cases apart by the
 * event's ID. The same instance can be registered with a window through all three listener
 * interfaces.
 */
package com.talnoro.utils.genericGUI;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

/**
 * This turns all the {@link WindowListener}/{@link WindowStateListener}/{@link WindowFocusListener}'s
 * methods into a single method {@link #fireWindowEvent(WindowEvent)}.
 *
 */
public abstract class WindowListenerFacade implements WindowListener, WindowStateListener, WindowFocusListener {

	/**
	 * Listener event.
	 * @param e the window event
	 */
	protected abstract void fireWindowEvent(WindowEvent e);

	/**
	 * Every forwarder is final, so a subclass cannot handle one callback separately and bypass
	 * fireWindowEvent.
	 */
	@Override
	public final void windowActivated(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowClosed(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowClosing(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowDeactivated(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowDeiconified(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowIconified(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowOpened(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowGainedFocus(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowLostFocus(WindowEvent e) { fireWindowEvent(e); }
	@Override
	public final void windowStateChanged(WindowEvent e) { fireWindowEvent(e); }
}
