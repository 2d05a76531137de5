/*
 * Loads StringParserFactory implementations once from the Eclipse extension registry, creating
 * each configuration element's "class" attribute. They are kept as an unmodifiable list in
 * registry order, which StringParser searches for the first type match.
 */
package com.talnoro.stringparser;

import com.talnoro.utils.EclipseUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;

public class StringParserExtensions {
	private static final String EXTENSION_POINT_ID = "com.talnoro.common.stringParserExtensions";

	/**
	 * Loaded during class initialization. A CoreException is wrapped in a RuntimeException, so one
	 * bad extension makes this class fail to initialize.
	 */
	private static Collection<StringParserFactory> extensions = loadExtensions();

	private static Collection<StringParserFactory> loadExtensions() {
		return Arrays.stream(EclipseUtils.getConfigurationElementsFor(EXTENSION_POINT_ID))
				.map(ce -> {
					try {
						return (StringParserFactory) ce.createExecutableExtension("class");
					} catch (CoreException e) {
						throw new RuntimeException(e);
					}
				})
				.collect(Collectors.collectingAndThen(Collectors.toList(), Collections::unmodifiableList));
	}

	public static Collection<StringParserFactory> getExtensions() {
		return extensions;
	}

	private StringParserExtensions() {
	}
}
