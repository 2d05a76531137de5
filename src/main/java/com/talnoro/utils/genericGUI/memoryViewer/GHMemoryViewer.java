package com.talnoro.utils.genericGUI.memoryViewer;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;

import javax.swing.JProgressBar;

/**
 * A bar showing how much of the JVM's maximum heap is in use, in megabytes. While it is on screen
 * the shared GHMemoryTimer updates it every few seconds.
 */
public class GHMemoryViewer extends JProgressBar {

    private static final long MB = 1024 * 1024;
    private static final GHMemoryTimer TIMER = new GHMemoryTimer();

    public GHMemoryViewer() {
        setStringPainted(true);
        setToolTipText(GHMessages.GHMemoryViewer_memoryUsage);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        TIMER.add(this);
    }

    @Override
    public void removeNotify() {
        TIMER.remove(this);
        super.removeNotify();
    }

    void setMemoryUsage(long consumedMemory, long maxMemory) {
        int used = (int) (consumedMemory / MB);
        int max = (int) (maxMemory / MB);
        setMaximum(max);
        setValue(used);
        setString(MessageFormat.format(GHMessages.GHMemoryViewer_currentMaxMemoryUsage, used, max));
    }
}
