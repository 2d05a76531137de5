/*
 * Provides one shared User whose permission check returns true for every resource, category and
 * type id, even when the arguments are null.
 */
package com.talnoro.permission.api;

public final class AdministratorUser implements User {
	
	private static final AdministratorUser INSTANCE = new AdministratorUser();

	private AdministratorUser() {};

	public static User getInstance() {
		return INSTANCE;
	}
	
	@Override
	public boolean isPermitted(final PermissibleResource resource, final PermissionCategory category, final String permissionTypeId) {
		return true;
	}
	
}
