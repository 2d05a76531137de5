package com.talnoro.permission.api;

import java.util.Set;

/**
 * Manages the permissions held by any accessing identities. This is a passive storage
 * object, it does not create any effects in the system itself.
 */
public interface PermissionModel {

	/**
	 * Gets the definition identifier of the host of this model. Use to connect resources
	 * to plugins.
	 */
	public String getPermissibleResourceId();

	public void removeIdentity(final Identity user);

	public Set<Identity> getIdentities();

	public Set<Permission> getPermissions(final Identity user);

	public Set<Permission> getPermissions(final String identityId);

	public void setPermissions(Identity identity, Set<Permission> permissions);

}
