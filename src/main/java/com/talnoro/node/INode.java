package com.talnoro.node;

/**
 * A node of a tree that knows its parent; the root's parent is null.
 */
public interface INode<T extends INode<T>> {

    T getParent();
}
