/*
 * Keeps a flat list of DefaultGUINode children under a private root held in a Swing
 * DefaultTreeModel, and reports each change to listeners through the fire methods it inherits.
 * Nodes arrive by add, by onNode when the registered data provider delivers them, or by
 * restoreState from a Config, and each added node is pointed back at this model. A selection list
 * is kept alongside the children, with selected entries also flagged through setSelected, and
 * selection changes are fired with the child indexes involved. A bit mask of supported editing
 * functions is set up at construction.
 */
package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.config.ConfigException;
import com.talnoro.config.XMLObject;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DefaultNodeModel extends AbstractNodeModel implements NodeDataProviderListener, XMLObject {
    /**
     * Bit positions in m_functionFlags; all four are switched on by initialiseFunctionFlags.
     */
    public static final int EDIT_STUCTURE_INDEX = 1;
    public static final int EDIT_FIELD_NAMES_INDEX = 2;
    public static final int EDIT_FIELD_TYPES_INDEX = 3;
    public static final int EDIT_FIELD_VALUES_INDEX = 4;

    /**
     * Bit mask of supported functions, with bit n standing for the function whose index is n; it
     * starts empty.
     */
    private long m_functionFlags = 0L;
    private TreeModel m_dataModel;
    /**
     * Parent of every model node; it is replaced on each reset and is not itself one of the nodes
     * counted by size.
     */
    private DefaultGUINode m_root;
    private NodeDataProvider m_dataProvider;
    /**
     * Currently selected nodes in the order they were selected, without duplicates; the list
     * itself is handed out by getNodeSelection.
     */
    private final ArrayList m_selNodes = new ArrayList();

    public DefaultNodeModel(NodeDataProvider dataProvider) {
        // reset runs first so the root and tree model exist before the provider is registered and
        // can deliver nodes through onNode, which calls add.
        reset();
        setDataProvider(dataProvider);
        initialiseFunctionFlags();
    }

    public void add(DefaultGUINode node) {
        m_root.add(node);
        node.setNodeModel(this);
    // The node was just appended, so the fired index is the last one, for example 3 when the root
    // already had three children.
    fireNodesAdded(new int[]{m_root.getIndex(node)}, new TreeNode[]{node});
    }

    public void remove(DefaultGUINode node) {
        // A node that is not a child of the root gives -1, which remove(int) ignores.
        remove(m_root.getIndex(node));
    }

    public void remove(int index) {
        if (index != -1) {
            // The child is read before removal so the removed event can carry it.
            TreeNode node = m_root.getChildAt(index);
            m_root.remove(index);
            fireNodesRemoved(new int[]{index}, new TreeNode[]{node});
        }
    }

    public void setDataProvider(NodeDataProvider dataProvider) {
        // A null provider is ignored and any earlier provider stays in place.
        if (dataProvider != null) {
            m_dataProvider = dataProvider;
            m_dataProvider.addNodeDataProviderListener(this);
        }
    }

    public int size() {
        return m_root.getChildCount();
    }

    public void reset() {
        // Selections are dropped and a fresh root and tree model replace the old ones, so earlier
        // nodes are no longer reachable through this model.
        m_selNodes.clear();
        m_root = new DefaultGUINode();
        m_dataModel = new DefaultTreeModel(m_root);
        fireNodeModelReset();
    }

    public DefaultGUINode get(int index) {
        // Out-of-range indexes, including any index on an empty model, and children that are not
        // DefaultGUINode give null rather than an exception.
        if (((m_root.getChildCount() > 0) && (index >= 0)) && (index < m_root.getChildCount())) {
            //  try to cast will throw undeclared runtime exception if cast
            //  cannot be performed
            try {
                return (DefaultGUINode) m_root.getChildAt(index);
            } catch (ClassCastException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public DefaultGUINode getRootNode() {
        // The tree model's root is the m_root created together with it in reset.
        return (DefaultGUINode) m_dataModel.getRoot();
    }

    public void onNode(DefaultGUINode node) {
    add(node);
    }

    public void processingStarted() {
    // Nothing.
    }

    public void processingStopped() {
    // Nothing.
    }

    public Config saveState(Config p_config) {
        // Each child writes itself into a new Config made by p_config and is attached as a child
        // in index order; the same config is returned.
        for (int i = 0; i < size(); i++) {
            p_config.addChild((get(i)).saveState(p_config.createNew()));
        }
        return p_config;
    }

    public void restoreState(Config p_config) throws ConfigException {
        // Restored nodes are appended after any existing children, since the model is not reset
        // first; a null child config stops the loop, keeping the nodes restored so far.
        for (Iterator iter = p_config.getChildren().iterator(); iter.hasNext();) {
            Config childConfig = (Config) iter.next();
            if (childConfig == null) {
                throw new ConfigException(GHMessages.DefaultNodeModel_defaultNodeModelContainNullChildConfigException);
            }

            DefaultGUINode node = new DefaultGUINode();
            node.restoreState(childConfig);
            add(node);
        }
    }

    public ArrayList getNodeSelection() {
        return m_selNodes;
    }

    public void setNodeSelections(int[] indexes, Object source) {
        // Clearing fires a cleared event before the new selections fire an added event.
        clearNodeSelections(source);
        addNodeSelections(indexes, source);
    }

    public void setNodeSelections(DefaultGUINode[] nodes, Object source) {
        clearNodeSelections(source);
        addNodeSelections(nodes, source);
    }

    public void addNodeSelection(DefaultGUINode node, Object source) {
        //  only if node already not in selections
        if (!m_selNodes.contains(node)) {
            // Only direct children of the root can be selected; a node whose index is -1 is
            // ignored and no event is fired.
            int index = getRootNode().getIndex(node);
            if (index >= 0) {
                node.setSelected(true);
                m_selNodes.add(node);
                fireNodeSelectionsAdded(new int[]{index},
                    new TreeNode[]{node}, source);
            }
        }
    }

    public void addNodeSelections(DefaultGUINode[] nodes, Object source) {
        // Only nodes newly selected here are collected, and a single added event is fired for
        // them, with no event when none were.
        ArrayList outIndexes = new ArrayList();
        ArrayList outNodes = new ArrayList();

        for (int i = 0; i < nodes.length; i++) {
            //  no duplicates allowed
            if (((i >= 0) && (i < size())) && (nodes[i] != null)) {
                int index = getRootNode().getIndex(nodes[i]);
                if (index >= 0 && !m_selNodes.contains(nodes[i])) {
                    nodes[i].setSelected(true);
                    m_selNodes.add(nodes[i]);
                    outIndexes.add(new Integer(index));
                    outNodes.add(nodes[i]);
                }
            }
        }

        if (outIndexes.size() > 0) {
            int[] outI = new int[outIndexes.size()];
            DefaultGUINode[] outN = new DefaultGUINode[outNodes.size()];

            for (int i = 0; i < outI.length; i++) {
                outI[i] = ((Integer) outIndexes.get(i)).intValue();
                outN[i] = (DefaultGUINode) outNodes.get(i);
            }

            fireNodeSelectionsAdded(outI, outN, source);
        }
    }

    public void addNodeSelections(int[] indexes, Object source) {
        ArrayList outIndexes = new ArrayList();
        ArrayList outNodes = new ArrayList();

        for (int i = 0; i < indexes.length; i++) {
            // Out-of-range indexes are skipped and repeats are caught by the contains check: with
            // four children, indexes {2, 2, 5} select index 2 once and fire {2}.
            if (indexes[i] >= 0 && indexes[i] < size()) {
                DefaultGUINode node = get(indexes[i]);
                //  no duplicates allowed
                if (node != null && !m_selNodes.contains(node)) {
                    get(indexes[i]).setSelected(true);
                    m_selNodes.add(get(indexes[i]));
                    outIndexes.add(new Integer(indexes[i]));
                    outNodes.add(get(indexes[i]));
                }
            }
        }

        if (outIndexes.size() > 0) {
            int[] outI = new int[outIndexes.size()];
            DefaultGUINode[] outN = new DefaultGUINode[outNodes.size()];

            for (int i = 0; i < outI.length; i++) {
                outI[i] = ((Integer) outIndexes.get(i)).intValue();
                outN[i] = (DefaultGUINode) outNodes.get(i);
            }

            fireNodeSelectionsAdded(outI, outN, source);
        }
    }

    public int getNodeSelectionCount() {
        return getNodeSelection().size();
    }

    public void clearNodeSelections(Object source) {
        // Walking from the end means removing an entry never shifts one still to be visited.
        for (int i = (getNodeSelectionCount() - 1); i >= 0; i--) {
            DefaultGUINode node = (DefaultGUINode) m_selNodes.get(i);
            if (node != null) {
                node.setSelected(false);
                m_selNodes.remove(node);
            }
        }
        // The cleared event is fired even when nothing was selected.
        fireNodeSelectionsCleared(source);
    }

    public void expandPath(TreePath path) {
        // Intentionally empty.
    }

    public void nodeExpandAll(DefaultGUINode node) {
        fireNodeExpandAll(node);
    }

    public void nodeCollapseAll(DefaultGUINode node) {
        fireNodeCollapseAll(node);
    }

    public void nodeStructureChanged(DefaultGUINode node) {
        fireNodeStructureChanged(node);
    }

    public void nodeChanged(DefaultGUINode node) {
        fireNodeChanged(node);
    }

    public long setFunctionFlag(int p_functionBit, boolean p_supported) {
        if (p_supported) {
            // For bit 2 the mask is 4: setting ORs it in, clearing ANDs with its complement, and
            // the updated flags are returned.
            m_functionFlags |= (1 << p_functionBit);
        } else {
            m_functionFlags &= ~(1 << p_functionBit);
        }
        return m_functionFlags;
    }

    public boolean isFunctionSupported(int p_functionBit) {
        // True only when the bit's mask is fully present; after initialiseFunctionFlags the flags
        // are 2+4+8+16 = 30, so bits 1 to 4 report true and bit 0 false.
        if ((m_functionFlags & (1 << p_functionBit)) == (1 << p_functionBit)) {
            return true;
        }
        return false;
    }

    protected void initialiseFunctionFlags() {
        setFunctionFlag(EDIT_STUCTURE_INDEX, true);
        setFunctionFlag(EDIT_FIELD_NAMES_INDEX, true);
        setFunctionFlag(EDIT_FIELD_TYPES_INDEX, true);
        setFunctionFlag(EDIT_FIELD_VALUES_INDEX, true);
    }
}
