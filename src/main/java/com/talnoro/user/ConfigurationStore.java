/*
 * Declares a store of string configuration values, read by key with an optional fallback and
 * written by key.
 */
package com.talnoro.user;

public interface ConfigurationStore {

	/**
	 * Same as getConfigurationValue(p_key, null)
	 * 
	 * @see getConfigurationValue(String, String)
	 */
	public String getConfigurationValue(String p_key);

	/**
	 * Returns the configuration value associated with the specified key.
	 * If the value is not found then it returns the specified default value.
	 * 
	 * @param p_key the key to the configuration value
	 * @param p_fallback the fallback value 
	 *  
	 * @return the configuration value or, failing that, the fallback value.
	 */
	public String getConfigurationValue(String p_key, String p_fallback);

	/**
	 * Stores p_value under p_key so that later reads of that key return it.
	 */
	public void setConfigurationValue(String p_key, String p_value);
}
