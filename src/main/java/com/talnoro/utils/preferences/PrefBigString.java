/*
 * Stores strings too long for one preference value by splitting them into pieces of at most 8192
 * characters, each saved in a child node named after the preference under the keys "0", "1", "2"
 * and so on. putBigString removes the old child node, splits the value, then writes the pieces in
 * order. getBigString reads the keys back by index and joins them, returning null when the node
 * holds no keys.
 */
package com.talnoro.utils.preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PrefBigString {

	/**
	 * Equals 8192, the maximum length Preferences allows for a single value.
	 */
	private static final int BUF_SIZE = 1024 * 8;

	public static String getBigString(Preferences prefs, String prefName) throws BackingStoreException {
		String[] pieces = getPieces(prefs, prefName);
		return combinePieces(pieces);
	}

	public static void putBigString(Preferences prefs, String prefName, String value) throws BackingStoreException {
		// Removing the old node first drops any pieces left over from a longer earlier value;
		// Preferences.node creates the node if it is absent.
		Preferences node = prefs.node(prefName);
		if (node != null) {
			node.removeNode();
		}

		List<String> pieces = splitValue(value);
		putPieces(prefs, prefName, pieces);
	}

	private static String[] getPieces(Preferences prefs, String prefName) throws BackingStoreException {
		Preferences node = prefs.node(prefName);
		if (node != null) {
			String[] keys = node.keys();
			// Only the number of keys is used: pieces are fetched as "0" up to count minus one,
			// and a missing index reads as "".
			int numPieces = keys.length;
			if (numPieces > 0) {
				String[] pieces = new String[numPieces];
				for (int i = 0; i < pieces.length; ++i) {
					pieces[i] = node.get(Integer.toString(i), "");
				}
				return pieces;
			}
		}
		return null;
	}

	private static String combinePieces(String[] pieces) {
		if (pieces != null) {
			final StringBuilder sb = new StringBuilder();
			for (final String piece : pieces) {
				sb.append(piece);
			}
			return sb.toString();

		}
		return null;
	}

	private static List<String> splitValue(String value) {
		if (value != null) {
			final List<String> pieces = new ArrayList<String>();
			int start = 0;
			int length = value.length();
			if (length == 0) {
				// An empty value is stored as one empty piece, so it reads back as "" rather than
				// null.
				pieces.add("");
			} else {
				// Example: 20000 characters give pieces of 8192, 8192 and 3616, while exactly 8192
				// characters give one piece.
				while (start + BUF_SIZE < length) {
					pieces.add(value.substring(start, start + BUF_SIZE));
					start = start + BUF_SIZE;
				}
				if (start < length) {
					pieces.add(value.substring(start));
				}
			}
			return pieces;
		}
		return null;
	}

	private static void putPieces(final Preferences prefs, final String prefName, final List<String> pieces)
			throws BackingStoreException {
		if (pieces != null) {
			final Preferences node = prefs.node(prefName);
			node.clear();
			int i = 0;
			for (final String piece : pieces) {
				node.put(Integer.toString(i), piece);
				++i;
			}
		}
	}
}
