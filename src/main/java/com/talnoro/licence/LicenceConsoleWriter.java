/*
 * Receives informational licence messages during stub licence acquisition.
 */
package com.talnoro.licence;

public interface LicenceConsoleWriter {

    void writeInfo( String message );

}
