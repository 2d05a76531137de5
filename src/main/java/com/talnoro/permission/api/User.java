package com.talnoro.permission.api;

/**
 * This interface is used to model users of the system. One set of interactions
 * between users and resources are permissions, which are modelled by {@link Permission}
 * objects. This is interface is public and is entirely used by {@link PermissibleResource}
 * objects.
 */
public interface User {
	
	/** @return <code>true</code> if usage of the given <code>category</code> is legal with the given type id */ 
	public boolean isPermitted(final PermissibleResource resource, final PermissionCategory category, final String permissionTypeId);

}
