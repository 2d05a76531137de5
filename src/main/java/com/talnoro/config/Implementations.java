/*
 * Keeps a static registry from a root type to its implementation classes, each carrying a TypeId
 * annotation. ConfigUtils writes a class's TypeId value when saving and resolves it back through
 * lookup when loading.
 */
package com.talnoro.config;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Registry of the implementation classes of a type, each identified by its
 * {@link TypeId}.
 */
public class Implementations {

	/**
	 * Synchronized because registration and lookup are static and may come from any thread.
	 */
	private static final Map<Class<?>, Class<?>[]> impl = Collections .synchronizedMap(new HashMap<Class<?>, Class<?>[]>());
	
	public static Class<?> lookup(Class<?> rootType, String typeName) {
		Class<?>[] implementations = of(rootType);
		
		if (implementations.length == 0) {
			throw new RuntimeException(MessageFormat.format(GHMessages.Implementations_notFindImplmentationOfTypeException, rootType));
		}
		
		for (Class<?> each : implementations) {
			TypeId typeNameAnnotation = each.getAnnotation(TypeId.class);
			// Matches by TypeId value, and returns the first registered class whose value equals
			// typeName.
			if (Objects.equals(typeName, typeNameAnnotation.value())) {
				return each;
			}
		}
		
		throw new RuntimeException(MessageFormat.format(GHMessages.Implementations_notFindTypeException, typeName, rootType));
	}
	
	public static void register(Class<?> root, Class<?>...types) {
		// with no implementations given, the root type is its own implementation
		if (types.length == 0) {
			types = new Class<?>[] { root };
		}

		for (Class<?> each : types) {
			// Called only for its check: it throws if the class has no TypeId annotation.
			getName(each);
			
			if (!root.isAssignableFrom(each)) {
				throw new RuntimeException(MessageFormat.format(GHMessages.Implementations_typeNotAssignableFromException, root, each));
			}
		}

		// Replaces any earlier registration for root rather than merging with it.
		impl.put(root, types);
	}

	public static Class<?>[] of(Class<?> root) {
		Class<?>[] classes = impl.get(root);
		if (classes == null) {
			return new Class<?>[0];
		}
		return classes;
	}
	
	public static String getName(Class<?> type) {
		TypeId annotation = type.getAnnotation(TypeId.class);
		if (annotation == null) {
			throw new RuntimeException(MessageFormat.format(GHMessages.Implementations_notHaveTypeNameException, type));
		}
		return annotation.value();
	}

}
