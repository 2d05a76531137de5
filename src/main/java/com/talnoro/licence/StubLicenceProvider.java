/*
 * Acquires stub licences per Feature, with an optional release. getStubLicenseProvider constructs
 * the implementation class through its public ExecutionIdentifiers constructor. It falls back to
 * NONE on any reflective failure or when the object has the wrong type. forFeature binds a feature
 * so callers can hold a StubLicence. getUserDefinedIdentifier supplies a cleaned-up identifier
 * taken from an environment variable.
 */
package com.talnoro.licence;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

public interface StubLicenceProvider {

    /**
     * Fallback that refuses every stub acquisition and inherits the no-op release.
     */
    StubLicenceProvider NONE = new StubLicenceProvider() {
        @Override public boolean tryAcquire( Feature feature, LicenceConsoleWriter console ) {
            return false;
        }
    };

    static final String STUB_LICENSING_IDENTIFIER_ENV_VAR = "STUB_LICENSING_IDENTIFIER";

    boolean tryAcquire( Feature feature, LicenceConsoleWriter console );

    /**
     * Optional method for releasing the licence. Not every provider supports this.
     *
     * @param feature feature to release.
     */
    default void release( Feature feature ) {
        // do nothing by default
    }

    /**
     * Get a licence reference for a specific stub feature.
     *
     * @param feature Feature the licence is for.
     * @return A licence that can be acquired and released.
     */
    default StubLicence forFeature( Feature feature ) {
        // Each call on the handle is forwarded to this provider with the captured feature and the
        // caller's console writer.
        return new StubLicence() {
            @Override public boolean tryAcquire( LicenceConsoleWriter console ) {
                return StubLicenceProvider.this.tryAcquire( feature, console );
            }
            @Override public void release() {
                StubLicenceProvider.this.release( feature );
            }
        };
    }

    /**
     * Obtain user-defined tunneling identifier for licensing purposes, if it has been provided.
     *
     * @return user-defined tunneling identifier if it is available, <code>null</code> otherwise
     */
    default String getUserDefinedIdentifier() {
        // An unset or empty variable returns null.
        String userDefinedId = System.getenv( STUB_LICENSING_IDENTIFIER_ENV_VAR );
        if( userDefinedId != null && !userDefinedId.isEmpty() ) {
            // Every character other than an ASCII letter, digit or dot becomes a dash, one for
            // one: for example, "team a/b_1" becomes "team-a-b-1". The result is then cut to at
            // most 100 characters.
            String updated = userDefinedId.replaceAll( "[^a-zA-Z0-9\\.]", "-" );
            if( updated.length() > 100 ) {
                updated = updated.substring( 0, 100 );
            }
            return updated;
        }
        return null;
    }

    static StubLicenceProvider getStubLicenseProvider(ExecutionIdentifiers idHelper) {
        final Object instance;
        try {
            Class<?> licenseProviderClass = Class.forName(
                    "com.talnoro.licence.StubLicenceProviderImpl", true, StubLicenceProvider.class.getClassLoader());
            // getConstructor finds only a public constructor. An exception thrown inside that
            // constructor arrives as InvocationTargetException, which the catch below also
            // handles.
            Constructor<?> ctr = licenseProviderClass.getConstructor(ExecutionIdentifiers.class);
            instance = ctr.newInstance(idHelper);
        } catch (final ReflectiveOperationException e) {
            Logger.getLogger(StubLicenceProvider.class.getName())
                    .log(Level.SEVERE, "Failed to load StubLicenceProvider", e);
            return StubLicenceProvider.NONE;
        }

        // A loaded object that does not implement this interface also yields NONE, so the result
        // is never null.
        if(instance instanceof StubLicenceProvider) {
            return (StubLicenceProvider)instance;
        }
        return StubLicenceProvider.NONE;
    }
}
