/*
 * Fills named subtrees of one wrapped Config by handing each node to a ConfigSaver, which writes
 * its state into the node before the node is attached.
 */
package com.talnoro.config;

/**
 * A helper class which manages a collection of Config objects. Useful when implementing the
 * {@link ConfigSaver} interface.
 */
public class ConfigBuilder {
    /** Config object to build*/
    private final Config config;

    /**
     * Constructor to setup the helper class
     * 
     * @param config the config object to build
     */
    public ConfigBuilder(final Config config) {
        this.config = config;
    }

    /**
     * Add a sub-tree to the saved state.
     * @param category the name of the sub-tree.
     * @param settings the settings to saved under the sub-tree.
     * @see ConfigSaver#saveState(Config)
     */
    protected void addChild(final String category, final ConfigSaver settings) {
        // A category that already has a child is refused with IllegalStateException, so addChild
        // creates each category at most once.
        if (config.getChild(category) != null) {
            throw new IllegalStateException("Config already has a " + category + " child");
        }
        addSettings(config.createNew(category), settings);
    }

    /**
     * Update the state of one of the sub-trees.
     * @param category the name of the sub-tree.
     * @param settings the new settings for the sub-tree.
     * @see ConfigSaver#saveState(Config)
     */
    protected void updateChild(final String category, final ConfigSaver settings) {
        // The existing child node is handed to the saver again, so it is up to the saver whether
        // old parameters are kept or overwritten.
        final Config child = config.getChild(category);
        if (config.getChild(category) == null) {
            throw new IllegalStateException("Config does not have a " + category + " child");
        }
        settings.saveState(child);
    }

    private void addSettings(final Config child, final ConfigSaver settings) {
        // saveState runs before addChild, so the node is complete by the time the parent holds it.
        settings.saveState(child);
        config.addChild(child);
    }

}
