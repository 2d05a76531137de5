package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.lang.Visitor;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.password.InvalidPasswordException;
import com.talnoro.utils.password.Password;
import com.talnoro.utils.password.UnknownAlgorithmException;
import com.talnoro.utils.throwable.GHException;
import com.google.common.base.Charsets;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JSplitPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ObjectUtils;

/**
 * Various generally applicable methods.
 *
 */
public final class GeneralUtils {
    private static final String WIN_ID = "Windows";
    private static final Pattern nonHexPattern = Pattern.compile("[^0-9A-F]", Pattern.CASE_INSENSITIVE);

    /**
     * Set to true when running from the command line.
     */
    public static boolean COMMAND_LINE_FLAG = false;

    /**
     * The new default profile directory.
     */
    public static final String PROFILE_DIRECTORY = ".integrationtester";

    /**
     * The old default profile directory that we need to migrate.
     */
    public static final String OLD_PROFILE_DIRECTORY = ".rit8";

    //handle any migration...
    static {
        File profileDir = new File(System.getProperty("user.home", System.getProperty("java.io.tmpdir")), PROFILE_DIRECTORY);
        if (!profileDir.exists()) {
            File oldProfileDir = new File(System.getProperty("user.home", System.getProperty("java.io.tmpdir")) , OLD_PROFILE_DIRECTORY);
            if (oldProfileDir.exists()) {
                boolean renamed = oldProfileDir.renameTo(profileDir);
                if (!renamed) {
                    System.err.println("Failed to rename " + oldProfileDir + " to " + profileDir + ". Existing preferences and configuration will not be retained.");
                    // if we couldn't rename, then create it ... this latter case should never happen, but just for robustness
                    profileDir.mkdirs();
                }
            }
            else {
                profileDir.mkdirs();
            }
        }

        s_profilePath = profileDir;
    }


    /** The private constructor prevents the creation of instances of this class. */
    private GeneralUtils() { }

    /**
     * Returns the Strings of the collection separated with commas. Handles null
     * values.
     */
    public static String concatStringCollection(final Collection<String> col) {
        return concatStringCollection(col, ",");
    }

    /**
     * Returns the Strings of the collection separated with <code>separationChar</code>. Handles
     * null values.
     */
    public static String concatStringCollection(final Collection<String> col,
                                                final String separationChar) {
        if (separationChar == null) {
            throw new IllegalStateException(GHMessages.GeneralUtils_cannotUseNullSeparationCharException);
        }
        if ((col == null) || col.isEmpty()) {
          return ""; //$NON-NLS-1$
        }
        StringBuilder b = new StringBuilder();
        final Iterator<String> it = col.iterator();
        while (it.hasNext()) {
            b.append(it.next());
            if (it.hasNext()) {
                b.append(separationChar);
            }
        }
        return b.toString();
    }

    /**
     * Returns a list of Strings split by ",".
     */
    public static Collection<String> splitStringCollection(final String input) {
        final Collection<String> ret = new ArrayList<String>();
        if ((input == null) || input.equals("")) {
            return ret;
        }

        final String[] seperated = input.split(",");
        for(String id : seperated) {
            ret.add(id);
        }
        return ret;
    }

    /**
     * Gets the URL of <code>url</code> typically from a plugin resources folder. Some of
     * the places that typically houses resource files from a plugin include graphics/,
     * lib/ and icons/.
     *
     * @param pluginId
     *      the plugin identifier (eg com.ibm.rit.composer).
     *
     * @param url
     *      the URL to search for.
     *
     * @return
     *      the <code>URL</code> representing the resource; <code>null</code> if not
     *      found.
     */
    public static URL getResourceURL(String pluginId, String url) {
        String fullURL = url;
        String prefixFolder = ResourceUtils.findFolderPrefixFor(url);
        if (prefixFolder != null) {
            fullURL = prefixFolder + "/" + url; //$NON-NLS-1$
        }
        URL resourceURL = EclipseUtils.findURL(pluginId, fullURL);
        if (resourceURL == null) {
            resourceURL = EclipseUtils.findURL(pluginId, url);
        }

        if (resourceURL == null) {
            System.err.println("Resource missing: " + url + "; fullURL = " + fullURL); //$NON-NLS-1$
        }
        return resourceURL;

    }

    /**
     * Gets the URL of <code>url</code> typically from a plugin resources folder. Some of
     * the places that typically houses resource files from a plugin include graphics/,
     * lib/ and icons/.
     *
     * @param url
     *    The URL to search for.
     *
     * @return The {@linkplain URL} representing the resource; {@code null} if not
     *     found.
     * @deprecated Use {@link GeneralUtils#getResourceURL(String, String)} instead.
     */
    @Deprecated
    public static URL getResourceURL(String url) {
        return getResourceURL(PathToPluginRegistry.findPluginId(url), url);
    }

    /**
     * Gets the URL of <code>url</code>, looking first in the current working directory
     * and then through the class loader of <code>clazz</code>.
     *
     * @deprecated Use {@link GeneralUtils#getResourceURL(String, String)} instead.
     *
     * @param url
     *    The URL to search for.
     * @param clazz
     *    The class whose ClassLoader is used to find the resource.
     *
     * @return The URL representing the resource; {@code null} if not
     *     found.
     */
    @Deprecated
    public static URL getResourceURL(String url, Class<?> clazz) {
        return getResourceURL(url, clazz, new File(System.getProperty("user.dir")));
    }

    /**
     * Gets the URL of <code>url</code>, looking first for a file of the same name in
     * <code>basedir</code> and then through the class loader of <code>clazz</code>.
     *
     * @deprecated Use {@link GeneralUtils#getResourceURL(String, String)} instead.
     *
     * @param url
     *    The URL to search for.
     * @param clazz
     *    The class whose ClassLoader is used to find the resource.
     * @param basedir
     *    Folder searched first for a file with the last path segment of <code>url</code>.
     *
     * @return
     *      the <code>URL</code> to the resource; <code>null</code> if not found.
     */
    @Deprecated
    public static URL getResourceURL(String url, Class<?> clazz, File basedir) {
        int i = url.lastIndexOf('/');
        String fRes = url;
        if(i != -1) {
            fRes = url.substring((i + 1));
        }
        File f = new File(basedir, fRes);
        if (f.exists()) {
            try {
                return f.toURI().toURL();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // find the URL based off of the class loader for the clazz
        URL resourceUrl = clazz.getClassLoader().getResource(url);
        if (resourceUrl == null) {
            System.err.println("Resource missing: " + url); //$NON-NLS-1$
        }

        return resourceUrl;
    }

    public static String encodeURIString(String uri) {
        uri = uri.replaceAll("[#]", "%23"); //$NON-NLS-1$ //$NON-NLS-2$
        uri = uri.replaceAll(" ", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
        return uri;
    }

    public static String formatURIString(String uri) {
        uri = uri.replaceAll("\\\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
        uri = uri.replaceAll("%23", "#"); //$NON-NLS-1$ //$NON-NLS-2$
        uri = uri.replaceAll("(?<=/)\\./", ""); //$NON-NLS-1$ //$NON-NLS-2$
        while (uri.contains("/../")) { //$NON-NLS-1$
            String collapsed = Pattern.compile("[^/]+/\\.\\./").matcher(uri).replaceFirst(""); //$NON-NLS-1$ //$NON-NLS-2$
            if (collapsed.equals(uri)) {
                // nothing left to collapse, e.g. a leading "/../"
                break;
            }
            uri = collapsed;
        }
        uri = uri.replaceAll("%20", " "); //$NON-NLS-1$ //$NON-NLS-2$
        return uri;
    }

    /**
     * Escapes unsupported URL characters to the equivalent formatted URI.
     */
    public static URI escapeFileURL(final URL url) {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            return new File(url.getFile()).toURI();
        }
    }

    /**
     * Handles any general exceptions and alerts the user.
     */
    public static void handleException(final String userMessage,
                                       final Throwable exception,
                                       final Component parent) {
        exception.printStackTrace();
        String errMsg = userMessage + GHMessages.GeneralUtils_seeExceptionLog;
        GeneralGUIUtils.showError(errMsg, parent);
    }

    /**
     * Handles any general exceptions and logs the details.
     *
     * @param userMessage the message written to the user console. Do not display any
     *                    sensitive information
     * @param exception   the detailed exception for logging
     *
     */
    public static void handleException(String userMessage, Throwable exception) {
        System.err.println(userMessage);
        exception.printStackTrace();
    }

    /**
     * Splits a string s into a list of individual strings
     * which were separated by the delimiter in the original string.
     */
    public static List<String> splitString(String s, String delimit) {
        if (s == null || s.length() == 0 || delimit == null) {
            return Collections.emptyList();
        }

        if (s.startsWith(delimit)) {
            s = s.substring(delimit.length());
        }
        return Arrays.asList(Pattern.compile(delimit, Pattern.LITERAL).split(s, 0));
    }

    /**
     * Splits a string s into list of the separated strings
     * which were split by the delimiter parameter. This string is not split when
     * the ignorable parameter string is found between the token identifiers delimiter.
     *
     */
    public static ArrayList<String> splitString(final String s,
                                                final String delimit,
                                                final String ignore) {
        final ArrayList<String> list = new ArrayList<String>();
        if (s == null || delimit == null) {
            return list;
        }

        if (s.length() == 0) {
            return list;
        }

        boolean checkIgnore = false;
        if (ignore != null && ignore.length() > 0) {
            checkIgnore = true;
        }

        int startSearch = 0;
        int startTag = 0;
        int nextIgnore = -1;
        int secStart = 0;
        boolean startedIgnore = false;
        while (true) {
            startTag = s.indexOf(delimit, startSearch);
            if (checkIgnore) {
                nextIgnore = s.indexOf(ignore, startSearch);
            }

            if (nextIgnore >= 0 && nextIgnore < startTag) {
                startedIgnore = !startedIgnore;
                startSearch = nextIgnore + ignore.length();
                continue;
            } else if (startedIgnore && startTag >= 0) {
                if (nextIgnore >= 0) {
                    startedIgnore = !startedIgnore;
                    startSearch = nextIgnore + ignore.length();
                } else {
                    startSearch = startTag + delimit.length();
                }
                continue;
            } else if (startTag < 0) {
                String st = s.substring(secStart, s.length());
                if (st != null && !st.equals("")) {
                    list.add(st);
                }
                break;
            }

            String st = s.substring(secStart, startTag);
            if (st != null && !st.equals("")) {
                list.add(st);
            }
            startSearch = startTag + delimit.length();
            secStart = startSearch;
        }
        return list;
    }

    /**     * Returns true on Windows platforms (=any) and false otherwise (=non-Win).
     */
    public static boolean isWindowsPlatform() {
        String os = System.getProperty("os.name"); //$NON-NLS-1$
        if (os != null && os.toLowerCase().startsWith(WIN_ID.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Converts a hexadecimal string into an array of bytes.
     *
     * @param  hex  The hexadecimal string.
     * @return      The array of bytes.
     */
    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        }

        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(
                    GHMessages.GeneralUtils_hexStringLenMustBeException1);
        }

        int len = hex.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i+=2) {
            char c = hex.charAt(i);
            if (!isHexChar(c)) {
                throw new IllegalArgumentException(MessageFormat.format(
                        GHMessages.GeneralUtils_hexStringCannotContainException1,
                        Character.valueOf(c)));
            }

            c = hex.charAt(i + 1);
            if (!isHexChar(c)) {
                throw new IllegalArgumentException(MessageFormat.format(
                        GHMessages.GeneralUtils_hexStringCannotContainException1,
                        Character.valueOf(c)));
            }

            data[i/2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) +
                                 Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Returns true if the specified char is a hexadecimal digit (0..9, a..f, or A..F).
     */
    private static boolean isHexChar(char ch) {
        if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F')) {
            return true;
        }
        return false;
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

    /**
     * @param bs
     *      array of bytes to be converted to hex.
     * @return
     *      String containing hex representation of bytes (2 characters per byte)
     */
    public static String toHex(byte[] bs) {
        if (bs == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(bs.length * 2);
        for (byte b : bs) {
            int j = (int) b & 0xFF;
            sb.append(HEX_DIGITS[j / 16]);
            sb.append(HEX_DIGITS[j % 16]);
        }
        return sb.toString();
    }

    public static <T> List<T> findSharedElements(Visitor<? super List<T>> visitor, Iterable<? extends List<T>> lists) {
        List<T> commonElements = null;
        for(List<T> elements : lists) {
            if(visitor != null) {
                visitor.visit(elements);
            }
            if(commonElements == null) {
                commonElements = new ArrayList<T>(elements);
            } else {
                commonElements.retainAll(elements);
            }
        }
        return commonElements == null ? Collections.<T>emptyList() : commonElements;
    }

    public static <T> List<List<T>> findListsContainingElement(List<List<T>> lists, final T element) {
        Collection<List<T>> result = Iterables.filter(lists, new Predicate<List<T>>() {
            @Override
            public boolean apply(List<T> t) {
                return t.contains(element);
            }
        }, new ArrayList<List<T>>());
        return (List<List<T>>) result;
    }

    public static String escapeValueForCSV(final String value) {
        String escapedValue = value;
        if (escapedValue != null) {
            escapedValue = escapedValue.replace("\"", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
            if (escapedValue.contains(",") || escapedValue.contains("\n") || escapedValue.contains("\"")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                escapedValue = "\"" + escapedValue + "\""; //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        return escapedValue;
    }

    public static Properties openProperties (File propertiesFile) {
        Properties properties = new Properties();

        FileInputStream s = null;
        try {

            s = new FileInputStream(propertiesFile);
            properties.load(s);

        } catch (IOException e1) {
            // a missing or unreadable file gives the properties read so far
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }

        }

        return properties;
    }

    public static void closeProperties(File propertiesFile, Properties properties, String propertiesTitle) {
        FileOutputStream out = null;

        try {

            out = new FileOutputStream(propertiesFile);
            properties.store(out, propertiesTitle);
            out.flush();

         } catch (IOException e) {
             e.printStackTrace();
         } finally {
             if (out != null) {
                try {
                    out.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
             }
         }
    }

    @Deprecated
    public static void setProfilePath(File path) {
        s_profilePath = path;
    }

    static private File s_profilePath;

    public static File getProfilePath() {
        return s_profilePath;
    }

    /**
     * return the specified property value or returns def if it is not set (or not a int)
     */
    public static int getSystemPropertyInt(String prop, int def) {
        int value;
        try {
           value = Integer.parseInt(System.getProperty(prop));
        } catch (Exception e) {
          value = def;
        }
        return value;
    }

    /**
     * Wraps text to lines of specified maximum length.
     *
     * @param text
     *    The text to wrapped by new lines.
     * @param width
     *    The specified maximum length of characters per line.
     *
     * @return
     *    The text wrapped according to the specified maximum length of characters per line.
     */
    public static String wordwrapText(String text, final int width) {
        text = StringUtils.replace(text, "\t", "   ");
        String[] lines = text.split("\n");
        StringBuilder b = new StringBuilder();

        for (String line : lines) {
            wrapLine(b, line, width, "\n");
        }

        return b.toString();
    }

    /**
     * Wraps the specified line into multiple lines whereby no line can be
     * longer than the specified limit.
     *
     * @param builder
     *          The <code>StringBuilder</code> to which new lines of wrapped text is wrote.
     * @param line
     *          The text to wrapped by new lines.
     * @param width
     *          The specified maximum length of characters per line.
     * @param newLineChars
     *          The string appended after each wrapped line.
     */
    public static void wrapLine(StringBuilder builder, String line, final int width, String newLineChars) {
        if (line.length() > width) {
            int index = width;
            boolean foundSpace = false;

            // search backwards from width for the last space
            while (!foundSpace) {
                if (line.charAt(index) == ' ') {
                    foundSpace = true;
                } else if (--index == -1) {
                    break;
                }
            }

            if (foundSpace) {
                // write to the builder the rest of the string found before the first visited whitespace
                builder.append(line.subSequence(0, index) + newLineChars);

                // recursively find the next available end-of-line
                wrapLine(builder, line.substring(index + 1, line.length()), width, newLineChars);
            } else {
                // no white space was found so just add the literal max size as an EOL
                builder.append(line.subSequence(0, width) + newLineChars);

                // recursively find the next available end-of-line
                wrapLine(builder, line.substring(width, line.length()), width, newLineChars);
            }
        } else {
            // no need to be searching for end-of-lines so just append the line
            builder.append(line + newLineChars);
        }
    }

    // conversion from String to byte[]
    public static byte[] convertStringToBytes(String value, Charset encoding) throws GHException
    {
        if (value == null)
        {
            return new byte[0];
        }
        return value.getBytes(encoding);
    }
    /**
     * Convert a string to a byte array using the specified encoding.
     * If the value is null then an empty byte array is returned.
     * @param value
     * @param encoding the encoding format for the string
     * @return byte array representing the string.
     * @throws GHException if an invalid encoding is specified.
     */
    public static byte[] convertStringToBytes(String value, String encoding) throws GHException
    {
        byte[] rc;
        try
        {
            rc = convertStringToBytes(value, Charset.forName(encoding));
        }
        catch (UnsupportedCharsetException e)
        {
            throw new GHException(MessageFormat.format(GHMessages.GeneralUtils_supportForCharEncodingNotEnableException1, encoding));
        }
        return rc;
    }

    /**
     * Convert a byte array to a String using the specified encoding.
     * @param bytes
     * @return String representing the bytes in the specified encoding.
     * @throws GHException if an invalid encoding is specified.
     */
    public static String convertBytesToString(byte[] bytes, String encoding) throws GHException
    {
        String rc;
        try
        {
            rc = convertBytesToString(bytes, Charset.forName(encoding));
        }
        catch (UnsupportedCharsetException e)
        {
            throw new GHException(MessageFormat.format(GHMessages.GeneralUtils_supportForCharEncodingNotEnableException2, encoding));
        }
        return rc;
    }

    // conversion from byte[] to String
    public static String convertBytesToString(byte[] bytes, Charset encoding) throws GHException
    {
        String rc;
        try
        {
            int startPos = 0;

            // skip a UTF-8 byte order mark so it is not leaked at the front of the string
            if (EncodingTypes.ENCODING_TYPE_UTF8.isEncoding(bytes))
            {
                startPos = EncodingTypes.ENCODING_TYPE_UTF8.getBOMLength();
            }
            rc = new String(bytes, startPos, bytes.length - startPos, encoding);
        }
        catch (Exception e)
        {
            throw new GHException(e.toString(), e);
        }
        return rc;
    }

    public static byte[] convertHexStringToBytes(String hexValue)
    {
        return GeneralUtils.fromHex(hexValue);
    }

    public static String convertBytesToHexString(byte[] bytesValue)
    {
        return GeneralUtils.toHex(bytesValue);
    }

    public static String convertHexStringToString(String hexValue, String encoding) throws GHException
    {
        return convertBytesToString(convertHexStringToBytes(hexValue), encoding);
    }

    public static String convertStringToHexString(String value, String encoding) throws GHException
    {
        return convertBytesToHexString(GeneralUtils.convertStringToBytes(value, encoding));
    }

    public static String convertStringToHexString(String value, Charset encoding) throws GHException
    {
        return convertBytesToHexString(GeneralUtils.convertStringToBytes(value, encoding));
    }

    public static String convertStringToHexStringStripBOM(String value, String encoding) throws GHException
    {
        return convertBytesToHexString(convertStringToBytesStripBOM(value, encoding));
    }

    public static byte[] convertStringToBytesStripBOM(String value, String encoding) throws GHException
    {
        return EncodingTypes.removeBom(convertStringToBytes(value, encoding));
    }

    public static boolean isHexString(String value)
    {
        boolean isHex = false;
        if (value != null && value.length() > 0 && value.length() % 2 == 0)
        {
            Matcher matcher = nonHexPattern.matcher(value);

            if (!matcher.find())
            {
                isHex = true;
            }
        }

        return isHex;
    }

    public static <T> boolean contains(final Iterable<? extends T> ints, T value) {
        if (ints != null) {
            for (T i : ints) {
                if (ObjectUtils.equals(value, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Convert a plain text password to an encrypted password.
     * @param plainCharsPassword
     * @return  String Encrypted password.
     */
    public static String getEncryptedPassword(char[] plainCharsPassword)
    {
        return getEncryptedPassword(new String(plainCharsPassword));
    }

    /**
     * Convert a plain text password to an encrypted password.
     * @param plainTextPassword
     * @return  String Encrypted password.
     */
    public static String getEncryptedPassword(String plainTextPassword)
    {
        if (plainTextPassword != null)
        {
            Password p = new Password();
            p.setPassword(plainTextPassword);
            return p.getEncryptedPassword();
        }
        return null;
    }

    /**
     * Return a plain text password that has been converted back.
     * @param encryptedCharsPassword
     * @return  String plain text password.
     */
    public static String getPlainTextPassword(char[] encryptedCharsPassword)
    {
        return getPlainTextPassword(new String(encryptedCharsPassword));
    }

    /**
     * Return a plain text password that has been converted back.
     * @param encryptedPassword
     * @return  String plain text password.
     */
    public static String getPlainTextPassword(String encryptedPassword)
    {
        if (encryptedPassword != null && Password.isEncrypted(encryptedPassword))
        {
            try
            {
                Password p = new Password(encryptedPassword);
                return p.getPassword();
            }
            catch (UnknownAlgorithmException e)
            {
                LoggerFactory.getLogger(GeneralUtils.class.getName()).log(Level.DEBUG, e.toString());
            }
            catch (InvalidPasswordException e)
            {
                LoggerFactory.getLogger(GeneralUtils.class.getName()).log(Level.DEBUG, e.toString());
            }

            // We are unable to decode the password and return the encrypted form
            return encryptedPassword;
        }
        return encryptedPassword;
    }

    /**
     * @param string
     *  comma separated list of integers (no white-space)
     * @return the parsed integers, or <code>null</code> if the string is empty
     */
    public static int[] toInts(final String string) {
        if (org.apache.commons.lang.StringUtils.isNotEmpty(string)) {
            String[] strings = org.apache.commons.lang.StringUtils.split(string, ',');

            final int[] ints = new int[strings.length];
            for (int i = 0; i < strings.length; ++ i) {
                ints[i] = Integer.parseInt(strings[i]);
            }
            return ints;
        }
        return null;
    }

    /**
     * @param integers
     *  collection of numbers to be converted to an integer array.
     * @return the integer values, or <code>null</code> if the collection is null
     */
    public static int[] toInts(final Collection<? extends Number> integers) {
        if (integers != null) {
            final int[] ints = new int[integers.size()];
            int i = 0;
            for (Number integer : integers) {
                ints[i++] = integer.intValue();
            }
            return ints;
        }
        return null;
    }

    public static <A,B> Map<A, B> unmodifiable(Map<A, ? extends B> map) {
        if (map == null) {
            return Collections.emptyMap();
        }
        return Collections.<A, B>unmodifiableMap(map);
    }

    public static <A> List<A> unmodifiable(List<A> list) {
        if (list == null) {
            return Collections.emptyList();
        } else {
            return Collections.unmodifiableList(list);
        }
    }

    public static <A> Collection<A> unmodifiable(Collection<? extends A> collection) {
        if (collection == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableCollection(collection);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> Set<T> append(Set<T> set, T item) {
        if (set.isEmpty()) {
            set = EnumSet.noneOf(item.getDeclaringClass());
        }
        set = EnumSet.copyOf(set);
        set.add(item);
        return set;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> Set<T> unmodifiable(Set<T> set) {
        if (set == null) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(set);
    }

    public static <T extends Enum<T>> String saveString(Collection<T> categories) {
        if (categories == null) {
            return null;
        } else if (categories.isEmpty()) {
            return "";
        } else {
            return org.apache.commons.lang.StringUtils.join(categories.iterator(), ",");
        }
    }

    public static <A, B> Map<B, Set<A>> reverseMap(Map<A, ? extends Iterable<B>> forward) {
        Map<B, Set<A>> map = new HashMap<B, Set<A>>();
        for (Map.Entry<A, ? extends Iterable<B>> entry : forward.entrySet()) {
            for (B key : entry.getValue()) {
                Set<A> values = map.get(key);
                if (values == null) {
                    values = new HashSet<A>();
                    map.put(key, values);
                }
                values.add(entry.getKey());
            }
        }
        return map;
    }

    public static String uniqueId(String seed, Collection<? extends String> existing) {
        return uniqueId(seed, Predicates.in(existing));
    }

    public static String uniqueId(String seed, Predicate<? super String> existing) {
        String result = seed;
        int counter = 0;
        while (existing.apply(result)) {
            result = seed + counter++;
        }
        return result;
    }

    public static void close(ServerSocket closable) {
        if (closable != null && !closable.isClosed()) {
            try {
                closable.close();
            } catch (IOException e) {
                LoggerFactory.getLogger(GeneralUtils.class.getName()).log(Level.INFO, e, null);
            }
        }
    }

    public static <T> Set<T> asSet(T[] values) {
        return new LinkedHashSet<T>(Arrays.asList(values));
    }

    public static String[] splitOnSemiColon(String text) {
        if(org.apache.commons.lang.StringUtils.isNotEmpty(text)) {
            return text.trim().split("\\s*;\\s*");
        } else {
            return new String[0];
        }
    }

    public static RuntimeException rethrow(Throwable e){
        if(e instanceof ExecutionException){
            return GeneralUtils.rethrow(((ExecutionException)e).getCause());
        }else if(e instanceof InvocationTargetException){
            return GeneralUtils.rethrow(((InvocationTargetException)e).getTargetException());
        }else if(e instanceof Error){
            throw (Error)e;
        }else if(e instanceof RuntimeException){
            throw (RuntimeException)e;
        }else{
            return new RuntimeException(e);
        }
    }

    public static void X_doForceKeepHidden(JSplitPane pane, int side) {
        if (side == 1) {
            pane.setDividerLocation(0.0);
        }
        else {
            pane.setDividerLocation(1.0);
        }

        GeneralGUIUtils.forceSetKeepHidden(pane);
    }

    public static <T extends Comparable<T>> int compareTo(T lhs, T rhs) {
        if(lhs == null) {
            if(rhs == null) {
                return 0;
            } else {
                return -1;
            }
        }

        if(rhs == null) {
            return 1;
        }

        return lhs.compareTo(rhs);
    }

    public static PairValue<String, String> splitAtLast(String value, String token) {
        int i = value.lastIndexOf(token);
        if(i != -1) {
            return PairValue.of(value.substring(0, i), value.substring(i + token.length()));
        } else {
            return PairValue.<String, String> of(null, value);
        }
    }

    public static <T> T getFirstInstanceOf(Class<T> type, Iterable<?> items) {
        for(Object item : items) {
            if(type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    public static int lazyParseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public static <T extends Comparable<? super T>> List<T> sortedCopy(Collection<? extends T> items) {
        List<T> list = new ArrayList<T>(items);
        Collections.sort(list);
        return list;
    }

    /**
     * Takes a (preferred) map (of k,v) el's and orders them by k
     * and creates a new MAP (LinkedHashMap) in the same order
     *
     * @param map to be sorted
     * @return copy of map sorted by keys
     */
    public static <K extends Comparable<K>, V> Map<K, V> getSortedLinkedMap(Map<K, V> map) {
        if (map == null)
            return map;

        List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>()
        {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2)
            {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Iterator<Map.Entry<K, V>> it = list.iterator(); it.hasNext();)
        {
            Map.Entry<K, V> entry = it.next();
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public static <T> List<T> subList(List<T> list, int fromIndex) {
        return list.subList(fromIndex, list.size());
    }

    public static int linearSearch(Object[] types, Object match) {
        if(match != null) {
            for(int i = 0; i < types.length; ++i) {
                if(match.equals(types[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <A> Iterable<List<A>> sliceAll(final Iterable<? extends Iterable<A>> xys) {
        return new SliceAllIterable(xys);
    }

    public static <T> List<T> sliceToConstantWidth(Iterable<List<? extends T>> xys, int index) {
        List<T> ys = new ArrayList<T>();
        for (List<? extends T> xy : xys) {
            ys.add(index < xy.size() ? xy.get(index) : null);
        }
        return Collections.unmodifiableList(ys);
    }

    /**
     * Returns an endless iterator over the given items; once the last item is
     * reached it is returned on every further call.
     */
    @SuppressWarnings("unchecked")
    public static <T> Iterator<T> toInfinity(final T ...initially) {
        final List<T> items = Arrays.asList(initially);
        Iterator<T> iterator = new Iterator<T>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                return true;
            }

            @Override
            public T next() {
                T item = items.get(index);
                if(index + 1 < items.size()) {
                    ++index;
                }
                return item;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
        return iterator;
    }


    /**
     * Creates a set that compares its elements by identity.
     * @param elements Modifications to this collection have no effect on the resulting set.
     * @return a new identity based set holding the given elements
     */
    public static <E> Set<E> createIdentityHashSet(Collection<? extends E> elements) {
        final Set<E> set = Collections.newSetFromMap(new IdentityHashMap<E, Boolean>(elements.size()));
        set.addAll(elements);
        return set;
    }

    public static <E> Set<E> createIdentityHashSet() {
        final Set<E> set = Collections.newSetFromMap(new IdentityHashMap<E, Boolean>());
        return set;
    }

    public static Object invoke(Method method, Object target, Object ...args) {
        try {
            return method.invoke(target, args);
        } catch(Throwable e) {
            throw GeneralUtils.rethrow(e);
        }
    }

    public static <T extends Enum<T>> T getEnumForName(Class<T> type, String name, T defaultValue) {
        if(Config.MigrateToEnum.class.isAssignableFrom(type)) {
            for (T value : EnumSet.allOf(type)) {
                if (((Config.MigrateToEnum) value).representations().contains(name)) {
                    return value;
                }
            }
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(name)) {
            try {
                return Enum.valueOf(type, name);
            } catch (IllegalArgumentException ignored) {
               return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String toBase64(byte[] value) {
        String base64 = new String(Base64.encodeBase64(value,true),Charsets.UTF_8);
        return makeBase64CompatibleWithSunMiscBase64Encoder(base64);
    }

    private static String makeBase64CompatibleWithSunMiscBase64Encoder(String base64) {
        base64 = base64.replace("\r\n", System.lineSeparator());
        return base64.trim();
    }

    public static byte[] fromBase64(String base64){
        byte[] stringBytes;
        try {
            stringBytes = base64.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            stringBytes = base64.getBytes();
        }
        return Base64.decodeBase64(stringBytes);
    }

    public static <T> T getRoot(T node, Function<T, T> getParent) {
        T parent = getParent.apply(node);
        while(parent != null) {
            node = parent;
            parent = getParent.apply(node);
        }
        return node;
    }

}
