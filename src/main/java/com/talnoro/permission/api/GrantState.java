package com.talnoro.permission.api;

/**
 * Describes a summarized grant state which is the result of zero or more effective grant states.
 */
public enum GrantState {
	ALLOW,
	DENY,
	/** Represents cases in which both {@link #ALLOW} and {@link #DENY} are set. */
	CONFLICT
}
