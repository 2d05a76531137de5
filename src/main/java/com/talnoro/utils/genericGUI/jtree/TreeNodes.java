/*
 * Walks a Swing tree in pre-order, visiting each node before its children, which are taken
 * recursively in enumeration order.
 */
package com.talnoro.utils.genericGUI.jtree;

import com.talnoro.lang.Visitor;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class TreeNodes {

    public static void doDepthFirstWalk(TreeNode node, Visitor<TreeNode> visitor){
        visitor.visit(node);
        Enumeration<? extends TreeNode> children = node.children();
        while(children.hasMoreElements()){
            doDepthFirstWalk(children.nextElement(), visitor);
        }
    }
}
