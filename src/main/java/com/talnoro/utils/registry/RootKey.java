/*
 * Names the four registry root hives callers may use and ties each to the RegistryAccess.HKEY
 * handle that RegistryKey passes to every native call.
 */
package com.talnoro.utils.registry;

public enum RootKey {

    HKEY_CURRENT_USER(RegistryAccess.HKEY.HKEY_CURRENT_USER),
    HKEY_LOCAL_MACHINE(RegistryAccess.HKEY.HKEY_LOCAL_MACHINE),
    HKEY_CLASSES_ROOT(RegistryAccess.HKEY.HKEY_CLASSES_ROOT),
    HKEY_CURRENT_CONFIG(RegistryAccess.HKEY.HKEY_CURRENT_CONFIG);

    final RegistryAccess.HKEY key;

    private RootKey(RegistryAccess.HKEY key) {
        this.key = key;
    }
}
