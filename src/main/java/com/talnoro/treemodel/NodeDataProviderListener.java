/*
 * Callbacks for each node a provider delivers and for the start and end of its processing.
 */
package com.talnoro.treemodel;

public interface NodeDataProviderListener {
    public void onNode(DefaultGUINode node);

    public void processingStarted();
    public void processingStopped();
}
