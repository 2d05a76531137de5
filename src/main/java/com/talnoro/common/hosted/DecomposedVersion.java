/*
 * Splits a dotted version string into integer parts and compares two such lists part by part from
 * the left.
 */
package com.talnoro.common.hosted;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tool to hold, and compare, a version broken down into component parts for comparison.
 * <p>
 * Note: the current rules are somewhat limiting and only of use for X.Y.Z orderings
 */
public class DecomposedVersion {
	
	private final List<Integer> numerals = new ArrayList<>(3);
	
    /**
     * Build a decomposed version for comparison.
     * <br>
     * Details since the current rules are somewhat limiting:
     * <ul>
     * <li>Divides into parts on occurrences of the '.' character</li>
     * <li>A zero-length section is treated as value 0</li>
     * <li>Non-numeric sections are highly valued (and unsorted relative to to each other)</li>
     * <li>Nulls are treated as having no sections</li>
     * </ul>
     * <b>Note:</b> Sections according to the logic above are all contained in an {@code Integer}
     */
    public DecomposedVersion(String displayVersion) {
        if (displayVersion != null) {
		    // String.split drops trailing empty pieces but keeps leading ones, so "1.2." gives [1,
		    // 2] and ".5" gives [0, 5].
		    for (String part : displayVersion.split("\\.")) {
		    	if (part.length() == 0) {
		    		numerals.add(Integer.valueOf(0));
		    		
			    } else {
			        try {
			        	numerals.add(Integer.valueOf(Integer.parseInt(part)));
			
			        } catch (NumberFormatException e) {
			        	// Any non-numeric part becomes 999, so "1.x" ([1, 999]) counts as newer
			        	// than "1.5".
			        	numerals.add(Integer.valueOf(999));
			        }
			    }
		    }
        }
    }

    /** Compare the displayVersion to determine if this is newer than the supplied value */
    public boolean isNewerThan(DecomposedVersion version) {
    	Iterator<Integer> partsIt = numerals.iterator();
    	for (Integer part : version.numerals) {
    		if (!partsIt.hasNext()) {
    			// other has more parts than this
    			return false;
    		}
    		final int comparison = part.intValue() - partsIt.next().intValue();
    		if (comparison != 0) {
    			return comparison < 0;
    		}
    	}
    	// The versions are equal up to the end of the other's parts, so this is newer only if it
    	// has parts left. For example, 1.2.1 is newer than 1.2, equal lists are not newer, and any
    	// non-empty version is newer than one built from null.
    	return partsIt.hasNext();
    }

}
