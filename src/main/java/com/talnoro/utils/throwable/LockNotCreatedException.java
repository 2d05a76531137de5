/*
 * Unchecked exception with only a message constructor, no cause.
 */
package com.talnoro.utils.throwable;

public class LockNotCreatedException extends RuntimeException {

    public LockNotCreatedException(String message) {
        super(message);
    }

}
