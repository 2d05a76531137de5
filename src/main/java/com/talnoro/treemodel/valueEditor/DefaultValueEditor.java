/*
 * A value editor that, when built for a node editor, is enabled only if that node's tree is a
 * DefaultGUITree supporting function 4; the no-argument constructor keeps the inherited state.
 */
package com.talnoro.treemodel.valueEditor;

import com.talnoro.treemodel.DefaultGUITree;
import com.talnoro.treemodel.GUINodeEditor;

public class DefaultValueEditor extends AbstractValueEditor
{
    public DefaultValueEditor(GUINodeEditor p_editor)
    {
        super();
        
        // Each link is checked for null, so a missing editor, node or tree leaves the enabled
        // state as the superclass set it.
        if (p_editor != null &&
            p_editor.getNode() != null &&
            p_editor.getNode().getTree() != null &&
            p_editor.getNode().getTree() instanceof DefaultGUITree)
        {
            // enabled only when the owning tree supports function 4
            setEnabled(((DefaultGUITree) p_editor.getNode().getTree()).isFunctionSupported(DefaultGUITree.EDIT_FIELD_VALUES_INDEX));
        }
    }

    public DefaultValueEditor()
    {
    }
}
