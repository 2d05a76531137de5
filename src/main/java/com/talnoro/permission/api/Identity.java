package com.talnoro.permission.api;

/**
 * An identity, such as a user or a group, that accesses resources and to which a
 * {@link PermissionModel} attaches {@link Permission}s.
 */
public interface Identity {

}
