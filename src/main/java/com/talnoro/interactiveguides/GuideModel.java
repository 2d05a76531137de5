/*
 * Tracks progress through one guide and the values its steps hand back. An index walks the step
 * list: -1 before start, then each step in turn, and any value at or past the step count means
 * completed. start, restart and completeStep move the index and notify listeners synchronously.
 * Each step gets a GuideContext bound to the active step, which records its return value and
 * resolves %%name%% tags, first from GuideSystemTagRegistry and then from recorded return values.
 */
package com.talnoro.interactiveguides;

import com.talnoro.utils.PairValue;
import com.talnoro.utils.StringUtils;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encapsulates the state of an interactive guide, i.e. guide progress.
 */
public class GuideModel implements GuideContextFactory {
    /**
     * A listener that is notified when events on the guide occur.
     */
    public static interface GuideModelListener {
        void guideProgressChanged(GuideModelEvent event);
    }
    
    /**
     * An event representing the progress of the guide.
     *
     */
    public static class GuideModelEvent extends EventObject {
        /**
         * The event type.
         */
        public enum EventType {
            STARTED, STEP_COMPLETED, RESTARTED
        }
        
        private final EventType type;

        /**
         * Creates a new event with the given <code>model</code> and <code>type</code>.
         * 
         * @param model
         *            the {@link GuideModel} that sources this event.
         * @param type
         *            the type of event.
         */
        public GuideModelEvent(GuideModel model, EventType type) {
            super(model);
            this.type = type;
        }
        
        /**
         * Retrieves the event type.
         * @return the event type.
         */
        public EventType getType() {
            return (type);
        }
        
        /**
         * Retrieves the {@link GuideModel} source for this event.
         * @return the {@link GuideModel}.
         */
        public GuideModel getModel() {
            return ((GuideModel) getSource());
        }
    }
    
    private final Guide guide;
    /**
     * With three steps: -1 before start, 0 to 2 while a step is active, and 3 or more once
     * completed.
     */
    private int index = -1;
    private final List<GuideModelListener> listeners = new ArrayList<GuideModelListener>();
    private final GuideReference reference;
    /**
     * Insertion-ordered, so when several steps share a return name, the one recorded first in this
     * map's order loses to later ones in getGuideTagValue; replacing an existing step's value
     * keeps its old position.
     */
    private final Map<Step, String> returnValues = new LinkedHashMap<Step, String>();
    
    public GuideModel(GuideReference reference) throws GuideReferenceFactory.InvalidGuideException {
        this.reference = reference;
        this.guide = reference.getGuide();
    }
    
    /**
     * Retrieves the title of the guide.
     * @return the title of the guide.
     */
    public String getTitle() {
        return guide.getName();
    }
    
    /**
     * Retrieves the introduction of the guide.
     * @return the guide introduction.
     */
    public IntroductionStep getIntroduction() {
        return guide.getIntroduction();
    }
    
    /**
     * Retrieves the number of guide steps.
     * @return the number of steps.
     */
    public int getStepCount() {
        return guide.getStep().size();
    }
    
    /**
     * Retrieves the step with 0-based index <code>stepIndex</code>
     * 
     * @param stepIndex
     *            the index of the step.
     * @return the step at the given index.
     */
    public Step getStep(int stepIndex) {
        return guide.getStep().get(stepIndex);
    }
    
    /**
     * Retrieves the steps for this guide in an iterable collection.
     * @return the steps for this guide.
     */
    public Iterable<Step> getSteps() {
        return new ArrayList<Step>(guide.getStep());
    }
    
    /**
     * Retrieves the guide summary.
     * @return the summary, or <code>null</code> if none exists.
     */
    public SummaryStep getSummary() {
        return guide.getSummary();
    }
    
    /**
     * @return true if this guide has a summary section.
     */
    public boolean hasSummary() {
        return guide.getSummary() != null;
    }
    
    /**
     * @return true if this guide has been started.
     */
    public boolean hasStarted() {
        return index > -1;
    }

    public boolean hasCompleted() {
        // A guide with no steps counts as completed as soon as it starts, since index 0 is not
        // less than size 0; before start, -1 is never completed.
        return index >= guide.getStep().size();
    }

    public Step getActiveStep() {
        if (hasStarted() && !hasCompleted()) {
            return getStep(index);
        }
        return null;
    }
    
    /**
     * Retrieves the active, i.e. current, step index.
     * @return the active step index.
     */
    public int getActiveIndex() {
        return index;
    }
    
    /**
     * Starts the interactive guide, if it hasn't already been started.
     */
    public void start() {
        // Only moves the index from -1 to 0; later calls do nothing and fire no event.
        if (index == -1) {
            index++;
            fireGuideEvent(GuideModelEvent.EventType.STARTED);
        }
    }
    
    /**
     * Restarts the guide. This will set the active step index to the first step.
     */
    public void restart() {
        // Unlike start, this works in any state and clears the recorded return values, so tags
        // from the earlier run no longer resolve.
        index = 0;
        
        returnValues.clear();
        
        fireGuideEvent(GuideModelEvent.EventType.RESTARTED);
    }
    
    /**
     * Completes the current step, moving the active step index forward.
     */
    public void completeStep() {
        // Calls after completion push the index further, but hasCompleted stays true. Called
        // before start, it moves -1 to 0 and fires STEP_COMPLETED rather than STARTED.
        index++;
        
        fireGuideEvent(GuideModelEvent.EventType.STEP_COMPLETED);
    }
    
    /**
     * Adds the given <code>listener</code> to be notified when progress on the guide is made.
     * 
     * @param listener
     *            the {@link GuideModelListener} to add.
     */
    public void addListener(GuideModelListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes the given <code>listener</code> from the list of listeners.
     * 
     * @param listener
     *            the listener to remove.
     */
    public void removeListener(GuideModelListener listener) {
        listeners.remove(listener);
    }
    
    private void fireGuideEvent(GuideModelEvent.EventType eventType) {
        GuideModelEvent event = new GuideModelEvent(this, eventType);
        // Listeners are called while the list is being iterated, so a listener that adds or
        // removes listeners during its callback can make the ArrayList iterator fail.
        for (GuideModelListener l : listeners) {
            l.guideProgressChanged(event);
        }
    }
    
    /**
     * Bound to the step that was active when it was created, so its return value stays attached to
     * that step even after the model moves on.
     */
    private final class GuideContextImpl implements GuideContext {
        private final Step step;

        public GuideContextImpl(Step step) {
            this.step = step;
        }

        @Override
        public void setReturnValue(String returnValue) {
            returnValues.put(step, returnValue);
        }

        @Override
        public String resolveTaggedReference(String reference) {
            if (StringUtils.isBlankOrNull(reference)) {
                return (reference);
            }
            StringBuffer resolved = new StringBuffer();
            // A tag is %% followed by a non-% character, then the shortest run up to the next %%.
            // In "Agent %%AgentId%% ready", AgentId is looked up, and if its value is "A1" the
            // result is "Agent A1 ready"; "%%%%" is never a tag.
            Matcher matcher = Pattern.compile("%%([^%].*?)%%").matcher(reference);
            while(matcher.find()) {
                String name = reference.substring(matcher.start() + 2, matcher.end() - 2);
                String value = getTaggedValue(name);
                if (value == null) {
                    // An unknown or blank tag becomes empty text rather than staying in place.
                    value = "";
                }

                // If the whole reference is a single tag, return its value directly.
                if (reference.equals(matcher.group())) {
                    return (value);
                }

                // quoteReplacement stops a $ or \ in a value from being read as a group reference.
                matcher.appendReplacement(resolved, Matcher.quoteReplacement(value));
            }
            matcher.appendTail(resolved);
            return resolved.toString();
        }

        @Override
        public GuideModel getGuideModel() {
            return GuideModel.this;
        }
    }

    public GuideReference getReference() {
        return reference;
    }
    
    public String getTaggedValue(String name) {
        String value = null;
        if (!StringUtils.isBlankOrNull(name)) {
            PairValue<String, Boolean> systemTagResult = GuideSystemTagRegistry.getValue(name);
            // The registry's second value says whether it owns the name; if it does, its first
            // value is used even when null, and return values are not consulted.
            if (systemTagResult.getSecond()) {
                value = systemTagResult.getFirst();
            } else {
                value = getGuideTagValue(name);
            }
            
        }
        return value;
    }

    private String getGuideTagValue(String name) {
        String value = null;
        for (Map.Entry<Step, String> entry : returnValues.entrySet()) {
            Step step = entry.getKey();
            // Steps with no action, or whose return name differs, are skipped; the loop does not
            // stop at a match, so the last match in map order wins.
            if (step.getAction() != null && name.equals(step.getAction().getReturn())) {
                value = entry.getValue();
            }
        }
        return value;
    }
    

    @Override
    public GuideContext createGuideContext() {
        // Valid only while a step is active: before start the index is -1, after completion it is
        // past the end, and in both cases getStep throws IndexOutOfBoundsException.
        return new GuideContextImpl(getStep(getActiveIndex()));
    }
}
