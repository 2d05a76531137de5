/*
 * Lists the kinds of action a permission can cover, and each constant carries a display text from
 * GHMessages. toString returns that text instead of the constant name, so code that needs a stable
 * identifier should use name().
 */
package com.talnoro.permission.api;

import com.talnoro.common.nls.GHMessages;

/**
 * This class represents a possible interaction with a resource.
 * 
 */
public enum PermissionCategory {

	CREATE(GHMessages.PermissionCategory_create),
	VIEW(GHMessages.PermissionCategory_view),
	MODIFY(GHMessages.PermissionCategory_modify),
	DELETE(GHMessages.PermissionCategory_delete),
	RECORD(GHMessages.PermissionCategory_record),
	RUN(GHMessages.PermissionCategory_run);

	private final String m_toString;
	
	PermissionCategory(final String toString) {
		m_toString = toString;
	}

	@Override
	public String toString() {
		return m_toString;
	}
	
}
