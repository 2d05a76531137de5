package com.talnoro.utils.genericGUI;

import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A list of utilities for screen location
 *
 */
public class ScreenUtilities {
	
	/**
	 * For each screen on this machine, retrieves the dimensions, in pixels, of the
	 * area of the screen. 
	 * <br/><br/>
	 * See #getCommonIntersection, #moveInside
	 * @return An unmodifiable List in no particular order of the screen area dimensions defined as Rectangles
	 */
	public static List<Rectangle> getScreenBounds() {
		final Collection<Rectangle> screens = new HashSet<Rectangle>();
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (GraphicsDevice gd : ge.getScreenDevices()) {
			for (GraphicsConfiguration gc : gd.getConfigurations()) {
				screens.add(gc.getBounds());
			}
		}
		
		return Collections.unmodifiableList(new ArrayList<Rectangle>(screens));
	}
	
	public static final Comparator<Rectangle> TOP_LEFT_TO_BOTTOM_RIGHT = new Comparator<Rectangle>() {
		@Override
		public int compare(Rectangle o1, Rectangle o2) {			
			if (o1.y < o2.y) {
				return -1;
			} else if (o1.y == o2.y) {
				return o1.x - o2.x;
			} else {
				return 1;
			}
		}
	};
	
	/**
	 * Returns the common area on the specified {@code screens} that <i>rectangle</i> intersects with.
	 * <br/><br/>
	 * See #getScreenBounds, #moveInside
	 * @param screens A List of rectangles that represent the screen areas (e.g. returned from ScreenUtilities.getScreenBounds())
	 * @return The common area as a Rectangle, or a Rectangle with isEmpty == true, if rectangle does not intersect with any of the
	 * 	screens.
	 */
	public static Rectangle getCommonIntersection(final Iterable<Rectangle> screens, final Rectangle rectangle) {
		Area dArea = new Area(rectangle);
		
		List<Rectangle> intersectingRects = new ArrayList<Rectangle>();		
		for (Rectangle r : screens) {
			Area intersection = new Area(r);
			intersection.intersect(dArea);
			
			Rectangle intersectBounds = intersection.getBounds();			
			if (!intersectBounds.isEmpty()) {
				intersectingRects.add(intersectBounds);
			}
		}
		
		if (intersectingRects.size() == 0) {
			return new Rectangle();			
		} 
		
		Collections.sort(intersectingRects, TOP_LEFT_TO_BOTTOM_RIGHT);
		
		// now they're sorted top left to bottom right
		// go by row to calculate the complex intersection of possibly multiple rows
		Iterator<Rectangle> it = intersectingRects.iterator();
		Rectangle rect = it.next();		
				
		int cY = rect.y;
		int y = rect.y;
		int x = rect.x;
		int cRowWidth = rect.width;
		int height = rect.height;
		
		int width = -1;		
		while (it.hasNext()) {
			rect = it.next();
							
			if (rect.y != cY) {
				height += rect.height;
				
				// calculate the width as the narrowest our current row is; if it's less than other rows then update
				width = width == -1 ? cRowWidth : Math.min(cRowWidth, width);
				cRowWidth = rect.width;									
				
				// as we're scanning the left will either be increased (if it's inside the last left/right boundary)
				// or will stay the same								
				if (rect.x > x) {
					x = rect.x;
				}
			} else {
				cRowWidth += rect.width;
			}
		}

		if (width == -1) {
			width = cRowWidth;
		} else {
			width = Math.min(width, cRowWidth);
		}
		
		// the actual width has to be the smallest of the row sizes
		width = Math.min(cRowWidth, width);
		
		return new Rectangle(x, y, width, height);
	}
	
	/**
	 * Moves rectangle so that it lies within the intersection of all the screens.
	 * @param screens
	 * @param rectangle
	 * @return the new location.  This does not alter the specified rectangle
	 */
	public static Rectangle moveInside(final Iterable<Rectangle> screens, final Rectangle rectangle) {
		Rectangle intersect = getCommonIntersection(screens, rectangle);
		if (intersect.isEmpty()) {
			// no intersection, abort
			return rectangle;
		}					
		
		return moveInside(screens, rectangle, intersect);
	}

	public static Rectangle moveInside(final Iterable<Rectangle> screens, final Rectangle rectangle, Rectangle intersect) {
		int dy = Math.abs(rectangle.height - intersect.height);
		if (intersect.y <= rectangle.y) {
			dy = -dy;
		}
		
		int dx = Math.abs(rectangle.width - intersect.width);
		if (intersect.x <= rectangle.x) {
			dx = -dx;
		}		
						
		return new Rectangle(
				rectangle.x + dx,
				rectangle.y + dy,
				rectangle.width, 
				rectangle.height);
	}
	
	private static void moveDialog(
			final Dialog d,
			final boolean moveIfNotFullyVisible) {
		
		// do no manipulation on the input rectangle
		Rectangle r = d.getBounds();
		
		Rectangle commonIntersection = getCommonIntersection(getScreenBounds(), r);
		if (commonIntersection.isEmpty()) {
			d.setLocationRelativeTo(d.getOwner());			
		} else if (moveIfNotFullyVisible && !commonIntersection.equals(r)) {
			d.setBounds(moveInside(getScreenBounds(), r, commonIntersection));
		}
	}
	

	/**
	 * 
	 * Repositions the specified dialog if it is not visible on any screen.
	 * If it is not visible on any screen, then it is displayed relative to the dialog's parent.
	 * 
	 * 
	 */
	public static void moveDialogIfNotVisible(final Dialog d) {
		moveDialog(d, false);
	}
	 
	

	/**
	 * Repositions the specified dialog if it is not fully visible on the screens.
	 * If it is not visible on any screen, then it is displayed relative to the dialog's parent;
	 * if it is only partly visible, it is moved inside the visible area.
	 */
	public static void moveDialogIfNotFullyVisible(final Dialog d) {
		moveDialog(d, true);
	}
}
