/*
 * Stand-in for the host program's com.ibm.rational.rit.spi.common.util.Log, which no registry serves.
 * The project names it only as the type of a parameter (ApacheHttpClient.execute) and calls no member.
 */
package com.ibm.rational.rit.spi.common.util;

public interface Log {
}
