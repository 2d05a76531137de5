/*
 * Extends the tree with drag-and-drop, hover-to-expand, autoscroll, per-node tooltips and a bit
 * set of enabled functions. The constructors call setRoot and then initialise. initialise creates
 * the single-shot hover timer, installs the renderer, editor and collapse veto through setupTree,
 * and registers this tree as its own drag gesture listener, drop target and selection listener.
 * Selection changes record the lead node, and a drag gesture makes that node the dragged node,
 * which then receives every drag-source event. Drop-target events go to the node under the
 * pointer, while the tree itself draws the cue line and, where needed, a ghost image.
 */
package com.talnoro.treemodel;

import com.talnoro.utils.genericGUI.ComponentEnabler;
import com.talnoro.utils.genericGUI.PopupAdapter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Sub-classed JTree to provide ghosting effect
 * A JTree which allows dragging and dropping
 * of other JTrees
 */

public class DefaultGUITree extends AbstractGUITree implements DragGestureListener, DragSourceListener, DropTargetListener, TreeSelectionListener, Autoscroll, ComponentEnabler
{
	/**
	 * Bit indices for setFunctionFlag and isFunctionSupported, not masks; index 3 selects the mask
	 * 1 << 3 = 8.
	 */
	public static final int EDIT_STUCTURE_INDEX = 1;
	public static final int EDIT_FIELD_NAMES_INDEX = 2;
	public static final int EDIT_FIELD_TYPES_INDEX = 3;
	public static final int EDIT_FIELD_VALUES_INDEX = 4;

	/**
	 * Milliseconds the pointer must stay on one row during a drag before the hover timer expands
	 * that row.
	 */
	private final static transient int TIME_TO_EXPAND = 750;
	/**
	 * The system control-shadow colour at alpha 64 of 255, so the cue line is about a quarter
	 * opaque over the rows beneath it.
	 */
	private final static transient Color CUE_LINE_COLOUR = new Color(
																SystemColor.controlShadow.getRed(),
																SystemColor.controlShadow.getGreen(),
																SystemColor.controlShadow.getBlue(),
																64);

	/**
	 * Pixels added to each autoscroll inset, and also the distance from the visible top that
	 * autoscroll uses to choose its direction.
	 */
	private final static transient int AUTOSCROLL_MARGIN = 12;

	/**
	 * Built in dragGestureRecognized and drawn by dragOver only when the platform cannot show drag
	 * images; cleared on drop and on drag exit.
	 */
	private BufferedImage m_imgGhost = null;				// The buffered image for dragging
	/**
	 * Set from m_selectedNode when a gesture starts and cleared in dragDropEnd; while it is null,
	 * drag-source events are not forwarded.
	 */
	private DefaultGUINode m_nodeDragged = null;			// Node to be dragged
	/**
	 * Kept up to date by valueChanged from the lead selection path.
	 */
	private DefaultGUINode m_selectedNode = null;			// Currently selected tree node
	private Frame m_parentFrame = null;
	/**
	 * Updated only during drags carrying string data, so the early return in dragOver skips
	 * repeated events only for those drags.
	 */
	private Point m_lastDragPoint = null;				// Last drag position
	/**
	 * Distance from the dragged row's top-left corner to the grab point, so the ghost keeps that
	 * point under the pointer.
	 */
	private final Point m_ptOffset = new Point();					// Offset for drawing
	/**
	 * Last cue line drawn; dragOver, dragExit and drop repaint this area to erase it.
	 */
	private final Rectangle2D m_raCueLine = new Rectangle2D.Float();		// Cue Line Rectangle
	private final Rectangle2D m_raGhost = new Rectangle2D.Float();			// Ghost image Rectangle
	private Timer m_timerHover = null;					// Hover timer
	/**
	 * Path the hover timer expands when it fires; a change of path restarts the timer.
	 */
	private TreePath m_lastPath = null;					// Last path hovered over
	/**
	 * Read by the collapse veto listener; while false, every collapse is vetoed.
	 */
	private boolean m_canCollapse = true;					//Whether to allow nodes to be collapsed
	//Bit flags of the functions supported by this tree
	private long m_functionFlags = 0x00000000;

	public DefaultGUITree(DefaultGUINode rootNode, Frame p_parentFrame)
	{
		this(rootNode, p_parentFrame, true);
	}

	public DefaultGUITree(DefaultGUINode rootNode, Frame p_parentFrame, boolean isEditable)
	{
		// setRoot runs before initialise, so at that point the hover timer and drag support do not
		// exist yet.
		super(rootNode, isEditable);
		setRoot(rootNode);
		initialise(rootNode, p_parentFrame);
	}

	/**
	 * Overridden method
	 */
	@Override
	public Insets getAutoscrollInsets()
	{
		// Outer is the tree's bounds inside its viewport and inner is the viewport's own bounds,
		// so each inset reaches from the tree edge to the visible edge, plus the margin. For
		// example, with the tree scrolled to y = -100 and the viewport at y = 0, the top inset is
		// 0 - (-100) + 12 = 112, twelve pixels below the visible top.
		Rectangle raOuter = getBounds();
		Rectangle raInner = getParent().getBounds();

		return new Insets(	raInner.y - raOuter.y + AUTOSCROLL_MARGIN,
								raInner.x - raOuter.x + AUTOSCROLL_MARGIN,
								raOuter.height - raInner.height - raInner.y + raOuter.y + AUTOSCROLL_MARGIN,
								raOuter.width - raInner.width - raInner.x + raOuter.x + AUTOSCROLL_MARGIN);
	}

	/**
	 * get flag state whether we are able to collapse or not
	 */
	public boolean getCanCollapse()
	{
		return m_canCollapse;
	}

	/**
	 * Sets whether we can collapse tree nodes or not
	 */

	public void setCanCollapseTree(boolean collapse)
	{
		this.m_canCollapse = collapse;
	}

	/**
	 * Sets/clears the function flag
	 */
	public long setFunctionFlag(int p_functionBit, boolean p_supported)
	{
		// The mask is an int shift widened to long. For index 2 it is 4: setting ORs in 4, and
		// clearing ANDs with every bit except 4. After initialiseFunctionFlags the flags are 2 + 4
		// + 8 + 16 = 30.
		if (p_supported)
		{
			this.m_functionFlags |= (1 << p_functionBit);
		}
		else
		{
			this.m_functionFlags &= ~(1 << p_functionBit);
		}

		return m_functionFlags;
	}

	/**
	 * Checks if the function is supported
	 */
	public boolean isFunctionSupported(int p_functionBit)
	{
		// True only when the single bit for the index is set; with flags 30, index 3 gives 30 & 8
		// = 8 and is supported, while index 0 gives 0 and is not.
		if ((m_functionFlags & (1 << p_functionBit)) == (1 << p_functionBit))
			return true;
		else
			return false;
	}

	public Frame getParentFrame()
	{
		return this.m_parentFrame;
	}

	/**
	 * Sets the root of this tree to the specified GUINode.
	 * Generates a DefaultTreeModelEventwith the argument and updates the tree.
	 */
	public void setRoot(TreeNode node)
	{
		((DefaultTreeModel) getModel()).setRoot(node);
		// A null root only clears the model. Otherwise the root is attached to the node model when
		// the model is a DefaultNodeModel, or else directly to this tree, and is then given its
		// edit state, menu, root setup and icon. A node that is not a DefaultGUINode fails the
		// cast and is left unconfigured.
		if (node == null)
			return;

		try
		{
			if (getModel() instanceof DefaultNodeModel)
			{
				((DefaultGUINode) node).setNodeModel((DefaultNodeModel) this.getModel());
			}
			else
			{
				((DefaultGUINode) node).setTree(this);
			}

			((DefaultGUINode) node).setEdit(isEditable(), true);
			((DefaultGUINode) node).createNodeMenu();

			((DefaultGUINode) node).setupAsRootNode();
			((DefaultGUINode) node).assignIcon();
		}
		catch (ClassCastException e)
		{
			//Ignore if the super type is loaded.
		}
	}

	/**
	 * Overridden method
	 */
	@Override
	public String getToolTipText(MouseEvent evt)
	{
		// Because the closest row is used, pointing below the last row still shows the last row's
		// tooltip; null means no tooltip.
		DefaultGUINode node = getGUINodeAtPos(evt.getX(), evt.getY());

		if (node != null)
			return node.getToolTip();
		else
			return null;
	}

	/**
	 * Overridden method
	 */
	@Override
	public void autoscroll(Point pt)
	{
		int nRow = getRowForLocation(pt.x, pt.y);

		// Points outside every row do nothing.
		if (nRow < 0)
			return;

		Rectangle raOuter = getBounds();
		// A point within the margin of the visible top (the tree's y is negative when scrolled)
		// moves one row up, stopping at row 0; any other point moves one row down, stopping at the
		// last row. For example, with the tree at y = -200, a point at y = 205 gives 5 <= 12 and
		// scrolls up.
		nRow = pt.y + raOuter.y <= AUTOSCROLL_MARGIN ? (nRow <= 0 ? 0 : nRow - 1) : (nRow < (this.getRowCount() - 1) ? nRow + 1 : nRow);

		scrollRowToVisible(nRow);
	}

	/**
	 * Event Handlers
	 */
	@Override
	public void dragDropEnd(DragSourceDropEvent e)
	{
		// Forwards the end of the drag to the node that started it, then always forgets that node
		// so later source events are not forwarded.
		if (m_nodeDragged != null)
		{
			m_nodeDragged.dragDropEnd(e);
		}

		m_nodeDragged = null;
	}

	@Override
	public void dragEnter(DragSourceDragEvent e)
	{
		if (m_nodeDragged != null)
			m_nodeDragged.dragEnter(e);

	}

	/**
	 * Clean up our junk
	 */
	@Override
	public void dragExit(DropTargetEvent e)
	{
		// The cue line and ghost are painted straight onto the component and are not part of
		// normal painting, so repainting their last areas restores the rows beneath.
		paintImmediately(m_raCueLine.getBounds());
		paintImmediately(m_raGhost.getBounds());

		m_imgGhost = null;
		m_timerHover.stop();
		m_lastPath = null;
	}

	@Override
	public void dragExit(DragSourceEvent e)
	{
		if (m_nodeDragged != null)
			m_nodeDragged.dragExit(e);
	}

	@Override
    public void dragOver(DropTargetDragEvent e)
	{
		Point loc = e.getLocation();

		// if we are hovering over the same place as last time
		// then we don't need to do anymore work
		if (loc.equals(m_lastDragPoint))
			return;

		// The node under the exact pointer, if any, receives the drag event before the tree draws
		// its feedback.
		TreePath destinationPath = getPathForLocation(loc.x, loc.y);

		if (destinationPath != null)
		{
			Object parentNode = destinationPath.getLastPathComponent();

			if (parentNode instanceof DefaultGUINode)
				((DefaultGUINode) parentNode).dragOver(e);
		}

		// Allow for drops from other JTrees only if they are tranferring
		// data format that we recognise...
		if (e.isDataFlavorSupported(DataFlavor.stringFlavor))
		{
			// The hover timer expands the closest path, not the exact one, so hovering beside a
			// row still expands it; the timer restarts only when that path changes, which gives
			// each row the full 750 ms.
			TreePath path = getClosestPathForLocation(loc.x, loc.y);

			if (path != m_lastPath)
			{
				m_lastPath = path;
				m_timerHover.restart();
			}

			m_lastDragPoint = loc;

			// Erase the previous cue line and draw it under the hovered path
			paintImmediately(m_raCueLine.getBounds());
			Rectangle raPath = getPathBounds(destinationPath);

			if (raPath != null)
			{
				// The cue line is 2 pixels tall and sits just under the row: a row at y = 40 with
				// height 18 gives a line at y = 58.
				m_raCueLine.setRect(raPath.x, raPath.y + (int) raPath.getHeight(), raPath.width, 2);

				// Drawn directly through getGraphics, so the next paint of that area erases it,
				// which is why the previous rectangle is repainted just above.
				Graphics2D g2 = (Graphics2D) getGraphics();
				g2.setColor(CUE_LINE_COLOUR);
				g2.fill(m_raCueLine);
				g2.dispose();
			}
		}

		// Used only without native drag images: the old ghost area is repainted and the image is
		// drawn at the pointer minus the grab offset. A row grabbed at offset (30, 5) with the
		// pointer at (100, 200) draws its ghost at (70, 195).
		if (!DragSource.isDragImageSupported() && m_imgGhost != null)
		{
			paintImmediately(m_raGhost.getBounds());
			m_raGhost.setRect(loc.x - m_ptOffset.x, loc.y - m_ptOffset.y, m_imgGhost.getWidth(), m_imgGhost.getHeight());

			Graphics2D g2 = (Graphics2D) getGraphics();
			g2.drawImage(m_imgGhost, AffineTransform.getTranslateInstance(m_raGhost.getX(), m_raGhost.getY()), null);
			g2.dispose();
		}
	}

	@Override
	public void dragOver(DragSourceDragEvent e)
	{
		if (m_nodeDragged != null)
			m_nodeDragged.dragOver(e);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent e)
	{
		Point loc = e.getLocation();
		// As in dragEnter and drop, only the exact row under the pointer receives the event;
		// points between or below rows reach no node.
		TreePath destinationPath = getPathForLocation(loc.x, loc.y);

		if (destinationPath != null)
		{
			Object parentNode = destinationPath.getLastPathComponent();

			if (parentNode instanceof DefaultGUINode)
				((DefaultGUINode) parentNode).dropActionChanged(e);
		}
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent e)
	{
		if (m_nodeDragged != null)
			m_nodeDragged.dropActionChanged(e);
	}

	@Override
	public void enableComponent(boolean enable)
	{
		try
		{
			// Enabling or disabling starts at the root node; a root of another type fails the cast
			// and nothing is repainted.
			if (getModel() != null && getModel().getRoot() != null)
			{
				((DefaultGUINode) this.getModel().getRoot()).enableComponent(enable);
				repaint();
			}
		}
		catch (ClassCastException e)
		{
			//Just ignore any cast errors as the super type is loaded.
		}
	}

	@Override
	public boolean handleFocusEvent(FocusEvent e)
	{
		return false;
	}

	@Override
	public boolean handleInputEvent(InputEvent e)
	{
		if (e instanceof MouseEvent)
		{
			MouseEvent mouseEvent = (MouseEvent) e;
			// Uses the closest row, so a right click below the last row acts on the last row's
			// node after the selection moves there.
			Object node = getGUINodeAtPos((int) mouseEvent.getPoint().getX(), (int) mouseEvent.getPoint().getY());

			if (node instanceof DefaultGUINode)
			{
				// if we right click on the tree the row is not selected, so we need to do it
				PopupAdapter.fixSelection(mouseEvent, this);

				return ((DefaultGUINode) node).handleInputEvent(e);
			}
		}

		if (e instanceof KeyEvent)
		{
			// A key event goes to the first selected node that is a DefaultGUINode, and that
			// node's answer is returned at once; other selected nodes never see the event.
			TreePath[] paths = getSelectionPaths();

			if (paths != null && paths.length > 0)
			{
				for (int i = 0; i < paths.length; i++)
				{
					Object obj = paths[i].getLastPathComponent();

					if (obj != null && obj instanceof DefaultGUINode)
					{
						return ((DefaultGUINode) obj).handleInputEvent(e);
					}
				}

				return false;
			}
		}

		return false;
	}

	/**
	 * DropTargetListener handlers
	 */
	@Override
	public void dragEnter(DropTargetDragEvent e)
	{
		// Always request focus if the node has data that
		// we can use.

		if (!hasFocus() && e.isDataFlavorSupported(DataFlavor.stringFlavor))
			requestFocus();

		Point loc = e.getLocation();
		TreePath destinationPath = getPathForLocation(loc.x, loc.y);

		if (destinationPath != null)
		{
			Object parentNode = destinationPath.getLastPathComponent();

			if (parentNode instanceof DefaultGUINode)
				((DefaultGUINode) parentNode).dragEnter(e);
		}
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent e)
	{
		// A disabled tree starts no drag at all and leaves m_nodeDragged unchanged.
		if (!this.isEnabled())
			return;

		// Remember the dragged node so that drag source events can be passed on to it
		m_nodeDragged = m_selectedNode;
		// The gesture goes to the selected node, which may differ from the row under the drag
		// origin that the ghost is built from below.
		if (m_selectedNode != null)
		{
			m_selectedNode.dragGestureRecognized(e);
		}

		Point ptDragOrigin = e.getDragOrigin();
		TreePath path = getPathForLocation(ptDragOrigin.x, ptDragOrigin.y);

		// Without a row under the origin, no ghost is built.
		if (path == null)
			return;

		// Work out the offset of the drag point from the
		// TreePath bounding rectangle origin
		Rectangle raPath = getPathBounds(path);
		// A row at (20, 40) with the drag origin at (50, 45) gives an offset of (30, 5).
		m_ptOffset.setLocation(ptDragOrigin.x - raPath.x, ptDragOrigin.y - raPath.y);

		// The shared renderer component is asked for the row as unselected and unfocused and is
		// cast to JLabel, so the ghost shows the plain row content.
		JLabel lbl = (JLabel) getCellRenderer().getTreeCellRendererComponent(	this,
																				path.getLastPathComponent(),
																				false,
																				isExpanded(path),
																				getModel().isLeaf(path.getLastPathComponent()),
																				0,
																				false);

		// Need to re-set the height and width once we know
		// the renderer's font has been initialised
		lbl.setSize((int) raPath.getWidth(), (int) raPath.getHeight());

		// Get a buffered image of the selection
		// for dragging a ghost image
		m_imgGhost = new BufferedImage((int) raPath.getWidth(), (int) raPath.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g2 = m_imgGhost.createGraphics();

		// Ask the cell renderer to paint itself into the BufferedImage
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
		lbl.paint(g2);

		// Now make the image ghostly
		Icon icon = lbl.getIcon();
		// The gradient starts where the text begins: an icon 16 pixels wide with a gap of 4 gives
		// 16 + 4 - 1 = 19; with no icon it starts at 0.
		int nStartOfText = icon == null ? 0 : icon.getIconWidth() + lbl.getIconTextGap() - 1;

		// DST_OVER paints the gradient behind the pixels already drawn, so the label stays on top
		// while a fade from blue to fully transparent white across the row width shows through its
		// transparent parts.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER, 0.5f));
		g2.setPaint(new GradientPaint(	nStartOfText,
											0,
											new Color(15, 15, 255),
											(int) raPath.getWidth(),
											0,
											new Color(255, 255, 255, 0)));

		g2.fillRect(nStartOfText, 0, getWidth(), m_imgGhost.getHeight());
		g2.dispose();
	}

	@Override
	public void drop(DropTargetDropEvent e)
	{
		// A disabled tree rejects every drop before it touches the timer or the painting.
		if (!this.isEnabled())
		{
			e.rejectDrop();
			return;
		}

		// Stopping the timer keeps the hovered row from expanding after the drop.
		m_timerHover.stop();

		// Clean up our junk
		paintImmediately(m_raCueLine.getBounds());
		paintImmediately(m_raGhost.getBounds());

		m_imgGhost = null;

		Point loc = e.getLocation();
		TreePath destinationPath = getPathForLocation(loc.x, loc.y);

		if (destinationPath != null)
		{
			Object parentNode = destinationPath.getLastPathComponent();

			if (parentNode instanceof DefaultGUINode)
				((DefaultGUINode) parentNode).drop(e);
		}
	}

	/*
	 * TreeSelectionListener method handler
	 */
	@Override
	public void valueChanged(TreeSelectionEvent evt)
	{
		TreePath selectedTreePath = evt.getNewLeadSelectionPath();

		// No lead path means nothing is selected, so a later drag gesture has no node to forward
		// to.
		if (selectedTreePath == null)
		{
			m_selectedNode = null;
			return;
		}

		Object lastComponent = selectedTreePath.getLastPathComponent();
		m_selectedNode = lastComponent instanceof DefaultGUINode ? (DefaultGUINode) lastComponent : null;
	}

	/*
	 * Returns the GUINode at the specified tree co-ordinates
	 */
	protected DefaultGUINode getGUINodeAtPos(int x, int y)
	{
		// Uses the closest path rather than the exact one, so any point inside the tree maps to a
		// row whenever the tree has one.
		TreePath path = getClosestPathForLocation(x, y);
		if (path == null)
			return null;

		Object lastComponent = path.getLastPathComponent();
		if (lastComponent instanceof DefaultGUINode)
		{
			return (DefaultGUINode) lastComponent;
		}
		return null;
	}

	protected void setTreeWilExpandListener()
	{
		addTreeWillExpandListener(new TreeWillExpandListener()
		{
			@Override
			public void treeWillExpand(TreeExpansionEvent event)
			{//No check required for expansion.
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
			{
				// Collapse is vetoed for the whole tree when collapsing is switched off, and per
				// node when a DefaultGUINode does not report function 9 as supported; nodes of
				// other types collapse freely.
				if (!getCanCollapse())
				{
					throw new ExpandVetoException(event);
				}
				else
				{
					Object obj = event.getPath().getLastPathComponent();
					if (obj instanceof DefaultGUINode)
					{
						if (!((DefaultGUINode) obj).isFunctionSupported(DefaultGUINode.COLLAPSE_FUNCTION_BIT))
						{
							throw new ExpandVetoException(event);
						}
					}
				}
			}
		});
	}

	protected void initialise(DefaultGUINode p_rootNode, Frame p_parentFrame)
	{
		putClientProperty("JTree.lineStyle", "Angled");

		// The single-shot timer expands m_lastPath if it is still collapsed when the timer fires;
		// dragOver restarts it and drop stops it.
		m_timerHover = new Timer(TIME_TO_EXPAND,
		new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (!isExpanded(m_lastPath))
				{
					expandPath(m_lastPath);
				}
			}
		});

		m_timerHover.setRepeats(false);

		// Repeats, for this root, the model or tree wiring that setRoot has already done.
		if (p_rootNode != null)
		{
			if (getModel() instanceof DefaultNodeModel)
			{
				p_rootNode.setNodeModel((DefaultNodeModel) this.getModel());
			}
			else
			{
				p_rootNode.setTree(this);
			}
		}

		m_parentFrame = p_parentFrame;
		setupTree();

		ToolTipManager.sharedInstance().registerComponent(this);

		DragSource dragSource = DragSource.getDefaultDragSource();
		// Drags start as move operations with this tree as the gesture listener; the next line
		// then clears the value 4 from the allowed source actions.
		DragGestureRecognizer dgr = dragSource.createDefaultDragGestureRecognizer(this, // Component to watch.
																				DnDConstants.ACTION_MOVE, this);

		dgr.setSourceActions(dgr.getSourceActions() & ~4);
		// The drop target sends drop events to this tree; this code keeps no reference to it.
		new DropTarget(this, this);

		// Selection tracking feeds m_selectedNode, which the drag gesture depends on.
		addTreeSelectionListener(this);
	}

	protected void initialiseFunctionFlags()
	{
		// Sets bits 1 through 4, giving flags of 30; bit 0 and all higher bits stay clear.
		setFunctionFlag(EDIT_STUCTURE_INDEX, true);
		setFunctionFlag(EDIT_FIELD_NAMES_INDEX, true);
		setFunctionFlag(EDIT_FIELD_TYPES_INDEX, true);
		setFunctionFlag(EDIT_FIELD_VALUES_INDEX, true);
	}

	/*
	 * Sets up the tree's renderer, editor, collapse listener and function flags.
	 */
	protected void setupTree()
	{
		// The renderer must be installed before the editor, because the editor is built from it
		// through the cast of getCellRenderer.
		setExpandsSelectedPaths(false);
		setCellRenderer(new DefaultGUITreeCellRenderer());
		setCellEditor(new DefaultGUITreeCellEditor(this, (DefaultGUITreeCellRenderer) getCellRenderer()));
		setTreeWilExpandListener();

		initialiseFunctionFlags();
	}
}
