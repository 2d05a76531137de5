/*
 * Reversibly encodes a password by XORing each character with a repeating key, starting at a key
 * position set by a 16-bit seed. encrypt gets the seed from getSeed, which subclasses may
 * override, and outputs four hex digits of seed followed by the hex of each result character as
 * two big-endian bytes. decrypt reads the seed back, rebuilds the characters from byte pairs and
 * applies the same XOR, which undoes the encryption.
 */
package com.talnoro.utils.password;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.security.EncryptionAlgorithm;
import com.talnoro.utils.GeneralUtils;

public class DefaultEncryptAlgorithm implements EncryptionAlgorithm {

	// placeholder key
	char[] enc = new char[] {0x0001, 0x0002, 0x0003, 0x0004, 0x0005, 0x0006, 0x0007, 0x0008, 0x0009, 0x000A, 0x000B, 0x000C, 0x000D};

	@Override
	public String decrypt(String pwdEnc) throws InvalidPasswordException {

		// Valid input has the four seed digits and an even length, so an empty or odd-length
		// string fails here.
		if (pwdEnc.length() < 4 || pwdEnc.length() % 2 != 0) {
			throw new InvalidPasswordException("Not enough characters in password");//$NON-NLS-1$
		}

		// take off the seed and get it as a char
		int index = (char) Integer.parseInt(pwdEnc.substring(0, 4), 16);
		String pwd_hex = pwdEnc.substring(4, pwdEnc.length());

		// convert back to decimal bytes
		byte[] pwdBytes = GeneralUtils.fromHex(pwd_hex);
		char[] pwdChar = new char[pwdBytes.length / 2];

		for (int i = 0; i < pwdChar.length; i++) {
			pwdChar[i] = (char) ((byteToInt(pwdBytes[i * 2]) << 8) | byteToInt(pwdBytes[i * 2 + 1]));
		}

		// decrypt
		for (int i = 0; i < pwdChar.length; i++) {
			// The char cast on the parsed seed keeps index in 0..65535, so index % enc.length is
			// never negative.
			pwdChar[i] = (char) (pwdChar[i] ^ enc[index % enc.length]);
			index++;
		}

		return new String(pwdChar);
	}

	@Override
    public String encrypt(String pwd) {

		if (pwd == null) {
			throw new InvalidPasswordException(GHMessages.Password_pwdWasNullException);
		}

		char[] pwdChar = new char[pwd.length()];
		pwd.getChars(0, pwd.length(), pwdChar, 0);

		char seed = getSeed();
		int index = seed;

		// encrypt
		for (int i = 0; i < pwdChar.length; i++) {
			pwdChar[i] = (char) (pwdChar[i] ^ enc[index % enc.length]);
			index++;
		}

		// convert seed to hex and pad to 4 characters
		String seed_hex = Integer.toHexString(seed);
		// Seed 0x1a gives "1a", which is padded to "001a", so decrypt can always read exactly four
		// digits.
		seed_hex = "0000".substring(0, 4 - seed_hex.length()) + seed_hex; //$NON-NLS-1$

		// convert each character to 2 bytes
		byte[] pwd_bytes = new byte[pwdChar.length * 2];
		for (int i = 0; i < pwd_bytes.length; i += 2) {
			pwd_bytes[i] = (byte) ((pwdChar[i / 2] & 0xFF00) >> 8);
			pwd_bytes[i + 1] = (byte) (pwdChar[i / 2] & 0xFF);
		}

		String pwd_hex = GeneralUtils.toHex(pwd_bytes);
		return seed_hex + pwd_hex;
	}

	protected char getSeed() {
		// Yields 0 to 65534, which fits in a char and in four hex digits.
		return (char) (int) (Math.random() * 65535.0);
	}

	@Override
	public String getId() {
		return "com.talnoro.1"; //$NON-NLS-1$
	}

	private int byteToInt(byte b) {
		// Maps a signed byte back to 0..255; for example, -61 becomes 195.
		if (b < 0) {
			return 256 + b;
		}

		return b;
	}
}
