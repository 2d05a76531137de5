package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.MessageFormat;

public class PasswordHasher {
    
    public static String getHash(final char[] password) {
        return getHash(new byte[0], password);
    }
    
    public static String getHash(final byte[] salt, final char[] password) {

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(salt);
            byte[] raw = md.digest(X_charsToBytes(password));
            return GeneralUtils.toBase64(raw);
        } catch (Exception ex) {
            LoggerFactory.getLogger(PasswordHasher.class.getName()).log(Level.ERROR, ex, "Error generating password hash");
            throw new RuntimeException(MessageFormat.format(GHMessages.PasswordHasher_unexpectedErrorCreatingHash, ex.getMessage()), ex);
        }
        
    }
    
    private static byte[] X_charsToBytes(final char[] chars) throws UnsupportedEncodingException {
        // Convert the chars to a String first and encode it explicitly as UTF-8, so the
        // resulting byte array does not depend on the platform's default encoding.
        return String.valueOf(chars).getBytes("utf-8"); //$NON-NLS-1$
    }

}
