package com.talnoro.rule;

/**
 * RuleMatchingContext interface declares the contract that all enums for the RuleMatching contexts must follow.
 */
public interface RuleMatchingContext{

	String name();
	boolean isEqualOrSupertype(RuleMatchingContext other);
}
