/*
 * Turns a binary Windows security identifier into its "S-version-authority-sub..." text form.
 */
package com.talnoro.ldap.activedirectory;

public class ActiveDirectoryUtils {

	/*
	 * Convert the SID ( in byte arrays ) to a readable string.
	 */
	public static String sidToString(byte[] sidBytes) {
		String strSID = "";  //$NON-NLS-1$
		String rid = "";  //$NON-NLS-1$
		strSID = "S";  //$NON-NLS-1$

		// Layout read here: byte 0 version, byte 1 sub-authority count, bytes 2 to 7 a big-endian
		// authority, then four bytes per sub-authority from index 8; the array must hold 8 + 4 ×
		// count bytes.
		int version = sidBytes[0];
		int count = sidBytes[1] & 0xFF;

		strSID += "-" + Integer.toString(version);  //$NON-NLS-1$
		for (int i = 2; i <= 7; i++) {
			rid += X_byte2hex(sidBytes[i]);
		}
		long authority = Long.parseLong(rid, 16);
		strSID += "-" + Long.toString(authority);  //$NON-NLS-1$

		for (int i = 0; i < count; i++) {
			rid = "";  //$NON-NLS-1$
			// Reads each four-byte group backwards, so bytes 10 00 00 00 give hex 00000010, which
			// is 16.
			for (int j = 11; j > 7; j--) {
				rid += X_byte2hex(sidBytes[j + i * 4]);
			}// the rid number in reverse order

			strSID += "-" + Long.parseLong(rid, 16);  //$NON-NLS-1$
		}

		return strSID;

	}

	/*
	 * Convert a byte to a two digit hex string.
	 */
	private static String X_byte2hex(byte b) {
		// Masking with 0xFF avoids negative hex for bytes above 127, and padding keeps two digits
		// per byte.
		String ret = Integer.toHexString(b & 0xFF); 
		if (ret.length() < 2) {
			ret = "0" + ret;  //$NON-NLS-1$
		}
		return ret;
	}

}
