package com.talnoro.utils;

import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.utils.genericGUI.GradientMenuBar;
import com.talnoro.utils.genericGUI.GradientToolBar;
import com.talnoro.utils.genericGUI.StatusBarEventListener;
import com.talnoro.utils.genericGUI.StatusBarItem;
import com.talnoro.utils.genericGUI.statepersistence.SerialisableComponentGroup;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A <code>ComponentFactory</code> which produces Swing <code>JComponent</code>.
 */
public class SwingComponentFactory extends ComponentFactory {
	/**
	 * @see com.talnoro.utils.ComponentFactory#createToolBar()
	 */
	public JComponent createToolBar( ) {
		// Set the Java-specific toolbar
		JToolBar toolbar = new GradientToolBar();
		toolbar.setRollover(true);
		toolbar.setFloatable(false);
		toolbar.setBorder(BorderFactory.createEtchedBorder());
		return toolbar;			
	}
	
	/**
	 * Add new separator to toolbar.
	 * @see com.talnoro.utils.ComponentFactory#addToolBarSeparator(javax.swing.JComponent)
	 */
	public void addToolBarSeparator(JComponent toolbar) {
		try { ((JToolBar) toolbar).addSeparator(); }
		catch(ClassCastException e) {}
	}	
	
	/**
	 * @see com.talnoro.utils.ComponentFactory#createMenuBar()
	 */
	public JMenuBar createMenuBar() {
		return new GradientMenuBar();
	}
	
	/**
	 * @see com.talnoro.utils.ComponentFactory#createButton(javax.swing.AbstractAction)
	 */
	public JButton createButton( AbstractAction action ) {
		return new JButton(action);
	}
	
	/**
	 * @see com.talnoro.utils.ComponentFactory#createToggleButton()
	 */
	public AbstractButton createToggleButton() {
		return new JToggleButton();
	}
	
	/**
	 * @see com.talnoro.utils.ComponentFactory#createMenu( java.lang.String )
	 */
	public JMenu createMenu( String name ) {
		return new JMenu(name);
	}
	
	/**
	 * @see com.talnoro.utils.ComponentFactory#createStatusBar()
	 */
	public JComponent createStatusBar() {
		return new JStatusBar(null);
	}

	/**
	 * Create a status bar item with the given name and starting count.
	 */
	public JComponent createStausBarItem(String name, int countStart) {
		return new StatusBarItem(name, countStart);
	}
	/**
	 * Add a new status bar item to the given status bar; returns null if the component is not a status bar.
	 */
	public StatusBarEventListener addStausBarItem( JComponent component, String name, int countStart ) {
        try {
        	StatusBarItem statusItem = new StatusBarItem( name, countStart );
            ((JStatusBar)component).addSubBlock(statusItem);  // status bar item
            return statusItem;
        }
        catch(ClassCastException e) {
            return null;
        }		
	}

	/**
	 * Add a browse item to the given status bar.
	 */
	public StatusBarEventListener addBrowseStatusBarItem(JComponent statusBar, String name, int countStart) {
		return this.addStausBarItem( statusBar, name, countStart );
	}
	
	private static SwingComponentFactory s_factoryInstance = null;
	/**
	 * get the singleton instance of this factory.
	 * @return the ComponentFactory instance.
	 */
	public static ComponentFactory getFactoryInstance() {
		if ( s_factoryInstance == null )
			s_factoryInstance = new SwingComponentFactory();
		return s_factoryInstance;
	}

	@Override
	public CollapsiblePane createCollapsiblePanel(JComponent contentPanel, String key) {
		CollapsiblePane ret = new PersistenceCollapsiblePane(key);
		Component[] comps = ret.getComponents();
		for (int i=0; i<comps.length; ++i) {
			if (!(comps[i] instanceof JScrollPane)) {
				comps[i].setFocusable(false);
			}
		}
		ret.setContentPane(contentPanel);
		return ret;
	}
	private static final class PersistenceCollapsiblePane extends CollapsiblePane implements SerialisableComponentGroup  {
		private final String m_key;
		public PersistenceCollapsiblePane(String key) {
			super(key);
			m_key = key;
		}
		public void restoreInternalState(String extraData, boolean isPerInstance) {
			try {
				setCollapsed(Boolean.parseBoolean(WorkspacePreferences.getInstance().getPreference("jide.collapsible." + m_key)));
			} catch (PropertyVetoException e) {
			}
		}
		public String serialiseInternalState(boolean isPerInstance) {
			WorkspacePreferences.getInstance().setPreference("jide.collapsible." + m_key, this.isCollapsed());
			return null;
		}
	}
}
