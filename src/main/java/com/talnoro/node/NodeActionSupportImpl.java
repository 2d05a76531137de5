/*
 * Tracks which action types a node supports, sharing eight precomputed sets across instances until
 * one is changed. configureDefaultActions picks a shared set by encoding its three flags as a bit
 * index, and setSupportedAction copies a shared set before its first change so other nodes are
 * unaffected.
 */
package com.talnoro.node;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/***
 *configures the default node actions for a predefined set of the node 
 * interfaces
 */
public class NodeActionSupportImpl implements NodeActionSupport
{
    /**
     * Index bits: 1 adds ADD_SIBLING, 2 INSERT_SIBLING, 4 ADD_CHILD; index 0 is the defaults set
     * itself.
     */
    private static final EnumSet<NodeActionType>[] PREDEFINED_SETS;

    private static final EnumSet<NodeActionType> NODE_ACTION_DEFAULTS = EnumSet.of(
        NodeActionType.DELETE, 
        NodeActionType.EDIT,
        NodeActionType.MOVE_DOWN, 
        NodeActionType.MOVE_UP, 
        NodeActionType.COPY, 
        NodeActionType.CUT,
        NodeActionType.PASTE, 
        NodeActionType.EXPAND_ALL, 
        NodeActionType.COLLAPSE_ALL,
        NodeActionType.MOVE,
        NodeActionType.QUICK_TAG,
        NodeActionType.VIEW,
        NodeActionType.QUICK_TAG_FULL);
    
    private static final int MARKER_ADD_SIBLING = 0x1;
    private static final int MARKER_INSERT_SIBLING = 0x2;
    private static final int MARKER_ADD_CHILD = 0x4;

    static
    {
        // Eight entries cover every combination of the three bits. Example: i = 5 is 1|4, so that
        // set gains ADD_SIBLING and ADD_CHILD.
        PREDEFINED_SETS = new EnumSet[8];

        PREDEFINED_SETS[0] = NODE_ACTION_DEFAULTS;
        
        for (int i = 1; i < PREDEFINED_SETS.length; i++)
        {
            // Each combination gets its own copy so additions change neither the defaults nor the
            // other entries.
            EnumSet<NodeActionType> s = NODE_ACTION_DEFAULTS.clone();
            PREDEFINED_SETS[i] = s;

            if ( ( i & MARKER_ADD_SIBLING ) == MARKER_ADD_SIBLING )
            {
                s.add( NodeActionType.ADD_SIBLING );
            }
            if ( ( i & MARKER_INSERT_SIBLING ) == MARKER_INSERT_SIBLING )
            {
                s.add( NodeActionType.INSERT_SIBLING );
            }
            if ( ( i & MARKER_ADD_CHILD ) == MARKER_ADD_CHILD )
            {
                s.add( NodeActionType.ADD_CHILD );
            }
        }
    }

    /**
     * Starts empty, so isActionSupported returns false for every type until something is added or
     * configured.
     */
    private EnumSet<NodeActionType> m_supportedTypes = EnumSet.noneOf(NodeActionType.class);
    
    // set while m_supportedTypes is a shared predefined set that must be copied before changing
    private boolean requiresClone = false;
    
    public NodeActionSupportImpl()
    {
    }
    
    @Override
    public void configureDefaultActions(boolean addSibling, boolean insertSibling, boolean addChild)
    {
        int index = 0;

        if (addSibling)
        {
            index |= MARKER_ADD_SIBLING;
        }
        if (insertSibling)
        {
            index |= MARKER_INSERT_SIBLING;
        }
        if (addChild)
        {
            index |= MARKER_ADD_CHILD;
        }

        EnumSet<NodeActionType> newSet = PREDEFINED_SETS[index];

        // Shares the predefined set when no custom change would be lost: the current set is empty,
        // equals the plain defaults, or already equals the target. Otherwise extra types a node
        // added are kept, with the defaults and the three flags applied on top.
        if (m_supportedTypes.isEmpty() || m_supportedTypes.equals(NODE_ACTION_DEFAULTS) || m_supportedTypes.equals(newSet))
        {
            m_supportedTypes = newSet;
            requiresClone = true;
        }
        else
        {
            // Going through setSupportedAction copies a shared set first, if one is held.
            setSupportedAction(NODE_ACTION_DEFAULTS, true);
            setSupportedAction( NodeActionType.ADD_SIBLING, addSibling );
            setSupportedAction( NodeActionType.INSERT_SIBLING, insertSibling );
            setSupportedAction( NodeActionType.ADD_CHILD, addChild );
        }
    }

    @Override
    public void setSupportedAction(NodeActionType type, boolean supported)
    {
        setSupportedAction(Collections.singleton(type), supported);
    }

    @Override
    public void setSupportedAction(Set<NodeActionType> types, boolean supported)
    {
        // Copy on first write: the shared set is cloned once, and later calls change the private
        // copy directly.
        if ( requiresClone )
        {
            m_supportedTypes = m_supportedTypes.clone();
            requiresClone = false;
        }
        
        if (supported) 
        {
            m_supportedTypes.addAll(types);
        }
        else
        {
            m_supportedTypes.removeAll(types);
        }
    }
    
    @Override
    public boolean isActionSupported(NodeActionType type)
    {
        return m_supportedTypes.contains( type );
    }

}//end class
