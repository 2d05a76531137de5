/*
 * Builds a recursively splittable Swing pane where each side holds a placeholder panel, a
 * component obtained through an ObjectFactoryMgr as a CreatableObject, or another
 * MultiWaySplitPane. Clicking the divider raises a custom popup event that shows a PanePopupMenu,
 * whose items send space-separated action commands to actionPerformed; that method dispatches to
 * add, split, remove, edit, swap, join and orientation toggling. The m_leftObj and m_rightObj
 * fields track the object shown on each side and are set to null when a side is removed or handed
 * to a nested pane. Placeholder panels are recognised by their component name. saveState and
 * restoreState walk the same tree to write and rebuild the layout as nested Config children.
 */
package com.talnoro.multiwaysplitpane;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.config.ConfigException;
import com.talnoro.config.XMLObject;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * An n-way split pane: each pane can be split further or filled with a
 * CreatableObject, allowing multiple individual panels of functionality
 * to be combined dynamically.
 */
public class MultiWaySplitPane extends JSplitPane implements ActionListener, CustomDividerPopupListener, XMLObject
{
	/**
	 * Keys and child names used by saveState, saveComponentState, setComponent and restoreState;
	 * they must match between saving and restoring or a saved layout is not found again.
	 */
	private static final String ORIENTATION = "orientation";
	private static final String DIV_LOCATION = "dividerLocation";
	private static final String USE_ONE_TOUCH = "useOneTouchButtons";
	private static final String DATASOURCE = "datasource";
	private static final String OBJ_ID = "objectId";
	private static final String SPLIT_PANE = "SplitPane";
	private static final String LEFT_TOP_PANE = "LeftTopPane";
	private static final String RIGHT_BOTT_PANE = "RightBottomPane";
	private static final String CONTENT = "Content";

	//constants
    private static String S_USAGE_MSG = GHMessages.MultiWaySplitPane_customizeUsageMsg1;

    /**
     * Picks the alternative usage text when the look and feel defines the
     * "SplitPaneDivider.useCustomButton" default; otherwise the first message stays in use.
     */
    static
    {
    	try{
    	if(UIManager.get("SplitPaneDivider.useCustomButton") != null){
    		S_USAGE_MSG = GHMessages.MultiWaySplitPane_customizeUsageMsg2;
    	}
    	}catch(ClassCastException cce){
    		// incompatible UI setting; keep the default usage message
    	}
    }


	/**
	 * Names given to placeholder panels via setName; the code identifies empty, failed and pending
	 * sides only by comparing getName() against these values.
	 */
	protected static final String EMPTY_PANE = "EMPTY_PANE";
	protected static final String ERROR_PANE = "ERROR_PANE";
	protected static final String DELAY_PANE = "DELAY_PANE";


    //instance variables.
    private PanePopupMenu m_popup = null;
    /**
     * Cached CustomSplitPaneUI taken from getUI() in X_init, used to reach the divider in
     * X_initDivider and X_swap.
     */
    private CustomSplitPaneUI m_ui = null;
    private ObjectFactoryMgr m_objCreator=null;

    /**
     * Object currently shown on the left or top side; null for an empty side, for a side holding a
     * nested split pane, or after removal.
     */
    private CreatableObject m_leftObj = null;
    private CreatableObject m_rightObj = null;

    /**
     * Public entry point; both sides start as empty placeholder panels with no associated object.
     */
    public MultiWaySplitPane(ObjectFactoryMgr objCreator, int newOrientation, boolean useOneTouchButtons){
        this(objCreator, newOrientation, null, null, useOneTouchButtons);
    }

    protected MultiWaySplitPane(ObjectFactoryMgr objCreator, int newOrientation,
        CreatableObject leftComp, CreatableObject rightComp, boolean useOneTouchButtons)
    {
        // A null CreatableObject maps to a fresh empty pane, so the split never starts with a null
        // child.
        super(newOrientation, (leftComp == null) ? getEmptyPane() : leftComp.getComponent(),
            (rightComp == null) ? getEmptyPane() : rightComp.getComponent());
        m_leftObj = leftComp;
        m_rightObj = rightComp;

        setOneTouchExpandable(useOneTouchButtons);
        // X_init relies on updateUI having installed CustomSplitPaneUI during the JSplitPane
        // constructor, so it must run after super.
        X_init();
        m_objCreator = objCreator;
    }

    /**
     * Creates a new placeholder each call, because a Swing component can only have one parent and
     * each empty side needs its own panel.
     */
    protected static Component getEmptyPane()
    {
    	JTextArea lbl = new JTextArea(S_USAGE_MSG);
    	lbl.setForeground(Color.BLUE);
    	lbl.setWrapStyleWord(true);
    	lbl.setLineWrap(true);

    	lbl.setEditable(false);

        double p = 0.1;
        // TableLayout columns are 10%, fill and 10%, and rows are fill, preferred and fill, so the
        // text sits in the middle cell "1,1" (column 1, row 1), centred vertically with side
        // margins.
        double[][] tableCells = new double[][] { { p, TableLayout.FILL, p },
            				{ TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL } };

        JPanel panel = new JPanel(new TableLayout(tableCells));

        panel.add(lbl, "1,1");
        // Matching the panel background to the text area makes the whole side look like one
        // surface.
        panel.setBackground(lbl.getBackground());
        // A zero minimum size lets the divider move all the way to the edge, which X_remove relies
        // on when it collapses an emptied side with 0.0 or 1.0.
        panel.setMinimumSize(new Dimension(0, 0));

        panel.setName(EMPTY_PANE);
        return panel;

    }

    /**
     * Placeholder shown while a CreatableObject reports itself delayed; it shows a wait message
     * above an animated progress bar and is named DELAY_PANE so the menu and saving code can skip
     * it.
     */
    private static class DelayedPane extends JPanel
    {
    	private final JProgressBar m_progressBar;

		public DelayedPane()
		{
 	    	String txt = GHMessages.MultiWaySplitPane_waitWhileRequestComponentCreated;
	    	JTextArea lbl = new JTextArea(txt);
	    	lbl.setForeground(Color.BLUE);
	    	lbl.setWrapStyleWord(true);
	    	lbl.setLineWrap(true);

	    	lbl.setEditable(false);

	        double p = 0.1;
	        // Rows are fill, preferred (message), a 5 pixel gap, preferred (progress bar) and
	        // fill, which centres the message and bar vertically as a pair.
	        double[][] tableCells = new double[][] { { p, TableLayout.FILL, p },
	            				{ TableLayout.FILL, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.FILL } };

	        setLayout(new TableLayout(tableCells));

	        add(lbl, "1,1");

	        m_progressBar = new JProgressBar();
	        m_progressBar.setIndeterminate(true);

	        m_progressBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createLineBorder(Color.BLACK, 1)));

	        // Row 3 is the second preferred row, below the 5 pixel spacer.
	        add(m_progressBar, "1, 3");

	        setBackground(lbl.getBackground());
	        setMinimumSize(new Dimension(0, 0));

	        setName(DELAY_PANE);
	        putClientProperty("ProgessBar", m_progressBar);
		}

		/**
		 * Stops the indeterminate animation so the progress bar no longer repaints once the
		 * placeholder leaves the pane.
		 */
		public void dispose()
		{
			m_progressBar.setIndeterminate(false);
		}

    }

    /**
     * JSplitPane's setLeftComponent and setRightComponent take out the old child through
     * remove(Component), so replacing a delayed placeholder stops its progress bar here before it
     * is detached.
     */
    @Override
	public void remove(Component c)
    {
    	if (c instanceof DelayedPane)
    	{
    		((DelayedPane)c).dispose();
    	}
    	super.remove(c);
    }

    /**
     * Builds the red failure placeholder for a component that could not be created; the message is
     * formatted with the object id first and the datasource second.
     */
    protected static Component getErrorPane(String ds, String obj){

    	String text = MessageFormat.format(GHMessages.MultiWaySplitPane_failCreateComponent, obj, ds);
    	JTextArea lbl = new JTextArea(text);

    	lbl.setForeground(Color.RED);
    	lbl.setWrapStyleWord(true);
    	lbl.setLineWrap(true);

        double p = 0.1;
        double[][] tableCells = new double[][] { { p, TableLayout.FILL, p },
            				{ TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL } };

    	lbl.setEditable(false);

        JPanel panel = new JPanel(new TableLayout(tableCells));

        panel.add(lbl, "1,1");
        panel.setBackground(lbl.getBackground());
        panel.setMinimumSize(new Dimension(0, 0));

        panel.setName(ERROR_PANE);

        // for saving, store ds and obj properties...
        panel.putClientProperty(DATASOURCE, ds);
        panel.putClientProperty(OBJ_ID, obj);
        return panel;
    }

    /**
     * Installs the custom UI, whose divider opens the pane menu, whatever the look and feel
     * installs for split panes.
     */
    @Override
    public void updateUI()
    {
        // A new UI each time means a look-and-feel change cannot replace the custom divider, whose
        // popup event opens the pane menu.
        setUI(new CustomSplitPaneUI());
        revalidate();
    }

    /**
     * Initializes the instance variables and sets the component settings.
     */
    private void X_init()
    {
    	// The look-and-feel border is used only if the default exists and is a Border; a missing
    	// value or one of another type falls back to a 2 pixel empty border.
    	Border brd = null;

    	try{
	        // try to obtain a border consistent with the UI style.
	        brd = (Border)(UIManager.get("SplitPaneDivider.lightBorder"));
	        if(brd == null){
	            setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	        }else{
	            setBorder(brd);
	        }
    	}catch(ClassCastException cce){
    		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    	}

        // A weight of 0.5 shares extra or lost space equally between the two sides when the pane
        // is resized.
        setResizeWeight(0.5);

        // This cast depends on updateUI having set CustomSplitPaneUI; a different UI would fail
        // here.
        m_ui = (CustomSplitPaneUI) getUI();
        X_initDivider();
        // The popup menu is created last because its X_init wires every item back to this pane's
        // actionPerformed.
        m_popup = new PanePopupMenu();
    }

    private void X_initDivider()
    {
        CustomSplitPaneDivider div = (CustomSplitPaneDivider) m_ui.getDivider();
        div.setToolTip(GHMessages.MultiWaySplitPane_clickToCustomize);
        // Registering here routes the divider's custom popup event to customPopupEvent, which
        // shows the pane menu.
        div.addCustomPopupListener(this);

        setDividerSize(5);
    }

    /**
     * Returns the divider location as a percentage.
     * 0.0 indicates the divider is at the extreme left/top hand side of the panel.
     * 1.0 indicates the divider is at the extrem right/bottom hand side.
     * @return the pecentage distance into the panel that the divider is.
     */
    public double getPercentDividerLocation(){
        // Divides the pixel location by the space actually available to the sides; for example a
        // width of 405, divider size 5 and location 100 give 100 / 400 = 0.25.
        double loc = getDividerLocation();
        if (orientation == JSplitPane.VERTICAL_SPLIT)
        {
            loc /= getHeight() - getDividerSize();
        }
        else
        {
            loc /= getWidth() - getDividerSize();
        }
        // truncate to 2 decimal places.
        return Math.floor(loc*100)/100;
    }

    /**
     * Handle any events generated by the popup menu items.
     * @param e the details of the event and its source.
     */
    @Override
    public void actionPerformed(ActionEvent e){

        String cmd = e.getActionCommand();
        // Commands are space-separated tokens built in PanePopupMenu: the verb comes first and the
        // side comes last, with the split orientation in between, so "split vertical left" calls
        // X_addSplit("vertical", "left").
        String[] cmds = cmd.split(" ", 0);

        if(cmds[0].equals(PanePopupMenu.SWAP)){
            X_swap();
        }else if(cmds[0].equals(PanePopupMenu.ADD)){
            // The new object is bound to this pane and side; it is placed only when the factory
            // manager reports that a component was chosen and created.
            CreatableObject toAdd = new CreatableObject(this, cmds[1]);
            if(m_objCreator.selectAndCreateObject(toAdd))
            {
            	add(toAdd, cmds[1]);
            }
        }else if(cmds[0].equals(PanePopupMenu.SPLIT)){
            X_addSplit(cmds[1], cmds[2]);
        }else if(cmds[0].equals(PanePopupMenu.REMOVE)){
            X_remove(cmds[1]);
        }else if(cmds[0].equals(PanePopupMenu.EDIT)){
            X_edit(cmds[1]);
        }else if(cmds[0].equals(PanePopupMenu.REMOVE_SPLIT)){
        	X_removeSplit();
        }else if(cmds[0].equals(PanePopupMenu.TOGGLE)){
        	X_toggle();
        }
    }

    /**
     * Builds an edited copy from the existing object and passes it back through add; add keeps the
     * old object when the copy returns the same component instance.
     */
    private void X_edit(String pane)
    {
    	if(pane.equals(PanePopupMenu.LEFT)){
    		if(m_leftObj != null)
    		{
    			CreatableObject newObj = new CreatableObject(this, pane, m_leftObj);
	                m_objCreator.editComponent(newObj);
    			add(newObj, pane);
    		}
    	}else{
    		if(m_rightObj != null)
    		{
    			CreatableObject newObj = new CreatableObject(this, pane , m_rightObj);
	                m_objCreator.editComponent(newObj);
    			add(newObj, pane);
    		}
    	}
    }

    private void X_toggle()
    {
    	// The position is captured as a fraction before the change and reapplied afterwards, so a
    	// divider at 0.25 of the width ends up at 0.25 of the height.
    	double loc = getPercentDividerLocation();
    	if(orientation == VERTICAL_SPLIT)
    	{
    		setOrientation(HORIZONTAL_SPLIT);
    	}else{
    		setOrientation(VERTICAL_SPLIT);
    	}
    	setDividerLocation(loc);
    }

    /**
     * Clears one side: its object is returned and unregistered, any nested split pane returns all
     * of its objects, and the side is replaced by an empty placeholder.
     */
    private void X_remove(String pane){
    	if(pane.equals(PanePopupMenu.LEFT)){
    		if(m_leftObj != null)
    		{
    			m_leftObj.returnObject();
    				m_objCreator.removeComponent(m_leftObj);
	                m_leftObj = null;
    		}
        	if(leftComponent instanceof MultiWaySplitPane)
        	{
        		((MultiWaySplitPane)leftComponent).returnObjects();
        	}
            // The divider is moved to 0.0 before placing the empty pane so the cleared left side
            // collapses; the right side uses 1.0 for the same effect.
            setDividerLocation(0.0d);
            setLeftComponent(getEmptyPane());
        }else{
        	if(m_rightObj != null)
        	{
        		m_rightObj.returnObject();
        			m_objCreator.removeComponent(m_rightObj);
	                m_rightObj = null;
        	}
        	if(rightComponent instanceof MultiWaySplitPane)
        	{
        		((MultiWaySplitPane)rightComponent).returnObjects();
        	}
            setDividerLocation(1.0d);
            setRightComponent(getEmptyPane());
        }
    }

    /**
     * Exchanges the two sides while keeping the side sizes, then reinstates the divider component.
     */
    private void X_swap()
    {
    	// Record the divider location
    	// we have to use absolute locations and not relative locations
    	// because if one pane is collapsed we lose information regarding
    	// the position.  We need the original size of the full width/height
    	// minus actual divider location.
    	int loc = getDividerLocation();
    	// Measures from the far edge so the swapped content keeps its pixel size; in a 400 wide
    	// pane a divider at 100 moves to 300.
    	if(orientation == VERTICAL_SPLIT)
    	{
    		loc = getHeight() - loc;
    	}else{
    		loc = getWidth() - loc;
    	}
    	Component left = getLeftComponent();
    	Component right = getRightComponent();

    	// removeAll also takes out the divider component, which is why it is added back below with
    	// the "divider" constraint.
    	removeAll();
    	setLeftComponent(right);
    	setRightComponent(left);

    	// Object references are swapped together with the components so each field still describes
    	// the content on its side.
    	CreatableObject tmp = m_rightObj;
    	m_rightObj = m_leftObj;
    	m_leftObj = tmp;

        setDividerLocation(loc);

    	// reset the divider.
    	super.add(m_ui.getDivider(), "divider");
    	super.validate();
    }

    /**
     * Places an object on the named side. The previous object is returned to the factory manager
     * unless it is the same component, and the divider keeps its position only when a non-empty
     * side was replaced; filling an empty side resets it to 0.5.
     */
    public void add(CreatableObject c, String pane){
    	Component comp = null;
    	boolean replaced = false;
    	boolean removeComp = true;

        int loc = getDividerLocation();

    	if(pane.equals(PanePopupMenu.LEFT)){

        	// Any non-placeholder content counts as a replacement; if it was a nested split pane,
        	// all objects inside it are returned before it is dropped.
        	if(leftComponent != null && !EMPTY_PANE.equals(leftComponent.getName())){
            	replaced = true;
            	if(leftComponent instanceof MultiWaySplitPane)
            	{
            		((MultiWaySplitPane)leftComponent).returnObjects();
            	}
        	}
        	comp = null;


        	// Chooses what to display: an added, non-delayed object shows its own component, a
        	// delayed one shows a DelayedPane, and an object with a component that is neither
        	// added nor delayed shows the error pane.
        	if (c != null && (c.getComponent() != null || c.isDelayed()))
        	{
            		if (!c.isDelayed() && c.isAdded())
            		{
            			comp = c.getComponent();
            			// the old object stays when it is the one being added again, or an edited copy of it
            			removeComp = m_leftObj == null || m_leftObj.getComponent() != comp;
            		}
            		else if (c.isDelayed())
            		{
            			comp = new DelayedPane();
            		}
            		else
            		{
                comp = getErrorPane(c.getComponentCreator().getName(), c.getComponentId());
            	}
            }
            else if (c == null || (c.getComponentId() == null && c.getComponentCreator() == null))
        	    {
            	comp = getEmptyPane();
            }
            else
            {
            	comp = getErrorPane(c.getComponentCreator().getName(), c.getComponentId());
            }

        	// Only the object tracked for this side is released, and only when the new content is
        	// a different component.
        	if (m_leftObj != null && removeComp)
        	{
        			m_leftObj.returnObject();
        				m_objCreator.removeComponent(m_leftObj);
			}
        	setLeftComponent(comp);
        	// The field is set to the new object even when a placeholder is shown, so a later add
        	// or remove on this side releases it.
        	m_leftObj = c;
    	}else{
        	// Mirror of the left branch for the right or bottom side, using m_rightObj.
        	if (rightComponent != null && !EMPTY_PANE.equals(rightComponent.getName()))
        	{
            	replaced = true;
            	if (rightComponent instanceof MultiWaySplitPane)
            	{
            		((MultiWaySplitPane)rightComponent).returnObjects();
            	}
        	}
        	comp = null;

        	if (c != null && (c.getComponent() != null || c.isDelayed()))
        	{
            		if (!c.isDelayed() && c.isAdded())
            		{
            			comp = c.getComponent();
            			// the old object stays when it is the one being added again, or an edited copy of it
            			removeComp = m_rightObj == null || m_rightObj.getComponent() != comp;
            		}
            		else if (c.isDelayed())
            		{
            			comp = new DelayedPane();
            		}
            		else
            		{
                		comp = getErrorPane(c.getComponentCreator().getName(), c.getComponentId());
            		}

            }
            else if (c == null || (c.getComponentId() == null && c.getComponentCreator() == null))
        	    {
            	comp = getEmptyPane();
            }
            else
            {
            	comp = getErrorPane(c.getComponentCreator().getName(), c.getComponentId());
            }

        	if (m_rightObj != null && removeComp)
        	{
        		m_rightObj.returnObject();
        			m_objCreator.removeComponent(m_rightObj);
	        }

        	setRightComponent(comp);
    		m_rightObj = c;
    	}
    	// The pixel location recorded on entry is restored only after a replacement; otherwise the
    	// side starts at half the pane.
    	if (replaced)
    	{
    		setDividerLocation(loc);
    	}
    	else
    	{
    		setDividerLocation(0.5d);
    	}
    }

    /**
     * Swaps in an object or an empty pane without returning the previous object; X_removeSplit
     * uses it on the parent to take over a child's content.
     */
    private void X_replaceComponent(CreatableObject obj, String pane)
    {
    	if(pane.equals(PanePopupMenu.LEFT))
    	{
    		setLeftComponent(obj == null ? getEmptyPane() : obj.getComponent());
    		m_leftObj = obj;
    	}else{
            setRightComponent(obj == null ? getEmptyPane() : obj.getComponent());
            m_rightObj = obj;
    	}
    }

    /**
     * Replaces one side with a new nested split pane in the requested orientation; the side's
     * existing object moves to the nested pane's first side and its second side starts empty.
     */
    private void X_addSplit(String split, String pane){
    	int orient = split.equals("vertical") ? VERTICAL_SPLIT : HORIZONTAL_SPLIT;
        int loc = getDividerLocation();

        if(pane.equals(PanePopupMenu.LEFT)){
            // The new pane inherits the factory manager and the one-touch setting from this pane.
            MultiWaySplitPane msp = new MultiWaySplitPane(m_objCreator, orient, m_leftObj, null, oneTouchExpandable);
            setLeftComponent(msp);
            // The object now belongs to the nested pane, so this pane stops tracking it and will
            // not return it on its own.
            m_leftObj = null;
        }else{
            MultiWaySplitPane msp = new MultiWaySplitPane(m_objCreator, orient, m_rightObj, null, oneTouchExpandable);
            setRightComponent(msp);
            m_rightObj = null;
        }
        // Restores the pixel position recorded before the child was replaced, so the outer divider
        // does not move.
        setDividerLocation(loc);
    }

    /**
     * Joins a split together, you can only do this if one of the
     * panes has no content.
     *
     */
    private void X_removeSplit(){

    	// find the non empty pane, preferring the left one
    	CreatableObject nonEmpty = null;
    	// Records whether the surviving content is a nested split pane, which is moved as a whole
    	// instead of through its object.
    	boolean leftIsMSP = false;
    	boolean rightIsMSP = false;

    	// The left side is checked first; the right side is considered only when the left is
    	// empty, and if both are empty nonEmpty stays null so the parent receives an empty pane.
    	if(leftComponent != null && !EMPTY_PANE.equals(leftComponent.getName())){
    		if(leftComponent instanceof MultiWaySplitPane){
    			leftIsMSP = true;
    		}else{
    			nonEmpty = m_leftObj;
    		}
    	}else if(rightComponent != null && !EMPTY_PANE.equals(rightComponent.getName())){
    		if(rightComponent instanceof MultiWaySplitPane){
    			rightIsMSP = true;
    		}else{
    			nonEmpty = m_rightObj;
    		}
    	}

    	// for the join to work, we have to reset our parent's components
    	// to join us together.
    	// this is essentially the opposite of a split which just places us
    	// as one of either the left or right side!
    	MultiWaySplitPane parent = (MultiWaySplitPane)getParent();

    	String addToPane = PanePopupMenu.LEFT;
    	// Identity comparison finds which side of the parent this pane occupies, so the surviving
    	// content takes the same place.
    	if(this == parent.getRightComponent()){
    		addToPane = PanePopupMenu.RIGHT;
    	}

    	// Now just replace this splitpane in the parents
    	// with either the MSP or the creatable obj
    	if(leftIsMSP || rightIsMSP){
    		// A nested split pane is handed to the parent directly; the parent's object field for
    		// that side is left as it was.
    		Component msp = leftIsMSP ? leftComponent : rightComponent;
    		if(addToPane.equals(PanePopupMenu.LEFT)){
    			parent.setLeftComponent(msp);
    		}else{
    			parent.setRightComponent(msp);
    		}
    	}else{
    		// Placing the surviving object on the parent drops this split pane from the tree.
    		parent.X_replaceComponent(nonEmpty, addToPane);
    	}
    }

	/** @see com.talnoro.multiwaysplitpane.CustomDividerPopupListener#customPopupEvent(java.awt.event.MouseEvent) */
    @Override
    public void customPopupEvent(MouseEvent evt)
    {
        // Called by the custom divider through CustomDividerPopupListener; the menu enables its
        // items from the current sides before showing.
        m_popup.showPopup(evt);
    }

    /**
     * Depth-first release of every object in this subtree: sides with an object go through
     * X_remove, and other sides are recursed into when they hold a nested split pane.
     */
    public void returnObjects()
    {
    	if(m_leftObj != null)
    	{
    		X_remove(PanePopupMenu.LEFT);
    	}else{
    		// A side that is a placeholder fails the cast and is skipped by the catch, since it
    		// holds nothing to return.
    		try{
    			((MultiWaySplitPane)leftComponent).returnObjects();
    		}
    		catch(Exception ex)
    		{
    			// not a split pane; nothing to return.
    		}
    	}
    	if(m_rightObj != null)
    	{
    		X_remove(PanePopupMenu.RIGHT);
    	}else{
    		try{
    			((MultiWaySplitPane)rightComponent).returnObjects();
    		}
    		catch(Exception ex)
    		{
    			// not a split pane; nothing to return.
    		}
    	}
    }
    /**
     * Provides a popup menu for adding/removing and splitting menu items.
     */
    class PanePopupMenu{

        /**
         * Single verbs; SWAP, TOGGLE and REMOVE_SPLIT are sent alone, while the others are
         * combined with a side below.
         */
        public static final String ADD ="add";
        public static final String REMOVE ="remove";
        public static final String EDIT = "edit";
        public static final String SWAP = "swap";

        public static final String SPLIT = "split";
        public static final String LEFT = "left";
        public static final String RIGHT = "right";
        public static final String VERTICAL = "vertical";
        public static final String HORIZONTAL = "horizontal";

        public static final String TOGGLE = "toggle";
        /**
         * Combined commands put the side token last, matching the indices read in actionPerformed
         * and X_addSplit.
         */
        public static final String LEFT_ADD = ADD +" " + LEFT;
        public static final String LEFT_REMOVE = REMOVE + " " +LEFT;
        public static final String LEFT_EDIT = EDIT + " " + LEFT;

        public static final String LEFT_SPLIT_VERT = SPLIT + " " + VERTICAL + " " + LEFT;
        public static final String LEFT_SPLIT_HOR = SPLIT + " " + HORIZONTAL + " " + LEFT;

        public static final String RIGHT_ADD = ADD +" " + RIGHT;
        public static final String RIGHT_REMOVE = REMOVE + " " +RIGHT;
        public static final String RIGHT_EDIT = EDIT + " " +RIGHT;
        public static final String RIGHT_SPLIT_VERT = SPLIT + " " +VERTICAL + " " +RIGHT;
        public static final String RIGHT_SPLIT_HOR = SPLIT + " " +HORIZONTAL + " " +RIGHT;

        /**
         * A distinct token from REMOVE, so the exact equals checks in actionPerformed cannot
         * confuse the two.
         */
        public static final String REMOVE_SPLIT = "removesplit";

        private  JPopupMenu m_jPopup;

        private JMenu m_leftMenu;
        private JMenu m_rightMenu;

        private JMenuItem m_leftAdd;
        private JMenuItem m_leftRemove;
        private JMenuItem m_leftEdit;

        private JMenuItem m_rightAdd;
        private JMenuItem m_rightRemove;
        private JMenuItem m_rightEdit;

        private JMenuItem m_removeSplit;

        private JMenuItem m_rightSplitTB;
        private JMenuItem m_rightSplitLR;

        private JMenuItem m_leftSplitTB;
        private JMenuItem m_leftSplitLR;

        /**
         * A non-static inner class: it reads the outer pane's leftComponent, rightComponent and
         * orientation directly each time it is shown.
         */
        protected PanePopupMenu(){
            X_init();
        }

        /**
         * Shows the popup menu where the event occured.
         * @param evt a mouse event that indicates where to show the menu.
         */
        public void showPopup(MouseEvent evt){

        	// we can only remove splits if either side
        	// is empty AND we have a parent which is a multiway splitpane
        	if(leftComponent != null
        			&& rightComponent != null
        			&& (EMPTY_PANE.equals(leftComponent.getName())
        				|| EMPTY_PANE.equals(rightComponent.getName()))
        		&& getParent() instanceof MultiWaySplitPane){
        		// Join is offered only when both sides exist, at least one is the empty
        		// placeholder, and this pane is nested in another MultiWaySplitPane, which
        		// X_removeSplit requires.
        		m_removeSplit.setEnabled(true);
        	}else{
        		m_removeSplit.setEnabled(false);
        	}

        	// Menu titles follow the orientation: a vertical split stacks its sides, so they are
        	// labelled top and bottom.
        	if (orientation == VERTICAL_SPLIT)
        	{
        		m_leftMenu.setText(GHMessages.MultiWaySplitPane_topPane);
        		m_rightMenu.setText(GHMessages.MultiWaySplitPane_bottomPane);
        	}
        	else
        	{
        		m_leftMenu.setText(GHMessages.MultiWaySplitPane_leftPane);
        		m_rightMenu.setText(GHMessages.MultiWaySplitPane_rightrPane);
        	}

        	m_leftAdd.setEnabled(true);
        	m_rightAdd.setEnabled(true);
        	// A side with real content offers replace, remove and edit; splitting is disabled when
        	// the side is already a nested split pane.
        	if (leftComponent != null && !EMPTY_PANE.equals(leftComponent.getName())
        			&& !DELAY_PANE.equals(leftComponent.getName()))
        	{
        		m_leftAdd.setText(GHMessages.MultiWaySplitPane_replaceComponent1);
        		m_leftRemove.setEnabled(true);
                	m_leftEdit.setEnabled(true);
                	boolean enabled = true;
                	if (leftComponent instanceof MultiWaySplitPane)
                	{
                		enabled = false;
                	}
                	m_leftSplitLR.setEnabled(enabled);
                	m_leftSplitTB.setEnabled(enabled);

        	}
        	else if (leftComponent != null && DELAY_PANE.equals(leftComponent.getName()))
        	{
        		m_leftRemove.setEnabled(false);
        		m_leftEdit.setEnabled(false);
        		m_leftSplitLR.setEnabled(false);
        		m_leftSplitTB.setEnabled(false);
        		m_leftAdd.setEnabled(false);
        	}
        	else
        	{
			// An empty side offers add and both splits but has nothing to remove or edit.
			m_leftAdd.setText(GHMessages.MultiWaySplitPane_addComponent1);
            		m_leftRemove.setEnabled(false);
            		m_leftEdit.setEnabled(false);
            		m_leftSplitLR.setEnabled(true);
            		m_leftSplitTB.setEnabled(true);
        	}

        	// Same rules for the right or bottom side.
        	if (rightComponent != null && !EMPTY_PANE.equals(rightComponent.getName())
        			&& !DELAY_PANE.equals(rightComponent.getName()))
        	{
        		m_rightAdd.setText(GHMessages.MultiWaySplitPane_replaceComponent2);
        		m_rightRemove.setEnabled(true);
        		m_rightEdit.setEnabled(true);
        		boolean enabled = true;
        		if (rightComponent instanceof MultiWaySplitPane)
        		{
        			enabled = false;
        		}
        		m_rightSplitLR.setEnabled(enabled);
        		m_rightSplitTB.setEnabled(enabled);
        	}
        	else if (rightComponent != null && DELAY_PANE.equals(rightComponent.getName()))
        	{
        		m_rightRemove.setEnabled(false);
        		m_rightEdit.setEnabled(false);
        		m_rightSplitLR.setEnabled(false);
        		m_rightSplitTB.setEnabled(false);
        		m_rightAdd.setEnabled(false);
        	}
        	else
        	{
			m_rightAdd.setText(GHMessages.MultiWaySplitPane_addComponent2);
        		m_rightRemove.setEnabled(false);
        		m_rightEdit.setEnabled(false);
        		m_rightSplitLR.setEnabled(true);
        		m_rightSplitTB.setEnabled(true);
        	}

            // The menu opens at the mouse position relative to the component that raised the
            // event.
            m_jPopup.show((Component)evt.getSource(), evt.getX(),evt.getY());

        }

        /**
         * Initialises the menu items.
         */
        private void X_init(){
            // Builds the menus once; showPopup only changes texts and enabled states afterwards.
            m_jPopup = new JPopupMenu();

            m_leftMenu = new JMenu(GHMessages.MultiWaySplitPane_leftTopPane);
            m_leftAdd = X_createMenuItem(GHMessages.MultiWaySplitPane_addComponent3, LEFT_ADD);
            m_leftRemove = X_createMenuItem(GHMessages.MultiWaySplitPane_removeComponent3, LEFT_REMOVE);
            m_leftEdit = X_createMenuItem(GHMessages.MultiWaySplitPane_editComponent1, LEFT_EDIT);

            m_leftMenu.add(m_leftAdd);
            m_leftMenu.add(m_leftRemove);
            m_leftMenu.add(m_leftEdit);

            m_leftSplitLR = X_createMenuItem(GHMessages.MultiWaySplitPane_splitLeftRight1, LEFT_SPLIT_HOR);
            m_leftSplitTB = X_createMenuItem(GHMessages.MultiWaySplitPane_splitTopBottom1, LEFT_SPLIT_VERT);

            m_leftMenu.add(m_leftSplitTB);
            m_leftMenu.add(m_leftSplitLR);
            m_jPopup.add(m_leftMenu);

            m_rightMenu = new JMenu(GHMessages.MultiWaySplitPane_rightBottomPane);
            m_rightAdd = X_createMenuItem(GHMessages.MultiWaySplitPane_AddComponent4, RIGHT_ADD);
            m_rightRemove = X_createMenuItem(GHMessages.MultiWaySplitPane_removeComponent4, RIGHT_REMOVE);
            m_rightEdit = X_createMenuItem(GHMessages.MultiWaySplitPane_editComponent2, RIGHT_EDIT);

            m_rightMenu.add(m_rightAdd);
            m_rightMenu.add(m_rightRemove);
            m_rightMenu.add(m_rightEdit);

            m_rightSplitLR = X_createMenuItem(GHMessages.MultiWaySplitPane_splitLeftRight2, RIGHT_SPLIT_HOR);
            m_rightSplitTB = X_createMenuItem(GHMessages.MultiWaySplitPane_splitTopBottom2, RIGHT_SPLIT_VERT);

            m_rightMenu.add(m_rightSplitTB);
            m_rightMenu.add(m_rightSplitLR);
            m_jPopup.add(m_rightMenu);

            // Swap, join and toggle act on the whole pane, so they sit on the top level of the
            // menu rather than in either side's submenu.
            m_jPopup.add(X_createMenuItem(GHMessages.MultiWaySplitPane_swap2,SWAP));
            m_removeSplit = X_createMenuItem(GHMessages.MultiWaySplitPane_removeSplit,REMOVE_SPLIT);
            m_jPopup.add(m_removeSplit);
            m_jPopup.add(X_createMenuItem(GHMessages.MultiWaySplitPane_toggleOrientation, TOGGLE));
        }

        private JMenuItem X_createMenuItem(String name, String actionCmd){
            JMenuItem mi = new JMenuItem(name);
            mi.setActionCommand(actionCmd);
            // Every item reports to the outer pane's actionPerformed, which reads the command
            // string set here.
            mi.addActionListener(MultiWaySplitPane.this);
            return mi;
        }
    }

    @Override
	public Config saveState(Config p_config)
    {
    	// Only the outermost pane names its config node; nested panes write into the side node
    	// that their parent's saveComponentState created.
    	if (!(getParent() instanceof MultiWaySplitPane))
    	{
    		p_config.setName("MultiWaySplitPane");
    	}

		Config splitPane = p_config.createNew();
		splitPane.setName(SPLIT_PANE);
		p_config.addChild(splitPane);

    	String split = "vertical";
    	if (orientation == HORIZONTAL_SPLIT)
        {
    		split = "horizontal";
    	}

    	// Fractions outside 0 to 1 are saved as 0.5 so a restored layout starts balanced.
    	double location = getPercentDividerLocation();

    	if (location < 0.0)
	    {
    		location = 0.5;
    	}
    	else if (location > 1.0)
    	{
    		location = 0.5;
    	}
    	splitPane.set(ORIENTATION, split);
    	splitPane.set(DIV_LOCATION, location);
    	splitPane.set(USE_ONE_TOUCH, oneTouchExpandable);

    	// Each side becomes a LeftTopPane or RightBottomPane child of the SplitPane node, which
    	// setComponent looks up by the same names.
    	saveComponentState(splitPane, LEFT_TOP_PANE, leftComponent, m_leftObj);
    	saveComponentState(splitPane, RIGHT_BOTT_PANE, rightComponent, m_rightObj);

		return null;
    }

    protected void saveComponentState(Config p_config, String name, Component comp, CreatableObject obj)
    {
		// The side node is always added, even when it stays without content; on restore a side
		// node with neither Content nor SplitPane becomes an empty pane.
		Config pane = p_config.createNew();
		pane.setName(name);
		p_config.addChild(pane);

		Config content = pane.createNew();
		content.setName(CONTENT);

    	if (comp != null)
    	{
    		// Empty and delayed placeholders save nothing further, so they come back as empty
    		// sides.
    		if (EMPTY_PANE.equals(comp.getName())
    				|| DELAY_PANE.equals(comp.getName()))
    		{
    			return;
    		}
    		else if (ERROR_PANE.equals(comp.getName()))
    		{
    			String ds = (String)((JComponent)comp).getClientProperty(DATASOURCE);
    			String objId = (String)((JComponent)comp).getClientProperty(OBJ_ID);
    			content.set(DATASOURCE, ds);
    			content.set(OBJ_ID, objId);
    			pane.addChild(content);
    		}
    		else
    		{
    			// A real component saves its datasource name and id, plus its own settings when
    			// the object writes any; content with no object is treated as a nested split pane
    			// and saved recursively under this side.
    			if(obj != null){
    				content.set(DATASOURCE, obj.getComponentCreator().getName());
    				content.set(OBJ_ID, obj.getComponentId());
        			pane.addChild(content);
    				// Save the component's own config
    				Config objCfg = pane.createNew(GHMessages.MultiWaySplitPane_config1);
    				if(obj.saveComponentState(objCfg)){
	    				pane.addChild(objCfg);
    				}
    			}else{
    				((MultiWaySplitPane)comp).saveState(pane);
    			}
    		}
    	}
    }

    /**
     * Rebuilds one side from its saved node: a Content child means an object to create, a
     * SplitPane child means a nested pane, and neither means an empty pane. A missing side node
     * leaves that side unchanged.
     */
    protected void setComponent(Config p_config, String name) throws ConfigException
    {
    	Config pane = p_config.getChild(name);

    	if (pane == null)
    	{
    		return;
    	}
    	Config content = pane.getChild(CONTENT);

    	Component comp = null;
    	CreatableObject obj = null;

    	if (content == null)
    	{
    		Config splitPane = pane.getChild(SPLIT_PANE);
    		if (splitPane != null)
    		{
    			// Orientation and one-touch values here are overwritten by the nested
    			// restoreState.
    			MultiWaySplitPane msp = new MultiWaySplitPane(m_objCreator, VERTICAL_SPLIT, false);
    			comp = msp;

    			Dimension sz = null;
    	    	// The nested pane is sized to the area after the divider before its state is
    	    	// restored, because a fractional setDividerLocation converts using the current
    	    	// size; for example with height 600, divider 5 and location 200 a vertical split
    	    	// gives height 395.
    	    	int loc = getDividerLocation();

    	    	if (orientation == VERTICAL_SPLIT)
    	    	{
    	            sz = new Dimension(getWidth(), getHeight() - getDividerSize() - loc);
    	    	}
    	        else
	    	    {
                    sz = new Dimension(getWidth() - getDividerSize() - loc, getHeight());
	    	    }
    	        msp.setSize(sz);
    			msp.restoreState(pane);
    		}
    		else
    		{
    			comp = getEmptyPane();
    		}
    	}
    	else
    	{
    		String objId = content.getString(OBJ_ID);
    		String ds = content.getString(DATASOURCE);

	    	Config objCfg = pane.getChild(GHMessages.MultiWaySplitPane_config2);
			// The factory manager recreates the object from its datasource, id and saved settings;
			// a null result or a null component leads to the error pane and a null object, so the
			// side tracks nothing.
			obj = m_objCreator.createObject(ds, objId, objCfg);

			if(obj == null || (comp = obj.getComponent()) == null)
			{
				comp = getErrorPane(ds, objId);
				obj = null;
			}
			else
			{
				comp = obj.getComponent();
			}
    	}
    	// Any name other than LEFT_TOP_PANE fills the right or bottom side.
    	if (name.equals(LEFT_TOP_PANE))
    	{
    		setLeftComponent(comp);
    		m_leftObj = obj;
    	}
    	else
    	{
    		setRightComponent(comp);
    		m_rightObj = obj;
    	}
    }

    @Override
	public void restoreState(Config p_config) throws ConfigException
    {
    	// Restores orientation, one-touch setting and divider position first, then both sides, so
    	// nested panes are sized against this pane's final layout.
    	Config splitPane = p_config.getChild(SPLIT_PANE);

    	String split = splitPane.getString(ORIENTATION);

    	// Only "horizontal", in any letter case, gives a horizontal split; any other saved value
    	// gives a vertical one.
    	if (split.compareToIgnoreCase("horizontal") == 0) //$NON-NLS-1$
    	{
    		setOrientation(HORIZONTAL_SPLIT);
    	}
    	else
    	{
    		setOrientation(VERTICAL_SPLIT);
    	}

    	setOneTouchExpandable(splitPane.getBoolean(USE_ONE_TOUCH, false));
    	// A missing location defaults to 0.0, and saved values are clamped to the range 0 to 1, so
    	// 1.4 becomes 1.0.
    	double location = splitPane.getDouble(DIV_LOCATION, 0.0);
    	if (location < 0.0)
    	{
    		location = 0.0;
    	}
    	else if (location > 1.0)
    	{
    		location = 1.0;
    	}
    	setDividerLocation(location);

    	setComponent(splitPane, LEFT_TOP_PANE);
    	setComponent(splitPane, RIGHT_BOTT_PANE);
    }

}
