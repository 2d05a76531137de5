/*
 * Holds a clear-text password together with a lazily built encrypted form "#<algorithm
 * id>!<ciphertext>". Algorithms are registered by id in an insertion-ordered static map. The
 * default is the system property com.talnoro.enc.alg, or else the first id registered. The
 * constructor accepts either form and decrypts at once when the text looks encrypted. setPassword
 * clears the cached encrypted form only when the clear text changes, and getEncryptedPassword
 * rebuilds it on demand. The static helpers wrap this object for one-off encrypt and decrypt
 * calls.
 */
package com.talnoro.utils.password;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.security.EncryptionAlgorithm;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Password {
    public static final String ALG_ID_START  = "#"; //$NON-NLS-1$
    public static final String ALG_ID_END    = "!"; //$NON-NLS-1$
    private static final Map<String, EncryptionAlgorithm> ALGORITHMS = new LinkedHashMap<>();
    private static final String DEFAULT_ALGORITHM;

    static {
        Password.addAlgorithm(new DefaultEncryptAlgorithm());
        Password.addAlgorithm(new FixedSeedEncryptionAlgorithm());
        // Runs after both registrations, so the map is not empty and the LinkedHashMap order makes
        // the fallback "com.talnoro.1". The property value is not checked against the map here.
        DEFAULT_ALGORITHM = System.getProperty("com.talnoro.enc.alg", ALGORITHMS.keySet().iterator().next());
    }

    public static void addAlgorithm(EncryptionAlgorithm alg) {
        // A second algorithm with the same id replaces the first.
        ALGORITHMS.put(alg.getId(), alg);
    }

    public static boolean isEncrypted(String password) {
        // Only the leading '#' and some later '!' are checked, so clear text such as "#a!b" is
        // treated as encrypted, and a null argument throws NullPointerException.
        return password.startsWith(ALG_ID_START) && password.indexOf(ALG_ID_END) != -1;
    }

    public static String decrypt(String encrypted) throws UnknownAlgorithmException {
        // Input without the '#...!' form comes back unchanged through the constructor's else
        // branch.
        return new Password(encrypted).getPassword();
    }

    public static String decryptLoggingExceptions(String encrypted) {

        if (isEncrypted(encrypted)) {
            try {
                return Password.decrypt(encrypted);
            } catch (InvalidPasswordException e) {
                LoggerFactory.getLogger(Password.class.getName()).log(Level.WARNING, e, "password is invalid");
            } catch (UnknownAlgorithmException e) {
                LoggerFactory.getLogger(Password.class.getName()).log(Level.WARNING, e, "password encrypted with unknown algorithm");
            }
        }

        // Reached for clear-text input or after a logged failure, so the caller gets the original
        // string.
        return encrypted;
    }


    /**
     * The clear text drives equals and hashCode; a null encryptedPassword means the encrypted form
     * must be rebuilt.
     */
    @Deprecated
    private String passwordUnencrypted;
    private String encryptedPassword;

    public Password() {
        passwordUnencrypted = "";
        encryptedPassword = null;
    }

    /**
     * Constructor that accepts either an encrypted or unencrypted password.
     * @param encryptedPassword the password
     * @throws UnknownAlgorithmException
     */
    public Password(String encryptedPassword) throws UnknownAlgorithmException {
        if (encryptedPassword == null) { throw new InvalidPasswordException(GHMessages.Password_pwdWasNullException); }

        if (isEncrypted(encryptedPassword)) {
            this.encryptedPassword = encryptedPassword;
            // Decrypting here makes a bad value fail in the constructor. Keeping the original
            // string means a later request for the same algorithm returns it as is rather than
            // re-encrypting with a new random seed.
            this.passwordUnencrypted = decryptPassword(encryptedPassword);
        } else {
            this.encryptedPassword = null;
            this.passwordUnencrypted = encryptedPassword;
        }
    }

    /**
     * Returns the password associated with this Password object.
     * @return java.lang.String
     */
    public String getPassword() {
        return passwordUnencrypted;
    }

    /**
     * Set the password
     * @param password This should be the unencrypted string
     */
    public void setPassword(String password) {
        // StringUtils.equals handles null, and setting an unchanged value keeps the existing
        // encrypted text.
        if (! StringUtils.equals(getPassword(), password)) {
            passwordUnencrypted = password;
            encryptedPassword = null;
        }
    }

    /**
     * Return an encrypted representation of the password
     * @return the encrypted password
     */
    public String getEncryptedPassword() {
        if (encryptedPassword == null) {
            try {
                encryptedPassword = getEncryptedPassword(DEFAULT_ALGORITHM);
            } catch (UnknownAlgorithmException e) {
                // Reached only if DEFAULT_ALGORITHM names an id that is not registered, for
                // example a mistyped system property.
                throw new AssertionError();
            }
        }
        return encryptedPassword;
    }

    /**
     * Return an encrypted representation of the password
     * @return the encrypted password
     */
    public String getEncryptedPassword(String algorithm) throws UnknownAlgorithmException {
        if (encryptedPassword != null) {
            // If the cached text used another algorithm, for example "com.talnoro.1" when
            // "com.talnoro.2" is asked for, it is re-encrypted and the cache is overwritten.
            String alg = getAlgorithm(encryptedPassword);
            if (alg.equals(algorithm)) {
                return encryptedPassword;
            }
        }
        EncryptionAlgorithm encAlg = ALGORITHMS.get(algorithm);
        if (encAlg == null) {
            throw new UnknownAlgorithmException("Algorithm " + algorithm + " is not registered");
        }
        // For a null clear text, the two built-in algorithms throw InvalidPasswordException.
        encryptedPassword = ALG_ID_START + encAlg.getId() + ALG_ID_END + encAlg.encrypt(passwordUnencrypted);
        return encryptedPassword;
    }

    private String decryptPassword(String pword) throws UnknownAlgorithmException {
        if (pword == null) { throw new InvalidPasswordException(GHMessages.Password_pwdWasNullException); }

        String alg = getAlgorithm(pword);

        EncryptionAlgorithm encAlg = ALGORITHMS.get(alg);
        if (encAlg == null) {
            throw new UnknownAlgorithmException("Algorithm "+alg+" is not registered");
        }
        // Everything after the first '!' is passed on, so "#com.talnoro.2!0000..." gives "0000..."
        // and algorithm ids cannot contain '!'.
        return encAlg.decrypt(pword.substring(pword.indexOf(ALG_ID_END)+1, pword.length()));
    }

    public static String getAlgorithm(String pword) throws UnknownAlgorithmException {
        int algEndIndex = pword.indexOf(ALG_ID_END);
        if (pword.startsWith(ALG_ID_START) && algEndIndex >= 0) {
            // Starts at index 1 to skip the single '#' character.
            return pword.substring(1, algEndIndex);
        }
        throw new UnknownAlgorithmException("Could not determine algorithm used to encode password");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Built only from the clear text, matching equals, so copies encrypted with different
        // seeds hash alike.
        result = prime
                * result
                + ((passwordUnencrypted == null) ? 0 : passwordUnencrypted
                        .hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Password other = (Password) obj;
        if (passwordUnencrypted == null) {
            if (other.passwordUnencrypted != null)
                return false;
        } else if (!passwordUnencrypted.equals(other.passwordUnencrypted))
            return false;
        return true;
    }

    /**
     * Attempt to decrypt an encrypted password string to clear text. If the
     * password was not encrypted then it is returned as-is. If it was encrypted
     * but decryption fails then an exception is logged and the encrypted string
     * is returned.
     */
    public static String safeDecrypt(String encryptedPassword) {
        String password = encryptedPassword;

        // Same outcome as decryptLoggingExceptions: clear text passes through, and failures are
        // logged and then return the input.
        if (isEncrypted(encryptedPassword)) {
            try {
                Password passObj = new Password(encryptedPassword);
                password = passObj.getPassword();
            } catch (UnknownAlgorithmException e) {
                LoggerFactory.getLogger(Password.class.getName()).log(Level.WARNING, e, "password encrypted with unknown algorithm");
            } catch (InvalidPasswordException e) {
                LoggerFactory.getLogger(Password.class.getName()).log(Level.WARNING, e, "password is invalid");
            }
        }

        return password;
    }

    /**
     * Attempt to encrypt a clear-text password string. If password encryption
     * fails then the original password is returned.
     */
    public static String safeEncrypt(String password) {
        try {
            Password passObj = new Password();
            passObj.setPassword(password);
            return passObj.getEncryptedPassword();
        } catch (Throwable e) {
            return password;
        }
    }

    /**
     * Unlike safeEncrypt, this lets a null password's InvalidPasswordException propagate.
     */
    public static String encrypt(String password)
    {
        Password passObj = new Password();
        passObj.setPassword(password);
        return passObj.getEncryptedPassword();
    }
}
