package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.locale.LocaleSensitiveStringComparator;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;
import com.ibm.icu.text.RuleBasedNumberFormat;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jregex.WildcardPattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * General string utilities which supplement the functionality found in
 * {@link org.apache.commons.lang.StringUtils}.
 */
public class StringUtils {

	static public class VersionStringComparator implements Comparator<String> {
		@Override
		public int compare(String version1, String version2) {
			if (org.apache.commons.lang.StringUtils.equals(version1, version2)) {
				return 0;
			}

			if (org.apache.commons.lang.StringUtils.isBlank(version1)) {
				return -1;
			}

			if (org.apache.commons.lang.StringUtils.isBlank(version2)) {
				return 1;
			}

			int[] version1Parts = splitVersionParts(version1);
			int[] version2Parts = splitVersionParts(version2);

			if (gt(version1Parts, version2Parts, false)) {
				return 1;
			}

			if (!gt(version1Parts, version2Parts, true)) {
				return -1;
			}

			return 0;
		}

		public static int[] splitVersionParts(String version)
		throws NumberFormatException
		{
			final String[] versionPartStrings = version.split("\\."); //$NON-NLS-1$
			final int[] versionParts = new int[versionPartStrings.length];
			for (int i = 0; i < versionPartStrings.length; i++) {
				versionParts[i] = Integer.parseInt(versionPartStrings[i]);
			}

			return versionParts;
		}

		public static boolean gt(int[] uppers, int[] lowers, boolean onEqual) {
			final int maxIndex = Math.max(uppers.length, lowers.length);
			for (int i = 0; i < maxIndex; i++) {
				final int upper = i < uppers.length ? uppers[i] : 0;
				final int lower = i < lowers.length ? lowers[i] : 0;
				if (upper > lower) {
					return true;
				}

				if (upper < lower) {
					return false;
				}
			}

			return onEqual;
		};

	}

	public static final String NEWLINE = System.getProperty("line.separator");
	public static final String EMPTY = "";
	public static final String UNDERSCORE = "_";
	public static final String FORWARD_SLASH = "/";
	public static final String ELLIPSES = "\u2026";
	
	private static final int DEFAULT_BUFFER_SIZE = 1024;

	/**
	 * This method effective "normalises" text by trimming it from both sides
	 * (i.e. no leading or trailing whitespace characters), and all remaining
	 * groups of whitespace characters on each line are replaced with a single
	 * space.
	 * 
	 * @param str
	 *            the string to normalise
	 * @return the normalised string
	 * @throws NullPointerException
	 *             if str is null
	 */
	public static String normaliseText(String str) {
		return str.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Counts the number of occurrences of a given character, in a text.
	 * @param text The text to search.
	 * @param c The character to count occurrences of.
	 * @param start the index of the text to start at, inclusive.
	 * @param limit the index of the text to end at, exclusive. To check the
	 * whole text length, this must be &lt;= text.length().
	 * @return the number counted.
	 */
	public static int numOfMatches(String text, char c, int start, int limit) {
		int rval = 0;
		while (start < limit) {
			if (text.charAt(start++) == c) rval++;
		}
		return rval;
	}

	/**
	 * Match string to a wildcard pattern
	 * @param pattern - The (wildcard) pattern to match
	 * @param text    - The text to match against
	 * @return true if matches, false otherwise
	 */
	public static boolean wildcardMatch(String pattern, String text) {
		return new WildcardPattern(pattern).matches(text);
	}

	public static String replace(final String source, final String search, final String replace) {
		return org.apache.commons.lang.StringUtils.replace(source, search, replace);
	}

	public static String stripFront(final String source, final String toStrip) {
		if (source.startsWith(toStrip)) {
			return source.substring(toStrip.length());
		}
		return source;
	}

	public static String stripEnd(final String source, final String toStrip) {
		if (source.endsWith(toStrip)) {
			int index = source.lastIndexOf(toStrip);
			return stripEnd(source.substring(0, index), toStrip);
		}
		return source;
	}

	public static String stripLeadingWhitespace(final String string) {
		if (string == null) {
			return null;
		}

		final StringBuilder buffer = new StringBuilder();
		boolean leadingComplete = false;

		for (int i = 0; i < string.length(); i++) {
			final char character = string.charAt(i);

			if (character != ' ') {
				leadingComplete = true;
				buffer.append(character);
			}
			if (character == ' ' && leadingComplete) {
				buffer.append(character);
			}
		}
		return buffer.toString();
	}


	/**
	 * Gets the line of the given document at the specified offset
	 *
	 * @param str
	 *            the document
	 * @param fromIndex
	 *            the offset
	 * @return the line
	 */
	public static String getLine(String str, int fromIndex) {
		if (str == null) {
			return str;
		}
		int nnIndex = str.indexOf('\n', fromIndex);
		// horrible fix for CR-LF mac/windows compat
		if (nnIndex > 0 && str.charAt(nnIndex - 1) == '\r') {
			nnIndex--;
		}
		if (nnIndex >= 0) {
			// we found a new line at position nnIndex
			return str.substring(fromIndex, nnIndex);
		} else {
			// no more new lines in this screen full
			if (fromIndex != 0) {
				str = str.substring(fromIndex);
			}
			return str;
		}
	}

	public static List<String> getLines( File file ) throws IOException {
		return getLines( stringFromFile(file) );
	}

	public static List<String> getLines( String str ) throws IOException {
	    BufferedReader reader = new BufferedReader( new StringReader(str) );
	    try {
	      List<String> lines = new ArrayList<String>();
	      String line = null;
	      while ((line = reader.readLine()) != null) {
	        lines.add(line);
	      }
	      return lines;
	    } finally {
	      reader.close();
	    }
	}

  /**
   * Counts the number of occurrences of a given character, in a string.
   * @param s The string to search.
   * @param c The character to count occurrences of.
   * @return the number counted.
   */
	public static int count(String s, char c) {
		int count = 0;
		final int max = s.length();
		for (int i = 0; i < max; i++)
			if (s.charAt(i) == c) count++;
		return count;
	}

	/**
	 * Get the contents of a file as a String.
	 * @param filename the filename of the file to return the contents of.
	 * @return the file contents, formatted as String.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String stringFromFile( File filename ) throws FileNotFoundException, IOException {
		BufferedReader br = null;
		try {
		    br = new BufferedReader( new FileReader( filename ));
		    return toString(br);
		} finally {
			if( br != null ) {
				br.close();
			}
		}
	}

	/**
	 * Get the contents of a file as a String.
	 * @param extensionId the eclipse plugin id to find the resource in
	 * @param locationInPlugin the location in the eclipse plugin (excluding the file name) to find the resource
	 * @param fileName the filename of the file to return the contents of.
	 * @return the file contents, formatted as String
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String stringFromFile(final String extensionId, final String locationInPlugin, final String fileName ) throws IOException {
		return stringFromFile(extensionId, locationInPlugin, fileName, null);
	}

	/**
	 * Get the contents of a file as a String.
	 * @param extensionId The eclipse plugin id to find the resource in.
	 * @param locationInPlugin The location in the eclipse plugin (excluding the file name) to find the resource
	 * @param fileName The filename of the file to return the contents of.
	 * @param encoding the encoding to used to read the file (the default reader encoding is used if null).
	 * @return the file contents, formatted as String
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String stringFromFile(final String extensionId, final String locationInPlugin, final String fileName, final String encoding ) throws IOException {

		String locale = Locale.getDefault().toString();
		if("zh_HK".equals(locale)) {
			// zh_HK uses the zh_TW resources
			locale = "zh_TW";
		}

		URL resourceUrl = null;
		// if to try for a locale-specific file (e.g. aps_la_cs.xml)
		if (locale != null) {
			resourceUrl = EclipseUtils.findURL(extensionId, FORWARD_SLASH + locationInPlugin + FORWARD_SLASH + locale + FORWARD_SLASH + fileName);
			// if that doesn't work for fr_CH locale, try fr instead (e.g. aps_la_fr.xml)
			if (resourceUrl == null && locale.contains("_")) {
				resourceUrl = EclipseUtils.findURL(extensionId, FORWARD_SLASH + locationInPlugin + FORWARD_SLASH + locale.split("_")[0] + FORWARD_SLASH + fileName);
			}
		}
		// in which case use default language (i.e. no locale spesific) file (e.g. aps_la.xml)
		if( resourceUrl == null ) {
			resourceUrl = GeneralUtils.getResourceURL( extensionId, FORWARD_SLASH + locationInPlugin + FORWARD_SLASH + fileName );
		}

		InputStream stream = null;
		if (resourceUrl != null) {
			stream = resourceUrl.openStream();
		}

		try {
			if (stream != null) {
				return stringFromStream(stream, encoding);
			}
		} finally {
			if ( stream != null ) {
				try {
					// close the stream regardless of the success.
					stream.close();
				} catch ( final IOException ex ) {
					LoggerFactory.getLogger(StringUtils.class.getName()).log(
							Level.INFO, ex, "Failed to close InputStream!");
				}
			}
		}

		final StringBuilder sb = new StringBuilder();
		sb.append(GHMessages.StringUtils_failedToGetContents).append(' ')
				.append(GHMessages.StringUtils_pluginId).append(": ").append(extensionId) //$NON-NLS-1$
				.append(", ") //$NON-NLS-1$
				.append(GHMessages.StringUtils_path).append(": ").append(locationInPlugin) //$NON-NLS-1$
				.append(", ") //$NON-NLS-1$
				.append(GHMessages.StringUtils_fileName).append(": ").append(fileName); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Copies all characters from the input {@link Reader} to the output {@link Writer}.
	 * @param input The {@link Reader} access characters from.
	 * @param output The {@link Writer} to push characters to.
	 * @return The number of characters copied.
	 * @throws IOException
	 */
	public static int copy(Reader input, Writer output) throws IOException {
		final char[] buffer = new char[DEFAULT_BUFFER_SIZE];
		int count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Creates a string from the data in the supplied reader.  Care must be
	 * taken to avoid using this to construct massive strings.
	 * @param input The {@link Reader} access characters from.
	 * @return A new String containing the entire contents of the supplied reader.
	 * @throws IOException
	 */
	public static String toString(Reader input) throws IOException {
		final StringWriter sw = new StringWriter();
		copy(input, sw);
		return sw.toString();
	}

	/**
	 * @param url the URL to return the contents of.
	 * @return the URL contents, formatted as String
	 */
	public static String stringFromURL(final URL url) throws IOException {
		return stringFromURL(url, "UTF-8");  //$NON-NLS-1$
	}

	/**
	 * @param url the URL to return the contents of.
	 * @param encoding the encoding to used to read the URL.  If null use the
	 * default reader encoding.
	 * @return the URL contents, formatted as String
	 */
	public static String stringFromURL(final URL url, final String encoding) throws IOException {

		if( url != null ) {
			final InputStream is = url.openStream();
			try {
				return stringFromStream(is, encoding);
			} finally {
				is.close();
			}
		}

		return null;
	}
	/**
	 * @param is the stream from which to return data
	 * @param encoding the encoding to used to read the URL.  If null use the
	 * default reader encoding.
	 * @return the URL contents, formatted as String
	 * @throws IOException
	 */
	public static String stringFromStream(final InputStream is, final String encoding) throws IOException{

		BufferedReader br = null;
		if (encoding == null) {
			br = new BufferedReader(new InputStreamReader(is));
		} else {
			br = new BufferedReader(new InputStreamReader(is, encoding));
		}
		StringBuilder result = new StringBuilder();
		String line;			
		while( (line = br.readLine()) != null) {
			result.append(line).append("\n");
		}
		return result.toString();
	}

	/**
	 * Maps each letter of <code>inputPattern</code> to the letter or digit at
	 * the same position in <code>data</code>, then builds a string from
	 * <code>outputPattern</code> in which every mapped letter is replaced by
	 * its value.
	 *
	 * @param data
	 *            : input string of the form "10:50 am".
	 * @param inputPattern
	 *            : input pattern of the form "hhh:mm aa".
	 * @param outputPattern
	 *            : output pattern of the form "mmm:ss aa".
	 * @return the transformed outputPattern, or "error" if data and
	 *         inputPattern differ in length.
	 */
	public static String transformString(String data,
			String inputPattern, String outputPattern) {

		// maps each letter of inputPattern to the character at the same position in data
		String error="error";
		HashMap<Character, Character> map=new HashMap<Character, Character>();

		if(data.length()!=inputPattern.length()){
			return error;
		}
		char[] inputChars=inputPattern.toCharArray();
		char[] dataChars=data.toCharArray();

		for(int i=0;i<inputChars.length;i++){
			Character c=new Character(inputChars[i]);
			if(Character.isLetter(inputChars[i])){
				Character dataChar=new Character(dataChars[i]);
				if(Character.isLetter(dataChars[i])||Character.isDigit(dataChars[i]))
				{
					map.put(c, dataChar);
				}
			}
		}
		return transform(outputPattern,map);

	}

	/**
	 * Builds a string from <code>outputPattern</code> in which every letter
	 * that has a mapping in <code>map</code> is replaced by its mapped value;
	 * all other characters are kept as they are.
	 *
	 * @param outputPattern
	 *            : output pattern of the form "mmm:ss aa".
	 * @param map
	 *            : pattern letters mapped to their values.
	 * @return the transformed outputPattern.
	 */
	private static String transform(String outputPattern,Map<Character, Character> map) {
		StringBuilder resultString = new StringBuilder();
		String error = GHMessages.StringUtils_errorInTransform;
		char[] outputChars = outputPattern.toCharArray();
		for (int i = 0; i < outputChars.length; i++) {
			Character c = new Character(outputChars[i]);
			if (!Character.isLetter(outputChars[i])) {
				resultString.append(outputChars[i]);

			} else if (isInPattern(map, c)) {

				resultString.append(outputChars[i]);
			} else {
				Character locate = map.get(c);
				if (locate == null) {
					return error;
				}
				resultString.append(map.get(c));

			}
		}
		return resultString.toString();
	}

	/**
	 * checks whether c has no mapping in map.
	 *
	 * @param map
	 *            pattern letters mapped to their values
	 * @param c
	 *            a character of the output pattern
	 * @return true iff c is not a key of map.
	 */
	private static boolean isInPattern(Map<Character, Character> map, Character c) {
		Character result = map.get(c);
		if (result == null) {
			return true;
		}
		return false;
	}

    /**
     * @param string
     *          The string to check.
     * @return true if string is blank or null, false otherwise.
     */
    public static boolean isBlankOrNull(final String string) {
        return org.apache.commons.lang.StringUtils.isBlank(string);
    }

    /**
     * @param string
     *          The string to check.
     * @return true if string is empty or null, false otherwise.
     */
    public static boolean isEmptyOrNull(final String string) { 
    	return org.apache.commons.lang.StringUtils.isEmpty(string);
    }

    /**
     * Converts a string to an int, defaulting to the supplied number if the string 
     * cannot be parsed. 
     * @param number The int in string format to convert.
     * @param defaultValue The value to use if the supplied string cannot be converted.
     * @return The int value of the supplied string.
     */
	public static int convertStringToInt(String number, int defaultValue) {
		return NumberUtils.toInt(number, defaultValue);
	}

	public static boolean sameStringIgnoreCase(String string1, String string2) {
	    return string1 == null ? string2 == null : string1.equalsIgnoreCase(string2);
    }
	
	/**
	 * Truncates a <code>String</code> such that if its length is larger than a
	 * specified maximum, it is truncated to that length.<br/>
	 * Note that this method does NOT contain any runtime safeguards to ensure
	 * that the truncation is 'safe', that is, that it won't result in a loss of
	 * data integrity. For example, if you call this method to truncate a
	 * <code>String</code> before performing an insertion of the data into a
	 * database column of matching length, the method will naively truncate the
	 * string such that it matches the length of the database column; but if the
	 * original <code>String</code> is a multi-byte string and the database is
	 * configured to use a multi-byte character set, then the truncated string
	 * length will always be less than the number of bytes and therefore the
	 * storage problem still exists.
	 * 
	 * @param string
	 *          The <code>String</code> to truncate.
	 * @param maxLen
	 *          The maximum number of characters to write for each string.
	 * @param fromStart
	 *          Whether or not the method should truncate the <code>String</code>
	 *          from the beginning of the sequence.
	 * 
	 * @return The string up to the specified maximum length if the length was
	 *         exceeded; the full string if it was not.
	 */
	public static String truncate(String string, int maxLen, boolean fromStart) {
		return truncate(string, maxLen, fromStart, false);
	}

	/**
	 * Truncates a <code>String</code> such that if its length is larger than a
	 * specified maximum, it is truncated to that length.<br/>
	 * Note that this method does NOT contain any runtime safeguards to ensure
	 * that the truncation is 'safe', that is, that it won't result in a loss of
	 * data integrity. For example, if you call this method to truncate a
	 * <code>String</code> before performing an insertion of the data into a
	 * database column of matching length, the method will naively truncate the
	 * string such that it matches the length of the database column; but if the
	 * original <code>String</code> is a multi-byte string and the database is
	 * configured to use a multi-byte character set, then the truncated string
	 * length will always be less than the number of bytes and therefore the
	 * storage problem still exists.
	 * 
	 * @param string
	 *          The <code>String</code> to truncate.
	 * @param maxLen
	 *          The maximum number of characters to write for each string.
	 * @param fromStart
	 *          Whether or not the method should truncate the <code>String</code>
	 *          from the beginning of the sequence.
	 * @param withEllipses
	 *          whether or not the output string should has an ellipses appended
	 *          to it when the input string was truncated.
	 * 
	 * @return The string up to the specified maximum length if the length was
	 *         exceeded; the full string if it was not.
	 */
	public static String truncate(String string, int maxLen, boolean fromStart,
			boolean withEllipses) {

		if (maxLen < 0) {
			throw new IllegalArgumentException(
					GHMessages.StringUtils_cannotStringUtilstruncatException + maxLen);
		} else if (string == null) {
			throw new NullPointerException();
		}

		int len = string.length();

		if (len > maxLen) {
			if (withEllipses && maxLen > ELLIPSES.length()) {
				maxLen -= ELLIPSES.length();
			} else {
				withEllipses = false;
			}

			string = fromStart ? string.substring(len - maxLen, len) : string
					.substring(0, maxLen);

			if (withEllipses) {
				string = fromStart ? ELLIPSES + string : string + ELLIPSES;
			}
		}

		return string;
	}

	/**
	 * Truncates a <code>String</code> such that if its byte size is larger than a
	 * specified maximum, it is truncated to that length.
	 * 
	 * <p>
	 * If possible, malformed characters will be ommitted from the truncation.
	 * 
	 * @param string
	 *          The <code>String</code> to truncate.
	 * @param targetEncoding
	 *          The expected encoding of the supplied <code>String</code>.
	 * @param desiredMaximumLength
	 *          The maximum number of bytes to write for each string.
	 * @param fromStart
	 *          Whether to truncate the <code>String</code> from the beginning of
	 *          the sequence.
	 * 
	 * @return The string up to the specified maximum length if the length was
	 *         exceeded; the full string if it was not.
	 */
	public static String truncateByBytes(String string, Charset targetEncoding, int desiredMaximumLength, boolean fromStart) {
		if (desiredMaximumLength < 0) {
			throw new IllegalArgumentException(GHMessages.StringUtils_cannotStringUtilstruncatException + desiredMaximumLength);
		} else if (string == null) {
			throw new NullPointerException();
		}

		CharsetDecoder decoder = targetEncoding.newDecoder();
		byte[] byteArray = string.getBytes(targetEncoding);

		if (byteArray.length >= desiredMaximumLength) {
			int start = 0;

			if (fromStart && byteArray.length >= desiredMaximumLength) {
				start = byteArray.length - desiredMaximumLength;
			}

			ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray, start, desiredMaximumLength);
			CharBuffer charBuffer = CharBuffer.allocate(desiredMaximumLength);

			//lets not stop decoding on a malformed string
			decoder.onMalformedInput(CodingErrorAction.IGNORE);
			decoder.decode(byteBuffer, charBuffer, true);
			decoder.flush(charBuffer);

			return new String(charBuffer.array(), 0, charBuffer.position());
		}

		return string;
	}

	/**
	 * Creates a new String consisting of the String representations of each of the supplied array's elements:
	 * <uL>
	 * <li>String representations are separated by the supplied separator</li>
	 * <li>Returns an empty string if the array's length is 0 (zero)</li>
	 * </ul>
	 * 
	 * @param arrayOfStrings The array of Strings to convert to a String.
	 * @param separator The separator to put between each element of the array's String representation. 
	 * @return A new String representing the supplied array.
	 */
	public static String arrayToString(String[] arrayOfStrings, String separator) {
		StringBuilder result = new StringBuilder();
		if (arrayOfStrings.length > 0) {
			result.append(arrayOfStrings[0]);
			for (int i=1; i<arrayOfStrings.length; i++) {
				result.append(separator);
				result.append(arrayOfStrings[i]);
			}
		}
		return result.toString();
	}
	
	/**
	 * Converts a string that may contain new lines to an html-compatible string
	 * @param plain
	 *            the plain string
	 * @param preserveSpaces
	 *            whether or not to preserve whitespace
	 * @return the escaped string wrapped in &lt;html> tags, with new lines as &lt;br/>
	 */
	public static String convertToHtml(String plain, boolean preserveSpaces) {
		String escaped = StringEscapeUtils.escapeHtml(plain);
		String htmlized = "<html>" + escaped.replace("\n", "<br/>") + "</html>";
		
		if (preserveSpaces) {
			htmlized = htmlized.replaceAll(" ", "&nbsp;");
		}
		
		return htmlized;
	}
	
	/**
	 * Finds the first occurrence of candidate in targetString that is not
	 * doubled; doubled occurrences (candidate followed by candidate) are
	 * skipped.
	 * @return the index found, or -1 if there is none
	 */
	public static int indexOfSkippingDoubleEscapes(String targetString, char candidate) {
		return indexOfSkippingDoubleEscapes(targetString, candidate, 0);
	}
	
	/**
	 * Finds the first occurrence of candidate in targetString, starting at
	 * startFromIndex, that is not doubled; doubled occurrences (candidate
	 * followed by candidate) are skipped.
	 * @param startFromIndex the index to start searching from
	 * @return the index found, or -1 if there is none
	 */
	public static int indexOfSkippingDoubleEscapes(String targetString, char candidate, int startFromIndex) {
			
		int couldBeAt = targetString.indexOf(candidate, startFromIndex);
		while (couldBeAt != -1) {
			if (charAtNot(targetString, couldBeAt+1, candidate)) {
				break;
			}
			
			couldBeAt = couldBeAt + 2;
			if (targetString.length() < couldBeAt) {
				return -1;
			}
			couldBeAt = targetString.indexOf(candidate, couldBeAt);
		}
		
		return couldBeAt;
	}
	
	/**
	 * Test the char at the given position in the string
	 * @param couldBeAt the string to test
	 * @param couldBeAtPlusOne the position to test
	 * @param candidate the character to compare with
	 * @return true unless the position holds candidate
	 */
	public static boolean charAtNot(String couldBeAt,
			int couldBeAtPlusOne, char candidate) {

		return couldBeAt.length() > couldBeAtPlusOne && couldBeAt.charAt(couldBeAtPlusOne) == candidate ? false : true;
	}
	
	/**
	 * Split string at index into two parts and return it
	 * 
	 * @param string
	 * @param index
	 * @return
	 */
	public static PairValue<String, String> split(String string, int index) {
		if (index == -1) {
			return PairValue.of(string, (String) null);
		} else {
			return PairValue.of(string.substring(0, index), string.substring(index));
		}
	}
	
	/**
	 * 
	 * @param joinedTokens
	 * @param separator
	 * @return
	 */
	public static List<String> splitDoubleEscaped(String joinedTokens, char separator) {

		
		String once = String.valueOf(separator);
		String twice = once+once;
				
		List<String> tokens = new LinkedList<String>();
		
		int index = 0;
		int previous = 0;
		while (true) {
			index = StringUtils.indexOfSkippingDoubleEscapes(joinedTokens, separator, previous);
			if (index == -1) {
				tokens.add(joinedTokens.substring(previous).replace(twice, once));
				return tokens;
			}
			tokens.add(joinedTokens.substring(previous, index).replace(twice, once));
			previous = index + 1;
		}
	}
	
	/**
	 * Split the string at separators that were not escaped by escapeChar
	 * 
	 * @param str
	 * @param separator
	 * @param escapeChar 
	 * @return
	 */
	public static List<String> split(String str, char separator, char escapeChar) {		
		if (str == null) {
			return null;
		}

		String separatorStr = String.valueOf(separator);
		String escapeStr = String.valueOf(escapeChar);
		String escapedSeparatorStr = String.valueOf(escapeChar) + separatorStr;
		String escapedEscapeStr = escapeStr + escapeStr;
		
		List<String> tokens = new LinkedList<String>();
		
		int index = 0;
		int previous = 0;
		while (true) {
			index = indexOf(str, separator, escapeChar, previous);
			if (index == -1) {
				String unescapedToken = replace(str.substring(previous), escapedSeparatorStr, separatorStr);
				unescapedToken = replace(unescapedToken, escapedEscapeStr, escapeStr);
				tokens.add(unescapedToken);
				
				return tokens;
			}
			String unescapedToken = replace(str.substring(previous, index), escapedSeparatorStr, separatorStr);
			unescapedToken = replace(unescapedToken, escapedEscapeStr, escapeStr);
			tokens.add(unescapedToken);
			previous = index + 1;
		}
	}

	/**
	 * Returns the index of the first occurrence of <code>targetChar</code>
	 * that is not immediately preceded by an <code>escapeChar</code> after the
	 * <code>fromIndex</code>
	 * 
	 * @param str
	 * @param targetChar
	 * @param escapeChar
	 * @param fromIndex
	 * @return
	 */
	private static int indexOf(String str, char targetChar, char escapeChar, int fromIndex) {
		if (targetChar == escapeChar) {
			return indexOfSkippingDoubleEscapes(str, targetChar, fromIndex);
		}

		int index = 0;
		while (index != -1) {
			index = str.indexOf(targetChar, fromIndex);
			if (index > 0 && isCharAtEscaped(str, index, escapeChar)) {
				fromIndex = index + 1;
			} else {
				break;
			}
		}

		return index;
	}

	/**
	 * Checks if the character at <code>charIndex</code> of <code>string</code>
	 * is escaped by an <code>escapeChar</code>
	 * 
	 * @param string
	 * @param charIndex
	 * @param escapeChar
	 * @return
	 */
	public static boolean isCharAtEscaped(String string, int charIndex, char escapeChar) {
		if (charIndex < 0 || charIndex > string.length() - 1) {
			throw new StringIndexOutOfBoundsException(charIndex);
		}

		if (charIndex == 0) {
			return false;
		}

		if (string.charAt(charIndex - 1) == escapeChar) {
			return !isCharAtEscaped(string, charIndex - 1, escapeChar);
		}

		return false;
	}

	/**
	 * 
	 * @param strings
	 * @param separator
	 * @param escapeChar
	 * @return
	 */
	public static String join(Iterable<String> strings, char separator, char escapeChar) {
		if (strings == null) {
			return null;
		}

		String separatorString = String.valueOf(separator);
		String escapeString = String.valueOf(escapeChar);
		String escapedSeparator = String.valueOf(escapeChar) + separatorString;
		String escapedEscapeString = escapeString + escapeString;

		StringBuilder joinedTokens = new StringBuilder();
		for (String token : strings) {
			if (token == null) {
				token = EMPTY;
			}

			// escape escape chars
			String escapedToken = replace(token, escapeString, escapedEscapeString);
			// escape separators
			if (separator != escapeChar) {
				escapedToken = replace(escapedToken, separatorString, escapedSeparator);
			}
			joinedTokens.append(escapedToken);
			joinedTokens.append(separatorString);
		}

		// No tokens were appended
		if (joinedTokens.length() < 1) {
			return EMPTY;
		}

		// removes last separator
		return joinedTokens.deleteCharAt(joinedTokens.length()-1).toString();
	}
	
	/**
	 * Joins the elements of the specified iterator into a single string containing the provided elements.
	 * @param strings The iterator over an arbitrary number of {@link String}s to form into a single {@link String}.
	 * @param separator The separator to place between consecutive string instances.
	 * @param limit the maximum number of strings to include in the joined string
	 * @return A string consisting of the elements of the provided iterator joined
	 * together with separator strings.
	 * @see org.apache.commons.lang.StringUtils#join(Iterator, String)
	 */
	public static String join( Iterator< String > strings, final String separator, final int limit) {
		return org.apache.commons.lang.StringUtils.join( new Iterator<String>() {

			int remaining = limit;
			@Override
            public boolean hasNext() {
				if (remaining > 0 && strings.hasNext()) {
					return true;
				}
	            return false;
            }

			@Override
            public String next() {
	            if (!hasNext()) {
	            	throw new NoSuchElementException();
	            }
	            remaining--;
	            return strings.next();
            }

			@Override
            public void remove() {
	            strings.remove();
            }
		}, separator); 
	}
	
	/**
	 * Joins the string instances in an iterable into a single string instance.
	 * @param strings The string instances to form into a single string.
	 * @param separator The separator to place between consecutive string instances.
	 * @return A string consisting of the provided string instances joined
	 * together with separator strings.
	 */
	public static String join( Iterable< String > strings, String separator ) {
		StringBuilder sb = new StringBuilder();
		for( Iterator< String > it = strings.iterator(); it.hasNext(); ) {
			sb.append( it.next() );
			if( separator != null && it.hasNext() ) {
				sb.append( separator );
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the string instances in an iterable into a single string instance.
	 * @param strings The string instances to form into a single string.
	 * @return A string consisting of the provided string instances joined
	 * together without separators.
	 */
    public static String join( Iterable< String > strings ) {
        return join( strings, null );
    }	
	
	/**
	 * Joins the iterator of tokens into a string separated by the character c.
	 * Any occurrences of c in the tokens are doubled. Tokens must not be null
	 * or empty, and tokens after the first must not start with c.
	 * 
	 * @param tokens
	 * @param c
	 * @return
	 */
	public static String joinDoubleEscape(Iterator<String> tokens, final char c) {

		final String s = String.valueOf(c);
		final String ss = s + s;
		final Iterator<String> i = tokens;
		return org.apache.commons.lang.StringUtils.join(new Iterator<String>() {
			
			boolean started = false;

			@Override
            public boolean hasNext() {
				return i.hasNext();
            }

			@Override
            public String next() {
				String token = i.next();
				if (token == null) {
					throw new NullPointerException(GHMessages.StringUtils_tokenCannotBeDoubleEscapedException1);
				} else if(EMPTY.equals(token)) {
					throw new IllegalArgumentException(GHMessages.StringUtils_tokenCannotBeDoubleEscapedException2);
				}
				if (started && token.startsWith(s)) {
					throw new IllegalArgumentException(GHMessages.StringUtils_tokenCannotBeDoubleEscapedException3 + token);
				}
				started = true;
	            return token.replace(s, ss);
            }

			@Override
            public void remove() {
				i.remove();
            }

		}, c);
	}
	
	/**
	 * Returns the i-th non blank (containing anything other than whitespace)
	 * line of <code>text</code>. 
	 * 
	 * @param text
	 * @param nonBlankLineNum
	 * @return
	 */
	public static String getNonBlankLine(String text, int nonBlankLineNum) {
		if (text == null) { 
			return null;
		}
		String[] lines = text.split("\\r?\\n"); //lovesome regex to handle posix and windows linefeeds //$NON-NLS-1$
		if ( lines.length == 0) {
			return null;
		}
		int nonBlanks = 0;
		for( String line : lines ) {
			if( StringUtils.isBlankOrNull( line ) ) { continue; }
			if( nonBlanks++ == nonBlankLineNum ) {
				return line;
			}
		}
		return null;
	}
	/**
	 * Change the first character of a string to lower case
	 * @param name
	 * @return
	 */
	public static String firstLowerCase(String name) {
		return name.substring(0, 1).toLowerCase() + name.substring(1);
	}
	/**
	 * Change the first character of a string to upper case
	 * @param name
	 * @return
	 */
	public static String firstUpperCase(String name) {
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	/**
	 * Pluralize a string.
	 * If the string ends with "s" then nothing is done to it.
	 * Otherwise the character "s" is added to the string
	 * @param name
	 * @return
	 */
	public static String plural(String name) {
		if(!name.endsWith("s")) {
			return name + "s";
		}
		return name;
	}
	/**
	 * Returns the supplied string with the letter 's' appended if necessary.
	 * @param s The string to append 's' to, if necessary.
	 * @param colection The collection that is being enumerated.
	 * @return The supplied string with 's' appended if necessary, null if the supplied string is null.
	 */
	public static String pluraliseIfNecessary(final String s, final Collection<?> colection) {
		if (s == null) {
			return null;
		}
		else if( colection != null && colection.size() == 1 ) {
			return s;
		}
		else {
			return s + 's';
		}
	}
	/**
	 * If the string begins and ends with quotes, then strip them off and return the remaining string.
	 * <br>Otherwise just return the string unmodified.
	 * Example: 
	 * <br>HellO -> HellO
	 * <br> "HeLlO" -> HeLlO
	 * <br> "HelLo  ->  "HelLo
	 * <br> HelLo" -> HelLo"
	 * @param str
	 * @return
	 */
	public static String stripLeadingAndTrailingQuotes(String str) {
		if(str != null && str.startsWith("\"") && str.endsWith("\"")) {
			str = str.substring(1, str.length()-1);
		}
		return str;
	}
	/**
	 * if the str is already quoted, it is unmodified, otherwise it is returned with quotes around it.
	 * @param str
	 * @return
	 */
	public static String quoteString(String str) {
		if(str != null && !str.startsWith("\"")) {
			return "\"" + str + "\"";
		}
		return str;
	}
	
	/**
	 * Returns the passed in number, with it's ordinal indicator
	 * 
	 */
	public static String getNumberWithOrdinalIndicator( final int number ) {
		final RuleBasedNumberFormat nf = new RuleBasedNumberFormat( RuleBasedNumberFormat.ORDINAL );
		return nf.format( number );
	}
	
	/**
	 * Iterates through all the fonts on the system, returning the first one that can support the string that 
	 * is supplied.
	 * <p>This is necessary because some characters (like chinese characters) are not supported by our default font.
	 * @param s the string to find a font for
	 * @return A font name that will support the string.
	 */
	public static String findFontThatCanDisplayString( final String s ) {
		
		final String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for ( String f : fonts ) {
			Font font = new Font( f, Font.PLAIN, 10 );
			int firstNonDisplayableIndex = font.canDisplayUpTo( s );
			if ( firstNonDisplayableIndex < 0 ) {
				//no non-displayable characters
				return f;
			}
		}
		// none of the fonts on the system can display the string
		return null;
	}
	
	/**
	 * This method compares two strings. According to the Locale-specific information 
	 * the Strings are examined so that one string can be determined to be less
	 * than, equal to or greater than the other. 
	 *   
	 * @param text1 
	 * @param text2
	 * @return a negative integer, zero, or a positive integer as the specified String 
	 * is greater than, equal to, or less than this object. If either string is null the one that 
	 * is null will be less than the one that is not null
	 */
	public static int nullSafeCompare(String text1, String text2) {
		if(text1 == null) {
			return text2 == null ? 0 : -1;
		}
		else if(text2 == null) {
			return 1;
		}
		else {
			return LocaleSensitiveStringComparator.compare(text1, text2); 
		}
	}

	/**
	 * Remove a suffix from string, if it exists, and the string is not equal to the suffix.
	 * A blank string is never returned; the value is then returned unchanged.
	 * 
	 * @param value
	 * @param suffix
	 * @return the value without suffix
	 */
	public static String removeSuffixIfPresent(String value, String suffix) {
		if( value.matches( ".+" + Pattern.quote( suffix ) + "$")) {
			final String trimmed = value.replaceAll( Pattern.quote( suffix ) + "$", EMPTY);
			if( org.apache.commons.lang.StringUtils.isNotBlank(trimmed) ) {
				return trimmed;
			}
		}
		return value;
	}

	public static String nullableValueOf(Object object) {
		return object == null ? null : String.valueOf(object);
	}

	/**
	 * <p>
	 * Works out the largest continuous string in a string.
	 * </p>
	 * 
	 * @param stringValue
	 * @return
	 */
	public static String getLongestContinuousString(String stringValue) {

		if( stringValue == null || stringValue.length() <= 0){
			return EMPTY;
		}
		int maxWidth = 0;
		int maxStart = 0;
		int start = 0;
		char[] chars = stringValue.toCharArray();
		for(int i=0; i <chars.length ; i++  ){
			if (Character.isWhitespace(chars[i])) {
				if (i-start > maxWidth){
					maxWidth = i-start;
					maxStart = start;
				}
				start = i+1;
			}
		}
		
		// For end of the string
		if( chars.length-start > maxWidth){
			maxWidth = chars.length-start; 
			maxStart = start;
		}
		
		if ( maxWidth > 0 ) {
			return stringValue.substring(maxStart,maxStart + maxWidth);
		}else{
			return "";
		}
	}

	/**
	 * Tests two {@link String}s for equality by comparing the lower case representation using 
	 * the specified locale. 
	 *
	 * <ul>
	 * <li>string1 == null, string2 == null -> true
	 * <li>string1 == null, string2 != null -> false
	 * <li>string1 != null, string2 == null -> false
	 * <li>string1.toLowerCase() equals string2.toLowerCase() -> true
	 * </ul>
	 * @param string1 A string.
	 * @param string2 Another string.
	 * @param locale the locale to use.
	 * @return true if the strings are the same, ignoring case.
	 */
	public static boolean equalsIgnoreCase(String string1, String string2, Locale locale) {
		if (string1==string2) {
			return true;
		}
		if (string1==null || string2==null) {
			return false;
		}
		return string1.toLowerCase(locale).equals(string2.toLowerCase(locale));
	}

	/**
	 * Create a string of blank(whitespace) characters of the specified length.
	 * 
	 * @param length
	 * @return
	 */
	public static String blankString(int length) {
		if (length < 0) {
			throw new IllegalArgumentException("@length cannot be negative"); //$NON-NLS-1$
		}
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(' ');
		}
		return builder.toString();
	}

	/**
	 * Format a block of text so that the lines lengths do not exceed
	 * the specified column width.
	 * <li>Lines are broken at spaces where possible.
	 * <li>If a word has to be broken and more than a single character of it
	 * fits on the line, a '-' character is appended to the line.
	 *
	 * @param text
	 * @param columnWidth
	 * @param indent to use on all lines except the first.
	 * @return
	 */
	public static List<String> blockFormat(String text, int columnWidth, String indent) {
		if (indent == null) {
			indent = EMPTY;
		}
		if (indent.length() >= columnWidth) {
			throw new IllegalArgumentException("@indent must be smaller than @width"); //$NON-NLS-1$
		}
		List<String> lines = new ArrayList<String>();
		StringBuilder sb = new StringBuilder(text);
		if (sb.length() <= columnWidth) {
			lines.add(sb.toString());
			return lines;
		}

		while (!isEmptyOrNull(sb.toString())) {
			String indentForThisLine = lines.isEmpty() ? EMPTY : indent;

			String line = getNextLine(indentForThisLine, sb.toString(), columnWidth);
			if (line.endsWith("-") && sb.charAt(line.length() - indentForThisLine.length() - 1) != '-') { //$NON-NLS-1$
				sb.delete(0, (line.length() - 1) - indentForThisLine.length()); // - 1 is the - character added to line
			} else {
				sb.delete(0, line.length() - indentForThisLine.length());
			}
			if (sb.length() > 0 && Character.isSpaceChar(sb.charAt(0))) {
				sb.deleteCharAt(0);
			}
			lines.add(line);
		}

		return lines;
	}

	/**
	 * Gets the next line for the {@link #blockFormat(String, int, String)} method.
	 *
	 * @param indent
	 *            use this indent string has the start of the next line.
	 * @param text
	 *            the full text to break into lines
	 * @param width
	 *            the column width to wrap the text at
	 * @return line read from text to be wrapped
	 */
	private static String getNextLine(String indent, String text, int width) {

		text = indent + text;

		if (text.length() <= width) {
			return text;
		}
		String line = text.substring(0, width);
		// if the next character is a space
		if (Character.isSpaceChar(text.charAt(line.length()))) {
			return line;
		}

		int spaceIndex = line.lastIndexOf(' ');
		if (spaceIndex >= indent.length()) {
			// no '-' required
			return line.substring(0, spaceIndex);
		}
		// if we have indent then accept one character per line otherwise
		// there is an infinite loop
		else if(line.length() - indent.length() == 1) {
			return line;
		}
		else {
			return line.substring(0, width-1) + '-';
		}
	}
	
	/**
	 * Compare two strings and handles null String(s) and allows checking for an unchanged value.
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean equals(final String s1, final String s2){
		return org.apache.commons.lang.StringUtils.equals(s1, s2);
	}
	
	
	/**
	 * Compare a string with an object and handles nulls and allows checking for an unchanged value.
	 * 
	 * @param s1
	 * @param o
	 * @return
	 */
	public static boolean equals(final String s1, final Object o){
		if(o instanceof String) {
			return equals(s1, (String)o);
		}
		if(s1 == null && o == null) {
			return true;
		}
		return false;
	}

	/**
	 * This method shall ensure that a single logic line of text 
	 * shall instead be split up into multiple separate lines of text, such that none of them shall 
	 * exceed the specified length in characters. 
	 * 
	 * @param text
	 * @param maxLength
	 * @return 
	 */
	public static List<String> splitToLines(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return Collections.singletonList(text);
		}

		List<String> lines = new ArrayList<>();
		final BreakIterator boundary = BreakIterator.getLineInstance();
		boundary.setText(text);
		int start = boundary.first();
		int end = boundary.next();
		final StringBuilder sb = new StringBuilder();
		while (end != BreakIterator.DONE) {
			final String word = text.substring(start, end);
			if (sb.length() + word.length() >= maxLength && sb.length() > 0) {
				lines.add(sb.toString());
				sb.setLength(0);
			}
			sb.append(word);
			start = end;
			end = boundary.next();
		}
		if (sb.length() > 0) {
			lines.add(sb.toString());
			sb.setLength(0);
		}

		return lines;
	}

	/**
	 * 
	 * @param plainText
	 * @return text with &lt;html> and &lt;/html> wrapped around it
	 */
	public static String wrapToHtml(String plainText) {
		if (plainText == null) return null;
		StringBuilder sb = new StringBuilder(plainText.length() + 13);
		sb.append("<html>").append(plainText).append("</html>");
		return sb.toString();
	}
	
	/**
	 * 
	 * @param plainText
	 * @param charLineLength the target number of characters on a line
	 * @return text split into lines no longer than charLineLength, with
	 * line breaks substituted for &lt;br> tags. The result starts with
	 * an &lt;html> tag 
	 */
	public static String wrapToHtml(String plainText, int charLineLength) {

		StringBuilder sb = new StringBuilder(charLineLength + 6 + (4*plainText.length()/charLineLength));
		for(String s : splitToLines(plainText, charLineLength)) {
			if(sb.length() > 0) {
				sb.append("<br>");
			}
			else {
				sb.append("<html>");
			}
			sb.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		return sb.toString();
	}
	
	/**
	 * 
	 * @param s
	 * @return text with &lt;html> and &lt;/html> stripped from it, if present, 
	 * otherwise it is unmodified.
	 */
	public static String unwrapFromHtml(String s) {
		if (s == null) return null;
		if (s.startsWith("<html>") && s.endsWith("</html>")) {
			s = s.substring(6, s.length() - 7);
		}
		return s;
	}

	/**
	 * This method shall replace every match in provided string for the regex using a provided replacement function.
	 * <p>
	 * Each match in provided string shall be replaced by using provided operator on it.
	 *
	 * @param str ExpectedValue. Shall not be null
	 * @param regex ExpectedValue. Shall not be null
	 * @param replacementFn shall not be null function that will provide a string that will be used to build the final string
	 * @return transformed string from provided str matched elements using provided regex.
	 */
	public static String replaceAll(String str, String regex, UnaryOperator<String> replacementFn) {
		if (str == null) return str;
		Matcher m = Pattern.compile(regex).matcher(str);
		if (! m.find()) return str;
		StringBuffer sb = new StringBuffer();
		do {
			m.appendReplacement(sb, Matcher.quoteReplacement(replacementFn.apply(m.group())));
		} while (m.find());
		m.appendTail(sb);
		return sb.toString();
	}
}
