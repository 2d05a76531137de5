package com.talnoro.ssh;

public interface SSHConnectionParameters {

	/**
	 * Return the name or IP address of the host to which the connection will be made.
	 * @return the hostname or null if no hostname has been provided.
	 */
	public String getHost();

	/**
	 * Return the port number to connect to. The port number will be less than or equal to zero if it has not been
	 * supplied.
	 * @return the port number or less than or equal to zero if no port has been provided
	 */
	public int getPort();

	/**
	 * Returns the user name to be used for the SSH connection.
	 * @return the user or null if no username has been supplied.
	 */
	public String getUser();

	/**
	 * Returns the password to use for SSH connection authentication or null if no password has been supplied.
	 * @return the password
	 */
	public String getPassword();

	/**
	 * Returns the passphrase to use for SSH connection authentication, or null if no passphrase has been provided.
	 * @return the passphrase
	 */
	public String getPassphrase();

	/**
	 * Returns the private key to be used for SSH connection authentication or null if not private key has been
	 * supplied.
	 * @return the private key
	 */
	public byte[] getPrivateKey();

	/**
	 * The name of the private key to be used for SSH connection authentication.
	 * @return the private key name or null if not private key name has been supplied.
	 */
	public String getPrivateKeyName();
}
