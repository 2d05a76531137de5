/*
 * Declares two consumer kinds, Watch and Participate, with no further behaviour.
 */
package com.talnoro.common;

public enum HttpConsumerTypes {
    Watch,
    Participate
}
