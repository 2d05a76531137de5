package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.lang.Provider;
import com.talnoro.lang.Visitor;
import com.talnoro.lang.Visitors;
import com.talnoro.swing.DocumentAdapter;
import com.talnoro.swing.ui.GHOptionPane;
import com.talnoro.utils.EclipseUtils;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.PathToPluginRegistry;
import com.talnoro.utils.RealizationListener;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;
import com.jidesoft.action.CommandBar;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;

public final class GeneralGUIUtils {
	static {
		try {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					Caret c=new javax.swing.JTextField().getCaret();
					if (c!=null) {
						c.setBlinkRate(0);
					}
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				run.run();
			} else {
				SwingUtilities.invokeAndWait(run);
			}
		}catch(InvocationTargetException | InterruptedException  e) {
			LoggerFactory.getLogger(GeneralGUIUtils.class).log(Level.WARNING, e, null);
		}
	}

	/**
	 * Borders used to show text components in error or in their normal state
	 */
	private static final Border s_errorBorder = BorderFactory.createLineBorder(Color.RED);
	private static final Border s_defaultBorder = (Border) UIManager.getDefaults().get("TextField.border");

	private static final Color ENABLED_COLOUR = (Color) UIManager.getDefaults().get("TextField.background");
	private static final Color DISBALED_COLOUR = (Color) UIManager.getDefaults().get("TextField.inactiveBackground");


	static public final int SCROLL_INCREMENT = 20; // scroll increment for slide & drop
	// the cursor
	static public final Cursor HOURGLASS_CURSOR = new Cursor(java.awt.Cursor.WAIT_CURSOR);
	static public final Cursor DEFAULT_CURSOR = new Cursor(java.awt.Cursor.DEFAULT_CURSOR);

    static public int YES_OPTION     = 0;
    static public int NO_OPTION      = 1;
    static public int CANCEL_OPTION  = 2;

    static public final boolean FIXED_SIZE       = true;
	static public final boolean USER_INPUT       = true;
	static public final boolean NO_INPUT         = false;

    public static enum DnDType {
    	Cut,Copy,Paste;
    }

    public static Map<String, ImageIcon> s_icons = new HashMap<>();



    /**
     * Ensure this class is never constructed
     */
    private GeneralGUIUtils() {
    }


	/**
	 * Take all mouse motion events in the given component and transferMouseEvents
	 * to the given target
	 *
	 * @param source
	 * @param target
	 */
	public static void redirectMouseEvents( final Component source, final Component target) {
		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseReleased( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseClicked( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseExited( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseEntered( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseDragged( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseMoved( MouseEvent e) { e.setSource( target); target.dispatchEvent( e); }
			@Override
			public void mouseWheelMoved( MouseWheelEvent e) { e.setSource( target); target.dispatchEvent( e); }
		};

		source.addMouseListener( mouseAdapter);
		source.addMouseMotionListener( mouseAdapter);
		source.addMouseWheelListener( mouseAdapter);
	}

	/**
     * @return the window owner of the given parent
     */
    public static Window getOwner(Component parent) {
        if (parent instanceof Window) {
            return (Window) parent;
        }

        if(parent == null) {
            return null;
        }

        return SwingUtilities.getWindowAncestor(parent);
    }

    /**
     * This method will ensure that all tabs for a tabbed pane are as wide as the widest tab programmatically
     * @param tabbedPane the tabbed paner to apply to
     */
    public static void setTabWidthsToMaxWidth(JTabbedPane tabbedPane) {
        Dimension maxDimension = new Dimension();

         for (int tabIndex = 0; tabIndex < tabbedPane.getTabCount(); tabIndex++) {
            Component tabComponent = tabbedPane.getTabComponentAt(tabIndex);
            if (tabComponent != null) {
               Dimension d = tabComponent.getPreferredSize();
               if (d.getWidth() > maxDimension.getWidth()) {
                  maxDimension = d;
               }
            }
         }
         for (int tabIndex = 0; tabIndex < tabbedPane.getTabCount(); tabIndex++) {
            Component tabComponent = tabbedPane.getTabComponentAt(tabIndex);
            if (tabComponent != null) {
               tabComponent.setPreferredSize(maxDimension);
            }
         }
    }

    /**
     * Pops up a confirm dialog with the given content in the given parent
     * @param parent the parent component to pop this up for
     * @param title the title of the dialog
     * @param contents the contents of the dialog
     * @return true iff the user pressed YES or OK
     */
    public static boolean confirm(JComponent parent, String title, final JComponent contents) {
        // Request focus to the final focus component
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()  {
                contents.requestFocus();
            }
        });

        JOptionPane pane = new JOptionPane(contents, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog( parent, title );

        // this ensures the dialog is sized correctly to the title
        FontMetrics fm = dialog.getFontMetrics(dialog.getFont());
        int width = fm.stringWidth(dialog.getTitle()) + 60;
        width = width > dialog.getPreferredSize().width ? width : dialog.getPreferredSize().width;
        dialog.setSize(width, dialog.getPreferredSize().height);

        dialog.setVisible(true);

        // the value is null when the dialog is closed without pressing a button
        Object value = pane.getValue();
        return (value instanceof Integer && ((Integer) value).intValue() == 0);
    }

    public static void packColumn(JTable table, int vColIndex, TableColumn col, int margin, int max) {
        TableCellRenderer renderer = (col.getHeaderRenderer() != null) ? col.getHeaderRenderer()
                        : table.getTableHeader().getDefaultRenderer();
        Component comp = renderer.getTableCellRendererComponent(
            table, col.getHeaderValue(), false, false, 0, vColIndex);
        int width = comp.getPreferredSize().width;

        int column = table.convertColumnIndexToView(col.getModelIndex());

        if (table.getRowCount() > 0)
            renderer = table.getCellRenderer(0, column);

            for (int r = 0; r < table.getRowCount(); r++) {
                try {
                    Object value = table.getValueAt(r, column);

                    comp = renderer.getTableCellRendererComponent(
                        table, value, true, false, r, column);

                    width = Math.max(width, comp.getPreferredSize().width);
                } catch (Throwable th) {
                    LoggerFactory.getLogger(GeneralGUIUtils.class.getName()).log(Level.ERROR, th, "Error getting width of cell row=" + r + ", col=" + column); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

        width += 2 * margin;

        if (max != -1 && width > max) {
            width = max;
        }

        col.setPreferredWidth(width);
    }

    public static void packColumn(JTable table, TableColumn col, int margin, int max) {
        TableColumnModel cm = table.getColumnModel();

        int vColIndex = cm.getColumnIndex(col.getIdentifier());

        packColumn(table, vColIndex, col, margin, max);

    }

    public static void packColumn(JTable table, int vColIndex, int margin, int max) {
        TableColumnModel cm = table.getColumnModel();
        TableColumn col = cm.getColumn(vColIndex);


        packColumn(table, vColIndex, col, margin, max);
    }

    public static void executeInDispatchThreadAndWait(Runnable doRun) {
    	X_invoke(doRun, false);
    }

    public static <T> T executeInDispatchThread(final Supplier<T> valueProvider) {
    	AtomicReference<T> ret = new AtomicReference<>();
    	executeInDispatchThreadAndWait(()->ret.set(valueProvider.get()));
    	return ret.get();
    }

    public static void executeInDispatchThreadLater(Runnable doRun) {
    	X_invoke(doRun, true);
    }

    /**
     * @param panel
     * @param c
     * @param cons
     * @param gridBag
     */
    public static void addComponent( final Container panel, final Component c, final GridBagConstraints cons, final GridBagLayout gridBag) {
    	gridBag.setConstraints( c, cons);
		panel.add( c, cons);
	}

    /**
     * Replace any occurrences of &lt;, &gt;, &quot; and &amp; in the {@link String} provided with the
     * correct escape characters so the string will appear correctly in HTML code.
     * @param htmlValue The string to escape
     * @return the escaped string.
     */
    public static String escapeHTMLChars(String htmlValue) {
        if (htmlValue == null || htmlValue.equals("")) { //$NON-NLS-1$
            return htmlValue;
        }

        htmlValue = escape(htmlValue, '&', "&amp;"); //$NON-NLS-1$
        htmlValue = escape(htmlValue, '<', "&lt;"); //$NON-NLS-1$
        htmlValue = escape(htmlValue, '>', "&gt;"); //$NON-NLS-1$
        return escape(htmlValue, '"', "&quot;"); //$NON-NLS-1$
    }

    /**
     * Remove any newline characters from the {@link String} provided.
     * @param fileName The filename/string to clean
     * @return the string without newlines.
     */
    public static String removeEOLChars(String fileName) {
        if (fileName == null || fileName.equals("")) { //$NON-NLS-1$
            return fileName;
        }

        return escape(fileName, '\n', ""); //$NON-NLS-1$
    }

    /**
     * Replace any occurrences of the given character in the {@link String} provided with the
     * given replacement.
     * @param xmlValue The string to escape
     * @param badChar The character to replace
     * @param strReplace The replacement text
     * @return the escaped string.
     */
    public static String escape(String xmlValue, char badChar, String strReplace) {
        int index = xmlValue.indexOf(badChar);
        if (index == -1) {
            return xmlValue;
        }

        StringBuffer sb = new StringBuffer(xmlValue.substring(0, index));

        for (int i = index; i < xmlValue.length(); i++) {
            char c = xmlValue.charAt(i);
            if (c == badChar) {
                sb.append(strReplace);
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Method called to centre the passed child dialog on the passed parent.  This method makes sure that the child component
     * isn't off the edge of the screen.
     * @param child The component that is to be centred.
     * @param parent The component to be centred on.
     */
    public static void centreOnParent(Component child, Component parent) {
        if (child == null) { // default
            return;
        }

        if (child instanceof Window) {
            ((Window) child).setLocationRelativeTo(parent);
            return;
        }

        if (parent == null) { // default
            centreOnScreen(child);
            return;
        }

        Dimension parentSize = parent.getSize();
        Dimension dialogSize = child.getSize();
        Point parentLoc = parent.getLocation();

        Point p = new Point( parentLoc.x + (parentSize.width - dialogSize.width) / 2,
                              parentLoc.y + (parentSize.height - dialogSize.height) / 2 );

        // check the right and bottom edges
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int over = p.x + dialogSize.width - screenSize.width;
        if (over > 0) {
            p.x -= over;
        }
        over = p.y + dialogSize.height - (screenSize.height - 30    /* a nasty arbitrary start bar height */ );
        if (over > 0) {
            p.y -= over;
        }
        // check the left and top edges
        if (p.x < 0) {
            p.x = 0;
        }
        if (p.y < 0) {
            p.y = 0;
        }

        child.setLocation( p );
    }

    /**
     *  called to centre the given child dialog on the screen.  if the component is of type <code>Window</code> and is the child of another window
     * then it will be centered over the parent window
     * @param component The component that is to be centred.
     */
    public static void centreOnScreen(Component component) {
        if (component == null) { // default
            return;
        }

        if(component instanceof Window) {
            Window owner = ((Window)component).getOwner();
            if(owner != null) {
                ((Window)component).setLocationRelativeTo(owner);
                return;
            }
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension compSize = component.getSize();

        component.setLocation(new Point(screenSize.width / 2 - compSize.width / 2, screenSize.height / 2 - compSize.height / 2));
    }

    public static Dimension getDimension(ScreenProportion width, ScreenProportion height) {
        return new Dimension(X_getWidth(width), X_getHeight(height));
    }

    public static void setWindowSize(Window window, ScreenProportion width, ScreenProportion height) {
        window.setSize(getDimension(width, height));
    }

    public static void setWindowWidth(Window window, ScreenProportion width) {
        window.setSize(new Dimension(X_getWidth(width), window.getHeight()));
    }

    private static int X_getWidth(ScreenProportion width) {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        return (int) (((int) d.getWidth()) * width.getSize());
    }

    private static int X_getHeight(ScreenProportion height) {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        return (int) (((int) d.getHeight()) * height.getSize());
    }

    public static Dialog getDialogForComponent(Component parentComponent)
            throws HeadlessException {
        if (GraphicsEnvironment.isHeadless()) {
            throw new HeadlessException();
        }

        while((parentComponent != null) && !(parentComponent instanceof Dialog)) {
            parentComponent = parentComponent.getParent();
        }
        return (Dialog) parentComponent;
    }

    /**
     * A convenience method that will set the enabled state of the component passed
     * to the flag passed.  This will iterate through all components to perform the
     * operation.
     *
     * @param component The component to enable
     * @param enabled The state the component will be set to
     */
    public static void setEnabled(Component component, boolean enabled) {
        if (component == null) {
            return;
        }

        component.setEnabled(enabled);

        if (component instanceof ButtonTitledPanel) {
        	// we treat the button titled panel special because it has its own
            // way of marking it's children as disabled.
            ButtonTitledPanel.setWholePanelEnabled((ButtonTitledPanel) component, enabled);
        } else if (component instanceof Container) {
            Component[] comps = ((Container) component).getComponents();

            for (int i = 0; i < comps.length; i++) {
                setEnabled(comps[i], enabled);
            }
        }
    }

    /**
     * Get the Color for the given String.
     * @param rgbValue The RGB values comma separated.  Eg, "255,255,255" for white
     * @return The Color mapped for the given String value or null to indicate not mapped
     */
    public static Color getColorFromString(String rgbValue) {
        if (rgbValue == null) {
            return null;
        }

        String[] rgbStrings = rgbValue.split(","); //$NON-NLS-1$

        if (rgbStrings.length != 3) {
            return null;
        }

        int[] rgb = new int[3];

        try {
            for (int i = 0; i < rgbStrings.length; i++) {
                rgb[i] = Integer.parseInt(rgbStrings[i]);
            }
        } catch (Exception e) {
            return null;
        }

        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    public static Color getForgroundForBackground(Color bg) {
        int greyscale = (int) (0.299 * bg.getRed() + 0.587 * bg.getGreen() + 0.114 * bg.getBlue());

        if(greyscale < 168) {
            return Color.WHITE;
        }
        return Color.BLACK;
    }

    /**
     * @param color  Color to convert
     * @return The String equivalent of the Color
     */
    public static String getStringFromColor(Color color) {
        if (color == null) {
            return null;
        }

        return new StringBuilder().append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    /**
     * Sets the visible row count for the given table when added to a JScrollPane
     * @param table
     * @param count
     */
    public static void setVisibleRowCount(JTable table, int count) {
        int height = 0;
        for (int row=0; row < count; row++) {
            height += table.getRowHeight(row);
        }
        table.setPreferredScrollableViewportSize(
            new Dimension(table.getPreferredScrollableViewportSize().width,
                height));

    }

    /**
     * Walk the tree using the predicate for guidance
     * @param model - the model to walk
     * @param visitor - predicate to apply at each node, if the predicate returns false we will not walk sub-nodes
     */
    public static < T > void walk(TreeModel model, T node, Predicate< T > visitor) {
    	if(visitor.apply(node)) {
    		for(int i = 0; i < model.getChildCount(node); i++) {
    			@SuppressWarnings("unchecked")
				T child = (T) model.getChild(node, i);
    			walk(model, child, visitor);
    		}
    	}
    }

    /**
     * Walk the whole tree, visiting every node
     * @param model - the model to walk
     * @param visitor - visitor to apply at each node
     */
    public static <T> void walk(TreeModel model, T node, Visitor<T> visitor) {
    	walk(model, node, Visitors.asPredicate(visitor, true));
    }

    public static BannerPanel createBannerPanel(String title, String subtitle){
    	BannerPanel.BannerBuilder bannerBuilder = new BannerPanel.BannerBuilder();
        bannerBuilder.title(title);
        bannerBuilder.text(subtitle);

        return bannerBuilder.build();
    }

    public static boolean isDoubleClick(MouseEvent event){
    	if(SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2){
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     * Resize the dialog to fit within the screen if needed, the dialog needs to be
     * packed before calling this method, the ideal size for the dialog will be set
     * to the preferred size of the dialog. Where the dialogs size is larger then 90%
     * on the screen height it will be resized to fill 90% of the screen height. Where
     * the dialogs size is larger then 75% of the width of the screen it will be resized
     * to take up 75% of the width of the screen.
     *
     * @param dialog
     */
    public static void resizeDialogToFitInScreen(JDialog dialog) {
        Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();

        // set initial size to the size of the dialog before calling pack
        // i.e what the user put it to
        Dimension size = dialog.getSize();
        Dimension preferredsize = dialog.getPreferredSize();

        boolean madeChange = false;

        // if the size and the preferred size are not the same, then set
        // the size to the preferred size as this will calculate what is
        // needed for the dialog
        if (size.getHeight() != preferredsize.getHeight() || size.getWidth() != preferredsize.getWidth()) {
            size = preferredsize;
            madeChange = true;
        }

        // if the height of the dialog is greater then 90% of the screen then
        // set the height to 90% of the screen
        if (size.height > screenResolution.height * 0.9){
            size.height = (int)(screenResolution.height * 0.9);
            madeChange = true;
        }

        // if the width of the dialog is greater then 75% of the screen then
        // set the width to 75% of the screen
        if (size.width > screenResolution.width * 0.75){
            size.width = (int)(screenResolution.width * 0.75);
            madeChange = true;
        }

        if(madeChange){
            dialog.setSize(size);
        }
    }

    public static String getColumnWidthsAsString(JTable table) {
    	StringBuilder sb = new StringBuilder();
        TableColumnModel model = table.getColumnModel();
        for (int c = 0; c < model.getColumnCount(); c++) {
            int modelIndex = table.convertColumnIndexToModel(c);
            int width = model.getColumn(c).getWidth();

            sb.append(modelIndex).append(':').append(width).append(':');
        }

        String ret = sb.toString();
        if (ret.contains(":")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    public static void restoreColumns(JTable table, String columnInfo) {
        if (columnInfo == null) {
            return;
        }

        // columnInfo is of the form 0:200:1:50
        // i.e. pairs of model column index and column width, in view order
        String[] colData = columnInfo.split(":");

        if (colData.length % 2 != 0) {
            return;
        }

        int columnInfoCount = colData.length / 2;

        // columns have been added so dont set the widths of the columns
        boolean ignoreWidths = columnInfoCount != table.getColumnCount();

        TableColumn[] columns = new TableColumn[columnInfoCount];
        // check the columns assuming that the table model has not been modified

        try {

            for (int i = 0; i < colData.length; i += 2) {

                int viewIndex = Integer.parseInt(colData[i]);
                int width = Integer.parseInt(colData[i + 1]);

                int currentViewIndex = table.convertColumnIndexToView(viewIndex);

                TableColumn col = table.getColumnModel().getColumn(currentViewIndex);

                if (col.getResizable()) {
                    columns[i/2] = col;
                    if (!ignoreWidths) {
                        col.setPreferredWidth(width);
                    }
                }
            }
        } catch (Exception e) {
            // something is wrong so ignore
            return;

        }


        // now everything is OK so lets move the columns
        for (int i = 0; i < columns.length; i++) {
            TableColumn column = columns[i];
            if (column != null) {
                int currentViewPos = table.convertColumnIndexToView(column.getModelIndex());

                table.getColumnModel().moveColumn(currentViewPos, i);

            }
        }
    }

    private static void X_invoke(Runnable doRun, boolean isLater) {
        if (SwingUtilities.isEventDispatchThread()) {
            doRun.run();
        } else if(isLater) {
        	SwingUtilities.invokeLater(doRun);
        }else{
            try {
                javax.swing.SwingUtilities.invokeAndWait(doRun);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                LoggerFactory.getLogger(GeneralGUIUtils.class.getName()).log(Level.WARNING, e, null);
            } catch (InvocationTargetException e) {
                LoggerFactory.getLogger(GeneralGUIUtils.class.getName()).log(Level.WARNING, e, null);
            }
        }
    }

    private static interface ActionContainer {
        public abstract int getComponentCount();
        public abstract void addSeparator();
        public abstract void  add(Action action);

    }

    public static void addActions(final CommandBar toolbar, final Action actions[]) {
        addActions(new ActionContainer() {
            @Override
            public void add(Action action) {
                toolbar.add(action);
            }
            @Override
            public void addSeparator() {
                toolbar.addSeparator();
            }
            @Override
            public int getComponentCount() {
                return toolbar.getComponentCount();
            }
        }, actions);
    }

    public static void addActions(final JPopupMenu toolbar, final Action actions[]) {
        addActions(new ActionContainer() {
            @Override
            public void add(Action action) {
                toolbar.add(action);
            }
            @Override
            public void addSeparator() {
                toolbar.addSeparator();
            }
            @Override
            public int getComponentCount() {
                return toolbar.getComponentCount();
            }
        }, actions);
    }

    private static void addActions(ActionContainer container, final Action actions[]) {
        if(actions == null || actions.length <= 0){
            return;
        }

        if(container.getComponentCount() > 0){
            container.addSeparator();
        }

        for (Action action : actions) {
            if (action == null) {
                container.addSeparator();
            } else {
                container.add(action);
            }
        }
    }

    public static void scrollRowToCentre(JTable table, int row) {
    	table.scrollRectToVisible(X_getRectCenteredAroundRow(table, table.getCellRect(row, 0, false)));
    }

    public static void scrollRowToCentre(JTree tree, int row) {
    	tree.scrollRectToVisible(X_getRectCenteredAroundRow(tree, tree.getRowBounds(row)));
    }

	private static Rectangle X_getRectCenteredAroundRow(JComponent table, Rectangle cellRect) {
    	Dimension dim = getSizeOfAncestorComponent(table, JViewport.class);
    	int h = (int) (dim != null ? dim.getHeight() : 0d);
    	int w = (int) (dim != null ? dim.getWidth() : 0d);

    	int y = cellRect.y - ((h - cellRect.height) / 2);

    	return new Rectangle(new Point(cellRect.x, y), new Dimension(w, h));
	}

    /**
     * Scroll to the given cell in the table.  If the cell is not inside it is scrolled into
     * the table.  If the cell is inside the table, the row and the column are scrolled in
     * to view
     * @param table  Table to scroll
     * @param row coordinate of the row
     * @param col coordinate of the column
     */
    public static void scrollToRowAndColumn(JTable table, int row, int col) {
        table.scrollRectToVisible((table.getCellRect(row, col, true)));
   }

    /**
     * Returns a list of selection paths, excluding any that are children of
     * selected parents.
     *
     * @param tree
     *            the tree to obtain the paths from
     * @return the list of paths that are selected but not children of other
     *         selected paths.
     */
    public static List<TreePath> getLeadSelectionPaths(JTree tree) {
    	TreePath[] selectedPaths = tree.getSelectionPaths();

    	// We want to select only the lead node in the selection, we are not
        // interested in children being included.

        if(selectedPaths != null) {
        	List<TreePath> ret = new ArrayList<>();
        	outer:
        		for(TreePath path : selectedPaths) {
        			for(TreePath otherPath : selectedPaths) {
        				if(!path.equals(otherPath) && otherPath.isDescendant(path)) {
        					continue outer;
        				}
        			}
        			ret.add(path);
        		}
        	return ret;
        }

    	return Collections.emptyList();

    }

    public static String getEditableComboBoxValue(JComboBox box) {
    	String editingValue = (String) box.getEditor().getItem();

    	if(StringUtils.isBlank(editingValue)) {
    		editingValue = (String) box.getSelectedItem();
    	}

    	return editingValue;
    }

    /**
     * Expands the whole tree using the given timeout.
     *
     * @param tree
     * @param timeout
     */
    public static void expandAllNodes(JTree tree, long timeout) {
        JTreeUtils.expandAllNodes(tree, timeout);
    }

    /**
     * Expands the whole tree.
     *
     * @param tree
     *            that will be fully expanded
     */
    public static void expandAllNodes(JTree tree) {
        JTreeUtils.expandAllNodes(tree);
    }

    /**
     * Expands all the nodes under a specified tree path.
     *
     * @param tree
     * @param path
     */
    public static void expandPath(JTree tree, TreePath path) {
        JTreeUtils.expandToDepth(tree, path, -1);
    }

    /**
     * Expands all the nodes under a specified tree path. The timeout is not used.
     *
     * @param tree
     * @param path
     */
    public static void expandPath(JTree tree, TreePath path, long timeout) {
        JTreeUtils.expandToDepth(tree, path, -1);
    }
    /**
     * Expands only the selected nodes.
     *
     * @param tree
     */
    public static void expandSelectedNodes(JTree tree) {
        JTreeUtils.expandSelectedNodes(tree);
    }

    /**
     * This method will expand all descendant nodes until depth has been reached.
     *
     * @param tree
     * @param parentTreePath
     *            main root
     * @param depth
     */
    public static void expandToDepth(JTree tree, TreePath parentTreePath, int depth) {
        JTreeUtils.expandToDepth(tree, parentTreePath, depth);

    }

    /**
     * Collapses the whole tree.
     *
     * @param tree
     *            that will be fully collapsed
     */
    public static void collapseAllNodes(JTree tree) {
        JTreeUtils.collapseAllNodes(tree);
    }

    /**
     * Collapses the whole tree using the given timeout.
     *
     * @param tree
     *            that will be fully collapsed
     * @param timeout
     */
    public static void collapseAllNodes(JTree tree, long timeout) {
        JTreeUtils.collapseAllNodes(tree, timeout);
    }

    /**
     * Collapses the path using the given timeout.
     *
     * @param tree
     * @param path
     *            this path will be collapsed
     * @param timeout
     */
    public static void collapsePath(JTree tree, TreePath path, long timeout) {
        JTreeUtils.collapseTree(tree, path, timeout);
    }

    /**
     * Collapses the path.
     *
     * @param tree
     * @param path
     *            this path will be collapsed
     */
    public static void collapsePath(JTree tree, TreePath path) {
        JTreeUtils.collapseTree(tree, path);
    }

    /**
     * Collapses only the selected nodes.
     *
     * @param tree
     */
    public static void collapseSelectedNodes(JTree tree) {
        JTreeUtils.collapseSelectedNodes(tree);
    }


    /**
     * Renders a file chooser and updates the parent URI provider to the new location.
     *
     * @param parent - the parent GUI container.
     * @param currentDirectory - current directory for the file context.
     * @param updateUri - function to apply on file choice.
     */
    public static void browse(JPanel parent, String currentDirectory, Visitor<URI> updateUri) {
        final JFileChooser fileChooser = new JFileChooser(currentDirectory);

        // show the open dialog
        final int returnVal = fileChooser.showOpenDialog(parent);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final File selectedFile = fileChooser.getSelectedFile();
            final URI fileUri = selectedFile.toURI();
            updateUri.visit(fileUri);
        }
    }

    public static Border emptyBorder() {
    	return BorderFactory.createEmptyBorder(10, 5, 5, 5);
    }

    public static void registerDnDBindings(JComponent component, DnDType... types) {

    	ActionMap actionMap = component.getActionMap();
    	InputMap inputMap = component.getInputMap();
    	final String nameProp = Action.NAME;

    	for(DnDType type : types) {
    		Action action = null;
    		KeyStroke keyStroke = null;
    		switch(type) {
    		case Cut: action = TransferHandler.getCutAction();
    		keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyUtils.getPortableControlMask());
    		break;
    		case Copy: action = TransferHandler.getCopyAction();
    		keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyUtils.getPortableControlMask());
    		break;
    		case Paste: action = TransferHandler.getPasteAction();
    		keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyUtils.getPortableControlMask());
    		break;
    		}
    		Object key = action.getValue(nameProp);
    		actionMap.put(key, action);
    		inputMap.put(keyStroke, key);
    	}

    }

    public static void installCursor(Cursor c, Component...comps) {
    	for(Component comp : comps) {
    		comp.setCursor(c);
    		if(comp instanceof JComponent) {
    			installCursor(c, ((JComponent)comp).getComponents());
    		}
    	}
    }

    public static int getIndexToSelectAfterDelete( int numItems, int index )
    {
        if (index >= numItems)
            index = numItems - 1;

        if (index > -1)
            return index;

        return -1;
    }

    public static JComponent layoutNorthCenter(JComponent north, JComponent center) {
        JComponent pane = new JPanel(new BorderLayout());

        if (north != null) {
            pane.add(north, BorderLayout.NORTH);
        }

        pane.add(center, BorderLayout.CENTER);

        return pane;
    }


    public static JComponent layoutLabelComponent(String label1, JComponent comp1, String label2, JComponent comp2) {
        JComponent panel = new JPanel (new TableLayout (new double [][] {{TableLayoutConstants.PREFERRED, 5, TableLayoutConstants.FILL}, {TableLayoutConstants.PREFERRED, 5, TableLayoutConstants.PREFERRED}}));

        panel.add (new JLabel (label1), "0,0"); //$NON-NLS-1$
        panel.add (comp1, "2,0"); //$NON-NLS-1$
        panel.add (new JLabel (label2), "0,2"); //$NON-NLS-1$
        panel.add (comp2, "2,2"); //$NON-NLS-1$

        return panel;
    }

    public static void addActiveFilter(javax.swing.JTextField textField, Function<? super String, ?> callback)   {
        new ActiveFilterManager(textField, callback);
    }

    public static void addActiveFilter(javax.swing.JTextField textField, Function<? super String, ?> callback, int delay)   {
        new ActiveFilterManager(textField, callback, delay);
    }

    public static void addAutoComplete(JTextComponent text, final Function<List<String>, List<String>> mapper, int listLength) {
    	new AutoCompleter(text, mapper, listLength);
    }

    public  static JComponent addInteriorLabel(JTextField textField, String label) {
    	return InteriorLabel.make(textField, label);
    }

    public static void setNonErrorBorder(JComponent component) {
        Border lineBorder = BorderFactory.createLineBorder((Color) UIManager.getDefaults().get("TextField.background"));
        component.setBorder(BorderFactory.createCompoundBorder(s_defaultBorder, lineBorder));
    }
    public static void setErrorBorder(JComponent component) {
    	component.setBorder(BorderFactory.createCompoundBorder(s_errorBorder, s_defaultBorder));
    }

    public static void installErrorDisplay(final JTextField component, final Function<String, String> errorToolTip) {
    	component.getDocument().addDocumentListener(new DocumentAdapter.Builder() {

    		private final String m_nonErrorTooltip = component.getToolTipText();

			@Override
			protected void onUpdate(DocumentEvent event) {
				String errorText = errorToolTip.apply(component.getText());
				if(errorText == null) {
					setNonErrorBorder(component);
					component.setToolTipText(m_nonErrorTooltip);
				}else {
					setErrorBorder(component);
					component.setToolTipText(errorText);
				}
			}

    	}.all().build());
    }


    public static Color getComponentColor(boolean enabled) {
		if (enabled) {
			return ENABLED_COLOUR;
		} else {
			return DISBALED_COLOUR;
		}
	}

    /**
	 * @return the absolute parent of this component
	 */
	public static Window getWindowForParent(Component parent) {

		if(parent instanceof Window) {
			return (Window) parent;
		}

		if(parent == null) {
			// no parent, so fall back to the focused window
			for(Window w : Window.getWindows()) {
				if(w.isFocused()) {
					return w;
				}
			}

			return null;
		}

		return SwingUtilities.getWindowAncestor(parent);
	}

	public static <T extends Enum<T>> T getButtonSelection(ButtonGroup buttonGroup, Class<T> klass) {
		for(Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();) {
			AbstractButton button = buttons.nextElement();
			if(button.isSelected()) {
				return GeneralUtils.getEnumForName(klass, button.getActionCommand(), null);
			}
		}

		return null;
	}

	public static void setButtonSelection(ButtonGroup buttonGroup, String name) {
		for(Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();) {
			AbstractButton button = buttons.nextElement();
			if(button.getActionCommand().equals(name)) {
				button.setSelected(true);
			}
		}
	}

	public static AbstractButton getButton(ButtonGroup buttonGroup, String name) {
		for(Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();) {
			AbstractButton button = buttons.nextElement();
			if(button.getActionCommand().equals(name)) {
				return button;
			}
		}

		return null;
	}

	public static void doDepthFirstWalk(Component comp, Visitor<Component> visitor) {
		doDepthFirstWalk(comp, visitor, Predicates.<Container>alwaysTrue());
	}

	public static void doDepthFirstWalk(Component comp, final Visitor<Component> visitor, Predicate<Container> visitChildren) {
		visitor.visit(comp);
		if (comp instanceof Container && visitChildren.apply((Container) comp)) {
			Container container = (Container) comp;
			for (Component childComp : container.getComponents()){
				doDepthFirstWalk(childComp, visitor, visitChildren);
			}
		}
	}

	/**
	 * Recurse up the parentComponent tree until we find the ancestorType that we are looking for
	 * if it's not found when we get to the top (getParent() returns null) then return null
	 * @param component - the component to ask (getParent())
	 * @param ancestorType - the type that is sought
	 * @return - the size of the first parent (if any) that is found that is of the type requested.
	 */
	public static Dimension getSizeOfAncestorComponent(Component component, Class<? extends JComponent> ancestorType){
		Component ancestor = getAncestorComponent(component, ancestorType);
		return ancestor != null ? ancestor.getSize() : null;
	}

	/**
	 * Recurse up the parentComponent tree until we find the ancestorType that we are looking for
	 * if it's not found when we get to the top (getParent() returns null) then return null
	 * @param component - the component to ask (getParent())
	 * @param ancestorType - the type that is sought
	 * @return - first parent (if any) that is found that is of the type requested.
	 */
	public static Component getAncestorComponent(Component component, Class<? extends JComponent> ancestorType){
		if(ancestorType.isInstance(component)) {
			return component;
		}else if (component == null){
			return null;
		} else {
			return getAncestorComponent(component.getParent(), ancestorType);
		}
	}

	/**
	 * Add a swing utilities that listens for realization and sets the split pane location.
	 * This will delay the setting of the split pane location until the component is
	 * realized.
	 * It is needed because the UI for the split pane is unrealised until then and therefore
	 * the location will not be set correctly.
	 * @param pane - the JPane to be updated
	 * @param isKeepHidden  - status of keep hidden
	 * @param location - the location to be set
	 */
	public static void setSplitPaneLocation(final JSplitPane pane, boolean isKeepHidden, final int location) {
		if (isKeepHidden) {
			GeneralUtils.X_doForceKeepHidden(pane, location);
			new RealizationListener(pane) {
	            @Override
	            public void doOnRealized() {
	                GeneralUtils.X_doForceKeepHidden(pane, location);
	            }
	        };
		}
		else {
			if(location != -1) {
				pane.setDividerLocation(location);
			}
		}
    }

	/**
	 * Set the location of the divider as a proportion of the split pane size once it is realized
	 */
	public static void setSplitPaneLocation(final JSplitPane splitPane, double location) {
		new RealizationListener(splitPane) {
			@Override
			public void doOnRealized() {
				splitPane.setDividerLocation(location);
			}
		};

	}

	public static void showError(Object errorText, Component parent) {
		X_showDialog(parent, errorText, GHMessages.GeneralUtils_error, JOptionPane.ERROR_MESSAGE, GeneralGUIUtils.NO_INPUT, true, -1);
	}

	public static void showWarning(Object errorText, Component parent) {
		X_showDialog(parent, errorText, GHMessages.GeneralUtils_warning, JOptionPane.WARNING_MESSAGE, GeneralGUIUtils.NO_INPUT, true, -1);
	}

	public static void showInfoWithTitle(Object infoText, String title, Component parent) {
		X_showDialog(parent, infoText, title, JOptionPane.INFORMATION_MESSAGE, GeneralGUIUtils.NO_INPUT, false, -1);
	}

	public static void showErrorWithTitle(Object errorText,String title, Component parent) {
		X_showDialog(parent, errorText, title, JOptionPane.ERROR_MESSAGE, GeneralGUIUtils.NO_INPUT, false, -1);
	}

	public static void showWarningWithTitle(Object errorText, String title, Component parent) {
		X_showDialog(parent, errorText, title, JOptionPane.WARNING_MESSAGE, GeneralGUIUtils.NO_INPUT, false, -1);
	}

	public static int showOptionDialog(String message, String title, int messageType, Object[] options, Component parent){
		return GHOptionPane.showOptionDialog( parent, message,title,JOptionPane.DEFAULT_OPTION,messageType,null,options,parent);
	}

	public static int showOptionDialog(String message, String title, int messageType, Object[] options, Component parent,Object initialValue){
		return GHOptionPane.showOptionDialog( parent, message,title,JOptionPane.DEFAULT_OPTION,messageType,null,options,initialValue);
	}


	public static int showConfirm(Object text, String title, Component parent) {
		return X_showConfirmDialog(parent, text,  title, JOptionPane.QUESTION_MESSAGE, true, null, null);
    }

	public static int showConfirmSelectNo(Object text, String title, Component parent) {
		return X_showConfirmDialog(parent, text,  title, JOptionPane.QUESTION_MESSAGE, true,
				new String[]{UIManager.getString("OptionPane.yesButtonText"),UIManager.getString("OptionPane.noButtonText")}, UIManager.getString("OptionPane.noButtonText"));

	}

	public static int showConfirmYesNo(Object text, String title, Component parent) {
		return X_showConfirmDialog(parent, text,  title,
				JOptionPane.QUESTION_MESSAGE, true, null, null);

    }

	public static int showConfirmWithCancel(Object text, String title, Component parent) {

		return GHOptionPane.showConfirmDialog(parent, text, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }

	public static int showConfirmDialog(Object text, String title, Component parent) {

		return GHOptionPane.showConfirmDialog(parent, text, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

	public static void showOkDialog(Component parent, Object message){
		GHOptionPane.showMessageDialog(parent, message, GHMessages.GeneralUtils_45, JOptionPane.ERROR_MESSAGE, GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png"));
	}

	public static boolean showWarningWithOption(String message, String title, Component owner) {
		String[] options = new String[]{GHMessages.GeneralUtils_ok,GHMessages.GeneralUtils_cancel};
		JOptionPane pane = new GHOptionPane(message, JOptionPane.WARNING_MESSAGE,
				JOptionPane.DEFAULT_OPTION, null,
				options, options[0]);
		JDialog dialog = pane.createDialog(owner, title);
		GeneralGUIUtils.showWindow(dialog);
		Object value = pane.getValue();
		dialog.dispose();
		if(value == null) {
			return false;
		}
		if( (String)value == options[0]) {
			return true;
		}else {
			return false;
		}
	}


    private static class WindowShower implements Runnable {
    	final Window wnd;

    	public WindowShower(Window wnd) {
    		this.wnd = wnd;
    	}

    	@Override
		public void run() {
    		wnd.setVisible(true);
    	}
    }

    public static void showWindow(Window wnd) {
    	try {
    		Runnable runner = new WindowShower(wnd);
    		Thread thread = new Thread(runner);
    		thread.run();
    		thread.join();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public static void forceSetKeepHidden(JSplitPane splitPane){
    	Object ui = splitPane.getUI();
    	if (ui instanceof BasicSplitPaneUI){
    	   try {
			Method set_keep_hidden = BasicSplitPaneUI.class.getDeclaredMethod("setKeepHidden", boolean.class);
			set_keep_hidden.setAccessible(true);
			set_keep_hidden.invoke(ui, new Boolean(true));
    	   }
    	   catch(Exception e) {
    		   // do nothing
    	   }
    	}
    }

    public static boolean forceGetKeepHidden(JSplitPane splitPane){
    	Object ui = splitPane.getUI();
    	if (ui instanceof BasicSplitPaneUI){
    	   try {
				Method get_keep_hidden = BasicSplitPaneUI.class.getDeclaredMethod("getKeepHidden");
				get_keep_hidden.setAccessible(true);
				Object obj = get_keep_hidden.invoke(ui);
				if (!(obj instanceof Boolean)) {
					return false;
				}

				return ((Boolean)obj).booleanValue();
    	   }
    	   catch (Exception e) {
				return false;
			}
    	}
		return false;
    }

    private static Object X_showDialog(Component parent, Object message, String title, int messageType, boolean wantsInput, boolean border, int options) {
        if (GeneralUtils.COMMAND_LINE_FLAG) {
            Object value = null;
            if (!wantsInput) {
                System.out.println("'" + title + "' '" + message + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                System.out.println("'" + title + "' '" + message + "' - "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                try {
                    value = in.readLine();
                }catch(IOException e){//NOSONAR we swallow the exception in this case
                	//do nothing
                }
            }

            return value;
        } else {
            JOptionPane pane = new GHOptionPane(message, messageType, options);
            if (wantsInput) {
                pane.setWantsInput(true);
            }

            JDialog dialog = pane.createDialog(parent, title);
            if(border) {
            	dialog.setResizable(false);
            }

            GeneralGUIUtils.showWindow(dialog);

            Object value = null;
            if (wantsInput) {
                value = pane.getInputValue();
                if (value != JOptionPane.UNINITIALIZED_VALUE) {
                    return value;
                }
                // no input was entered
                value = null;
            }

            dialog.dispose();
            return value;
        }
    }

    private static int X_showConfirmDialog(Component parent, Object message,
			String title, int messageType, boolean border, Object [] options, Object  initialValue) {

    	boolean custom = options != null && initialValue != null;

    	// in command line mode we read the answer from the console
        if (GeneralUtils.COMMAND_LINE_FLAG) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

                System.out.println("'" + title + "' '" + message + "' ([y]es/[n]o/[c]ancel)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            try {
                int val = in.read();
                if (val == 'y') {
                    return JOptionPane.YES_OPTION;
                } else if (val == 'n') {
                    return JOptionPane.NO_OPTION;
                }
            } catch (IOException e) {
            	//nothing to do
            }

            return -1;
        } else {
            // any other mode we want to use a popup
        	JOptionPane pane;

        	if(custom) {
        		pane = new GHOptionPane(message, messageType, JOptionPane.YES_NO_OPTION, null, options, initialValue);
        	}else {
        		pane = new GHOptionPane(message, messageType, JOptionPane.YES_NO_OPTION);
        	}

            JDialog dialog = pane.createDialog(parent, title);

            if(custom) {
            	JPanel buttonPanel = (JPanel) pane.getComponent(1);
    			JButton buttons = (JButton) buttonPanel.getComponent(0);
    			buttons.setPreferredSize(new Dimension(100, 10));

    			Set<AWTKeyStroke> rightKeys = new HashSet<AWTKeyStroke>(pane.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
    			rightKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
    			pane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, rightKeys);

    			Set<AWTKeyStroke> leftKeys = new HashSet<AWTKeyStroke>(pane.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
    			leftKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
    			pane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, leftKeys);
            }

            pane.setInitialValue(initialValue);

            if(border) {
            	dialog.setResizable(false);
            }

            GeneralGUIUtils.showWindow(dialog);

            Object selectedValue = pane.getValue();

            dialog.dispose();

            if(selectedValue == null) {
            	return -1;
            }

            if(options == null) {
            	// default close operations
                if (selectedValue instanceof Integer) {
                    return ((Integer) selectedValue).intValue();
                }

            }else {
            	// custom options
            	int maxCounter = options.length;
            	for (int counter = 0; counter < maxCounter; counter++) {
            		if (options[counter].equals(selectedValue))
            			return counter;
            	}

            }

            return -1;
        }

    }

    public static ImageIcon getIcon(String p_pluginId, final String p_url) {
    	if (p_url == null || p_pluginId == null){
            return null;
        }

        if (s_icons.containsKey(p_url)) {
            return s_icons.get(p_url);
        }

        Provider<URL> resolver = new Provider<URL>() {
			@Override
			public URL get() {
				URL candidate = EclipseUtils.findURL(p_pluginId, "images/" + p_url);
		        if(candidate != null) {
		        	return candidate;
		        }

		        return EclipseUtils.findURL(p_pluginId, p_url);
			}
        };

        return getIcon(p_url, resolver);
    }
    /**
     * Returns the icon for the given URL, or for the given path within the plug-in it belongs to.
     * Icons are cached by path.
     * @param p_url
     * @return the icon
     */
    public static ImageIcon getIcon(String p_url) {
    	if (p_url != null) {
    		if (s_icons.containsKey(p_url)) {
    			return s_icons.get(p_url);
    		}
    		try {
    			final URL url = new URL(p_url);
    			return getIcon(p_url, new Provider<URL>() {
					@Override
					public URL get() {
						return url;
					}});
    		}catch(MalformedURLException e){//NOSONAR we swallow the exception in this case
    			//do nothing
    		}
    	}
    	String pluginId = PathToPluginRegistry.findPluginId(p_url);
    	if (pluginId == null && p_url != null) {
    		// no plug-in claims the path: the class path, as EclipseUtils.findURL looks there too
    		return getIcon(p_url, () -> GeneralGUIUtils.class.getClassLoader().getResource(p_url));
    	}
    	return getIcon(pluginId, p_url);
    }

    public static ImageIcon getIcon(String path, Provider<URL> resolver) {
    	if(s_icons.containsKey(path)) {
    		return s_icons.get(path);
    	}

    	URL url = resolver.get();

    	if(url != null){
    		try{
    			ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
    			s_icons.put(path, icon);
    			return icon;
    		}
    		//In some applications running within eclipse these errors are possible (while other
    		//remote platforms (especially headless) may not have these classes available)
    		catch(NoClassDefFoundError e){
    			return null;
    		}
    		catch (Throwable e) {
    			// do nothing we will handle this below the catch block
    		}
    	}

    	// if the icon can't be loaded notify the user
    	try {
    		//add some debugging output to warn user that something went wrong
    		StackTraceElement [] frames = new Exception().getStackTrace();
    		System.err.println("Unable to find icon \"" + path + "\", requested from " + frames[1].getClassName() + ":" + frames[1].getMethodName() + "() line " + frames[1].getLineNumber());
    		return new ImageIcon(Toolkit.getDefaultToolkit().getImage(EclipseUtils.findURL("com.talnoro.common", "images/com/talnoro/common/warning.gif"))); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	//In some applications running within eclipse these errors are possible (while other
    	//remote platforms (especially headless) may not have these classes available)
    	catch (Throwable e) {
    		return null;
    	}
    }

	public static void setTitle(Window window, String title) {
		if (window instanceof Dialog) {
			((Dialog)window).setTitle(title);
		}
		else
		if (window instanceof Frame) {
			((Frame)window).setTitle(title);
		}

	}

	public static String getTitle(Window window) {
		if (window instanceof Dialog) {
			return ((Dialog)window).getTitle();
		}
		else
		if (window instanceof Frame) {
			return ((Frame)window).getTitle();
		}
		return "";
	}

}
