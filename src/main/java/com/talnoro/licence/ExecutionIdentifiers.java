/*
 * Supplies identifiers for the current run: engine and stubs runtime ids, server host, and whether
 * a server started the container. Per the contract, the string getters return empty strings rather
 * than null when no server is involved.
 */
package com.talnoro.licence;

public interface ExecutionIdentifiers {

	/**
	 * @return an identifier for the current execution (e.g. server generated run id, or run package name). 
	 * Empty string if not running under a server.
	 */
	String getEngineId();
	
	/**
	 * @return is this a server initiated container
	 */
	boolean isServerContainerExecution();
	
	/**
	 * @return Server Host Name if running under a server. Empty string if unknown.
	 */
	String getServerHost();

	/**
	 * @return an identifier for the current Stubs Runtime execution (e.g. server generated deployment id, or deployed package name). 
	 * Empty string if not running under a server.
	 */
	String getStubsRuntimeId();
}
