package com.talnoro.utils;

/**
* Thrown when trying to establish a database connection
* that has not been configured to be to a database.
*
*/
public class NoDatabaseConfiguredException extends DatabaseConnectionException {

    private static final long serialVersionUID = 1L;

    public NoDatabaseConfiguredException(String s, Throwable e) {
        super(s, e);
    }

}
