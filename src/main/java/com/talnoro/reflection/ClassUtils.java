package com.talnoro.reflection;

import java.util.HashMap;
import java.util.Map;

public class ClassUtils {

	private static final Map<String, String> s_nativeToWrapper = new HashMap<String, String>();
	static {
		s_nativeToWrapper.put(Boolean.TYPE.getName(), Boolean.class.getName());
        s_nativeToWrapper.put(Byte.TYPE.getName(), Byte.class.getName());
        s_nativeToWrapper.put(Character.TYPE.getName(), Character.class.getName());
        s_nativeToWrapper.put(Short.TYPE.getName(), Short.class.getName());
        s_nativeToWrapper.put(Integer.TYPE.getName(), Integer.class.getName());
        s_nativeToWrapper.put(Long.TYPE.getName(), Long.class.getName());
        s_nativeToWrapper.put(Float.TYPE.getName(), Float.class.getName());
        s_nativeToWrapper.put(Double.TYPE.getName(), Double.class.getName());
	}

	/**
	 * It transforms a className in case it is a native java type into its wrapper class.
	 * <p>
	 * This makes possible the use of Class.forName in a className of a native Java type.</p>
	 * @param className
	 * @return the loaded class
	 * @throws ClassNotFoundException
	 */
	public static final Class<?> forName(String className) throws ClassNotFoundException {
		return Class.forName(X_transformPrimitive(className));
	}

	/**
	 * It transforms a className in case it is a native java type into its wrapper class.
	 * <p>
	 * This makes possible the use of Class.forName in a className of a native Java type.</p>
	 * @param className
	 * @return the loaded class
	 * @throws ClassNotFoundException
	 */
	public static final Class<?> forName(String className, boolean initialise, ClassLoader classLoader) throws ClassNotFoundException {
		return Class.forName(X_transformPrimitive(className), initialise, classLoader);
	}

	/**
	 * It transforms a potential native Java type className into its wrapper class name.
	 * @param potentialPrimitive
	 * @return transformed name
	 */
	private static String X_transformPrimitive(String potentialPrimitive) {
		if (s_nativeToWrapper.containsKey(potentialPrimitive)) {
			return s_nativeToWrapper.get(potentialPrimitive);
		}
		return potentialPrimitive;
	}

}
