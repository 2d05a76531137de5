/*
 * Receives status bar events such as count changes.
 */
package com.talnoro.utils.genericGUI;

public interface StatusBarEventListener {

    public void statusBarEvent(StatusBarEvent evt);
}
