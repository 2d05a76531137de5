/*
 * Wraps one UI target (a button, menu item, plain component, tab or bare action) so that a guide
 * can point at it with a balloon tip and trigger it. Each constructor fixes the component and a
 * BalloonTipStrategy that places the tip, and most also build a GuideAwareAction that performs the
 * target's action and reports whether it is enabled. show first asks the NotShowingHandler to
 * reveal a hidden component, brings its window to the front and then shows the tip. perform runs
 * the action later on the event dispatch thread. The features map lets callers look up extra
 * implementations by GuideAccessibleFeature.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.GuideContext;
import com.talnoro.interactiveguides.ui.ShowUITipsAction;
import com.talnoro.swing.ui.GHOptionPane;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * An accessible element of the UI that can describe itself.
 * A by-product of this is that it can also perform it's main action (usually by clicking),
 * and show itself in a balloon tip
 *
 */
public class GuideAccessible {

	/**
	 * Null when built from an action alone; show then returns at once.
	 */
	private final JComponent comp;

	private static class TabBalloonTipStrategy extends BalloonTipStrategy {
		private final int tabIndex;

		public TabBalloonTipStrategy(JTabbedPane tabbedPane, int tabIndex) {
			super(tabbedPane);
			this.tabIndex = tabIndex;
		}

		@Override
		public void showBalloonTip(BalloonTip tip) {
			// Anchors the tip at the tab's right edge, halfway down: a tab at x 40, width 80, y 0,
			// height 24 gives (120, 12).
			Rectangle tabBounds = getComp().getUI().getTabBounds(getComp(), tabIndex);

			tip.show(getComp(), tabBounds.x + tabBounds.width, tabBounds.y + tabBounds.height/2);
		}

		@Override
		protected JTabbedPane getComp() {
			return (JTabbedPane) super.getComp();
		}
	}

	static class MenuItemBalloonTipStrategy extends BalloonTipStrategy {

		public MenuItemBalloonTipStrategy(JMenuItem menuItem) {
			super(menuItem);
		}

		@Override
		public void showBalloonTip(final BalloonTip tip) {
			// The tip hides as soon as it loses focus, which is why it requests focus right after
			// being shown.
			tip.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					tip.hide();
				}
			});

			// The tip is placed on the content pane at the item's right edge and vertical middle,
			// converted to content-pane coordinates; with no root pane, an error dialog is shown
			// instead.
			JRootPane rootPane = SwingUtilities.getRootPane(getComp());
			if (rootPane != null) {
				JComponent contentPane = (JComponent) rootPane.getContentPane();

				Point point = SwingUtilities.convertPoint(
						getComp(), 
						getComp().getWidth(), 
						getComp().getHeight()/2, 
						contentPane);

				tip.show(contentPane, point.x, point.y);
				tip.requestFocusInWindow();
			} else {
				GHOptionPane.showMessageDialog(getComp(), GHMessages.GuideAccessible_failedToShowTipError, GHMessages.GuideAccessible_errorTitle, JOptionPane.ERROR_MESSAGE);
			}

		}

		@Override
		protected JMenuItem getComp() {
			return (JMenuItem) super.getComp();
		}
	}

	/**
	 * The default reveals hidden ancestors; setNotShowing may replace it, and null skips revealing
	 * altogether.
	 */
	private NotShowingHandler notShowing = new DefaultNotShowingHandler();

	/**
	 * Unset by the plain JComponent constructor until setAction is called; perform then only
	 * requests focus.
	 */
	private GuideAwareAction action;

	/**
	 * Null for action-only instances; show returns before reaching it because comp is null there
	 * too.
	 */
	private final BalloonTipStrategy balloonTipFactory;

	private final Map<GuideAccessibleFeature, GuideAccessibleFeatureImplementation> features;
	
	public GuideAccessible(final AbstractButton button) {
		this.features = new HashMap<>();
		
		this.comp = button;
		balloonTipFactory = new BalloonTipStrategy(button);

		this.action = new GuideAwareAction() {

			@Override
			public void perform(GuideContext context) {
				// An action that knows about guides receives the context; otherwise the button is
				// clicked as a user would.
				if (button.getAction() instanceof GuideAwareAction) {
					((GuideAwareAction)button.getAction()).perform(context);
				} else {
					button.doClick();
				}
			}

			@Override
			public boolean isEnabled() {
				return button.isEnabled();
			}
		};
	}

	public GuideAccessible(final JMenuItem menuItem) {
		this.features = new HashMap<>();
		
		this.comp = menuItem;

		balloonTipFactory = new MenuItemBalloonTipStrategy(menuItem);

		this.action = new GuideAwareAction() {
			
			@Override
			public void perform(GuideContext context) {
				// For a JideSplitButton, every action listener is fired directly with the current
				// action command before doClick runs.
				if (menuItem instanceof JideSplitButton) {
					for(ActionListener l:menuItem.getActionListeners()) {
						l.actionPerformed(new ActionEvent(menuItem, 0, menuItem.getActionCommand()));
					}

					menuItem.getActionListeners();
				}

				menuItem.doClick();
			}


			@Override
			public boolean isEnabled() {
				return menuItem.isEnabled();
			}

		};
	}

	public GuideAccessible(JComponent component) {
		this.features = new HashMap<>();
		
		this.comp = component;
		balloonTipFactory = new BalloonTipStrategy(component);
	}

	public GuideAccessible(GuideAwareAction action) {
		this.features = new HashMap<>();
		
		this.comp = null;
		balloonTipFactory = null;

		this.action = action;
	}

	public GuideAccessible(final Action action) {
		this.features = new HashMap<>();
		
		this.comp = null;
		balloonTipFactory = null;

		this.action = new GuideAwareAction() {
			public void perform(GuideContext context) {
				action.actionPerformed(new java.awt.event.ActionEvent(action, java.awt.event.ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.ACTION_COMMAND_KEY)));
			}

			@Override
			public boolean isEnabled() {
				return action.isEnabled();
			}

		};
	}

	public GuideAccessible(final JTabbedPane tabbedPane, final int tabIndex) {
		this.features = new HashMap<>();
		
		this.comp = tabbedPane;

		balloonTipFactory = new TabBalloonTipStrategy(tabbedPane, tabIndex);

		this.action = new GuideAwareAction() {

			public void perform(GuideContext context) {
				tabbedPane.setSelectedIndex(tabIndex);
			}

			public boolean isEnabled() {
				// Enabled state is that of the single tab, not of the whole pane.
				return tabbedPane.isEnabledAt(tabIndex);
			}

		};
	}

	public void setNotShowing(NotShowingHandler notShowing) {
		this.notShowing = notShowing;
	}

	public void setAction(GuideAwareAction action) {
		this.action = action;
	}

	/**
	 * Wraps the action the same way as the Action constructor, using this instance's component as
	 * the event source.
	 */
	public void setAction(final AbstractAction action) {
		this.action = new GuideAwareAction() {
			public void perform(GuideContext context) {
				action.actionPerformed(new java.awt.event.ActionEvent(comp, java.awt.event.ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.ACTION_COMMAND_KEY)));
			}

			@Override
			public boolean isEnabled() {
				return action.isEnabled();
			}

		};
	}
	
	public void addFeature(GuideAccessibleFeature feature, GuideAccessibleFeatureImplementation featureImpl) {
		// A second call for the same feature replaces the earlier implementation.
		features.put(feature, featureImpl);
	}

	public void show(String text, ShowUITipsAction.ContentComponentFactory balloonContentFactory) {
		if (comp == null) {
			return;
		}

		// Revealing runs before the window lookup, so a component inside a closed menu or an
		// inactive frame can still get its tip.
		if (!comp.isShowing() && notShowing != null) {
			notShowing.ensureShowing(comp);
		}

		Window window = SwingUtilities.getWindowAncestor(comp);
		// With no window ancestor, nothing is shown and no error is reported.
		if (window != null) {
			window.toFront();

			balloonTipFactory.showBalloonTip(balloonContentFactory.createContent(text));
		}
	}

	public void perform(final GuideContext context) {
		// Deferred to the event dispatch thread, so isEnabled is checked when the runnable runs,
		// not when perform is called.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				if (action != null) {
					if (action.isEnabled()) {
						action.perform(context);
					} else {
						GHOptionPane.showMessageDialog(GeneralGUIUtils.getWindowForParent(comp), 
								GHMessages.GuideAccessible_0, 
								GHMessages.GuideAccessible_1, 
								JOptionPane.INFORMATION_MESSAGE);
					}
				} else if(comp != null) {
					comp.requestFocusInWindow();
				}
			}

		});
	}

	/**
	 * Package-private; GuideAccessibleRegistry.getRegisteredWithComponent uses it to match
	 * components by identity.
	 */
	JComponent getComponent() {
		return comp;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GuideAccessible [comp=");
		builder.append(comp);
		builder.append(", notShowing=");
		builder.append(notShowing);
		builder.append(", action=");
		builder.append(action);
		builder.append(", balloonTipFactory=");
		builder.append(balloonTipFactory);
		builder.append("]");
		return builder.toString();
	}

	private static class BalloonTipStrategy {

		private final JComponent comp;

		public BalloonTipStrategy(JComponent comp) {
			this.comp = comp;
		}

		/**
		 * Builds the tip around the content, then lets subclasses place it through the protected
		 * showBalloonTip overload.
		 */
		public final void showBalloonTip(JComponent comp) {
			BalloonTip tip = createBalloonTip(comp);
			showBalloonTip(tip);
		}

		protected BalloonTip createBalloonTip(JComponent comp) {
			BalloonTip tip = new BalloonTip(comp);

			// orientations: 1 = top, 2 = left, 3 = bottom, 4 = right
			int vOrientation = getVerticalOrientation();
			int hOrientation = getHorizontalOrientation();

			// For example, a component low and to the right of its window gets top (1) and left
			// (2), so the vertex position is 1.
			int vertexPosition = ((vOrientation == 1 && hOrientation == 2) ||
					(vOrientation == 3 && hOrientation == 4)) ?
							1 : 
								0;

					RoundedRectangularBalloonShape shape = new RoundedRectangularBalloonShape();
					shape.setPosition(vOrientation);
					shape.setVertexPosition(vertexPosition);

					tip.setBalloonShape(shape);
					tip.setShadowStyle(null);

					return tip;
		}

		private int getVerticalOrientation() {
			// Compares the space above and below the component inside its root pane: y 400 and
			// height 50 in a pane 600 high give 400 above and 150 below, so 1.
			Rectangle area = comp.getRootPane().getBounds();
			Rectangle bounds = SwingUtilities.convertRectangle(comp.getParent(), comp.getBounds(), comp.getRootPane());

			int topFreeSpace = bounds.y;
			int bottomFreeSpace = area.height - (bounds.y + bounds.height);

			return  topFreeSpace > bottomFreeSpace ? 
					1 : 3;
		}

		/**
		 * Measures against the outermost ancestor from SwingUtilities.getRoot, not the root pane;
		 * equal space on both sides gives 4.
		 */
		private int getHorizontalOrientation() {

			getFreeSpaceOnLeft();
			getFreeSpaceOnRight();

			return  getFreeSpaceOnLeft() > getFreeSpaceOnRight() ? 
					2 : 4;
		}

		private int getFreeSpaceOnRight() {
			Rectangle area = SwingUtilities.getRoot(comp).getBounds();
			Rectangle bounds = SwingUtilities.convertRectangle(comp.getParent(), comp.getBounds(), SwingUtilities.getRoot(comp));

			int rightFreeSpace = area.width - (bounds.x + bounds.width);

			return rightFreeSpace;
		}

		private int getFreeSpaceOnLeft() {
			Rectangle bounds = SwingUtilities.convertRectangle(
					comp.getParent(), comp.getBounds(), SwingUtilities.getRoot(comp));

			return bounds.x;
		}

		protected void showBalloonTip(BalloonTip tip) {
			tip.show(comp, getX(tip), getY());
		}

		/**
		 * The vertical anchor is the component's middle.
		 */
		protected int getY() {
			return comp.getHeight()/2;
		}

		protected int getX(BalloonTip tip) {
			Dimension preferredSize = tip.getPreferredSize();

			// For left, x starts at 10 and is pushed right by any shortfall: 30 free and a tip 200
			// wide give 10 + 170 = 180. For right, x sits 5 in from the right edge and is pulled
			// left by any shortfall: width 100, 50 free and a tip 200 wide give 100 - 5 - 150 =
			// -55.
			if (getHorizontalOrientation() == 2) {
				int left = getFreeSpaceOnLeft();
				return 10 + (left < preferredSize.width ? preferredSize.width - left : 0);
			} else {
				int right = getFreeSpaceOnRight();
				return comp.getWidth() - 5 -  (right > preferredSize.width ? 0 : preferredSize.width - right);
			}
		}

		protected JComponent getComp() {
			return comp;
		}
	}

	public boolean isFeatureSupported(GuideAccessibleFeature feature) {
		return features.containsKey(feature);
	}

	public GuideAccessibleFeatureImplementation getFeatureImpl(GuideAccessibleFeature feature) {
		return features.get(feature);
	}

	/**
	 * Compares runtime classes only, so two actions of the same class match even when they wrap
	 * different targets; the result is false when either side is null.
	 */
	public boolean actionClassMatches(GuideAwareAction gwa ) {
		if (this.action != null) {
			if (gwa != null) {
				return this.action.getClass().equals(gwa.getClass());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
