package com.talnoro.config;

/**
 * A Config that simplifies saving and loading of simple XML elements.
 * The constructor takes the element name and the string value to be
 * saved e.g. "&lt;inputField&gt;12345&lt;/inputField&gt;".
 */
public class SimpleXMLElementConfig extends SimpleXMLConfig {

	/**
	 * Creates a config for a simple element
	 * @param name the element name
	 * @param value the element value
	 */
	public SimpleXMLElementConfig(String name, String value) {
		super(name);
		if (value == null) {
			value = "";
		}
		setTextValue(value);
	}

}
