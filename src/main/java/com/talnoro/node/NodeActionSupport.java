package com.talnoro.node;

import java.util.Set;

public interface NodeActionSupport
{
    /**
     * Configures the default supported Actions for the Node, optionally
     * including the ADD_SIBLING, INSERT_SIBLING and ADD_CHILD Actions.
     */
    public void configureDefaultActions(boolean addSibling, boolean insertSibling, boolean addChild);
    
    
    /**
     * Adds or removes a specified NodeAction for this node.
     */
    public void setSupportedAction(NodeActionType type, boolean isSupported);
    
    /**
     * Adds or removes the specified NodeAction(s) for this node.
     */
    public void setSupportedAction(Set<NodeActionType> actionSet, boolean isSupported);
    
    /**
     * Check whether the action type is supported by this node.
     */
    public boolean isActionSupported(NodeActionType type);
}
