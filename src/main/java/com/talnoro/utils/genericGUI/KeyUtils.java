package com.talnoro.utils.genericGUI;

import com.talnoro.utils.EclipseUtils;

import java.awt.Event;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.eclipse.core.runtime.Platform;

/**
 * Utility methods of dealing with key strokes.
 * 
 */
public class KeyUtils {

   private static int	MASK;
   private static int	DOWN_MASK;

   static
   {
      if (Platform.OS_MACOSX.equals(EclipseUtils.getOS()))
      {
         MASK = Event.META_MASK;
         DOWN_MASK = InputEvent.META_DOWN_MASK;
      }
      else
      {
         MASK = Event.CTRL_MASK;
         DOWN_MASK = InputEvent.CTRL_DOWN_MASK;
      }

   }

   private KeyUtils() {
	   // Utility class
   }

   public static boolean isPortableControlDown(final InputEvent e) {
	   
	   return Platform.OS_MACOSX.equals(EclipseUtils.getOS()) ? e.isMetaDown() : e.isControlDown();
   }
   
   /**
    * Returns the preferred applications control modifier mask.
    * 
    * @return  the 'Command' key mask on OSX, otherwise the control key mask.
    * 
    * @see Platform#getOS()
    */
   public static int getPortableControlMask() {
	   return MASK;
   }
   
   public static int getPortableControlDownMask() {
	   return DOWN_MASK;
   }
   
   public static String getAcceleratorString(final KeyStroke ks) {
	   return ks != null ? KeyEvent.getKeyModifiersText(ks.getModifiers()) + "+" + KeyEvent.getKeyText(ks.getKeyCode()): null;
   }
   
   public static String getPortableControlText() {
	   return KeyEvent.getKeyModifiersText(getPortableControlMask());
   }
   
 }
