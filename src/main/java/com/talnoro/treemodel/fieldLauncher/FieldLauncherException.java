/*
 * A checked exception carrying a user-facing message for launch and edit failures.
 */
package com.talnoro.treemodel.fieldLauncher;

public class FieldLauncherException extends Exception
{
    public FieldLauncherException(String p_message)
    {
        super(p_message);
    }

}
