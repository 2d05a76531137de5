/*
 * Rule matching contexts that each match only themselves, with helpers that gather contexts into a
 * mutable set.
 */
package com.talnoro.rule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum RuleMatchingContexts implements RuleMatchingContext {
	
	DEFAULT,
	STATIC_VAPP_IN,
	STATIC_VAPP_OUT,
	
	FIELD_TYPE;
	
	public Set<RuleMatchingContext> asSet() {
		return asSet(this);
	}
	
	public static Set<RuleMatchingContext> asSet(RuleMatchingContext... contexts) {
		return new HashSet<RuleMatchingContext>(Arrays.asList(contexts));
	}

	@Override
	public boolean isEqualOrSupertype(RuleMatchingContext other) {
		// No constant here covers another, so this is plain equality.
		return this.equals(other);
	}
	
}
