/*
 * Shows a guide model as a title above a vertical stack of collapsible step panes: an introduction
 * pane, one pane per model step, and a summary pane when the model has one. The constructor and
 * setModel build the panes from the model, then mark them complete or active from the model's
 * progress. A GuideListener on the model keeps the same panes up to date as progress events
 * arrive. All of this relies on a fixed pane order: the intro is at index 0, step i is at index i
 * + 1, and the summary comes last. Static fields hold the active step's perform action and its
 * model, so resolveGuideContext can match an application action to the current step while a guide
 * is visible.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.Action;
import com.talnoro.interactiveguides.GuideContext;
import com.talnoro.interactiveguides.GuideContextFactory;
import com.talnoro.interactiveguides.GuideModel;
import com.talnoro.interactiveguides.Link;
import com.talnoro.interactiveguides.Step;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessible;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibleRegistry;
import com.talnoro.interactiveguides.guideaccessibles.GuideAwareAction;
import com.talnoro.swing.MarkedMarginBorder;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.LookAndFeelTweaks;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.ButtonStyle;
import com.jidesoft.swing.JideButton;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A component for displaying an Interactive Guide. It can display an intro (i.e.
 * a description of the guide), a list of steps, and an optional summary.
 *
 */
public class GuideComponent extends JPanel implements MarkedMarginBorder.MarkPointProvider, Scrollable {

    /**
     * This is the border before the guide starts, and clearModel restores it; setStartedBorder
     * replaces it with the check-mark margin.
     */
    private static final Border NOT_STARTED_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private static final float TITLE_FONT_SIZE = 19;
    /**
     * The gap between panes is also used as the scroll unit increment.
     */
    private static final int STEP_PANE_GAP = 5;


    
    private final JTextArea title;
    private final CollapsiblePanes stepsContainer;
    private final GuideListener listener;
    private GuideModel model;
    
    //true if the guide is being displayed in the docked/tabbed view rather than the popup window
    private final boolean isDocked; 

    // currentAction and guideVisible work as a pair to let an action performed in the application be matched to the current guide step.
    // These should not be used for anything else
    private static ActionFactoryPair currentAction;
    /**
     * Both of these are static, so they are shared by every GuideComponent; whichever component
     * last built an active step pane decides what is matched.
     */
    private static boolean guideVisible;

    
    /**
     * Couples a step's action with the factory that creates the guide context used to resolve the
     * action's reference.
     */
    private static class ActionFactoryPair {
        private final Action action;
        private final GuideContextFactory factory;

        private ActionFactoryPair(Action action, GuideContextFactory factory) {
            this.action = action;
            this.factory = factory;
        }

    }


    /**
     * Creates a guide component with title, intro, steps and an optional summary.
     */
    public GuideComponent(GuideModel model, boolean isDocked) {
        this.model = model;
        this.isDocked = isDocked;
        // The title and steps container are created before the layout so they can be added to its
        // cells.
        this.title = createTitle();
        this.stepsContainer = createStepsAreaPanel();
        this.listener = new GuideListener();

        // One column fills the width, and the rows are: title at its preferred height, a 5-pixel
        // gap, then the steps filling the rest.
        this.setLayout(new TableLayout(new double[][] {
                { TableLayout.FILL },
                { TableLayout.PREFERRED, 5, TableLayout.FILL } }));

        this.setBackground(UIManager.getColor("TextArea.background"));
        
        this.add(this.title, "0,0");
        this.add(this.stepsContainer, "0,2");

        // Drops any step action left from a previously shown guide, so only this model's active
        // step can register one.
        clearCurrentStepPerformActionInfo();
        
        // The panes must exist before restoreStateFromModel, which indexes into them.
        buildContents();
        restoreStateFromModel();
        // The listener is attached last, so events reach panes that are already built and
        // restored.
        model.addListener(this.listener);
    }


    public GuideModel getModel() {
        return this.model;
    }


    /**
     * Updates the model used by this component and rebuild the contents.
     */
    public void setModel(GuideModel model) {
        // Removes the old panes and detaches the listener from the old model; without this the old
        // panes would stay next to the new ones and the old model would keep driving this
        // component.
        clearModel();
        clearCurrentStepPerformActionInfo();
        this.model = model;
        buildContents();
        restoreStateFromModel();
        model.addListener(this.listener);
        // The pane stack was replaced after the component may already be laid out, so the layout
        // is redone.
        revalidate();
    }


    public void expandAll() {
        for (StepPane stepPane : getStepPanes()) {
            stepPane.setCollapsed(false);
        }
    }


    public void collapseAll() {
        for (StepPane stepPane : getStepPanes()) {
            stepPane.setCollapsed(true);
        }
    }


    /**
     * Returns the indexes of the expanded panes.
     */
    public List<Integer> getExpandedPanesIndices() {
        // Indices count every pane with the intro at 0. For example, an expanded intro and an
        // expanded second step give [0, 2].
        final List<Integer> expanded = new ArrayList<Integer>();
        final List<StepPane> panes = getStepPanes();
        for (int i = 0; i < panes.size(); i++) {
            StepPane pane = panes.get(i);
            if (!pane.isCollapsed()) {
                expanded.add(Integer.valueOf(i));
            }
        }
        return expanded;
    }


    @Override
    public List<Integer> getMarkPoints() {
        // Before the guide starts, no check marks are drawn.
        if (!this.model.hasStarted()) {
            return Collections.emptyList();
        }

        // Builds the y positions of the completed panes for the check-mark border: the intro, then
        // the first activeIndex main steps. For example, active index 2 gives the intro, step 0
        // and step 1. The summary's position is added once the guide has completed.
        List<Integer> points = new ArrayList<Integer>();
        points.add(Integer.valueOf(getIntroStep().getY()));
        final Iterator<StepPane> stepPaneIter = getMainStepPanes().iterator();
        for (int i = 0; i < this.model.getActiveIndex(); i++) {
            points.add(Integer.valueOf(stepPaneIter.next().getY()));
        }
        if (this.model.hasCompleted() && this.model.hasSummary()) {
            points.add(Integer.valueOf(getSummaryStep().getY()));
        }
        return points;
    }


    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }


    @Override
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        // A block scroll moves by one whole visible page in the scroll direction.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }


    @Override
    public boolean getScrollableTracksViewportHeight() {
        final Container parent = getParent();
        // Outside a viewport the component never stretches to a height.
        if (parent instanceof JViewport) {
            final int h = parent.getHeight();
            // The component stretches to fill a viewport taller than its content; otherwise it
            // keeps its preferred height and scrolls.
            return (h > this.getPreferredSize().height);
        }
        return false;
    }


    @Override
    public boolean getScrollableTracksViewportWidth() {
        // The component always matches the viewport width, so there is no horizontal scrolling and
        // the text wraps.
        return true;
    }


    @Override
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        return STEP_PANE_GAP;
    }


    /**
     * Expands the panes at the given indexes.
     */
    public void setExpandedPanesIndices(final List<Integer> indices) {
        final List<StepPane> panes = getStepPanes();
        for (Integer integer : indices) {
            int index = integer.intValue();
            // Indices beyond the current pane count are ignored, for example ones saved while a
            // longer guide was shown.
            if (panes.size() > index) {
                panes.get(index).setCollapsed(false);
            }
        }
    }


    /**
     * Builds the internal structures to represent the model.
     */
    private void buildContents() {
        this.title.setText(this.model.getTitle());

        // The intro goes first, then the steps, then the summary; getIntroStep, getSummaryStep,
        // restoreStateFromModel and the listener all rely on this order.
        this.stepsContainer.add(createIntroPane());

        for (Step step : this.model.getSteps()) {
            this.stepsContainer.add(createStepPane(step));
        }

        if (this.model.hasSummary()) {
            this.stepsContainer.add(createSummaryPane());
        }

        // The expansion is added after every pane so it takes up the leftover space below them.
        this.stepsContainer.addExpansion();
    }


    /**
     * Set objects to null in order to be gargage-collected.
     */
    private void clearModel() {
        // Aim is to release references to internal objects in free/garbage
        // collectable way.
        this.title.setText(null);
        this.stepsContainer.setBorder(NOT_STARTED_BORDER);
        this.stepsContainer.removeAll();
        // The listener is detached before the model reference is dropped, so the old model stops
        // calling into this component.
        this.model.removeListener(this.listener);
        this.model = null;
    }


    private JTextArea createTitle() {
        JTextArea title = new JTextArea();
        LookAndFeelTweaks.makeMultilineLabel(title);
        // The title font is derived from this panel's font at construction time.
        title.setFont(getFont().deriveFont(TITLE_FONT_SIZE));
        return title;
    }


    private List<StepPane> getStepPanes() {
        List<StepPane> stepPanes = new ArrayList<StepPane>();
        for (Component c : this.stepsContainer.getComponents()) {
            // The filter skips anything in the container that is not a StepPane, such as the
            // expansion added by buildContents.
            if (c instanceof StepPane) {
                stepPanes.add((StepPane) c);
            }
        }
        return stepPanes;
    }


    private List<StepPane> getMainStepPanes() {
        List<StepPane> stepPanes = getStepPanes();
        // The intro and summary are removed by identity, which leaves only the main steps in model
        // order.
        stepPanes.remove(getIntroStep());
        if (this.model.hasSummary()) {
            stepPanes.remove(getSummaryStep());
        }
        return stepPanes;
    }


    private StepPane getIntroStep() {
        // This relies on buildContents always adding the intro pane first.
        return getStepPanes().get(0);
    }


    private StepPane getSummaryStep() {
        // Returns null when there is no summary; callers check hasSummary first.
        if (this.model.hasSummary()) {
            List<StepPane> stepPanes = getStepPanes();
            return stepPanes.get(stepPanes.size() - 1);
        }

        return null;
    }


    private void restoreStateFromModel() {
        List<StepPane> panes = getStepPanes();

        if (this.model.hasStarted()) {
            // Once the guide has started, the check-mark border is needed for the points from
            // getMarkPoints.
            setStartedBorder();

            if (this.model.hasCompleted()) {
                for (StepPane pane : panes) {
                    pane.setComplete();
                }

                if (this.model.hasSummary()) {
                    // A completed guide with a summary has every pane marked complete, then the
                    // last pane, the summary, made active.
                    panes.get(panes.size() - 1).setActive();
                } else {
                    // No summary, so leave the first step expanded when guide
                    // is completed.
                    panes.get(0).setCollapsed(false);
                }
            } else {
                // Panes 0 to activeIndex are marked complete and the next pane is made active. For
                // example, active index 1 completes the intro and step 0, then activates pane 2,
                // which is step 1.
                for (int i = 0; i < this.model.getActiveIndex() + 1; i++) {
                    StepPane pane = panes.get(i);
                    pane.setComplete();
                }
                panes.get(this.model.getActiveIndex() + 1).setActive();
            }
        } else {
            // A guide that has not started shows only the active intro, which carries the start
            // button.
            panes.get(0).setActive();
        }
    }


    private void setStartedBorder() {
        // The margin border draws the check icon at each y position that getMarkPoints returns
        // from this component.
        this.stepsContainer.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 0, 5, 5),
                new MarkedMarginBorder(this, GeneralGUIUtils.getIcon("com/talnoro/interactiveGuides/check2.png"))));
    }


    private static CollapsiblePanes createStepsAreaPanel() {
        CollapsiblePanes panel = new CollapsiblePanes();

        panel.setGap(STEP_PANE_GAP);
        panel.setOpaque(false);

        return panel;
    }


    private StepPane createIntroPane() {
        return new StepPane(GHMessages.GuideComponent_introductionStepTitle,
                createDescriptionComponent(this.model.getIntroduction().getText()),
                new StepPane.StepControlsFactory() {

                    @Override
                    protected void addIncompleteComponents(JPanel panel) {
                        addLinks(panel, GuideComponent.this.model.getIntroduction().getLink(), GuideComponent.this);
                    }


                    @Override
                    protected void addActiveComponents(JPanel panel) {
                        addLinks(panel, GuideComponent.this.model.getIntroduction().getLink(), GuideComponent.this);

                        // The start button appears only while the intro is active.
                        JideButton button = new JideButton(new StartAction(GuideComponent.this.model));
                        button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);
                        panel.add(button);
                    }


                    @Override
                    protected void addCompletedComponents(JPanel panel) {
                        addLinks(panel, GuideComponent.this.model.getIntroduction().getLink(), GuideComponent.this);

                        JideButton button = new JideButton(new RestartAction(GuideComponent.this.model));
                        button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);

                        // Restarting is not available from the docked view.
                        button.setEnabled(!isDocked);

                        panel.add(button);
                    }
                });
    }


    private StepPane createStepPane(final Step step) {
        return new StepPane(step.getTitle(), createDescriptionComponent(step.getText()), new StepPane.StepControlsFactory() {

            @Override
            protected void addIncompleteComponents(JPanel panel) {
                //nothing for incomplete steps
            }


            @Override
            protected void addActiveComponents(JPanel panel) {
                addLinks(panel, step.getLink(), GuideComponent.this);

                // A tip button is added only when the step has a non-empty tip.
                if (!step.getTip().isEmpty()) {
                    JideButton button = new JideButton(new ShowUITipsAction(step.getTip(), GuideComponent.this.model));
                    button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);
                    panel.add(button);
                }

                Action action = step.getAction();
                // A perform button needs a step action with a non-blank reference. Its pair is
                // registered so resolveGuideContext can match the action against this step.
                if (action != null && !StringUtils.isBlankOrNull(action.getRef())) {
                    JideButton button = new JideButton(new PerformAction(action, GuideComponent.this.model));
                    button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);
                    panel.add(button);
                    GuideComponent.registerCurrentStepPerformActionInfo(new ActionFactoryPair(action, GuideComponent.this.model));
                } else {
                    // When the step has no action, the registration is cleared so an earlier
                    // step's action is no longer matched.
                    GuideComponent.registerCurrentStepPerformActionInfo(null);
                }

                // Every active step gets a mark-as-complete button, whether or not it has an
                // action.
                JideButton button = new JideButton(new MarkAsCompleteAction(GuideComponent.this.model));
                button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);
                panel.add(button);
            }


            @Override
            protected void addCompletedComponents(JPanel panel) {
                addLinks(panel, step.getLink(), GuideComponent.this);
            }
        });
    }


    private StepPane createSummaryPane() {
        return new StepPane(GHMessages.GuideComponent_summaryStepTitle,
                createDescriptionComponent(this.model.getSummary().getText()),
                new StepPane.StepControlsFactory() {

                    @Override
                    protected void addIncompleteComponents(JPanel panel) {
                        addLinks(panel, GuideComponent.this.model.getSummary().getLink(), GuideComponent.this);
                    }


                    @Override
                    protected void addActiveComponents(JPanel panel) {
                        addLinks(panel, GuideComponent.this.model.getSummary().getLink(), GuideComponent.this);

                        JideButton button = new JideButton(new RestartAction(GuideComponent.this.model));
                        button.setButtonStyle(ButtonStyle.TOOLBAR_STYLE);

                        // Restarting is not available from the docked view.
                        button.setEnabled(!isDocked);

                        panel.add(button);
                    }


                    @Override
                    protected void addCompletedComponents(JPanel panel) {
                    }
                });
    }


    private static void addLinks(JPanel panel, Collection<Link> links, GuideComponent guideComponent) {
        // Adds one hyperlink-styled button per link; an empty collection adds nothing.
        for (Link link : links) {
            JideButton linkButton = new JideButton(new LinkAction(link, guideComponent));
            linkButton.setButtonStyle(ButtonStyle.HYPERLINK_STYLE);
            panel.add(linkButton);
        }
    }


    private JTextPane createDescriptionComponent(String description) {
        // Relative references in the description HTML resolve against the guide's base URL.
        return new GuideHTMLTextPane(this.model.getReference().getBaseURL(), description);
    }


    private final class GuideListener implements GuideModel.GuideModelListener {

        @Override
        public void guideProgressChanged(GuideModel.GuideModelEvent e) {
            List<StepPane> stepPanes = getStepPanes();

            switch (e.getType()) {
            case STARTED:
                setStartedBorder();
                // On STARTED the intro is completed and pane 1, the first step, becomes active.
                stepPanes.get(0).setComplete();
                stepPanes.get(1).setActive();
                break;

            case STEP_COMPLETED:
                // With step i at pane i + 1, pane activeIndex is the step before the active one
                // and pane activeIndex + 1 is the active step itself.
                stepPanes.get(GuideComponent.this.model.getActiveIndex()).setComplete();
                if (!GuideComponent.this.model.hasCompleted()) {
                    stepPanes.get(GuideComponent.this.model.getActiveIndex() + 1).setActive();
                } else {
                    if (GuideComponent.this.model.hasSummary()) {
                        // Once the whole guide has completed, the summary is made active if there
                        // is one; otherwise the intro is expanded.
                        stepPanes.get(stepPanes.size() - 1).setActive();
                    } else {
                        // Expand intro pane if no summary.
                        stepPanes.get(0).setCollapsed(false);
                    }
                }
                break;

            case RESTARTED:
                // On RESTARTED every pane is reset to incomplete, then the same state as STARTED
                // is applied.
                for (StepPane stepPane : stepPanes) {
                    stepPane.setIncomplete();
                }
                setStartedBorder();
                stepPanes.get(0).setComplete();
                stepPanes.get(1).setActive();
                break;
            default:
                // Ignore other events.
                break;
            }

            // In case the checkmark layout has updated.
            GuideComponent.this.repaint();
        }
    }

    /**
     * Sets the guideVisibility flag. Call this to signal that the guide is about to be opened (or not).
     * While the flag is false, actions performed in the application are not matched to the current guide step.
     * @param isVisible true if this is called just before the guide is shown
     */
    public static synchronized void setGuideVisible(boolean isVisible) {
        // The flag is static, so it affects matching for every GuideComponent.
        GuideComponent.guideVisible = isVisible;
    }

    public static synchronized void clearCurrentStepPerformActionInfo() {
        // Clearing this stops resolveGuideContext from matching any step until an active step
        // registers its action again.
        currentAction = null;
    }

    private static synchronized void registerCurrentStepPerformActionInfo(ActionFactoryPair afp) {
        currentAction = afp;
    }

    private static synchronized ActionFactoryPair getCurrentStepPerformActionInfo() {
        return currentAction;
    }

    /**
     * If the guide is open and the current step is right, set the guide context to be the same as for the running context.
     *
     * @param currentContext The current guide context (unless this is in the middle of a guided action, this will be null)
     * @param action The action
     * @param guideAccessibleName The guideAccessible name we are interacting with, apart from the location part of the tag, must match the target guideAccessible
     * @return The guide context
     */
    public static GuideContext resolveGuideContext(GuideContext currentContext, GuideAwareAction action, String guideAccessibleName) {
        // A context that is already set always passes through; while the guide is hidden, the null
        // current context is returned as is.
        if(currentContext != null || !GuideComponent.guideVisible) {
            return currentContext;
        }

        ActionFactoryPair stepAction = GuideComponent.getCurrentStepPerformActionInfo();
        if(stepAction != null && guideAccessibleName != null) {
            // A fresh context from the step's model is used to resolve the action's tagged
            // reference to a registry id.
            GuideContext context = stepAction.factory.createGuideContext();

            String id = context.resolveTaggedReference(stepAction.action.getRef());
            if(!StringUtils.isBlankOrNull(id)) {
                GuideAccessible accessible = GuideAccessibleRegistry.INSTANCE.get(id);

                // All three conditions must hold: the id is registered, its accessible accepts
                // this action's class, and the given name matches the tail of the id.
                if( accessible != null
                 && accessible.actionClassMatches(action)
                 && id.endsWith(guideAccessibleName)) {
                    return context;
                }
            }
        }
        // Any failed check gives null, so the action runs without a guide context.
        return null;
    }
}
