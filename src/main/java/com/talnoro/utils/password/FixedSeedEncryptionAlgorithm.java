package com.talnoro.utils.password;

/**
 * an EncryptionAlgorithm derived from the DefaultEncryptAlgorithm, but with
 * a FIXED seed vector rather than a random one. This ensures that the same
 * plain-text value is encoded to the same encrypted string.
 */
public class FixedSeedEncryptionAlgorithm extends DefaultEncryptAlgorithm {

    private static final char FIXED_SEED = 0;

    @Override
    protected char getSeed() {
        return FIXED_SEED;
    }

    @Override
    public String getId() {
        return "com.talnoro.2"; //$NON-NLS-1$
    }
}
