/*
 * Frame for the field editor with a default size of 275 by 375 and an icon read from
 * fieldEditor.png under ICON_PATH.
 */
package com.talnoro.treemodel;

import com.talnoro.utils.genericGUI.GHJFrame;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import javax.swing.ImageIcon;

public class FieldEditorFrame extends GHJFrame {

    public static final transient int DEFAULT_DIALOG_WIDTH = 275;
    public static final transient int DEFAULT_DIALOG_HEIGHT = 375;

    protected static final transient String ICON_PATH = "com/talnoro/treemodel/images/";

    private final ImageIcon s_fieldEditorIcon =
	getIcon(ICON_PATH + "fieldEditor.png");

    public FieldEditorFrame(String p_title) {
	super("Field_Editor", p_title);
	// The icon is an instance field, so it is loaded before this body runs; when getIcon returns
	// null the frame keeps its default icon.
	if (s_fieldEditorIcon != null) {
	    this.setIconImage(s_fieldEditorIcon.getImage());
	}
    }

    protected static ImageIcon getIcon(String p_url) {
	return GeneralGUIUtils.getIcon(p_url);
    }

    @Override
    protected int getDefaultHeight() {
	return DEFAULT_DIALOG_HEIGHT;
    }

    @Override
    protected int getDefaultWidth() {
	return DEFAULT_DIALOG_WIDTH;
    }

}
