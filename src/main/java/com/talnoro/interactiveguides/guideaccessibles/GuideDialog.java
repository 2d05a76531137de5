/*
 * JDialog whose content lives in a registration root panel, so its guide accessibles are
 * registered and unregistered as components come and go, with subclasses supplying them through
 * registerGuideAccessibles. Setting a GuideModel replaces the content pane with a horizontal split
 * pane: the root goes on the left, a guide area with a close toolbar on the right, and the dialog
 * is widened by the guide width. Clearing the model, also done by the toolbar's close action, puts
 * the root back as content pane. dispose unregisters the whole tree before releasing the window.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.interactiveguides.GuideModel;
import com.talnoro.interactiveguides.ui.GuideComponent;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.jidesoft.action.CommandBar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Guide-aware JDialog. It allows to add guide-components to any dialogs. All subclass should
 * 
 * <ul>
 * <li>set its content pane via {@link #setContentPane(Container)}</li>
 * <li>override {@link #registerGuideAccessibles(RegistrationContext)} to guide-enable its content</li>
 * </ul>
 * </p>
 */
public class GuideDialog extends JDialog implements GuideAccessibleContainer {

	/*
	 * Normal width of the guide area.
	 */
	private static final int GUIDE_AREA_DEFAULT_WIDTH = 250;
	/**
	 * The constructors set resize weight 1.0, which gives all extra width to the left root side,
	 * so the guide area keeps its width when the dialog grows.
	 */
	private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	/**
	 * Always holds the real content: getContentPane and setContentPane go to it, while
	 * super.setContentPane switches between it and the split pane.
	 */
	private final GuideDialogRootPanel root = new GuideDialogRootPanel();

	private GuideModel model;
	private GuideComponent guideComponent;
	private JComponent guideArea;
	private CommandBar bar;

	public GuideDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		splitPane.setResizeWeight(1.0d);
		// super is needed here because the overridden setContentPane adds to root instead of
		// replacing the pane.
		super.setContentPane(root);
	}

	public GuideDialog(Window parent, String title, ModalityType modalityType) {
		super(parent, title, modalityType);
		splitPane.setResizeWeight(1.0d);
		super.setContentPane(root);
	}

	@Override
	public void dispose() {
		/*
		 * Unregister all GuideAccessibles.
		 */
		root.unregisterTree();
		// Clearing the toolbar makes getToolbar build a fresh one if a guide is installed again
		// later.
		bar = null;

		super.dispose();
	}

	@Override
	public Container getContentPane() {
		return root;
	}

	@Override
	public void setContentPane(Container contentPane) {
		// Adds at CENTER, so a later call replaces the earlier center component instead of
		// stacking them.
		root.add(contentPane, BorderLayout.CENTER);
	}

	@Override
	public void registerGuideAccessibles(RegistrationContext key) {
		// to be overridden by client code
	}

	public void disableGuideAccessibleRegistration() {
		root.setAutoRegistrationEnabled(false);
	}

	public void enableGuideAccessibleRegistration() {
		root.setAutoRegistrationEnabled(true);
	}

	public void setGuideAccessibleRootName(String rootName) {
		root.setRootName(rootName);
	}

	/**
	 * Four cases: old and new both set hands the new model to the existing component; old set and
	 * new null removes the guide area; old null and new set installs it; both null changes only
	 * the revalidate.
	 */
	public void setGuideModel(GuideModel newModel) {
		if (model != null) {
			/*
			 * model already installed, but added or removed?
			 */
			if (newModel != null) {
				/*
				 * model already added an exchanged => propagate to component.
				 */
				guideComponent.setModel(newModel);
			} else {
				/*
				 * unload guide-area
				 */
				uninstallGuide();
			}
		} else {
			/*
			 * no model installed currently.
			 */
			if (newModel != null) {
				/*
				 * new model => install guide
				 */
				installGuide(newModel);
			}
		}
		model = newModel;

		// For any dialog that is not modeless, the model's current step is completed as soon as a
		// model is set.
		if (newModel != null && getModalityType() != ModalityType.MODELESS) {
			newModel.completeStep();
		}

		revalidate();
	}

	/**
	 * Built once and reused across installs until dispose clears it; its only action is a close
	 * button that clears the model.
	 */
	private CommandBar getToolbar() {
		if (bar == null) {
			bar = new CommandBar();
			bar.addExpansion();
			AbstractAction closeAction = new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					hideGuideArea();
				}
			};
			closeAction.putValue(Action.SMALL_ICON, GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/close.gif")); //$NON-NLS-1$
			bar.add(closeAction);
		}
		return bar;
	}

	private void hideGuideArea() {
		setGuideModel(null);
	}

	private void installGuide(GuideModel newModel) {
		guideArea = new JPanel(new BorderLayout());
		// Only the width is fixed; the height keeps the panel's current preferred height.
		guideArea.setPreferredSize(new Dimension(GUIDE_AREA_DEFAULT_WIDTH, guideArea.getPreferredSize().height));
		guideArea.add(getToolbar(), BorderLayout.NORTH);
		guideComponent = new GuideComponent(newModel, true);
		JScrollPane pane = new JScrollPane(guideComponent);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		guideArea.add(pane);
		splitPane.setRightComponent(guideArea);
		splitPane.setLeftComponent(root);
		super.setContentPane(splitPane);
		// A visible dialog grows at once by the guide width so the existing content keeps its
		// size; otherwise the growth waits for the first windowOpened.
		if (isShowing()) {
			Dimension currentDim = getSize();
			setSize(currentDim.width + GUIDE_AREA_DEFAULT_WIDTH, currentDim.height);
		} else {
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					final Dimension currentDim = getSize();
					// Widens only when the packed width is below the preferred width with the
					// guide included, then sets the divider to the old width in a later event so
					// the resize is laid out first; the listener removes itself so this runs once.
					if (currentDim.width < getPreferredSize().width) {
						setSize(currentDim.width + GUIDE_AREA_DEFAULT_WIDTH, currentDim.height);
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								splitPane.setDividerLocation(currentDim.width);
							}
						});
					}
					removeWindowListener(this);
				}
			});
		}

	}

	private void uninstallGuide() {
		// The root remains the split pane's left component and is made the content pane again
		// directly.
		splitPane.remove(guideArea);
		guideArea = null;
		guideComponent = null;
		super.setContentPane(root);
	}

	private class GuideDialogRootPanel extends RegistrationContextRootPanel {

		@Override
		public void registerGuideAccessibles(RegistrationContext context) {
			GuideDialog.this.registerGuideAccessibles(context);
		}
	}
}
