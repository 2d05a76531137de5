/*
 * A field value that external actions read, check for hex form, and replace.
 */
package com.talnoro.treemodel.fieldLauncher;

public interface FieldLauncherValueProvider
{
    public Object getValue();

    public boolean isHex();
    
    public void setValue(Object object);
}
