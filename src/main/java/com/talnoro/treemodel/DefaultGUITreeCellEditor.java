/*
 * Sends editing of each row to that node's own editor when it has one, otherwise shows the node's
 * renderer component, and otherwise falls back to the standard tree editor. It listens to the
 * node's editor so that stopping or cancelling there ends this editor's session, and it remembers
 * that editor so getCellEditorValue reports its value.
 */
package com.talnoro.treemodel;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Need to modify the DefaultTreeCellEditor so that
 * it can be used for TreeNods that implement the
 * TreeNode interface
 */

public class DefaultGUITreeCellEditor extends DefaultTreeCellEditor implements Serializable, CellEditorListener
{
	/**
	 * The node editor used for the current edit, or null when the standard editor is in use.
	 */
	private DefaultTreeCellEditor m_lastEditor = null;

	/**
	 * Constructor
	 */
	public DefaultGUITreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
	{
		super(tree, renderer);
	}

	/**
	 * Overridden methods
	 */
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		try
		{
			// The node is taken from the row, not from value; any null met along the way is caught
			// and leads to the standard editor.
			Object compObj = tree.getPathForRow(row).getLastPathComponent();
			if (compObj instanceof DefaultGUINode)
			{
				if (((DefaultGUINode) compObj).getTreeCellEditor() != null)
				{
					// Registered once per node editor; the listener methods below turn its
					// stop or cancel into this editor's stop or cancel.
					m_lastEditor = ((DefaultGUINode) compObj).getTreeCellEditor();
					m_lastEditor.removeCellEditorListener(this);
					m_lastEditor.addCellEditorListener(this);
					return ((DefaultGUINode) compObj).getTreeCellEditor().getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
				}
				else if (((DefaultGUINode) compObj).getTreeCellRenderer() != null)
				{
					// A node with only a renderer shows its rendered component as the editing
					// component.
					return ((DefaultGUINode) compObj).getTreeCellRenderer().getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
				}
				else
				{
					// Otherwise the selected node's renderer is used; a null there throws and
					// falls through to the standard editor.
					Object obj = tree.getSelectionPath().getLastPathComponent();
					if (obj != null)
						return ((DefaultGUINode) obj).getTreeCellRenderer().getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
					else
						return new DefaultTreeCellRenderer().getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
				}
			}
		}
		catch (NullPointerException nullexc)
		{
		}

		// If none of the above then return the the default
		m_lastEditor = null;
		return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}

	@Override
	public Object getCellEditorValue()
	{
		// The value comes from the node editor last used, otherwise from realEditor, the standard
		// editor held by the superclass.
		if (m_lastEditor != null)
		{
			return m_lastEditor.getCellEditorValue();
		}
		else
			return realEditor.getCellEditorValue();
	}

	/**
	 * Cancels editing when the node's own editor cancels
	 */
	@Override
	public void editingCanceled(ChangeEvent e)
	{
		super.cancelCellEditing();
	}

	/**
	 * Stops editing when the node's own editor stops
	 */
	@Override
	public void editingStopped(ChangeEvent e)
	{
		super.stopCellEditing();
	}
}
