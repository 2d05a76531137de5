/*
 * Acquires and releases floating licences per Feature. getFloatingLicenceProvider loads an
 * implementation class by name through this interface's class loader. It falls back to NONE when
 * loading fails or when the loaded object is not a provider. forFeature binds one feature to this
 * provider, so callers can hold a FloatingLicence and call tryAcquire or release without passing
 * the feature again.
 */
package com.talnoro.licence;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface FloatingLicenceProvider {

    /**
     * Fallback provider that refuses every acquisition; its release keeps the default no-op.
     */
    FloatingLicenceProvider NONE = new FloatingLicenceProvider() {
        @Override public boolean tryAcquire( Feature feature ) {
            return false;
        }
    };

    boolean tryAcquire( Feature feature );

    /**
     * Optional method for releasing the licence. Not every provider supports this.
     *
     * @param feature feature to release.
     */
    default void release( Feature feature ) {
        // do nothing by default
    }

    /**
     * The returned handle keeps no state of its own; each call is forwarded to this provider with
     * the captured feature.
     */
    default FloatingLicence forFeature( Feature feature ) {
        return new FloatingLicence() {
            @Override public boolean tryAcquire() {
                return FloatingLicenceProvider.this.tryAcquire( feature );
            }
            @Override public void release() {
                FloatingLicenceProvider.this.release( feature );
            }
        };
    }

    static FloatingLicenceProvider getFloatingLicenceProvider() {
        final Object instance;
        try {
            Class<?> licenseProviderClass = Class.forName(
                    "com.talnoro.licence.FloatingLicenceProviderImpl", true,
                    FloatingLicenceProvider.class.getClassLoader());
            instance = licenseProviderClass.newInstance();
        } catch (final ReflectiveOperationException e) {
            Logger.getLogger(FloatingLicenceProvider.class.getName())
                    .log(Level.SEVERE, "Failed to load FloatingLicenceProvider", e);
            // A load failure and a loaded object of the wrong type both yield NONE, so this method
            // never returns null.
            return FloatingLicenceProvider.NONE;
        }

        if(instance instanceof FloatingLicenceProvider) {
            return (FloatingLicenceProvider)instance;
        }
        return FloatingLicenceProvider.NONE;
    }
}
