/*
 * Source that registers NodeDataProviderListeners and can be started, which may fail with
 * SubscriberException, and stopped.
 */
package com.talnoro.treemodel;

import com.talnoro.utils.throwable.SubscriberException;

public interface NodeDataProvider {

    public void addNodeDataProviderListener(NodeDataProviderListener l);

    public void removeNodeDataProviderListener(NodeDataProviderListener l);

    public void startProcessing() throws SubscriberException;

    public void stopProcessing();
}
