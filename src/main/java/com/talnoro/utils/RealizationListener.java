/*
 * Runs the subclass's doOnRealized once, the first time the given component is showing with a
 * nonzero width and height. The constructor registers this object as both a hierarchy listener and
 * an ancestor listener, then checks at once, so a component that is already visible fires
 * immediately. Otherwise a showing change, or an ancestor being added, removed or moved, triggers
 * the check again. After the callback runs, both listeners are removed, so later events do not run
 * it again.
 */
package com.talnoro.utils;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This class will notify its sub classes when a component actually appears
 * onscreen, rather than at construction time (which will throw exceptions if
 * the component tries to do adjustments before its dimensions are correct).
 *
 */
public abstract class RealizationListener implements HierarchyListener, AncestorListener {

    private final JComponent m_pane;

    public RealizationListener(JComponent pane) {
        this.m_pane = pane;
        // Listeners go on before the first check so that a component that is not ready yet still
        // receives later events. If the check passes straight away, they are removed again at
        // once.
        X_install();
        X_process();
    }

    public abstract void doOnRealized();

    private boolean X_isRealised(JComponent pane) {
        // Showing alone is not enough, because a component can be showing at 0x0 before layout has
        // sized it.
        if (pane.isShowing() && pane.getSize().width > 0 && pane.getSize().height > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void X_install() {
        m_pane.addHierarchyListener(this);
        m_pane.addAncestorListener(this);
    }

    private void X_unInstall() {
        m_pane.removeHierarchyListener(this);
        m_pane.removeAncestorListener(this);
    }

    private void X_process() {
        if (X_isRealised(m_pane)) {
            // If doOnRealized throws, X_unInstall is skipped and the listeners stay in place, so
            // the next event tries again.
            doOnRealized();
            X_unInstall();
        }
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {

        // Hierarchy events are filtered to the SHOWING_CHANGED bit, so other hierarchy changes do
        // not trigger a check.
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
            X_process();
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        X_process();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        X_process();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        X_process();
    }
}
