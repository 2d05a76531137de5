/*
 * Prefixes the text of a message class's public static non-final fields with message ids read from
 * a properties resource. The class is branded first. The dotted resource name is then turned into
 * a path, so "a.b.Msgs" becomes "a/b/Msgs.properties", and loaded through the class's loader.
 * Loading goes through the overridden put, which finds the field named by each key and rewrites
 * its value; for example, id X1 on the text Hello gives "[X1] Hello".
 */
package com.talnoro.common;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GHMessageIdDecorator extends Properties {

	public static void decorate(final String file, final Class<?> clazz) {
		if (System.getSecurityManager() == null) {
			doPrivilegedDecoration(file, clazz);
		} else {
			AccessController.doPrivileged( new PrivilegedAction<Object>() {

				@Override
				public Object run() {
					doPrivilegedDecoration(file, clazz);
					return null; // nothing to return
				} 

			});
		}

	}
	private static void doPrivilegedDecoration(String file, Class<?> clazz) {
		Branding.doPrivilegedBranding(clazz);
		file = file.replaceAll("\\.", "/")+".properties";
		Field[] fieldArray = clazz.getDeclaredFields();
		ClassLoader cl = clazz.getClassLoader();
		// Maps each declared field name to its Field, sized at twice the field count; put later
		// swaps each used entry for the ASSIGNED marker.
		Map<Object, Object> fields = new HashMap<Object, Object>((fieldArray.length * 4)/2);
		for (int i = 0, len = fieldArray.length; i < len; i++) {
			fields.put(fieldArray[i].getName(), fieldArray[i]);
		}
		// A null class loader stands for the bootstrap loader, so the system loader is asked
		// instead.
		InputStream i = (cl == null) ? 
				ClassLoader.getSystemResourceAsStream(file) :
				clazz.getClassLoader().getResourceAsStream(file);

		if (i==null){
			System.out.println("No MessageIds for "+clazz.getName()+" ("+file+")");
		} else {
			try {
				GHMessageIdDecorator properties = new GHMessageIdDecorator(fields);
				properties.load(i);
			} 
			catch (IOException ex){
				System.err.println("Failed to load message ids");
			}
			finally {
				if (i != null) {
					try{
						i.close();
					} catch(IOException e){
						//ignore
					}
				}
			}
		}
	}

	/**
	 * Marks a field that has already been decorated, so a key repeated in the file adds only one
	 * prefix.
	 */
	private static final Object ASSIGNED = new Object();
	private final Map<Object, Object> fields;
	private static final int MOD_EXPECTED = Modifier.PUBLIC | Modifier.STATIC; 
	private static final int MOD_MASK = MOD_EXPECTED | Modifier.FINAL; 
	private static final long serialVersionUID = 1L;
	
	public GHMessageIdDecorator(Map<Object, Object> fields) {
		this.fields = fields;
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		Object field = fields.put(key, ASSIGNED);
		// Keys that match no field, and repeated keys, are ignored.
		if (field == ASSIGNED || field == null) {
			return null;
		} else {
			Field f = (Field)field;
			if ((f.getModifiers() & MOD_MASK ) == MOD_EXPECTED) {
				try {
					f.setAccessible(true);
					String s = "["+value+"] "+f.get(null);
					f.set(null, new String(s.toCharArray()));
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}
		// Always returns null without storing anything, so the properties table itself stays empty
		// after load.
		return null;
	}
}
