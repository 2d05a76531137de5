/*
 * Models a named tree node that holds an optional free text value, string-valued parameters and
 * child nodes. Subclasses supply the storage through the abstract hooks getConfigString,
 * setConfigString, addChild, getChildren, createNew and doEmpty. Every typed getter reads through
 * getString into getConfigString and parses the text, falling back to the caller's default when
 * the parameter is absent or cannot be parsed. Every typed setter formats its value and writes it
 * through setConfigString. Deep copying and clearing walk the tree recursively, with createNew
 * supplying empty nodes of the same subclass, and the static helpers accept a null Config when
 * navigating or reading.
 */
package com.talnoro.config;

import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The name and text value are held in this base class, while parameters and children are reached
 * only through the abstract methods a subclass implements.
 */
public abstract class Config {

	/**
	 * @param config
	 *            a Config or null
	 * @param names
	 *            a list of names
	 * 
	 * @return the descendant reached by following each name in turn, or null
	 *         if any step along the way has no such child
	 */
	public static Config getChild(Config config, String... names) {
        // Walks down one level per name, so getChild(root, "a", "b") returns
        // root.getChild("a").getChild("b"), or null as soon as a level is missing. With no names,
        // the given config, possibly null, is returned unchanged.
        for (String name : names) {
            if (config == null) {
                return null;
            }
            config = config.getChild(name);
        }
		return config;
	}

	/**
	 * Retrieve the value of the specified parameter, returning {@code defaultValue} if
	 * the config is null or there is no parameter with that name.
	 * @param config
	 *            	A Config or null
	 * @param parameterName
	 *            	the name of the parameter to return
	 * @param defaultValue
	 *            	the value to return if there is no such parameter
	 * @return the value of the specified parameter or the default value if
	 *         there was a problem
	 */
	public static String getString(Config config, String parameterName, String defaultValue) {
		return (config == null ? defaultValue : config.getString(parameterName, defaultValue));
	}

	/**
	 * Removing the child from this config.
	 *
	 * @param config
	 *            the config to remove the child from
	 * @param name
	 *            the name of the element to remove.
	 * @return true if the child was removed else false.
	 */
	public static boolean removeChild(final Config config, final String name) {
		// Unlike getChild and getString, this helper needs a non-null config. The named child is
		// looked up first and then removed through the instance removeChild, which matches
		// children by equals.
		Config child = config.getChild(name);
		if (child != null) {
			return config.removeChild(child);
		}
		return false;
	}

    /**
	 * Config which has the "" as name.
	 */
	public Config() {
		this("");
	}
	
	/**
	 * Config with a given name.
	 * 
	 * @param name
	 *            the name of the Config. Must not be null.
	 */
	Config(String name) {
		m_name = name;
	}
	
	/**
	 * Adds a new child to this Config.
	 * 
	 * @param child
	 *            cannot be null
	 */
	public abstract void addChild(Config child);

	/**
	 * Recursively empties this Config and all children (including every
	 * parameter and textValue).
	 */
	public final void clear() {
		// doEmpty is required to remove the children, so they must be reached through getChildren
		// and emptied before that call, or their contents could no longer be visited.
		for (final Config childConfig : getChildren()) {
			childConfig.clear();
		}
		doEmpty();
	}

	/**
	 * Deep clones the Config.
	 * 
	 * @return a new Config which has the same structure, name, parameters and
	 *         textValue as the current Config object.
	 */
	@Override
	public final Config clone() {
		// createNew gives an empty node of the same subclass, so the clone keeps the runtime type,
		// which equals also requires before two nodes can match.
		final Config clone = createNew();
		copyTo(clone);
		return clone;
	}

	/**
	 * Copies all the information, {@link #getName() name}, {@link #getParameters_keySet() parameters},
	 * {@link #getTextValue() textValue} and {@link #getChildren() children} from {@code this} to {@code config}.
	 * @param config  the object to copy to.
	 */
	public final void copyTo(final Config config) {
		// Nothing is removed from the target first: parameters it has under other names stay,
		// same-named ones are overwritten and copied children are appended after its existing
		// ones. Only a fresh node, as clone uses, ends up an exact copy.
		config.setName(m_name);
		for (final String parameterName : getParameters_keySet()) {
			config.set(parameterName, getString(parameterName));
		}
		final String textValue = getTextValue();
		// A null or empty text value is not copied, so in that case the target keeps whatever text
		// it already had.
		if (StringUtils.isNotEmpty(textValue)) {
			config.setTextValue(textValue);
		}
		
		for (final Config childConfig : getChildren()) {
			// Each new child is created through the target's createNew, so it takes the target's
			// subclass even if that differs from this one. It is attached before being filled
			// recursively, which builds the subtree in place.
			final Config newChild = config.createNew();
			config.addChild(newChild);
			childConfig.copyTo(newChild);
		}
	}
	
	/**
	 * Factory method which, when implemented in a sub-class, must produce an empty Config
	 * of the same implementation class as {@code this}.
	 * @return an empty Config of the same implementation class as this.
	 */
	public abstract Config createNew();

	/**
	 * Creates a new empty Config with a {@link #getName() name} of {@code type}. Any {@link #getParameters_keySet() parameters} or
	 * {@link #getTextValue() textValue} must be stored manually after calling this method.
	 * @param type  the type of the config.
	 * @return an empty Config, with name {@code type}.
	 */
	public final Config createNew(final String type) {
		final Config config = createNew();
		config.setName(type);
		return config;
	}

	/**
	 * This operation should remove all parameters and the textValue and remove all children from
	 * the current Config.
	 */
	protected abstract void doEmpty();

	/**
	 * {@link Config}s must be compared by value instead of reference.
	 * @param obj the Config to compare with.
	 * @return true if and only if both Configs are of the same class and have the same name and textValue.
	 */
    @Override
	public boolean equals(final Object obj) {
		// Only the runtime class, name and text value are compared; parameters and children are
		// ignored. Two nodes named "x" with no text but different parameters are therefore equal,
		// and this also decides which child removeChild(Config) matches.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Config other = (Config) obj;
		if (m_name == null) {
			if (other.m_name != null) {
				return false;
			}
		} else if (!m_name.equals(other.m_name)) {
			return false;
		}
		if (m_textValue == null) {
			if (other.m_textValue != null) {
				return false;
			}
		} else if (!m_textValue.equals(other.m_textValue)) {
			return false;
		}
		return true;
	}

	/**
	 * @param parameterName
	 *            the name of the parameter to return
	 * @param defaultValue
	 *            the value to return if there is no such parameter
	 * @return the value of the specified parameter as a bool or the default bool
	 *         if there was a problem
	 */
	public final boolean getBoolean(final String parameterName, final boolean defaultValue) {    
		// Boolean.parseBoolean gives true only for "true" in any letter case. Any other stored
		// text, such as "yes" or "1", yields false rather than defaultValue, which is used only
		// when the parameter is absent.
		final String s = getString(parameterName);
		if (s == null) {
			return defaultValue;
		}
		return Boolean.parseBoolean(s);
	}

	/**
	 * @param name  the name of the child to get.
	 * @return the child which has the given name, or {@code null} if it does not have such item.
	 */
	public abstract Config getChild(String name);

	/**
	 * Gets the child which has the given name. If {@code this} has no such item, {@code defaultValue} is returned.
	 * @param name  the name of the child to get.
	 * @param defaultValue  the value to return if {@code this} has no such child.
	 * @return the child which has the given name, or {@code defaultValue} if it does not have such item.
	 */
    public final Config getChild(final String name, final Config defaultValue) {
        final Config value = getChild(name);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

	/**
	 * @return all of the children. Never null.
	 */
	public abstract Collection<Config> getChildren();
	
	/**
	 * @param name  the name of the child to get, may be {@code null}.
	 * @return all the children, if {@code name == null}. Otherwise returns the children which have the given name.
	 */
    public final Collection<Config> getChildrenCalled(final String name) {
        // With a name, a new list of the matching children is built in getChildren order, sized
        // for the case where all of them match. Without a name, the collection from getChildren
        // itself is returned, not a copy.
        if (name != null) {
            final List<Config> children = new ArrayList<Config>(getChildren().size());
            for (final Config child : getChildren()) {
                if (name.equals(child.getName())) {
                    children.add(child);
                }
            }
            return children;
        } else {
            return getChildren();
        }
    }

    public abstract Collection<Config> getChildrenOf(String name);
	
	/**
	 * @param parameterName
	 *            the name of the parameter to return
	 * @param defaultValue
	 *            the value to return if there is no such parameter
	 * @return the value of the specified parameter as a double or the default
	 *         double if there was a problem
	 */
	public final double getDouble(final String parameterName, final double defaultValue) {
		try {
			// Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e3" or
			// "NaN", so " 2.5 " gives 2.5. Unparsable text falls back to defaultValue, just as a
			// missing parameter does.
			final String s = getString(parameterName);
			if (s == null) {
				return defaultValue;
			}
			return Double.parseDouble(s);
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Test if a parameter exists, is String, and if it is has a value that is contained in an enum
	 * @param <T>  the type of enum.
	 * @param type  the type of enum.
	 * 
	 * @param parameterName
	 *            the name of the parameter to return
	 *            
	 * @return the value of the specified parameter as an enum or the default
	 *         enum if there was a problem
	 */
	public final <T extends Enum<T>>  T getEnum(final Class<T> type, final String parameterName) {
		return getEnum(type, parameterName, null);
	}


    /**
     * Test if a parameter exists, is String, and if it is has a value that is contained in an enum
     * 
     * @param <T>
     *            the type of the enum
     * @param type
     *            the type of the enum
     * @param parameterName
     *            the name of the parameter to return
     * @return the value of the specified parameter as an enum or the default enum if there was a
     *         problem
     */
    public final <T extends Enum<T>> T getEnum(final Class<T> type, String parameterName, T defaultValue) {
        // The raw parameter text is passed to GeneralUtils.getEnumForName for matching; that text
        // is null when the parameter is absent.
        return GeneralUtils.getEnumForName(type, getString(parameterName), defaultValue);
    }

	/**
	 * Test if the text value of this Config is the name of a constant of an enum
	 * 
	 * @param type
	 *            the type of enum
	 * @param defaultValue
	 *            the value to return if the text value is not a valid choice
	 * @return the text value as an enum or the default
	 *         enum if there was a problem
	 */
	public final <T extends Enum<T>> T getEnumForTextValue(Class<T> type, T defaultValue) {
	   return GeneralUtils.getEnumForName(type, getTextValue(), defaultValue);
	}

	/**
	 * @param parameterName
	 *            the name of the parameter to return
	 * @param defaultValue
	 *            the value to return if there is no such parameter or if the default cannot be parsed
	 * @return the value of the specified parameter as an int or the default
	 *         int if there was a problem
	 */
	public final int getInt(final String parameterName, final int defaultValue) {
		try {
			final String s = getString(parameterName);
			if (s == null) {
				return defaultValue;
			}
			// Integer.parseInt does not trim. " 5", "2.0" and out-of-range text such as
			// "2147483648" all throw NumberFormatException here and so yield defaultValue.
			return Integer.parseInt(s);
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @param parameterName
	 *            the name of the parameter to return
	 * @param defaultValue
	 *            the value to return if there is no such parameter or if the default cannot be parsed
	 * @return the value of the specified parameter as an int or the default
	 *         int if there was a problem
	 */
	public final Integer getInteger(final String parameterName, final Integer defaultValue) {
		try {
			final String s = getString(parameterName);
			if (s == null) {
				return defaultValue;
			}
			// Parses the same way as getInt but returns a boxed value, so a caller can pass null
			// as the default and tell a missing or invalid value apart from a stored one.
			return Integer.valueOf(s);
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @param parameterName
	 *            the name of the parameter to return
	 * @param defaultValue
	 *            the value to return if there is no such parameter
	 * @return the value of the specified parameter as a long or the default long
	 *         if there was a problem
	 */
	public final long getLong(final String parameterName, final long defaultValue) {
		try {
			final String s = getString(parameterName);
			if (s == null) {
				return defaultValue;
			}
			// The text must fit the long range: "9223372036854775808" is one past the maximum,
			// fails to parse and yields defaultValue.
			return Long.parseLong(s);
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @return the name of this {@link Config}.
	 */
	public final String getName() {
		return m_name;
	}

	/**
	 * @return the number of parameters this {@link Config} has.
	 */
	public abstract int getParameters_size();

	/**
	 * @return the names of each parameter this {@link Config} has.
	 */
	public abstract Collection<String> getParameters_keySet();

	/**
	 * @return {@code this} as a Map<name, value>. Property changes to this map are <em>not</em> reflected
	 * on {@code this}.
	 */
	public abstract Map<String, String> getParameters();

	/**
	 * @param parameterName
	 *            the name of the parameter to return
	 * @param defaultValue
	 *            the value to return if there is no such parameter
	 * @return the value of the specified parameter as a short or the default
	 *         short if there was a problem
	 */
	public final short getShort(final String parameterName, final short defaultValue) {
		try {
			final String s = getString(parameterName);
			if (s == null) {
				return defaultValue;
			}
			// The short range is -32768 to 32767. Text such as "40000" throws inside parseShort
			// and yields defaultValue.
			return Short.parseShort(s);
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Gets the value for the given parameterName.
	 * @param parameterName  the name of the parameter whose value to return.
	 * @return  the value of the parameter called {@code parameterName}, or {@code null} if no such parameter exists.
	 */
	public final String getString(final String parameterName) {
		return getString(parameterName, null);
	}

	/**
	 * Gets the value for the given parameterName.
	 * @param parameterName  the name of the parameter whose value to return.
	 * @param defaultValue
	 *            the value to return if there is no such parameter
	 * @return  the value of the parameter called {@code parameterName}, or {@code defaultValue} if no such parameter exists.
	 */
	public final String getString(final String parameterName, final String defaultValue) {
		// Every typed getter funnels through here, so the subclass's getConfigString is the single
		// place where parameter lookup happens.
		return getConfigString(parameterName, defaultValue);
	}

	/**
	 * @return a free text value for this config, if any. Can be {@code null}.
	 */
	public final String getTextValue() {
		return m_textValue;
	}

	/**
	 * {@link Config}s that represent the same information as {@code this} should return the same {@link #hashCode()}
	 * since they must be {@link #equals(Object) equal}.
	 */
	@Override
	public int hashCode() {
		// Hashes only the two fields that equals compares, so equal nodes get equal hash codes.
		// For example, a null name and null text give 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + (m_name == null ? 0 : m_name.hashCode());
		result = prime * result + (m_textValue == null ? 0 : m_textValue.hashCode());
		return result;
	}

	/**
	 * @param name  the name of the parameter whose existence to check for.
	 * @return true if and only if {@link #getString(String) getString(name)} will return a non-null value.
	 */
	public final boolean getParameters_containsKey(final String name) {
		// Presence is judged by the lookup result, so a parameter that the subclass reports with a
		// null value counts as absent.
		if (getConfigString(name, null) != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param parameterName
	 *            the name of the parameter to check
	 * @return true if the parameter exists and its value can be parsed as a
	 *         double, otherwise false
	 */
	public boolean isDouble(final String parameterName) {
		// Uses the same parse as getDouble, so when isDouble(name) is true, getDouble(name, d)
		// returns the stored value rather than d.
		try {
			final String s = getString(parameterName);
			if (s == null) {
				return false;
			}
			Double.parseDouble(s);
		} catch (final NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * @return true if and only if {@link #isNotEmpty()} is false.
	 */
	public final boolean isEmpty() {
		return !isNotEmpty();
	}

	/**
	 * @return true if and only if {@code this} has children.
	 */
	public abstract boolean isNotEmpty();
	
	/**
	 * Remove the specified child from the Config. The first matching child will
	 * be removed. Equality is decided by {@link Config#equals(Object)}.
	 * 
	 * @param child
	 *            the child to remove. Not null.
	 * @return true if and only if the child existed in this Config and was
	 *         removed.
	 */
	public abstract boolean removeChild(Config child);
	
	/**
	 * Removes a parameter from this Config. Does nothing if this Config has no such parameter.
	 * @param name  the name of the parameter to remove.
	 * @return true if the parameters was present and removed, false if no such parameter exists. 
	 */
	public abstract boolean getParameters_remove(String name);

	/**
	 * @param parameterName  the name of the parameter whose value to return.
	 * @param defaultValue  the value to return if no such parameter exists.
	 * @return the value of the specified parameter or the default value if
	 *         there was a problem
	 */
	protected abstract String getConfigString(final String parameterName, final String defaultValue);

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the boolean value of the parameter to set.
	 */
	public final void set(final String parameterName, final boolean value) {
		setConfigString(parameterName, Boolean.toString(value));
	}

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the double value of the parameter to set.
	 */
	public final void set(final String parameterName, final double value) {
		// Double.toString writes forms such as "1.0E10" or "NaN", and getDouble parses both back.
		setConfigString(parameterName, Double.toString(value));
	}

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the Enum value of the parameter to set.
	 */
	@SuppressWarnings("boxing")
	public final void set(final String parameterName, final Enum<?> value) {
		// A MigrateToEnum constant is stored under the first of its representations, so values
		// written now read back as the preferred spelling. Other constants store name(). A null
		// value writes nothing, and any existing parameter stays.
		if (value instanceof MigrateToEnum) {
			setConfigString(parameterName, Iterables.getFirst(((MigrateToEnum)value).representations()));
		} else if (value != null) {
			setConfigString(parameterName, value.name());
		}
	}

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the integer value of the parameter to set.
	 */
	public final void set(final String parameterName, final int value) {
		setConfigString(parameterName, Integer.toString(value));
	}

	public final void set(final String parameterName, final Integer value) {
		// Null is ignored rather than stored, so an existing value stays. A non-null value goes
		// through the int overload.
		if (value != null) {
			set(parameterName, value.intValue());
		}
	}

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the long value of the parameter to set.
	 */
	public final void set(final String parameterName, final long value) {
		setConfigString(parameterName, Long.toString(value));
	}

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the short value of the parameter to set.
	 */
	public final void set(final String parameterName, final short value) {
		setConfigString(parameterName, Short.toString(value));
	}

	/**
	 * @param parameterName  the name of the parameter to set.
	 * @param value  the string value of the parameter to set.
	 */
	public final void set(final String parameterName, final String value) {
		// Null does not clear the parameter; getParameters_remove is the way to drop one.
		if (value == null) {
			return;
		}

		setConfigString(parameterName, value);
	}

	/**
	 * Sets the given value for the named parameter without
	 * caring what the existing value is.
	 * 
	 * @param parameterName  the parameter's name.
	 * @param parameterValue  the new value.
	 */
	protected abstract void setConfigString(final String parameterName, final String parameterValue);

	/**
	 * Sets the name of {@code this} to {@code name}.
	 * @param name  the new name of the Config.
	 */
	public void setName(final String name) {
		m_name = name;
	}

	/**
	 * Sets the named parameter only if there is something in the
	 * config worth setting.
	 * 
	 * @param parameterName
	 *            the name of the parameter to set.
	 * @param value
	 *            the string value of the parameter to set.
	 */
	public final void setOnlyNonBlank(final String parameterName, final String value) {
		// Blank means null, or only whitespace once trimmed. The value itself is stored untrimmed,
		// so "  x " keeps its spaces.
		if ((value == null) || value.trim().equals("")) {
			return;
		}

		setConfigString(parameterName, value);
	}
	
	/**
	 * @param textValue  the new textValue.
	 */
	public final void setTextValue(final String textValue) {        
		m_textValue = textValue;
	}

	/**
	 * Name of this Config.
	 */
	private String m_name;
	
	/**
	 * Free text value.
	 */
	private String m_textValue;
	
	/**
	 * Marker interface to allow old values to be migrated to a new enum representation
	 * e.g.
	 * <code>
	 * public static Enum MyEnum implements MigrateToEnum {
	 *	 //Set allow once and deny always
	 * 	 ONCE_AND_STOP_ALWAYS, 
	 * 
	 *	 @Override public Collection<String> representations() return asList("allow", "allowAlways");
	 * }
	 * public static Enum MyOtherEnum implements MigrateToEnum {
	 * 	 //Deny once allow always (deny always could not previously be persisted)
	 * 	 ONCE_AND_ALWAYS,
	 * 
	 * 	 @Override public Collection<String> representations() return asList("deny", "allowAlways", "disabled");
	 * public static Enum YetAnotherEnum implements MigrateToEnum {
	 * 	 SOME_OTHER;
	 * }
	 * </code>
	 * The second and third examples demonstrate the use of multiple representations to handle migrations to a new enum
	 * when the old definition can not simply be mapped in a 1-1 fashion say due to new values being (correctly) added. 
	 * The first value in the collection returned by representations() is used when persisting the new enum value.
	 */
	public static interface MigrateToEnum {
		/** @return a complete list of all valid representations for this enum, ordered such that the first is the desired/latest. */
		Collection<String> representations();
	}

	/**
	 * Returns the existing child called property, or creates, attaches and returns a new empty
	 * one, so repeated calls with the same name yield a single child. The config must not be null.
	 */
	public static Config ensureChild(Config config, String property) {
		Config subFilter = config.getChild(property, null);
		if (subFilter == null) {
			config.addChild(subFilter = config.createNew(property));
		}
		return subFilter;
	}
	
	public static boolean setValue(Object value, Config target, String property) {
        if (value != null) {
        	// A byte array is converted with GeneralUtils.toHex, because String.valueOf would give
        	// the array's identity text rather than its contents. Every other type uses
        	// String.valueOf, so Integer 5 becomes "5". For null, nothing is written and the
        	// result is false.
        	String stringValue = value instanceof byte[] ? GeneralUtils.toHex((byte[])value) : String.valueOf(value);
            target.set(property, stringValue);
            return true;
        } else {
            return false;
        }
    }

}
