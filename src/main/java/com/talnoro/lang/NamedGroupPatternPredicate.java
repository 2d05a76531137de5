package com.talnoro.lang;

import jregex.Matcher;
import jregex.Pattern;

/**
 * A {@link Predicate} based on the result of a {@link Matcher} applied to an input string.  Using a {@link Matcher} a named group is extracted from the pattern
 * and the result of the application used to pass/fail the {@link Predicate}.
 */
public class NamedGroupPatternPredicate implements Predicate<String> {

	private final String namedGroup;
	private final String valueToMatch;
	private final Pattern pattern;
	
	public NamedGroupPatternPredicate(Pattern pattern, String namedGroup, String valueToMatch) {
		if (valueToMatch == null) {
			throw new IllegalArgumentException("valueToMatch can not be null");
		}
		this.pattern = pattern;
		this.namedGroup = namedGroup;
		this.valueToMatch = valueToMatch;
	}
	
	@Override
	public boolean matches(String t) {
		Matcher m = this.pattern.matcher(t);
		
		if (m.find()) {
			if (this.valueToMatch.equals(m.group(this.namedGroup))) {
				return true;
			}
		}
		
		return false;
	}
	
}
