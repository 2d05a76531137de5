package com.talnoro.permission.api;

/**
 * A permission that a {@link PermissionModel} holds for an {@link Identity}: one interaction with a
 * resource that the identity is allowed or denied.
 */
public interface Permission {

}
