/*
 * Filters names with two lists of wildcard processors built from '|'-separated patterns, one for
 * includes and one for excludes. accept checks the excludes first, so a name matched by both lists
 * is rejected.
 */
package com.talnoro.utils;

import com.talnoro.swing.filechooser.WildcardPathProcessor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This processor supports an inclusive and an exclusive expression. 
 * Each expression accepts wildcard expressions, separated by '|'.
 * <p>
 * An object is accepted if it is not matched by any exclusive expression, and either
 * there are no inclusive expressions or it is matched by an inclusive expression.
 *
 */
public class ComplexWildcardPathProcessor implements IWildcardPathProcessor {
	
	private final Collection<IWildcardPathProcessor> includes;
	private final Collection<IWildcardPathProcessor> excludes;

	public ComplexWildcardPathProcessor(final String include, final String exclude) {
		this.includes = X_createProcessors(include);
		this.excludes = X_createProcessors(exclude);
	}
    
    @Override
    public boolean accept(final String name) {
    	if (this.excludes != null && X_hasMatch(name, this.excludes)) {
    		return false;
    	}
    	// A null list means its pattern text was blank, and it sets no limit.
    	if (this.includes != null && !X_hasMatch(name, this.includes)) {
    		return false;
    	}
		return true;
    }

	private final Collection<IWildcardPathProcessor> X_createProcessors(final String wildcard) {
		if (org.apache.commons.lang.StringUtils.isNotBlank(wildcard)) {
			final Collection<IWildcardPathProcessor> processors = new ArrayList<IWildcardPathProcessor>();
			// The split also removes whitespace around each bar, so "*.java | *.xml" yields the
			// two patterns *.java and *.xml; empty pieces from doubled or trailing bars are
			// skipped.
			for (final String token : wildcard.split("\\s*\\|\\s*", 0)) {
				if (!token.isEmpty()) {
					processors.add(new WildcardPathProcessor(token));
				}
			}
			// Returning null rather than an empty list when no token survives lets accept treat
			// that side as unset.
			if (processors.size() > 0) {
				return processors;
			}
		}
		return null;
	}

	private boolean X_hasMatch(final String path, final Collection<IWildcardPathProcessor> matchers) {
		for (final IWildcardPathProcessor match : matchers) {
			if (match.accept(path)) {
				return true;
			}
		}
		return false;
	}

}
