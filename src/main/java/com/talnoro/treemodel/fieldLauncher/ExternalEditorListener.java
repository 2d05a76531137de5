/*
 * Receives either the edited file bytes or a read failure from FieldExternalEditor.
 */
package com.talnoro.treemodel.fieldLauncher;

public interface ExternalEditorListener
{

    public void onError(FieldLauncherException p_exception);

    public void onProcessFinished(byte[] p_newValue);
}
