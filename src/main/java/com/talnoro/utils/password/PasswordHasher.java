/*
 * Produces salted password hashes of the form "base64(salt)$base64(PBKDF2 key)" and checks
 * passwords against stored values. Stored values without '$' are checked as unsalted SHA1 digests
 * in base64. getHash uses one shared instance whose salt factory returns 32 SecureRandom seed
 * bytes per call. The package-private constructor accepts any SaltFactory. Checking never uses the
 * factory: it reads the salt from the stored value and re-derives the key with the same iterations
 * and length.
 */
package com.talnoro.utils.password;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GeneralUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * This class generates password hashes using PBKDF2 + a random salt.
 * Stored hashes without a "$" are treated as legacy unsalted SHA1 hashes.
 */
public final class PasswordHasher {

    /**
     * Supplies the salt for each new hash; called once per hash call.
     */
    @FunctionalInterface
    static interface SaltFactory {
        byte [] newSalt();
    }

    private static final String SEPARATOR = "$"; //$NON-NLS-1$

    private static final String PBKDF2_ALGO = "PBKDF2WithHmacSHA1";

    /**
     * The length is in bits, so each derived key is 32 bytes, which is 44 base64 characters.
     */
    private static final int KEY_LENGTH = 256;

    private static final int ITERATIONS = 20_000;

    private static final PasswordHasher INSTANCE = new PasswordHasher();

    private final SaltFactory saltFactory;

    PasswordHasher() {
        // Creates a new SecureRandom for every salt and draws 32 bytes from generateSeed.
        this(() -> new SecureRandom().generateSeed(32));
    }

    PasswordHasher(SaltFactory saltFactory) {
        this.saltFactory = saltFactory;
    }

    /**
     *
     * @param pwd   the password to hash
     * @return      a salt (encoded in Base-64), a $ and a hash (encoded in base-64). Can be stored safely for future password-matching
     */
    public static String getHash(char [] pwd) {
        return INSTANCE.hash(pwd);
    }

    public static boolean isPasswordValid(char [] pwd, String hash) {
        // A missing stored hash counts as a mismatch instead of an error.
        if(hash == null) {
            return false;
        }
        try {
            // Any stored value without '$' takes the SHA1 path.
            if(isLegacyHash(hash)) {
                return hash.equals(getLegacyHash(pwd));
            } else {
                // The '$' is escaped because split takes a regex. The standard base64 alphabet has
                // no '$', so a well-formed value splits into exactly two parts.
                final String [] saltAndHash = hash.split("\\" + SEPARATOR); //$NON-NLS-1$
                // "abc$" splits to one part because split drops trailing empty strings, so it is
                // rejected here.
                if(saltAndHash.length != 2) {
                    throw new RuntimeException(GHMessages.PasswordHasher_0);
                }
                // Invalid base64 in the salt throws IllegalArgumentException, which is not caught
                // below and reaches the caller.
                final byte[] salt = b64Decode(saltAndHash);
                final byte[] newHash = hash(pwd, salt);
                // The derived key is re-encoded and compared as text with the stored hash part.
                return b64Encode(newHash).equals(saltAndHash[1]);
            }
        } catch(final NoSuchAlgorithmException | InvalidKeySpecException e) {
            Logger.getLogger(PasswordHasher.class.getName()).log(Level.SEVERE, GHMessages.PasswordHasher_4, e);
            // The checked exceptions for a missing algorithm are wrapped as unchecked, so callers
            // never have to declare them.
            throw new RuntimeException(MessageFormat.format(GHMessages.PasswordHasher_unexpectedErrorCreatingHash, e.getMessage()), e);
        }
    }

    String hash(char [] pwd) {
        try {
            final byte [] salt = saltFactory.newSalt();
            return b64Encode(salt) + SEPARATOR + b64Encode(hash(pwd, salt));
        } catch(final NoSuchAlgorithmException | InvalidKeySpecException e) {
            Logger.getLogger(PasswordHasher.class.getName()).log(Level.SEVERE, GHMessages.PasswordHasher_5, e);
            throw new RuntimeException(MessageFormat.format(GHMessages.PasswordHasher_unexpectedErrorCreatingHash, e.getMessage()), e);
        }
    }

    private static byte [] hash(char [] pwd, byte [] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The factory is looked up on every call and is not cached.
        final SecretKeyFactory factory = SecretKeyFactory.getInstance(PBKDF2_ALGO);
        final PBEKeySpec spec = new PBEKeySpec(pwd, salt, ITERATIONS, KEY_LENGTH);
        final SecretKey key = factory.generateSecret(spec);
        return key.getEncoded();
    }

    private static String b64Encode(byte [] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte [] b64Decode(String [] saltAndHash) {
        return Base64.getDecoder().decode(saltAndHash[0]);
    }

    private static boolean isLegacyHash(String stored) {
        return !stored.contains(SEPARATOR);
    }

    private static String getLegacyHash(char [] pwd) throws NoSuchAlgorithmException {
        final MessageDigest md = MessageDigest.getInstance("SHA1"); //$NON-NLS-1$
        final byte [] raw = md.digest(charsToBytes(pwd));
        return GeneralUtils.toBase64(raw);
    }

    private static byte [] charsToBytes(char [] chars) {
        // Encodes as UTF-8, so a character such as 'é' adds two bytes to the digest input.
        return String.valueOf(chars).getBytes(StandardCharsets.UTF_8);
    }
}
