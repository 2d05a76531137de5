/*
 * Builds the path from a node up to its root as an array ordered root first, recursing through
 * getParent with a growing depth that sizes the array once the null parent is reached.
 */
package com.talnoro.node;

public class INodes 
{
    private INodes()
    {
        // private constructor to prevent instantiation
    }
    
    private static <T extends INode<T>> Object [] getPathToRoot( T node, int depth )
    {
        if( node == null ) {  return new Object[depth]; }
        else {
            depth++;
            Object [] retNodes = getPathToRoot( node.getParent(), depth );
            retNodes[retNodes.length - depth] = node;
            return retNodes;
        }
    }
    
    public final static <T extends INode<T>> Object [] getPath(T node)
    {
        return getPathToRoot( node, 0 );
    }
}
