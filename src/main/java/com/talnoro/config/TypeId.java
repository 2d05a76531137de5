package com.talnoro.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation is used to identify configurable types by a descriptor name.
 */
@Retention(RetentionPolicy.RUNTIME)

public @interface TypeId {
	/**
	 * The type descriptor.
	 */
	String value();
}
