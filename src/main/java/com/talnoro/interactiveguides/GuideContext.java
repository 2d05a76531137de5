package com.talnoro.interactiveguides;

/**
 * Defines context operations and information for a given Interactive Guide step. Each step is given an
 * instance of this interface to configure itself. 
 */
public interface GuideContext {
    /**
     * Sets the return value for the current guide Step
     * @param returnValue
     *            the return value.
     */
    void setReturnValue(String returnValue);
    
    /**
     * Resolves guide tags in the given <code>reference</code>
     * @param reference
     *            a string which may contain tagged references e.g. %%AgentId%%
     * @return
     *          the given <code>reference</code> string with all matched tags replaced with their value.
     */
    String resolveTaggedReference(String reference);

    /**
     * Retrieves the guide model.
     * @return the guide model
     */
    GuideModel getGuideModel();
}
