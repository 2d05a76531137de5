package com.talnoro.permission.api;

import java.util.Set;

/**
 * This represents any object to which permissions can be attached. It has an id and
 * a hosted {@link PermissionModel} through which permissions can be accessed.
 */
public interface PermissibleResource {

	public String getId();
	
	public PermissionModel getPermissionModel();
	
	/**
	 * This sets the permission model to be used for this resource.
	 * 
	 * @param model the new permission model, must not be <code>null</code>
	 */
	public void setPermissionModel(PermissionModel model);

	public Set<String> getTypeIds();

}
