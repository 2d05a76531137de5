/*
 * Rewrites text according to string replacements read once, at class load, from a single
 * contributor to the branding extension point, which may also supply an update site. brand
 * rewrites a class's public static non-final String fields in place, brandString rewrites one
 * string, and brandInputStream reads a whole stream as UTF-8, rewrites it and returns a new
 * in-memory stream. With no mappings loaded, class fields are left alone.
 */
package com.talnoro.common;

import com.talnoro.utils.EclipseUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IConfigurationElement;

public class Branding {
	/**
	 * Sorted by the "from" text, so replacements always run in that key order, and a later pair
	 * sees the output of earlier ones.
	 */
	private static final TreeMap<String, String> mappings = new TreeMap<String, String>();
	private static String updateSite = null;
	private final static Logger log = LoggerFactory.getLogger(Branding.class.getName());
	static{

		IConfigurationElement[] extensions = EclipseUtils.getConfigurationElementsFor("com.talnoro.common.branding");
		// Zero or several contributors both leave the mappings empty and the update site null.
		if (extensions.length==1){
			try
			{
				updateSite =  extensions[0].getAttribute("updateSite");
				for(IConfigurationElement e: extensions[0].getChildren("NLS")){
					String from = e.getAttribute("from");
					String to = e.getAttribute("to");
					mappings.put(from, to);
				}

			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	} 

	public static String getUpdateSite(){
		return updateSite;
	}

	public static void brand(final Class<?> clazz) {
		// With a security manager present, the reflection runs inside doPrivileged so this class's
		// permissions apply rather than the caller's.
		if (System.getSecurityManager() == null) {
			doPrivilegedBranding(clazz);
		} else {
			AccessController.doPrivileged( new PrivilegedAction<Object>() {

				@Override
				public Object run() {
					doPrivilegedBranding(clazz);
					return null; // nothing to return
				} 

			});
		}
	}

	public static void doPrivilegedBranding(Class<?> clazz) {
		if (mappings.size()>0) {
			Field[] declaredFields = clazz.getDeclaredFields();
			for (Field f: declaredFields){
				try
				{
					// only public static, non-final fields are rebranded
					if (  (f.getModifiers() & (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)) == (Modifier.PUBLIC | Modifier.STATIC)   ) {
						f.setAccessible(true);
						// A non-String field fails the cast; the exception is printed and the loop
						// moves on to the next field.
						f.set(null,  brandString((String) f.get(null)));
					}
				}
				catch (Exception e)
				{
					System.out.println(e);
				}
			}
		}
	}

	public static String brandString(String s) {
		for (Map.Entry<String, String> e: mappings.entrySet()){
			s = s.replace(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		return s;
	}
	
	public static InputStream brandInputStream(InputStream in) {
		// A 32 KB buffer is the default when the stream's length cannot be learned.
		int length = 32 * 1024;
		if (in instanceof ByteArrayInputStream) {
			length = ((ByteArrayInputStream)in).available();
		} else if (in instanceof FileInputStream) {
			try {
				FileChannel channel = ((FileInputStream)in).getChannel();
				// A 100-byte file, for example, gets a 100-byte buffer; a size at or above
				// Integer.MAX_VALUE keeps the default.
				long k = channel != null ? channel.size() : Integer.MAX_VALUE;
				if (k < Integer.MAX_VALUE) {
					length = (int)k;
				}
			} catch (IOException ex) {
				log.log(Level.DEBUG, "Unable to determine length: "+ex.getMessage());
			}
		} else {
			log.log(Level.DEBUG, "Unable to determine length for type "+in.getClass());
		}
		byte buf[] = new byte[length];

		try {
			BufferedInputStream buffer = new BufferedInputStream(in);
			// Reads repeatedly until the stream is exhausted, so all data is kept.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int len;
			while ((len = buffer.read(buf)) > 0) {
				bytes.write(buf, 0, len);
			}
			String source = new String(bytes.toByteArray(), "UTF-8");
			for (Map.Entry<String, String> e: mappings.entrySet()){
				source = source.replace(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
			InputStream result = new ByteArrayInputStream(source.getBytes("UTF-8"));
			return result;
		} catch (IOException ex) {
			log.log(Level.DEBUG, "Unable to adapt string: "+ex.getMessage());
			// On a read failure the caller gets a small stream holding the error message wrapped
			// in an error element, not an exception.
			return new ByteArrayInputStream(("<error>"+ex.getMessage()+"</error>").getBytes());
		} finally {
			try {
				// The source stream is always closed, whether or not branding succeeded.
				in.close();
			} catch (Exception ex) {
				log.log(Level.DEBUG, "Unable to close source stream whilst branding: "+ex.getMessage());
			}
		}
	}
}
