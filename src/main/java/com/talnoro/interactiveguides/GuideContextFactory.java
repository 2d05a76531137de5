package com.talnoro.interactiveguides;

/**
 * A simple factory for creating {@link GuideContext}s.
 */
public interface GuideContextFactory {
    /**
     * Creates a new {@link GuideContext} for configuring the current guide Step.
     * @return a {@link GuideContext}.
     */
    GuideContext createGuideContext();
}
