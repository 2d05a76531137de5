/*
 * Runs a menu action against every node the user has selected, or only against the node it is
 * bound to. actionPerformed looks first for a selection in the bound node's model and then, if
 * there is no model, for the tree's selected paths. Each node it finds goes to the subclass's
 * processAction. A subclass constructor sets the label, calls setActionID and binds a node with
 * setGUINode before the action can fire.
 */
package com.talnoro.treemodel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Extends AbstractAction with a basic ability to hold the node being processed,
 * and the id of the action.
 */
public abstract class AbstractGUIMenuAction extends AbstractAction {

        /**
         * Must be set before the action fires, because actionPerformed calls getNodeModel and
         * getTree on it directly.
         */
        private DefaultGUINode m_node;

        /**
         * Stays 0 until a subclass calls setActionID; the actions here use 1, 2, 10, 11, 16 and
         * 17.
         */
        private int m_id = 0;

        /**
         * Defaults to true, so a selection of several nodes is processed as a whole unless a
         * caller turns this off.
         */
        private boolean m_processMultiple = true;

        public AbstractGUIMenuAction(String name) {
                super(name);
        }

        public int getActionID() {
                return this.m_id;
        }

        public void setGUINode(DefaultGUINode node) {
                this.m_node = node;
        }

        public DefaultGUINode getGUINode() {
                return this.m_node;
        }

        public boolean isStructureEdit() {
                // by default, actions are NOT structure edits
                return false;
        }

        protected void setActionID(int id) {
                this.m_id = id;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */

        public void actionPerformed(ActionEvent e) {
                DefaultGUINode node = getGUINode();
                TreePath[] paths;
                ArrayList list;
                int i;

                // If the node has neither a model nor a tree, nothing is processed.
                if (node.getNodeModel() != null) {
                        // Works on a shallow clone, so processAction can change the model's
                        // selection without disturbing this loop. The cast requires
                        // getNodeSelection to return an ArrayList.
                        list = ( ArrayList )node.getNodeModel().getNodeSelection().clone();

                        if (isProcessMultipleSelections() && list != null && list.size() > 0) {
                                // Goes from last to first; with three selected nodes,
                                // processAction sees index 2, then 1, then 0.
                                for (i = list.size() - 1; i >= 0; i--) {
                                        processAction(( DefaultGUINode )list.get(i));
                                }
                        }
                        else {
                                // Also reached when the selection is empty or multiple processing
                                // is off; only the bound node is processed.
                                processAction(node);
                        }
                }
                else if (node.getTree() != null) {
                        // no node model, so fall back on the tree's own selection
                        paths = node.getTree().getSelectionPaths();

                        if (isProcessMultipleSelections() && paths != null && paths.length > 0) {
                                for (i = paths.length - 1; i >= 0; i--) {
                                        // Path ends that are not DefaultGUINode are skipped
                                        // silently.
                                        if (paths[i].getLastPathComponent() instanceof DefaultGUINode) {
                                                processAction(( DefaultGUINode )paths[i].getLastPathComponent());
                                        }
                                }
                        }
                        else {
                                processAction(node);
                        }
                }
        }

        protected abstract void processAction(DefaultGUINode node);

        public boolean isProcessMultipleSelections() {
                return m_processMultiple;
        }

        public void setProcessMultipleSelections(boolean processMultiple) {
                this.m_processMultiple = processMultiple;
        }
}
