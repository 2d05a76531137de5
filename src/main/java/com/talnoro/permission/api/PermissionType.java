package com.talnoro.permission.api;

import java.util.List;
import java.util.Set;

/**
 * This represents a definition of a permissible thing. Such things come
 * from plugins, so the id and categories are used for matchmaking with
 * permissible instances.
 *
 */
public interface PermissionType {

	/** An ordered list of categories available for this type */
	public List<String> getDisplayElements();

	/** Categories available for this type */
	public Set<PermissionCategory> getCategories();

	/**
	 * Gets a definition identifier of a permission type. Use to connect resources
	 * to plugins.
	 */
	public String getId();

}
