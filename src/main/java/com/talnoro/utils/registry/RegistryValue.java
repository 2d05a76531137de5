/*
 * Holds a named registry value and its data, tagged with a ValueType that RegistryKey.setValue
 * uses to choose the native setter. The constructor and the one-argument setters infer the type
 * from the data's class. setData with an explicit type checks compatibility first and is the only
 * way to get EXPANDABLE_STRING.
 */
package com.talnoro.utils.registry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RegistryValue {

	public static enum ValueType {

		STRING(String.class),
		INT(Integer.class, Long.class),
		BINARY(byte[].class),
		STRING_ARRAY(String[].class),
		EXPANDABLE_STRING(String.class),
		UNKNOWN(Object.class);

		private Set<Class<?>> clazzes;

		private ValueType(Class<?>... clazzes) {
			this.clazzes = new HashSet<>(Arrays.asList(clazzes));
		}

		boolean isValidForType(Object object) {
			boolean retval = false;
			for (Class<?> clazz : clazzes) {
				retval = retval || clazz.isInstance(object);
			}
			return retval;
		}

		/**
		 * Scans the constants in declaration order and returns the first match. A String therefore
		 * always infers STRING, never EXPANDABLE_STRING. Null matches nothing and gives UNKNOWN,
		 * and any other class falls through to UNKNOWN's Object entry.
		 */
		static ValueType getType(Object object) {
			for (ValueType type : values()) {
				for (Class<?> clazz : type.clazzes) {
					if (clazz.isInstance(object)) {
						return type;
					}
				}
				
			}
			return UNKNOWN;
		}
	}

	private final String name;
	private Object data;
	private ValueType type;

	public RegistryValue(String name, Object data) {
		assert name != null;
		this.name = name;
		setDataValue(data);
	}

	public Object getData() {
		return data;
	}

	private void setDataValue(Object data) {
		this.type = ValueType.getType(data);
		this.data = data;
	}
	
	public void setData(Object data, ValueType type) {
		if (type.isValidForType(data)) {
			this.type = type;
			this.data = data;
		} else {
			throw new RegistryException("Value type " + type.name() + " is incompatible with objects of type " + (data == null ? "null" : data.getClass()));
		}
	}
	
	public void setData(String data) {
		setDataValue(data);
	}
	
	public void setData(int data) {
		setDataValue(data);
	}
	
	public void setData(long data) {
		setDataValue(data);
	}
	public void setData(byte[] data) {
		setDataValue(data);
	}
	public void setData(String[] data) {
		setDataValue(data);
	}

	public String getName() {
		return name;
	}

	public String getStringData() {
		return (getData() == null) ? null : getData().toString();
	}

	/**
	 * Narrows any Number with intValue, so a Long outside the int range wraps: 4294967297L gives
	 * 1.
	 */
	public Integer getIntData() {
		return (getData() == null) ? null : ((Number)getData()).intValue();
	}

	public byte[] getBinaryData() {
		return (byte[]) getData();
	}

	public String[] getMultiStringData() {
		return (String[]) getData();
	}

	ValueType getType() {
		return type;
	}

	@Override
	public String toString() {
		return "RegistryValue [name=" + name + ", data=" + data + ", type=" + type.name() + "]";
	}


}
