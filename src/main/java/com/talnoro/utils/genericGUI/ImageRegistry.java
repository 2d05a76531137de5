/*
 * Looks up icons by SharedImages key, passing the key's full path to GeneralGUIUtils.getIcon.
 */
package com.talnoro.utils.genericGUI;

import javax.swing.ImageIcon;

/**
 * A centralized method to extract images by key
 *
 */
public class ImageRegistry {
	
	public static ImageIcon getImage(SharedImages image){
		return GeneralGUIUtils.getIcon(image.getFullPath());
	}
}
