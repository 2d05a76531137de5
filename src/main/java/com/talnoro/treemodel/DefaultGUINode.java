package com.talnoro.treemodel;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.config.ConfigException;
import com.talnoro.config.XMLConfig;
import com.talnoro.config.XMLObject;
import com.talnoro.utils.genericGUI.ComponentEnabler;
import com.talnoro.utils.genericGUI.CutCopyDragDrop;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.KeyUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DefaultGUINode extends DefaultMutableTreeNode implements CutCopyDragDrop, XMLObject, ComponentEnabler, GUINodeListener
{
	protected static final String	PASTE_SIBLING			= GHMessages.DefaultGUINode_pasteSibling;

	/**********************************************************
	 * The following bits define the default functions of a GUI Node.
	 */
	public static final int	DEFAULT_FUNCTION_BIT	= 0;

	/**********************************************************
	 * The following bits define specific GUI Node functions.
	 */
	public static final int	ADD_CHILD_FUNCTION_BIT			= 1;
	public static final int	ADD_SIBLING_FUNCTION_BIT		= 2;
	public static final int	COLLAPSE_FUNCTION_BIT			= 9;
	public static final int	DELETE_FUNCTION_BIT				= 4;
	public static final int	EDIT_FUNCTION_BIT				= 6;
	public static final int	INSERT_SIBLING_FUNCTION_BIT			= 3;
	public static final int	MOVE_DOWN_FUNCTION_BIT			= 7;
	public static final int	MOVE_UP_FUNCTION_BIT			= 8;

	public static final int	COPY_FUNCTION_BIT				= 10;
	public static final int	CUT_FUNCTION_BIT				= 11;
	public static final int	PASTE_FUNCTION_BIT				= 12;
	public static final int	PASTE_CHILD_FUNCTION_BIT		= 13;
	public static final int	REPLACE_FUNCTION_BIT			= 14;
	public static final int	EXPAND_ALL_FUNCTION_BIT			= 15;
	public static final int	COLLAPSE_ALL_FUNCTION_BIT			= 16;
	public static final int	CLEAR_CHILDREN_FUNCTION_BIT			= 17;

	private String[]			m_childTypes				= null;

	// Temporary reference to the parent GUI for the node.
	private final Component		m_parent					= null;

	protected static JPopupMenu	s_defaultEditMenu			= null;

	protected static JPopupMenu	s_defaultViewMenu			= null;

	private GUINodeListener		m_gUINodeListener			= null;

	protected transient boolean m_ignoreDeleteFlags			= false;

	private boolean				m_enabled					= true;

	private transient DefaultTreeCellEditor	m_editorRenderer			= null;

	private final Font				m_font						= null;

	private GUINodeEditor		m_editor					= null;

	private GUINodeEditorListener		m_guiNodeEditorListener			= null;

	private ImageIcon			m_icon						= null;

	private transient JPopupMenu		m_menu						= null;

	protected transient JTree		m_tree						= null;

	private String				m_name						= "";

	private String				m_toolTip					= null;

	private String				m_type						= null;

	private transient TreeCellRenderer	m_renderer				= null;

	private boolean				m_isNewNode					= false;

	private final boolean			m_useEditorDialog			= true;

	private final int				m_valueDisplayLength		= 70;

	private long				m_activeFlags				= 0;

	private long				m_functionFlags				= 0;

	private boolean				m_menuEnabled				= true;

	private boolean				m_isEdit					= true;

	private DefaultNodeModel	m_nodeModel					= null;

	private boolean				m_isExpanded				= false;

	private static int[]		s_multipleSelMenuTypes = new int[] { DELETE_FUNCTION_BIT, EXPAND_ALL_FUNCTION_BIT,
			COLLAPSE_ALL_FUNCTION_BIT, CLEAR_CHILDREN_FUNCTION_BIT};

	public DefaultGUINode()
	{
		this( null, null );
	}

	public DefaultGUINode(Object p_node, JTree p_tree)
	{
		this( p_node, p_tree, true );
	}

	public DefaultGUINode(Object p_node, JTree p_tree, boolean p_isEdit)
	{
		setTree( p_tree );
		setUserObject( p_node );
		setEdit( p_isEdit, false );
		setupNode();
	}

	/**********************************************************
	 * Sets the list of child objects.
	 */
	public void setChildTypes(String[] p_childTypes)
	{
		m_childTypes = p_childTypes;
	}

	/**********************************************************
	 * Gets the list of child objects.
	 */
	public String[] getChildTypes()
	{
		return m_childTypes;
	}

	/**
	 * @{inheritDoc}
	 */
	public Clipboard getClipboard()
	{
		// This method overrides the default clipBoard, so that all trees
		// will use the same clipBoard for cut,copy and paste.
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public void setEditor(GUINodeEditor p_editor)
	{
		m_editor = p_editor;
		// Don't forget the eagerly spawned children.
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) != null)
			{
				try
				{
					((DefaultGUINode)getChildAt(i)).setEditor(m_editor);
				}
				catch (ClassCastException e)
				{}
			}
		}

		// Add action listeners.
		if (p_editor != null)
		{
			m_editor.addActionListener(createNodeListener());
		}
	}

	public GUINodeEditor getEditor()
	{
		return m_editor;
	}

	public Font getFont()
	{
		return m_font;
	}

	public boolean isFunctionActive(int p_functionNBit)
	{
		// Structure-editing actions are inactive when the node model or tree does not support adding children.
		if (getNodeModel() != null && !getNodeModel().isFunctionSupported(ADD_CHILD_FUNCTION_BIT) || getTree() instanceof DefaultGUITree
				&& !((DefaultGUITree)getTree()).isFunctionSupported(ADD_CHILD_FUNCTION_BIT))
		{
			for (int i = 0; i < getMenu().getComponentCount(); i++)
			{
				Component element = getMenu().getComponent(i);
				if (element instanceof JMenuItem)
				{
					if (((JMenuItem)element).getAction() instanceof AbstractGUIMenuAction) {
						if( ((AbstractGUIMenuAction)(((JMenuItem)element).getAction())).getActionID() == p_functionNBit) {
							if( ((AbstractGUIMenuAction)(((JMenuItem)element).getAction())).isStructureEdit() ) {
								return false;
							}
						}
					}
				}
			}
		}

		if ((m_activeFlags & (1 << p_functionNBit)) == (1 << p_functionNBit))
		{
			return true;
		}
		return false;
	}

	public long setFunctionActiveFlag(int p_functionNBit, boolean p_active)
	{
		if (p_active)
		{
			m_activeFlags |= (1 << p_functionNBit);
		}
		else
		{
			m_activeFlags &= ~(1 << p_functionNBit);
		}
		return m_activeFlags;
	}

	public void setFunctionActiveFlags(long p_activeFlags)
	{
		m_activeFlags = p_activeFlags;
	}

	public long getFunctionActiveFlags()
	{
		return m_activeFlags;
	}

	public long setFunctionFlag(int p_functionNBit, boolean p_active)
	{
		if (p_active)
		{
			m_functionFlags |= (1 << p_functionNBit);
		}
		else
		{
			m_functionFlags &= ~(1 << p_functionNBit);
		}
		return m_functionFlags;
	}

	public void setFunctionFlags(long p_functionFlags)
	{
		m_functionFlags = p_functionFlags;
	}

	public long getFunctionFlags()
	{
		return m_functionFlags;
	}

	public boolean isFunctionSupported(int p_functionNBit)
	{
		if ((m_functionFlags & (1 << p_functionNBit)) == (1 << p_functionNBit))
		{
			return true;
		}
		return false;
	}


	public void setIcon(ImageIcon p_icon)
	{
		m_icon = p_icon;
	}

	public ImageIcon getIcon()
	{
		if (m_icon == null)
		{
			assignIcon();
		}
		return m_icon;
	}

	public void setIgnoreDeleteFlags(boolean p_ignoreDeleteFlags)
	{
		m_ignoreDeleteFlags = p_ignoreDeleteFlags;
	}

	public void setMenu(JPopupMenu p_menu)
	{
		m_menu = p_menu;
	}

	public JPopupMenu getMenu()
	{
		if (m_menu == null)
		{
			setMenu( createNodeMenu() );
		}
		return m_menu;
	}

	public void setName(String p_name)
	{
		m_name = p_name;
		if (m_tree != null)
		{
			((DefaultTreeModel)m_tree.getModel()).nodeChanged( this );
		}
	}

	public String getName()
	{
		return m_name;
	}

	public Component getParentContainer()
	{
		return m_parent;
	}

	public void setToolTip(String p_toolTip)
	{
		m_toolTip = p_toolTip;
	}

	public String getToolTip()
	{
		return m_toolTip;
	}

	public void setTree(JTree p_tree)
	{
		// If the nodeModel is not null, don't both assign a tree.
		if( p_tree==null || getNodeModel() != null ) {
			return;
		}

		// Don't forget the eagerly spawned children.
		if( getChildCount() > 0 ) {
			for (int i = 0; i < getChildCount(); i++) {
				if( getChildAt(i) instanceof DefaultGUINode ) {
					((DefaultGUINode)getChildAt(i)).setTree( p_tree );
				}
			}
		}

		// If this is the root node, set the node to be the root of the p_tree.
		try
		{
			if( p_tree.getModel().getRoot() == this ) {
				setupAsRootNode();
			}
		}
		catch (NullPointerException e)
		{}

		m_tree = p_tree;

		// Add CellEditor support where required.
		if( getTreeCellEditor() != null ) {
			m_tree.setEditable(true);
		}
	}

	public JTree getTree()
	{
		return m_tree;
	}

	public void setTreeCellEditor(DefaultTreeCellEditor p_editor)
	{
		m_editorRenderer = p_editor;
		if( (p_editor != null) && (getTree() != null)) {
			getTree().setEditable( true );
		}
	}

	public DefaultTreeCellEditor getTreeCellEditor()
	{
		return m_editorRenderer;
	}

	public TreeCellRenderer getTreeCellRenderer()
	{
		return m_renderer;
	}

	public void setType(String type)
	{
		m_type = type;
	}

	public String getType()
	{
		return m_type;
	}

	public boolean getUseEditorDialog()
	{
		// At present, only support dialog-based editors.
		return m_useEditorDialog;
	}

	public int getValueDisplayLength()
	{
		return m_valueDisplayLength;
	}

	public DefaultGUINode addChild(DefaultGUINode p_childNode)
	{
		return insertChild( p_childNode, getChildCount() );
	}

	public DefaultGUINode addNewChild()
	{
		if( !isFunctionSupported(ADD_CHILD_FUNCTION_BIT)) {
			return null;
		}

		if( isFunctionActive(ADD_CHILD_FUNCTION_BIT)) {
			return insertNewChild( getChildCount() );
		}
		return null;
	}

	public DefaultGUINode addNewSibling()
	{
		if( !isFunctionSupported(ADD_SIBLING_FUNCTION_BIT)) {
			return null;
		}

		if( isFunctionActive(ADD_SIBLING_FUNCTION_BIT) ) {
			if( getParent() != null && getParent() instanceof DefaultGUINode ) {
				return ((DefaultGUINode)getParent()).insertNewChild( getParent().getChildCount() );
			}
			return null;
		}
		return null;
	}

	public DefaultGUINode addSibling(DefaultGUINode p_siblingNode)
	{
		if( getParent() != null && getParent() instanceof DefaultGUINode ) {
			return ((DefaultGUINode)getParent()).addChild( p_siblingNode );
		}
		return null;
	}

	public boolean canCopy()
	{
		if( !isFunctionSupported(COPY_FUNCTION_BIT)) {
			setFunctionActiveFlag(COPY_FUNCTION_BIT, false);
			return false;
		}

		setFunctionActiveFlag(COPY_FUNCTION_BIT, true);
		return true;
	}

	public boolean canCut()
	{
		// Check the editable flag for the Node.
		if( !isEdit() ) {
			setFunctionActiveFlag(CUT_FUNCTION_BIT, false);
			return false;
		}

		if( getParent() != null && isFunctionSupported(CUT_FUNCTION_BIT) && isFunctionActive(DELETE_FUNCTION_BIT)) {
			setFunctionActiveFlag(CUT_FUNCTION_BIT, true);
			return true;
		}

		setFunctionActiveFlag(CUT_FUNCTION_BIT, false);
		return false;
	}

	/**
	 * @{inheritDoc}
	 */
	public boolean canPaste(Transferable p_content)
	{
		if( p_content == null ) {
			return false;
		}

		// Only an editable node can accept a paste.
		if( isEdit() && getParent() != null && isFunctionSupported(PASTE_FUNCTION_BIT) && isFunctionActive(ADD_SIBLING_FUNCTION_BIT)) {
			boolean canPaste = p_content.isDataFlavorSupported( DefaultGUINodeSelection.NODE_FLAVOR );
			setFunctionActiveFlag(PASTE_FUNCTION_BIT, canPaste);
			return canPaste;
		}

		setFunctionActiveFlag(PASTE_FUNCTION_BIT, false);
		return false;
	}

	public boolean canReplace(Transferable content)
	{
		if( content == null ) {
			return false;
		}

		// Only an editable node can be replaced.
		if( isEdit() && isFunctionSupported(REPLACE_FUNCTION_BIT) ) {
			boolean canReplace = content.isDataFlavorSupported( DefaultGUINodeSelection.NODE_FLAVOR );
			setFunctionActiveFlag(REPLACE_FUNCTION_BIT, canReplace);
			return canReplace;
		}

		setFunctionActiveFlag(REPLACE_FUNCTION_BIT, false);
		return false;
	}

	public boolean canPasteChild(Transferable content)
	{
		if( content == null ) {
			return false;
		}

		// Only an editable node can accept a pasted child.
		if( isEdit() && isFunctionSupported(PASTE_CHILD_FUNCTION_BIT)) {
			boolean canPaste = content.isDataFlavorSupported( DefaultGUINodeSelection.NODE_FLAVOR );
			setFunctionActiveFlag(PASTE_CHILD_FUNCTION_BIT, canPaste);
			return canPaste;
		}

		setFunctionActiveFlag(PASTE_CHILD_FUNCTION_BIT, false);
		return false;
	}

	protected boolean canMoveDown()
	{
		// An editable node cannot move down without a parent or when it is the last child.
		if( isEdit() && (getParent() == null || (getParent().getIndex(this) >= getParent().getChildCount()-1))) {
			setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, false);
			return false;
		}
		setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, true);
		return true;
	}

	protected boolean canMoveUp()
	{
		// An editable node cannot move up without a parent or when it is the first child.
		if( isEdit() && (getParent() == null || (getParent().getIndex(this) <= 0))) {
			setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, false);
			return false;
		}
		setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, true);
		return true;
	}

	public Object clone()
	{
		try
		{
			// Generate the byte stream for the node.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream s = new ObjectOutputStream(out);
			s.writeObject(this);
			s.flush();
			byte[] is = out.toByteArray();
			s.flush();
			s.close();

			// Recreate the object from the stream.
			ByteArrayInputStream in = new ByteArrayInputStream( is );
			ObjectInputStream os=new ObjectInputStream( in );
			Object obj = os.readObject();
			os.close();

			// Initialise the icon for the node, if supported.
			if( obj instanceof DefaultGUINode ) {
				((DefaultGUINode)obj).assignIcon();
			}

			return obj;
		}
		catch (Exception e)
		{
			GeneralGUIUtils.showError(GHMessages.DefaultGUINode_failCloneData
					+ e.getMessage(), getParentContainer());
		}
		return null;
	}

	public Transferable copy()
	{

		// Copy is only accepted from the Edit menu of the GUI Node.
		if( !isFunctionSupported(COPY_FUNCTION_BIT) || !isFunctionActive(COPY_FUNCTION_BIT)) {
			return null;
		}

		return new DefaultGUINodeSelection( toConfigString() );
	}

	public boolean collapseAll()
	{
		if( !isFunctionSupported(COLLAPSE_ALL_FUNCTION_BIT) || (!isFunctionActive(COLLAPSE_ALL_FUNCTION_BIT))) {
			return false;
		}

		for( int i=0; i< getChildCount(); i++ ) {
			TreeNode childNode = getChildAt( i );
			if( childNode instanceof DefaultGUINode ) {
				if(((DefaultGUINode)childNode).isExpanded() ) {
					((DefaultGUINode)childNode).collapseAll();
				}
			}
		}

		// Update this node's isExpanded flag.
		setExpanded( false );
		if( getNodeModel() != null ) {
			getNodeModel().nodeCollapseAll( this );
			return true;
		}
		else if( getTree() != null ) {
			getTree().collapsePath( new TreePath( getPath() ) );
			return true;
		}
		return false;
	}

	public Transferable cut()
	{

		// Cut is only accepted from the Edit menu of the GUI Node.
		if( !isFunctionSupported(CUT_FUNCTION_BIT) || !isFunctionActive(CUT_FUNCTION_BIT)) {
			return null;
		}

		// This is a move operation, so remove the node from its parent.
		DefaultGUINodeSelection contents = new DefaultGUINodeSelection( toConfigString() );
		DefaultGUINode parent = delete();
		if( parent != null ) {
			return contents;
		}
		return null;
	}

	public DefaultGUINode delete()
	{
		if( !isIgnoreDeleteFlags() ) {
			if( !isFunctionSupported(DELETE_FUNCTION_BIT) || !isFunctionActive(DELETE_FUNCTION_BIT)) {
				return null;
			}
		}

		if( getParent() != null ) {
			// The current tree to which the node is assigned.
			JTree tree = getTree();

			// The node model, if available.
			final DefaultNodeModel model = getNodeModel();

			// Clear the cached data.
			setNodeModel( null );
			setTree( null );

			// Remove the node from the tree.
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)getParent();

			// Prevent the selection from going to pot after the delete operation.
			if( model != null ) {
				try
				{
					if( getPreviousSibling() != null ) {
						model.setNodeSelections( new DefaultGUINode[] {(DefaultGUINode)getPreviousSibling()}, null );
					}
					else if( getNextSibling() != null ) {
						model.setNodeSelections( new DefaultGUINode[]{ (DefaultGUINode)getNextSibling()}, null );
					}
					else {
						model.setNodeSelections( new DefaultGUINode[]{ (DefaultGUINode)getParent()}, null );
					}
				}
				catch (ClassCastException e)
				{
					model.clearNodeSelections( null );
				}

				getNodeModel().remove( this );
			}
			else if( tree != null ){
				if( getPreviousSibling() != null ) {
					tree.setSelectionPath( new TreePath( getPreviousSibling().getPath() ));
				}
				else if( getNextSibling() != null ) {
					tree.setSelectionPath( new TreePath( getNextSibling().getPath() ));
				}
				else {
					tree.setSelectionPath( new TreePath( parent.getPath() ) );
				}
				((DefaultTreeModel)tree.getModel()).removeNodeFromParent( this );
				tree.requestFocus();
			}
			else {
				parent.remove( this );
			}
		}

		// Set the focus of the tree (it can gets lost).
		if( getTree() != null ) {
			getTree().requestFocus();
		}

		// Work out if this node has any children.
		setFunctionActiveFlag( EXPAND_ALL_FUNCTION_BIT, getChildCount() > 0);
		setFunctionActiveFlag( COLLAPSE_ALL_FUNCTION_BIT, getChildCount() > 0);
		setFunctionActiveFlag( CLEAR_CHILDREN_FUNCTION_BIT, getChildCount() > 0);

		return this;
	}

	public boolean clearChildren()
	{
		if( !isFunctionSupported(CLEAR_CHILDREN_FUNCTION_BIT) || !isFunctionActive(CLEAR_CHILDREN_FUNCTION_BIT)) {
			return false;
		}

		for( int i=getChildCount()-1; i>=0; i-- ) {
			try
			{
				((DefaultGUINode)getChildAt( i )).setIgnoreDeleteFlags( true );
				((DefaultGUINode)getChildAt( i )).delete();
			}
			catch (ClassCastException e)
			{
				remove( i );
			}
		}

		if( getNodeModel() != null ) {
			getNodeModel().nodeStructureChanged( this );
			getNodeModel().nodeChanged( this );
		}
		else if( getTree() != null ){
			((DefaultTreeModel)getTree().getModel()).nodeStructureChanged( this );
			((DefaultTreeModel)getTree().getModel()).nodeChanged( this );
		}
		return true;
	}

	public void dragGestureRecognized(DragGestureEvent event)
	{
		if( !isEnabled() ) {
			return;
		}

		if( canCopy() ) {
			Transferable transferable = copy();
			if( transferable != null ) {
				event.getDragSource().startDrag(event, DragSource.DefaultCopyDrop, transferable, this);
			}
		}
	}

	public boolean edit()
	{
		if( !isEnabled() ) {
			return false;
		}

		if( !isFunctionSupported(EDIT_FUNCTION_BIT) || !isFunctionActive(EDIT_FUNCTION_BIT)) {
			return false;
		}

		// Make sure the editor listener exists.
		createNodeListener();

		if( getEditor() != null ) {
			getEditor().setNode(this);

			if( getEditorParentComponent() != null ) {
				if( getUseEditorDialog() ) {
					getEditor().openEditorDialog( getEditorParentComponent() );
				}
				else {
					getEditor().openEditorPanel( getEditorParentComponent() );
				}

				// Update the icon.
				assignIcon();
				return true;
			}
		}

		setIsNewNode( false );
		return false;
	}

	public void expandTreeToNode()
	{
		if( getNodeModel() != null ) {
			if( getParent() != null ) {
				getNodeModel().expandPath( new TreePath( getPath()).getParentPath() );
				getNodeModel().setNodeSelections( new DefaultGUINode[] {this}, null );
			}
		}
		else if( getTree() != null ) {
			if( getParent() != null ) {
				getTree().expandPath( new TreePath( getPath() ).getParentPath() );
				getTree().setSelectionPath( new TreePath( getPath() ) );
			}
		}
	}

	public boolean expandAll()
	{
		if( !isFunctionSupported(EXPAND_ALL_FUNCTION_BIT) || (!isFunctionActive(EXPAND_ALL_FUNCTION_BIT))) {
			return false;
		}

		// Expand the parent first, then find the children.
		setExpanded( true );
		if( getNodeModel() != null ) {
			getNodeModel().nodeExpandAll( this );
		}
		else if( getTree() != null ) {
			getTree().expandPath( new TreePath( getPath() ) );
		}

		for( int i=0; i< getChildCount(); i++ ) {
			TreeNode childNode = getChildAt( i );
			if( childNode instanceof DefaultGUINode ) {
				if( !((DefaultGUINode)childNode).isExpanded() ) {
					((DefaultGUINode)childNode).expandAll();
				}
			}
		}
		return true;
	}

	public boolean handleInputEvent(InputEvent p_ev)
	{
		if( !isEnabled() ) {
			return false;
		}

		if (p_ev instanceof MouseEvent) {
			return handleMouseEvent((MouseEvent) p_ev);
		}
		if (p_ev instanceof KeyEvent) {
			return handleKeyEvent((KeyEvent) p_ev);
		}
		return false;
	}

	public DefaultGUINode insertChild(DefaultGUINode p_childNode, int p_index)
	{
		if (p_childNode == null) {
			return null;
		}

		// Set up the node and make sure the child is added to the correct tree.
		setupChildNode(p_childNode, p_index);

		// The tree node is not reflected in the node model.
		if (p_index >= getChildCount()) {
			if (getNodeModel() != null || getTree() == null || getTree().getModel() == null) {
				add( p_childNode );
			}
			else if (getNodeModel() == null) {
				((DefaultTreeModel) getTree().getModel()).insertNodeInto(p_childNode, this, getChildCount());
			}

		}
		else if (p_index < 0) {
			if (getTree() != null && getTree().getModel() != null) {
				((DefaultTreeModel) getTree().getModel()).insertNodeInto(p_childNode, this, 0);
			}
			else {
				insert(p_childNode, 0);
			}
		}
		else if (getTree() != null && getTree().getModel() != null) {
			((DefaultTreeModel) getTree().getModel()).insertNodeInto(p_childNode, this, p_index);
		} else
			insert(p_childNode, p_index);

		if (p_index <= 0) {
			p_childNode.setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, false);
			if (getChildCount() > 1) {
				p_childNode.setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, true);
				if(getChildAt(1) instanceof DefaultGUINode) {
					p_childNode.setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, true);
					((DefaultGUINode) getChildAt(1)).setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, true);
				}
			}
			else {
				p_childNode.setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, false);
			}
		}
		else if (p_index >= getChildCount() - 1) {
			p_childNode.setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, false);
			if (getChildCount() > 1) {
				if (getChildAt(getChildCount() - 2) instanceof DefaultGUINode) {
					p_childNode.setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, true);
					((DefaultGUINode) getChildAt(getChildCount() - 2)).setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT,
							true);
					// With only two children, the first one cannot move up.
					if (getChildCount() == 2) {
						((DefaultGUINode) getChildAt(getChildCount() - 2)).setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT,
								false);
					}
				}
			}
			else {
				p_childNode.setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, false);
			}
		}
		else {
			p_childNode.setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, true);
			p_childNode.setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, true);
		}

		if (getChildCount() > 1) {
			if (p_index == getChildCount() - 2) {
				((DefaultGUINode) getChildAt(getChildCount() - 1)).setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, false);
			}
		}
		if (p_index == 1) {
			((DefaultGUINode) getChildAt(0)).setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, false);
		}

		// Work out if this node has any children.
		setFunctionActiveFlag( EXPAND_ALL_FUNCTION_BIT, getChildCount() > 0);
		setFunctionActiveFlag( COLLAPSE_ALL_FUNCTION_BIT, getChildCount() > 0);
		setFunctionActiveFlag( CLEAR_CHILDREN_FUNCTION_BIT, getChildCount() > 0);

		// Set the child node's GUI tree to this tree.
		// This ensures that editors and such will work properly when added to the child node.
		if (getTree() != null)
		{
			p_childNode.setTree(getTree());
		}

		// Update the child node's icon.
		p_childNode.assignIcon();

		p_childNode.postSetupNode();

		return p_childNode;
	}

	/**
	 * Called after the setup has completed
	 */
	public void postSetupNode() {
	}

	/**
	 * Inserts a new GUI Node at the specified index into the tree.
	 */
	public DefaultGUINode insertNewChild(int p_index)
	{
		DefaultGUINode childNode = generateNewChildNode();
		childNode = insertChild( childNode, p_index );
		if( childNode == null ) {
			return null;
		}

		childNode.setIsNewNode( true );
		childNode.expandTreeToNode();
		childNode.edit();
		return childNode;
	}

	public DefaultGUINode insertNewSibling()
	{
		if( !isFunctionSupported(INSERT_SIBLING_FUNCTION_BIT)) {
			return null;
		}

		if( isFunctionActive(INSERT_SIBLING_FUNCTION_BIT)) {
			if( getParent() != null && getParent() instanceof DefaultGUINode) {
				int index = getParent().getIndex( this );
				return ((DefaultGUINode)getParent()).insertNewChild( index + 1 );
			}
			return null;
		}
		return null;
	}

	public DefaultGUINode insertSibling(DefaultGUINode p_siblingNode, int p_index)
	{
		if( getParent() != null && getParent() instanceof DefaultGUINode ) {
			return ((DefaultGUINode)getParent()).insertChild( p_siblingNode, p_index );
		}
		return null;
	}

	public void lostOwnership(Clipboard p_clipboard, Transferable p_contents)
	{}

	public boolean moveDown()
	{
		if( !isFunctionSupported(MOVE_DOWN_FUNCTION_BIT) || !isFunctionActive(MOVE_DOWN_FUNCTION_BIT)) {
			return false;
		}

		if( getParent() != null && getParent() instanceof DefaultGUINode ) {
			int index = getParent().getIndex( this );
			if( index >= getParent().getChildCount()-1 ) {
				//  Can't be moved.
				return false;
			}

			DefaultGUINode parent = (DefaultGUINode)getParent();

			// Remove the node from the tree.
			setIgnoreDeleteFlags( true );
			delete();
			setIgnoreDeleteFlags( false );

			parent.insertChild( this, index+1 );
			return true;
		}
		return false;
	}

	public boolean moveUp()
	{
		if( !isFunctionSupported(MOVE_UP_FUNCTION_BIT) || !isFunctionActive(MOVE_UP_FUNCTION_BIT)) {
			return false;
		}

		if( getParent() != null && getParent() instanceof DefaultGUINode ) {
			int index = getParent().getIndex( this );
			if( index <= 0 ) {
				//  Can't be moved.
				return false;
			}

			DefaultGUINode parent = (DefaultGUINode)getParent();

			// Remove the node from the tree.
			setIgnoreDeleteFlags( true );
			delete();
			setIgnoreDeleteFlags( false );

			parent.insertChild( this, index-1 );
			return true;
		}
		return false;
	}

	/**
	 * @{inheritDoc}
	 */
	public boolean openMenu(Component e, int x, int y)
	{
		if( !isMenuEnabled() ) {
			return false;
		}

		JPopupMenu menu = getMenu();
		if( menu == null ) {
			setMenu( createNodeMenu() );
			menu = getMenu();
		}

		updateMenuStates();
		if( getNodeModel() != null ) {
			if( getNodeModel().getNodeSelectionCount() > 1 ) {
				return openMultipleSelMenu(e, x, y);
			}
		}
		else if( getTree() != null && getTree().getSelectionCount() > 1) {
			return openMultipleSelMenu(e, x, y);
		}

		if( getMenu() != null ) {
			processMenu(getMenu());
			getMenu().show(e, x, y);
			return true;
		}
		return false;
	}

	protected void processMenu(JPopupMenu menu) {
		int spacerCount = 0;
		for (int i = 0; i < menu.getComponentCount(); i++) {
			Component element = menu.getComponent(i);
			if (element instanceof JMenu) {
				processMenu(((JMenu) element).getPopupMenu());
			}
			if (element instanceof JMenuItem) {
				if (((JMenuItem) element).getAction() instanceof AbstractGUIMenuAction) {
					((AbstractGUIMenuAction) ((JMenuItem) element).getAction()).setGUINode(this);
					if (isFunctionSupported(((AbstractGUIMenuAction) ((JMenuItem) element).getAction()).getActionID())) {
						element.setVisible(true);
						spacerCount++;
					}
					else {
						element.setVisible(false);
					}
					element.setEnabled(isFunctionActive(((AbstractGUIMenuAction) ((JMenuItem) element).getAction())
							.getActionID()));
					if (((AbstractGUIMenuAction) ((JMenuItem) element).getAction()).getActionID() == EDIT_FUNCTION_BIT) {
						if (getEditor() == null) {
							element.setVisible(false);
						}
					}
				}
			} else if (element instanceof JPopupMenu.Separator) {
				if (spacerCount == 0) {
					element.setVisible(false);
				}
				else {
					element.setVisible(true);
					spacerCount = 0;
				}
			}
		}
	}

	protected boolean openMultipleSelMenu(Component e, int x, int y)
	{
		if( getMenu() != null ) {
			for (int i = 0; i < getMenu().getComponentCount(); i++) {
				Component element = getMenu().getComponent(i);
				if( element instanceof JMenuItem) {
					if( ((JMenuItem)element).getAction() instanceof AbstractGUIMenuAction ) {
						((AbstractGUIMenuAction)((JMenuItem)element).getAction()).setGUINode( this );
						element.setVisible(isFunctionSupported(((AbstractGUIMenuAction) ((JMenuItem)element).getAction()).getActionID()));

						// Determine whether this action can be displayed and enabled for a multiple selection (per the flags).
						boolean enabled = false;
						for (int j = 0; j < getMultipleSelMenuTypes().length; j++) {
							if (getMultipleSelMenuTypes()[j] == ((AbstractGUIMenuAction)((JMenuItem) element).getAction()).getActionID()) {
								element.setEnabled(true);
								enabled = true;
								break;
							}
						}
						if (!enabled) {
							element.setEnabled( false );
						}
					}
				}
			}
			getMenu().show(e, x, y);
			return true;
		}
		return false;
	}

	public void paste(Transferable content)
	{
		if( content == null ) {
			return;
		}

		// Paste is only accepted from the Edit menu of the GUI Node.
		if( !isFunctionSupported(PASTE_FUNCTION_BIT) || !isFunctionActive(PASTE_FUNCTION_BIT)) {
			return;
		}

		if( content.isDataFlavorSupported( DefaultGUINodeSelection.NODE_FLAVOR )) {
			String contentStr = null;

			// Add the node, in this case this can be a standard tree node
			// with an icon and user-object.
			try
			{
				contentStr = (String)content.getTransferData( DefaultGUINodeSelection.NODE_FLAVOR );
				if( contentStr == null || contentStr.equals("") ) {
					return;
				}

				String[] args = { "-s", contentStr };
				Config config = new XMLConfig( args );
				DefaultGUINode node = createNodeFromConfig(config);
				if( node != null ) {
					// Paste after the selected item, as a sibling.
					if( getParent() != null ) {
						node.setGUINodeListener(this.m_gUINodeListener);
						insertSibling(node, getParent().getIndex( this )+1);
						onPaste(node);
					}
					else {
						// If there is no parent, do a simple add.
						node.setGUINodeListener(this.m_gUINodeListener);
						addSibling( node );
						onPaste(node);
					}
					node.expandTreeToNode();
				}
			}
			catch (Exception e)
			{
				if( contentStr == null ) {
					contentStr = "";
				}
				if( contentStr.length() > 20 ) {
					contentStr = contentStr.substring(0, 19) + "...";
				}

				GeneralGUIUtils.showError(GHMessages.DefaultGUINode_failPasteNode1
						+ e.getMessage()
						+ MessageFormat.format(GHMessages.DefaultGUINode_content1, contentStr), getParentContainer());
			}
		}
	}

	protected DefaultGUINode createNodeFromConfig(Config config) throws ConfigException {
		DefaultGUINode node = new DefaultGUINode();
		node.restoreState(config);
		return node;
	}

	public void pasteChild(Transferable content)
	{
		if( content == null ) {
			return;
		}

		// Paste is only accepted from the Edit menu of the GUI Node.
		if( !isFunctionSupported(PASTE_CHILD_FUNCTION_BIT) || !isFunctionActive(PASTE_CHILD_FUNCTION_BIT)) {
			return;
		}

		if( content.isDataFlavorSupported( DefaultGUINodeSelection.NODE_FLAVOR )) {
			String contentStr = null;

			// Add the node, in this case this can be a standard tree node
			// with an icon and user-object.
			try
			{
				contentStr = (String)(content.getTransferData( DefaultGUINodeSelection.NODE_FLAVOR ));
				if( contentStr == null || contentStr.equals("") ) {
					return;
				}

				String[] args = { "-s", contentStr };
				Config config = new XMLConfig( args );
				DefaultGUINode node = createNodeFromConfig(config);
				node.setGUINodeListener(this.m_gUINodeListener);

				// Add the node as a child of this node.
				addChild( node );
				onPasteChild(node);
				node.expandTreeToNode();
			}
			catch (Exception e)
			{
				if( contentStr == null ) {
					contentStr = "";
				}
				if( contentStr.length() > 20 ) {
					contentStr = contentStr.substring(0, 19) + "...";
				}

				GeneralGUIUtils.showError(GHMessages.DefaultGUINode_failPasteNode2
						+ e.getMessage()
						+ MessageFormat.format(GHMessages.DefaultGUINode_content2, contentStr), getParentContainer());
			}
		}
	}

	public void replace(Transferable content)
	{
		if( content == null ) {
			return;
		}

		// Paste is only accepted from the Edit menu of the GUI Node.
		if( !isFunctionSupported(REPLACE_FUNCTION_BIT) || !isFunctionActive(REPLACE_FUNCTION_BIT)) {
			return;
		}

		if( content.isDataFlavorSupported( DefaultGUINodeSelection.NODE_FLAVOR )) {
			String contentStr = null;

			// Add the node, in this case this can be a standard tree node
			// with an icon and user-object.
			try
			{
				contentStr = (String)content.getTransferData( DefaultGUINodeSelection.NODE_FLAVOR );
				if( contentStr == null || contentStr.equals("") ) {
					return;
				}

				String[] args = { "-s", contentStr };
				Config config = new XMLConfig( args );
				DefaultGUINode node = createNodeFromConfig(config);
				if( node != null ) {
					if( getParent() != null && getParent() instanceof DefaultGUINode ) {
						DefaultGUINode pNode = (DefaultGUINode)getParent();
						int index = getParent().getIndex( this );
						if( index >= 0 ) {
							node.setFunctionFlags( getFunctionFlags() );
							node.setFunctionActiveFlags( getFunctionActiveFlags() );
							// Delete this node and insert the new one.
							boolean isDeleteActive = isFunctionActive( DELETE_FUNCTION_BIT );
							setIgnoreDeleteFlags( true );
							setFunctionActiveFlag( DELETE_FUNCTION_BIT, true );
							delete();
                            setIgnoreDeleteFlags( false );
							setFunctionActiveFlag( DELETE_FUNCTION_BIT, isDeleteActive );
							node.setGUINodeListener(this.m_gUINodeListener);
							pNode.insertChild( node, index );
							onReplace(node);
						}
						node.expandTreeToNode();

						if( node.isFunctionSupported(COLLAPSE_FUNCTION_BIT) && node.isFunctionActive(COLLAPSE_FUNCTION_BIT) ) {
							return;
						}
						if( node.getNodeModel() != null ) {
							node.getNodeModel().expandPath( new TreePath( node.getPath() ));
						}
						else if( node.getTree() != null ) {
							node.getTree().expandPath( new TreePath( node.getPath() ));
						}
					}
					else if( getParent() == null && getTree() != null ) {
						// Remove the existing children of this node.
						for( int i=getChildCount()-1; i>=0; i-- ) {
							try
							{
								((DefaultGUINode)getChildAt( i )).setIgnoreDeleteFlags( true );
								((DefaultGUINode)getChildAt( i )).delete();
							}
							catch (ClassCastException e)
							{}
						}

						// Move the children of the new node into this node.
						int size = node.getChildCount();
						for (int i = 0; i < size; i++) {
							try
							{
								node.setGUINodeListener(this.m_gUINodeListener);
								addChild( (DefaultGUINode)node.getChildAt(0) );
							}
							catch (ClassCastException e)
							{}
						}

						// Re-set the icon.
						assignIcon();
						onReplace(this);

						if( getTree() != null ) {
							getTree().expandPath( new TreePath( getPath() ) );
						}
					}
				}
			}
			catch (Exception e)
			{
				if( contentStr == null ) {
					contentStr = "";
				}
				if( contentStr.length() > 20 ) {
					contentStr = contentStr.substring(0, 19) + "...";
				}

				GeneralGUIUtils.showError(GHMessages.DefaultGUINode_failReplaceNode
						+ e.getMessage()
						+ MessageFormat.format(GHMessages.DefaultGUINode_content3, contentStr), getParentContainer());
			}
		}
	}

	/**********************************************************
	 * Returns a formatted, user-displayable string describing this node's data.
	 */
	public String getDisplayText()
	{
		// Set up the data to be displayed at the node, the data type, and the value.
		String displayText = "<html>";

		if( !isEnabled() ) {
			displayText += "<font color='gray'>";
		}

		if( getName() != null ) {
			displayText += "<b>" + getName() + "</b>";
			if( getName().length() > 0 && (getUserObject()!=null || getType()!=null)) {
				displayText += "&nbsp;=&nbsp;";
			}
		}

		if( getUserObject() != null ) {
			// Ensure that the user object is a reasonable length for display purposes
			// that all objects have a toString method, so typecasting is not neccessary.
			if( getUserObject().toString().length() > getValueDisplayLength() ) {
				displayText += getUserObject().toString().substring( 0, getValueDisplayLength() ) + "&nbsp;...";
			}
			else {
				displayText += getUserObject().toString();
			}
		}

		// Add the type to the display text.
		if( getType() != null ) {
			displayText += "&nbsp;(<i>" + getType() + "</i>)";
		}

		if( !isEnabled() ) {
			displayText += "</font>";
		}

		displayText += "</html>";
		return displayText;
	}

	/**
	 * Returns the state of this object, saved as a string
	 * for convenience and usability by h/w.
	 */
	public String toConfigString()
	{
		Config nodeConfig = saveState( new XMLConfig() );
		XMLConfig copyConfig = new XMLConfig();
		nodeConfig.copyTo( copyConfig );
		return copyConfig.saveToStringBuffer().toString();
	}

	// Shared owner frame for node editors that have no parent frame.
	private static JFrame s_editorOwnerFrame = null;

	private static Frame getEditorOwnerFrame()
	{
		if( s_editorOwnerFrame == null ) {
			s_editorOwnerFrame = new JFrame();
		}
		return s_editorOwnerFrame;
	}

	// Returns the parent Frame to use for the Node Editor.
	protected Frame getEditorParentComponent()
	{
		if( getNodeModel() != null ) {
			return getEditorOwnerFrame();
		}
		else if( (getTree() != null) && (getTree() instanceof DefaultGUITree) ) {
			return ((DefaultGUITree)getTree()).getParentFrame();
		}
		return getEditorOwnerFrame();
	}

	protected boolean isIgnoreDeleteFlags()
	{
		return m_ignoreDeleteFlags;
	}

	public void setIsNewNode(boolean p_isNewNode)
	{
		m_isNewNode = p_isNewNode;
	}

	protected boolean isNewNode()
	{
		return m_isNewNode;
	}

	protected DefaultGUINode assignChildType( DefaultGUINode p_childNode )
	{
		if( ( getChildTypes() != null ) && ( getChildTypes().length > 0 )) {
			p_childNode.setType( getChildTypes()[0] );
		}
		return p_childNode;
	}

	public void assignIcon()
	{
		// Do nothing at present.
	}

	/**
	 * Gets the GUINodeEditorListener for the node.
	 */
	protected GUINodeEditorListener createNodeListener()
	{
		if (m_guiNodeEditorListener == null)
		{
			m_guiNodeEditorListener = new GUINodeEditorListener()
			{
				protected boolean onOK(int p_fieldType) { return DefaultGUINode.this.editorOK(); };
				protected boolean onCancel() { return DefaultGUINode.this.editorCancel(); };
				protected boolean onClose() { return DefaultGUINode.this.editorClose(); };
				protected void onNodeNameKeyPress() { DefaultGUINode.this.editorNodeNameKeyPress();};
				protected void onNodeTypeKeyPress() { DefaultGUINode.this.editorNodeTypeKeyPress();};
				protected void onNodeValueKeyPress() { DefaultGUINode.this.editorNodeValueKeyPress();};
			};

		}
		return m_guiNodeEditorListener;
	}

	// Returns the popup menu for the node.
	protected JPopupMenu createNodeMenu()
	{
		if( isEdit() ) {
			return getDefaultEditMenu( this );
		}
		return getDefaultViewMenu( this );
	}


	public JPopupMenu getDefaultViewMenu( DefaultGUINode p_node )
	{
		if( s_defaultViewMenu == null ) {
			s_defaultViewMenu = createDefaultViewMenu( p_node );
		}
		return s_defaultViewMenu;
	}
	// Returns the default popup menu for the node.
	protected JPopupMenu createDefaultViewMenu( DefaultGUINode p_node )
	{
		// Create the basic menu.
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem(new DeleteAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_ViewMenu_DeleteAction_mnemonic.charAt(0));
		menu.add( item );
		menu.addSeparator();

		item = new JMenuItem(new ExpandAllAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_ViewMenu_ExpandAllAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new CollapseAllAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_ViewMenu_CollapseAllAction_mnemonic.charAt(0));
		menu.add( item );
		return menu;
	}


	protected JPopupMenu createDefaultEditMenu( DefaultGUINode p_node )
	{
		// Create the basic menu.
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem(new EditAction( p_node));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_EditAction_mnemonic.charAt(0));
		menu.add( item );
		
		menu.addSeparator();
		
		item = new JMenuItem(new AddSiblingAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_AddSiblingAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new InsertSiblingAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_InsertSiblingAction_mnemonic.charAt(0));
		menu.add( item );

		menu.add( createAddChildItem( p_node ) );

		menu.addSeparator();
		
		item = new JMenuItem(new DeleteAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_DeleteAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new ClearChildrenAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_ClearChildrenAction_mnemonic.charAt(0));
		menu.add( item );

		menu.addSeparator();
		
		item = new JMenuItem(new CutAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_CutAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new CopyAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_CopyAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new ReplaceAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_ReplaceAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new PasteAction(p_node, PASTE_SIBLING));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_PasteAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new PasteChildAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_PasteChildAction_mnemonic.charAt(0));
		menu.add( item );

		menu.addSeparator();
		
		item = new JMenuItem(new MoveUpAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_MoveUpAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new MoveDownAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_MoveDownAction_mnemonic.charAt(0));
		menu.add( item );

		menu.addSeparator();
		
		item = new JMenuItem(new ExpandAllAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_ExpandAllAction_mnemonic.charAt(0));
		menu.add( item );
		
		item = new JMenuItem(new CollapseAllAction( p_node ));
		item.setMnemonic(GHMessages.DefaultGUINode_EditMenu_CollapseAllAction_mnemonic.charAt(0));
		menu.add( item );
		return menu;
	}

	protected JMenuItem createAddChildItem(DefaultGUINode p_node)
	{
		JMenuItem item = new JMenuItem(new AddChildAction( p_node));
		item.setMnemonic(GHMessages.DefaultGUINode_AddChildAction_mnemonic.charAt(0));
		return item;
	}

	public JPopupMenu getDefaultEditMenu(DefaultGUINode p_node)
	{
		if (s_defaultEditMenu == null)
		{
			s_defaultEditMenu = createDefaultEditMenu(p_node);
		}
		setFunctionActiveFlag(COLLAPSE_FUNCTION_BIT, true);
		setFunctionActiveFlag(DEFAULT_FUNCTION_BIT, true);
		setFunctionActiveFlag(EDIT_FUNCTION_BIT, true);
		setFunctionActiveFlag(ADD_SIBLING_FUNCTION_BIT, true);
		setFunctionActiveFlag(INSERT_SIBLING_FUNCTION_BIT, true);
		setFunctionActiveFlag(ADD_CHILD_FUNCTION_BIT, true);
		setFunctionActiveFlag(DELETE_FUNCTION_BIT, true);

		// Assign the menu to the node.
		p_node.setMenu(s_defaultEditMenu);
		return s_defaultEditMenu;
	}

	public void updateMenuStates()
	{
		// Set the function status for the clipboard operations and such.
		if( canCut() ) {
			setFunctionActiveFlag(CUT_FUNCTION_BIT, true);
		}
		else {
			setFunctionActiveFlag(CUT_FUNCTION_BIT, false);
		}

		if( canCopy() ) {
			setFunctionActiveFlag(COPY_FUNCTION_BIT, true);
		}
		else {
			setFunctionActiveFlag(COPY_FUNCTION_BIT, false);
		}

		if( canReplace( getClipboard().getContents( this ))) {
			setFunctionActiveFlag(REPLACE_FUNCTION_BIT, true);
		}
		else {
			setFunctionActiveFlag(REPLACE_FUNCTION_BIT, false);
		}

		if( canPaste( getClipboard().getContents( this ) )) {
			setFunctionActiveFlag(PASTE_FUNCTION_BIT, true);
		}
		else {
			setFunctionActiveFlag(PASTE_FUNCTION_BIT, false);
		}

		if( canPasteChild( getClipboard().getContents( this ) )) {
			setFunctionActiveFlag(PASTE_CHILD_FUNCTION_BIT, true);
		}
		else {
			setFunctionActiveFlag(PASTE_CHILD_FUNCTION_BIT, false);
		}
		setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, canMoveUp());
		setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, canMoveDown());

		// Work out if this node has any children.
		setFunctionActiveFlag( EXPAND_ALL_FUNCTION_BIT, getChildCount() > 0);
		setFunctionActiveFlag( COLLAPSE_ALL_FUNCTION_BIT, getChildCount() > 0);
		setFunctionActiveFlag( CLEAR_CHILDREN_FUNCTION_BIT, getChildCount() > 0);
	}

	protected boolean editorCancel()
	{
		// If this is a new node, and cancel is opted, delete the node.
		if( isNewNode() ) {
			delete();
		}
		return true;
	}

	protected boolean editorClose()
	{
		return true;
	}

	protected void editorNodeNameKeyPress()
	{
		// Does nothing at present.
	}

	protected void editorNodeTypeKeyPress()
	{
		// Does nothing at present.
	}

	protected void editorNodeValueKeyPress()
	{
		// Does nothing at present.
	}

	protected boolean editorOK()
	{
		setIsNewNode( false );

		if( getNodeModel() != null ) {
			getNodeModel().nodeChanged( this );
		}
		else if( getTree() != null && getTree().getModel() != null && getTree().getModel() instanceof DefaultTreeModel ) {
			((DefaultTreeModel)getTree().getModel()).nodeChanged( this );
		}
		return true;
	}

	protected DefaultGUINode generateNewChildNode()
	{
		return new DefaultGUINode();
	}

	protected boolean handleKeyEvent(KeyEvent p_ev)
	{
		updateMenuStates();

		if( p_ev.getID() == KeyEvent.KEY_PRESSED ) {
			if( p_ev.getModifiers() == KeyUtils.getPortableControlMask() ) {
				if( p_ev.getKeyCode() == KeyEvent.VK_V ) {
					if( canPaste( getClipboard().getContents( this ) )) {
						paste( getClipboard().getContents( this ) );
						return true;
					}
				}
				else if( p_ev.getKeyCode() == KeyEvent.VK_C ) {
					if( canCopy() ) {
						getClipboard().setContents( copy(), this );
						return true;
					}
				}
				else if( p_ev.getKeyCode() == KeyEvent.VK_X ) {
					if( canCut() ) {
						getClipboard().setContents( cut(), this );
						return true;
					}
				}
			}
		}

		// Display the node's popup menu
		if( p_ev.getID() == KeyEvent.KEY_PRESSED ) {
			if( p_ev.getModifiers() == InputEvent.SHIFT_MASK ) {
				if( p_ev.getKeyCode() == KeyEvent.VK_SPACE) {
					// Add the context menu to the key location.
					return openMenu( p_ev.getComponent(), p_ev.getComponent().getX() + p_ev.getComponent().getWidth()/2,
							p_ev.getComponent().getY() + p_ev.getComponent().getHeight()/2 );
				}
			}
		}

		// Handle a default return key for the node.
		// This producess the default 'double click' action for the node.
		if( isEdit() ) {
			if( p_ev.getID() == KeyEvent.KEY_PRESSED ) {
				if( p_ev.getKeyCode() == KeyEvent.VK_ENTER) {
					edit();
					return true;
				}
			}
		}

		// Unable to handle the keyEvent.
		return false;
	}

	protected boolean handleMouseEvent(MouseEvent p_ev)
	{

		// Process the double click for the node.
		if( p_ev.getID() == MouseEvent.MOUSE_CLICKED && p_ev.getClickCount() == 2 && p_ev.getModifiers() == MouseEvent.BUTTON1_MASK) {
			updateMenuStates();
			return processDoubleLeftClick( p_ev );
		}

		if( p_ev.isPopupTrigger() ) {
			updateMenuStates();
			return processRightClick( p_ev );
		}
		return false;
	}

	/**
	 * Handles the processing for a double-click of the left button.
	 *
	 * Default operation does nothing - override to implement actual functionality.
	 */
	protected boolean processDoubleLeftClick( MouseEvent p_ev )
	{
		return false;
	}

	/**
	 * Handles the processing for a right mouse button click.
	 */
	protected final boolean processRightClick( MouseEvent p_ev )
	{
		// Reset the mouse node selection if this node is already selected.
		if( getNodeModel() != null ) {
			if( getNodeModel().getNodeSelection().contains( this ) ) {
				getNodeModel().addNodeSelection( this, null );
			}
			return openMenu( p_ev.getComponent(), p_ev.getX(), p_ev.getY() );
		}
		else if( getTree() != null ) {
			if( getTree().isPathSelected( new TreePath( getPath() ))) {
				// Don't affect the current selection.
				// Selections are addedselected, using a listener mechanism in the DefaultGUITree.
				getTree().addSelectionPath( new TreePath( getPath()));
			}
			else {
				getTree().setSelectionPath( new TreePath( getPath()));
			}

			return openMenu( p_ev.getComponent(), p_ev.getX(), p_ev.getY() );
		}
		return false;
	}

	/**
	 * Sets up the node as the root node of a tree.
	 * This disables the move, sibling, delete, cut and paste operations.
	 */
	protected void setupAsRootNode()
	{
		setParent( null );
		setFunctionActiveFlag(MOVE_UP_FUNCTION_BIT, false);
		setFunctionActiveFlag(MOVE_DOWN_FUNCTION_BIT, false);
		setFunctionActiveFlag(ADD_SIBLING_FUNCTION_BIT, false);
		setFunctionActiveFlag(INSERT_SIBLING_FUNCTION_BIT, false);
		setFunctionActiveFlag(DELETE_FUNCTION_BIT, false);
		setFunctionFlag(COLLAPSE_FUNCTION_BIT, false);
		setFunctionActiveFlag(CUT_FUNCTION_BIT, false);
		// Pasting is just irritating for the root node - one has to select a different
		// node for a successful paste operation.
		setFunctionActiveFlag(PASTE_FUNCTION_BIT, false);

		// Always make sure the root node is expanded.
		setExpanded( true );
	}

	/*******************************************************************************
	 * 	Sets up the specified GUI Node with the data of this GUI Node as a parent.
	 */
	protected void setupChildNode( DefaultGUINode p_childNode, int p_index )
	{
		p_childNode.setChildTypes( getChildTypes() );
		p_childNode.setEdit( isEdit(), false );

		if( !isEdit() ) {
			setFunctionFlag(CLEAR_CHILDREN_FUNCTION_BIT, false);
		}
		else {
			setFunctionFlag(CLEAR_CHILDREN_FUNCTION_BIT, true);
		}

		// Set the node's type.
		assignChildType( p_childNode );

		// Assign the icon to the node.
		p_childNode.assignIcon();
	}

	/**
	 * Intended to be overridden in subclasses to assign function flags to the class.
	 */
	protected void setupNode()
	{
		setFunctionFlag(COLLAPSE_FUNCTION_BIT, true);
		setFunctionActiveFlag(COLLAPSE_FUNCTION_BIT, true);
	}

	public void dragDropEnd(DragSourceDropEvent p_ev)
	{}

	public void dragEnter(DragSourceDragEvent p_ev)
	{}

	public void dragExit(DragSourceEvent p_ev)
	{}

	public void dragOver(DragSourceDragEvent p_ev)
	{}

	public void dropActionChanged(DragSourceDragEvent p_ev)
	{}

	public void dragEnter( DropTargetDragEvent p_ev )
	{}

	public void dragExit( DropTargetEvent p_ev )
	{}

	public void dragOver( DropTargetDragEvent p_ev )
	{}

	public void drop( DropTargetDropEvent p_ev )
	{
		if( !isEnabled() ) {
			p_ev.rejectDrop();
			return;
		}

		Transferable contents = p_ev.getTransferable();
		boolean accepted = false;
		try
		{
			if( contents == null ) {
				p_ev.rejectDrop();
			}
			else if( getParent() == null ) {
				// Only a replace can be dropped on the root node.
				if( canReplace( contents ) ) {
					p_ev.acceptDrop(DnDConstants.ACTION_COPY);
					accepted = true;
					replace( contents );
				}
				else {
					p_ev.rejectDrop();
				}
			}
			else if( canPaste( contents ) ) {
				p_ev.acceptDrop(DnDConstants.ACTION_COPY);
				accepted = true;
				paste( contents );
			}
			else if (canReplace(contents)) {
					p_ev.acceptDrop(DnDConstants.ACTION_COPY);
					accepted = true;
					replace(contents);
			}
			else {
				p_ev.rejectDrop();
			}
		}
		catch( IllegalStateException e )
		{
			p_ev.rejectDrop();
		}
		if( accepted ) {
			p_ev.getDropTargetContext().dropComplete(true);
		}
	}

	public void dropActionChanged( DropTargetDragEvent p_ev )
	{}

	/**********************************************************
	 * <b>XMLObject implementation</b>.
	 * Defines the specific serialisation requirements for each object.
	 * Returns the Config object containing the saved state of the object.
	 */
	public Config saveState( Config p_config )
	{
		// Override to save all fields in a GUI Node.
		return p_config;
	}

	/**********************************************************
	 * <b>XMLObject implementation</b>.
	 * Defines the specific serialisation requirements for each object.
	 * Returns the restored object from the Config object containing the saved state.
	 */
	public void restoreState( Config p_config ) throws ConfigException
	{
		// This assumes that there is a specific GUI Node type to serialise.
		// We don't really do this, so it doesn't matter that this is unimplemented.
		throw new ConfigException( GHMessages.DefaultGUINode_guiNodeSerilisationUnimplementException );
	}

	public void enableComponent(boolean enableFlag)
	{
		// Enable or disable the child nodes, if any.
		for (int i = 0; i < getChildCount(); i++) {
			try
			{
				((DefaultGUINode)getChildAt( i )).enableComponent( enableFlag );
			}
			catch (ClassCastException e)
			{}
		}
		setEnabled( enableFlag );
	}

	public void setEnabled( boolean enabled )
	{
		m_enabled = enabled;
	}

	public boolean isEnabled()
	{
		return m_enabled;
	}

	public String toString()
	{
		return getName();
	}

	public boolean isMenuEnabled() {
		return m_menuEnabled;
	}

	public void setMenuEnabled(boolean b) {
		m_menuEnabled = b;
		for (int i = 0; i < getChildCount(); i++) {
			try
			{
				((DefaultGUINode)getChildAt(i)).setMenuEnabled(m_menuEnabled);
			}
			catch (ClassCastException e)
			{}
		}
	}

	public boolean isEdit() {
		return m_isEdit;
	}

	/**
	 * Sets whether this is an edit or view node.
	 * The p_update flag determines whether any active flags must be reset.
	 */
	public void setEdit(boolean b, boolean p_update) {
		m_isEdit = b;
		setMenu(null);
		if( !m_isEdit ) {
			setFunctionFlag(CLEAR_CHILDREN_FUNCTION_BIT, false );
			setFunctionActiveFlag(EDIT_FUNCTION_BIT, false);
		}
		else {
			setFunctionFlag(CLEAR_CHILDREN_FUNCTION_BIT, true);
		}
		if( p_update ) {
			setupNode();
		}
	}

	public DefaultNodeModel getNodeModel() {
		return m_nodeModel;
	}

	public void setNodeModel( DefaultNodeModel nodeModel) {
		if( nodeModel == null ) {
			return;
		}

		// Don't forget the eagerly spawned children.
		if( getChildCount() > 0 ) {
			for (int i = 0; i < getChildCount(); i++) {
				if( getChildAt(i) instanceof DefaultGUINode ) {
					((DefaultGUINode)getChildAt(i)).setNodeModel( nodeModel );
				}
			}
		}

		// If this is the root node, set the node to be the root of the tree.
		try
		{
			if( nodeModel.getRootNode() == this ) {
				setupAsRootNode();
			}
		}
		catch (NullPointerException e)
		{}

		m_tree = null;
		m_nodeModel = nodeModel;
	}

	/**
	 * This is only applicable if the node uses a node model.
	 */
	public void setSelected(boolean flag){
		// Don't do anything for a standard GUI Node.
	}

	public boolean isExpanded() {
		return m_isExpanded;
	}

	public void setExpanded(boolean b) {
		m_isExpanded = b;
	}

	/**
	 * Returns the menu option types that stay enabled when multiple nodes are selected in a tree.
	 */
	public int[] getMultipleSelMenuTypes() {
		return s_multipleSelMenuTypes;
	}

	/**
	 * Called when the onPaste is actually called from this node.
	 */
	public void onPaste(DefaultGUINode p_node) {
		if (m_gUINodeListener != null) {
			m_gUINodeListener.onPaste(p_node);
		}
	}

	/**
	 * Called when the onPasteChild is actually called from this node.
	 */
	public void onPasteChild(DefaultGUINode p_node) {
		if (m_gUINodeListener != null) {
			m_gUINodeListener.onPasteChild(p_node);
		}
	}

	/**
	 * Called when the onReplace is actually called from this node.
	 */
	public void onReplace(DefaultGUINode p_node) {
		if (m_gUINodeListener != null) {
			m_gUINodeListener.onReplace(p_node);
		}
	}

	public void setGUINodeListener(GUINodeListener p_nodeListener) {
		m_gUINodeListener = p_nodeListener;
		for (int i = 0; i < getChildCount(); i++) {
			((DefaultGUINode)getChildAt(i)).setGUINodeListener(p_nodeListener);
		}
	}

}
