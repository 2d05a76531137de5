package com.talnoro.security;

/**
 * Represents an algorithm used for encrypting and decrypting data.
 */
public interface EncryptionAlgorithm {

	/**
	 * Returns the ID of the algorithm.  This is used as the means by
	 * which the algorithm should be identified.
	 * 
	 * @return The algorithm ID.  Cannot be null.
	 */
	String getId();
	
	/**
	 * Encrypts the specified data. This method is free to throw an
	 * unchecked exception should encryption fail.
	 * 
	 * @param data The data to encrypt. Cannot be null.
	 * @return The encrypted data. Will never be null.
	 */
	String encrypt(String data);
	
	/**
	 * Decrypts the specified data. This method is free to throw an
	 * unchecked exception should decryption fail.
	 * 
	 * @param data The encrypted data to decrypt. Cannot be null.
	 * @return The decrypted data. Will never be null.
	 */
	String decrypt(String data);
}
