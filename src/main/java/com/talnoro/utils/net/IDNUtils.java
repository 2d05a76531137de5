/*
 * Converts hostnames between Unicode and ASCII-compatible "xn--" form with java.net.IDN, for bare
 * hosts, URI strings, URI and URL objects. The String entry points first ask canNoopEncode or
 * canNoopDecode whether any work is needed. The processHostWithin methods then pick out the host
 * part for each syntax: corba strings are split on colons, jdbc strings are matched by a regex, a
 * URI uses its authority and a URL uses its host. Each passes that part through processHost and
 * rebuilds the whole. Most paths log a caught failure and return the input unchanged; the only
 * shared state is a constant Pattern.
 */
package com.talnoro.utils.net;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDNUtils {

    private static final String CLASS_NAME = IDNUtils.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * Any string containing this prefix may hold encoded labels, so canNoopDecode refuses to skip
     * decoding for it.
     */
    private static final String ACE_PREFIX = "xn--"; //$NON-NLS-1$

    private static Pattern JDBC_PATTERN = Pattern.compile("(.*)(//|@)(.*)(:\\d+.*)"); //$NON-NLS-1$

    /**
     * A null or all-ASCII host is returned as is; for example "bücher.example" becomes
     * "xn--bcher-kva.example".
     */
    public static String encodeHost(String host) {
        if (canNoopEncode(host)) {
            return host;
        }
        return encode(host);
    }

    /**
     * Only text containing "xn--" reaches IDN; anything else, null included, comes back unchanged.
     */
    public static String decodeHost(String host) {
        if (canNoopDecode(host)) {
            return host;
        }
        return decode(host);
    }

    public static String encodeHostWithinURI(String uriString) {
        if (canNoopEncode(uriString)) {
            return uriString;
        }
        return processHostWithinURI(uriString, true);
    }

    public static String decodeHostWithinURI(String uriString) {
        if (canNoopDecode(uriString)) {
            return uriString;
        }
        return processHostWithinURI(uriString, false);
    }

    /**
     * The URI and URL overloads skip the no-op check and always parse the host.
     */
    public static URI encodeHostWithinURI(URI uri) {
        return processHostWithinURI(uri, true);
    }

    public static URI decodeHostWithinURI(URI uri) {
        return processHostWithinURI(uri, false);
    }

    public static URL encodeHostWithinURL(URL url) {
        return processHostWithinURL(url, true);
    }

    public static URL decodeHostWithinURL(URL url) {
        return processHostWithinURL(url, false);
    }

    /**
     * A single char above 127 forces encoding; null and empty strings count as needing none.
     */
    public static boolean canNoopEncode(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c > 127) {
                    // Non-ASCII characters need ASCII encoding.
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean canNoopDecode(String s) {
        if (s != null && s.contains(ACE_PREFIX)) {
            // Cannot guarantee no Unicode version
            return false;
        }
        return true;
    }

    /**
     * The order matters: corba strings are not handled by URI.create, and jdbc strings are opaque,
     * so their host is not found that way. The broad catch also covers IllegalArgumentException
     * from URI.create and IDN.
     */
    private static String processHostWithinURI(String uriString, boolean encode) {
        try {
            if (uriString != null && uriString.startsWith("corba")) { //$NON-NLS-1$
                return processHostWithinCorbalocOrCorbanameURL(uriString, encode);
            }

            if (uriString.startsWith("jdbc:")) { //$NON-NLS-1$
                return processHostWithinJDBCURI(uriString, encode);
            }

            URI uri = URI.create(uriString);
            URI newURI = processHostWithinURI(uri, encode);
            return newURI.toString();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e, null);
        }
        return uriString;
    }

    /**
     * Group 3 is replaced by its converted form and the other groups are copied verbatim; a string
     * the regex does not match is returned unchanged.
     */
    private static String processHostWithinJDBCURI(String uriString, boolean encode) {
        try {
            Matcher m = JDBC_PATTERN.matcher(uriString);
            if (m.matches()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < 5; i++) {
                        if (i == 3) {
                            sb.append(processHost(m.group(3), encode));
                        } else {
                            sb.append(m.group(i));
                        }
                    }
                    return sb.toString();
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e, null);
        }
        return uriString;
    }

    private static URI processHostWithinURI(URI uri, boolean encode) {
        try {
            String host = uri.getHost();
            String authority = uri.getAuthority();
            boolean authorityEncodeed = false;

            if (host != null && authority == null) {
                String host2 = processHost(host, encode);
                if (host2.equals(host)) {
                    return uri;
                }
                host = host2;
            } else if (authority != null) {
                int i = authority.lastIndexOf(":");
                int port = -1;
                // The pattern "\\d*" also accepts an empty port, so "host:" loses its colon and
                // port stays -1, and the colon is not re-appended. For "münchen.example:8080",
                // port becomes 8080 and only "münchen.example" is converted.
                if (i > 0 && authority.substring(i + 1).matches("\\d*")) { //$NON-NLS-1$
                    String portString = authority.substring(i + 1);
                    if (portString != null && portString.length() > 0) {
                        port = Integer.parseInt(portString);
                    }
                    authority = authority.substring(0, i);
                }
                String authority2 = processHost(authority, encode);
                if (port > 0) {
                    authority2 = authority2 + ":" + port; //$NON-NLS-1$
                }
                if (authority2.equals(authority)) {
                    return uri;
                }
                authority = authority2;
                authorityEncodeed = true;
            } else if ("jdbc".equalsIgnoreCase(uri.getScheme())) { //$NON-NLS-1$
					String processed = processHostWithinJDBCURI(uri.toString(),
							encode);
					return URI.create(processed);
			} else {
                return uri;
            }
            // The five-argument constructor takes the rebuilt authority string, which already
            // carries any port. The seven-argument form takes host, user info and port separately.
            if (authorityEncodeed) {
                return new URI(uri.getScheme(), authority, uri.getPath(), uri.getQuery(), uri.getFragment());
            }
            return new URI(uri.getScheme(), host, uri.getUserInfo(), uri.getPort(), uri.getPath(), uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException e) {
            LOGGER.log(Level.ERROR, e, null);
        }
        return uri;
    }

    /**
     * The host is replaced, and an explicit port is kept; getPort returns -1 when none is given.
     * User info is restored by reparsing a built string, and the ref is restored by resolving
     * "#ref" against the new URL.
     */
    private static URL processHostWithinURL(URL url, boolean encode) {
        try {
            String host = url.getHost();
            if (host == null) {
                return url;
            }
            String host2 = processHost(host, encode);
            if (host2.equals(host)) {
                return url;
            }
            host = host2;

            URL newURL = null;
            int port = url.getPort();
            if (port > 0) {
                newURL = new URL(url.getProtocol(), host, url.getPort(), url.getFile());
            } else {
                newURL = new URL(url.getProtocol(), host, url.getFile());
            }
            if (url.getUserInfo() != null) {
                newURL = new URL(newURL.getProtocol() + "://" + url.getUserInfo() + "@" + newURL.getAuthority() + newURL.getFile()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (url.getRef() != null) {
                newURL = new URL(newURL, "#" + url.getRef()); //$NON-NLS-1$
            }
            return newURL;
        } catch (MalformedURLException e) {
            LOGGER.log(Level.ERROR, e, null);
        }
        return url;
    }

    /**
     * Each colon-separated segment with no "/" or "#" is treated as a host. A "user@" or version
     * prefix before "@" is kept. For "corbaloc:iiop:1.2@host:2809/Name", the segments "corbaloc",
     * "iiop" and "host" pass through IDN, and ASCII labels come back the same. The segment
     * "2809/Name" is copied as is.
     */
    private static String processHostWithinCorbalocOrCorbanameURL(String uriString, boolean encode) {
        String[] bits = uriString.split(":"); //$NON-NLS-1$
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bits.length; i++) {
            String s = bits[i];
            if (s.length() > 0 && !s.contains("/")  && !s.contains("#")) { //$NON-NLS-1$ //$NON-NLS-2$
                int atIndex = s.indexOf('@');
                if (atIndex > 0) {
                    s = s.substring(0, atIndex + 1) + processHost(s.substring(atIndex + 1), encode);
                } else {
                    s = processHost(s, encode);
                }
            }
            if (i > 0) {
                sb.append(":"); //$NON-NLS-1$
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private static String processHost(String host, boolean encode) {
        if (encode) {
            return encode(host);
        }
        return decode(host);
    }

    private static String encode(String host) {
        // Unicode UTF characters in URL host names will not be URL encoded
        // properly. The solution seems to be to use I18N domain names, which
        // Java provides via the IDN class.
        if (host.contains("%")) { //$NON-NLS-1$
            // Already URL encoded
            return host;
        }
        // Could be IPv6 where IDN does not work
        int i = host.indexOf(":"); //$NON-NLS-1$
        // A colon after the first char marks a port. Only the part before it is converted, so
        // "bücher.example:80" keeps ":80".
        if (i > 0) {
            // Just the host name, not port where IDN does not work
            return IDN.toASCII(host.substring(0, i)) + host.substring(i);
        }
        return IDN.toASCII(host);
    }

    private static String decode(String host) {
        if (host.contains("%")) { //$NON-NLS-1$
            // Whole URL encoded, assume just ASCII
            return host;
        }
        // Could be IPv6 where IDN does not work
        int i = host.indexOf(":"); //$NON-NLS-1$
        // Mirrors encode: "%" text is returned unchanged, and any ":port" suffix is kept out of
        // IDN.toUnicode.
        if (i > 0) {
            // Just the host name, not port where IDN does not work
            return IDN.toUnicode(host.substring(0, i)) + host.substring(i);
        }
        return IDN.toUnicode(host);
    }
}
