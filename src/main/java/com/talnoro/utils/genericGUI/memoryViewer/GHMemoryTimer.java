package com.talnoro.utils.genericGUI.memoryViewer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * A utility class used for updating the GHMemoryViewers
 *
 */
class GHMemoryTimer extends TimerTask {
    /** Number of milliseconds between updates to the memory viewers.  */
    private static int UPDATE_TIME_MS = 2500;

    /** The list of views that we are updating */
    private final List<GHMemoryViewer> m_views = new CopyOnWriteArrayList<GHMemoryViewer>();

    private Timer m_timer;

    @Override
    public void run() {


        Runtime runtime = Runtime.getRuntime();
        final long consumedMemory = runtime.totalMemory() - runtime.freeMemory();
        final long maxMemory = runtime.maxMemory();

        for (final GHMemoryViewer view : m_views) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    view.setMemoryUsage(consumedMemory, maxMemory);
                }
            });
        }

        if (m_views.isEmpty()) {
            stop();
        }

    }

    protected void add(GHMemoryViewer viewer) {
        m_views.add(viewer);
        start();
    }

    protected void remove(GHMemoryViewer viewer) {
        m_views.remove(viewer);
    }

    private synchronized void start() {
        if (m_timer == null) {
            m_timer = new Timer(GHMemoryTimer.class.getSimpleName());
            // a TimerTask is scheduled once only, so each new Timer gets a new task
            m_timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    GHMemoryTimer.this.run();
                }
            }, 0, UPDATE_TIME_MS);
        }
    }

    private synchronized void stop() {
        if (m_views.isEmpty()) {
            m_timer.cancel();
            m_timer = null;
        }
    }

}
