/*
 * Stand-in for JIDE's DockingManager (not in jide-oss): the part that brings a docked frame to
 * the front by its key.
 */
package com.jidesoft.docking;

public interface DockingManager {

    void activateFrame(String key);
}
