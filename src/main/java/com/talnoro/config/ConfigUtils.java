/*
 * Persists common values into Config trees and reads them back in matching save/load pairs that
 * share parameter and node names. A locale becomes a child with language, country and variant
 * parameters. An XMLObject becomes a child tagged with a type parameter holding its registered
 * TypeId name, which load resolves through Implementations and then instantiates reflectively.
 * Collections and maps become a container node with one child per element or entry. Each load
 * method takes the node that directly holds the element children, returns early on a null node,
 * and appends into a caller-supplied collection or map.
 */
package com.talnoro.config;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ConfigUtils {
	
	private static final String LANGUAGE = "language";
	private static final String COUNTRY = "country";
	private static final String VARIANT = "variant";
	/**
	 * Written by save(Config, String, XMLObject) and read by load(Class, Config) to pick the
	 * implementation class to instantiate.
	 */
	private static final String TYPE_ATTRIBUTE = "_type_";
	
	/**
	 * Creates a config for the locale and adds it as a child to the supplied
	 * parent config.
	 * 
	 * @param localeName
	 *            the name for the locale config
	 * @param locale
	 *            the locale to save
	 * @param parent
	 *            the parent for the config
	 */
    public static void saveLocaleState(final String localeName, final Locale locale, final Config parent) {
        // Locale getters return empty strings rather than null, so all three parameters are always
        // written, even for a language-only locale such as "en".
        final Config localeConfig = parent.createNew(localeName);
        localeConfig.set(LANGUAGE, locale.getLanguage());
        localeConfig.set(COUNTRY, locale.getCountry());
        localeConfig.set(VARIANT, locale.getVariant());
        // The child is attached only after its three parameters are set.
        parent.addChild(localeConfig);
    }

	/**
	 * Creates a locale using values in a config. Assumes the config is of the
	 * structure produced by {@link #saveLocaleState(String,Locale,Config)}.
	 * 
	 * @param localeName
	 *            the name of the locale config
	 * @param parent
	 *            the config containing the locale config
	 * @return the Locale declared in the config, or the default locale if there is none
	 */
    public static Locale createLocale(final String localeName, final Config parent) {
        final Config localeConfig = parent.getChild(localeName);
		if (localeConfig != null) {
            // All three parameters must be present, because the Locale constructor throws
            // NullPointerException when given a null argument.
            final String language = localeConfig.getString(LANGUAGE);
            final String country = localeConfig.getString(COUNTRY);
            final String variant = localeConfig.getString(VARIANT);

            return new Locale(language, country, variant);
		} else {
			return Locale.getDefault();
		}
    }
	
	/**
	 * Creates a config for the supplied {@link XMLObject} and adds it to the
	 * supplied parent config. The type of an XMLObject must be registered using
	 * {@link Implementations#register(Class,Class...) register} before this method can be used.
	 * 
	 * @param name
	 *            the name for the {@link XMLObject}'s config
	 * @param xmlObject
	 *            the object to save
	 * @param parent
	 *            the parent for the config
	 */
	public static void save(final Config parent, final String name, final XMLObject xmlObject) {
        // A null object writes nothing, so load later returns null for a missing child, matching
        // its null-config branch.
        if (xmlObject != null) {
            final Config created = parent.createNew(name);
            // getName throws if the class lacks a TypeId annotation, which happens before anything
            // is added to the parent.
            created.set(TYPE_ATTRIBUTE, Implementations.getName(xmlObject.getClass()));
            // The Config returned by saveState is the node that gets attached.
            parent.addChild(xmlObject.saveState(created));
        }
    }
    
	/**
	 * Uses reflection to load an XMLObject from a config (akin to a factory method on XML Objects). Assumes the config is of the
	 * structure produced by {@link #save(Config,String,XMLObject)}.
	 * 
	 * @param <T>  the type of XMLObject to load. Must be concrete, be registered using {@link Implementations#register(Class, Class...)}
	 * with {@code def} and must have a default constructor.
	 * @param def  the parent type of XMLObject to load. 
	 * @param config    
	 *            the config to load from.
	 * @return the XMLObject contained in the config. May return {@code null}.
	 */
    public static <T extends XMLObject> T load(final Class<T> def, final Config config) {
        if (config != null) {
            try {
                final String type = config.getString(TYPE_ATTRIBUTE);
                // Throws RuntimeException when def has no registered implementation whose TypeId
                // matches the stored type name.
                final Class<?> lookup = Implementations.lookup(def, type);

                if (def.isAssignableFrom(lookup)) {
                    @SuppressWarnings("unchecked")
                    final T result = def.cast(lookup.newInstance());
                    result.restoreState(config);
                    return result;
                }
                throw new RuntimeException(def + " !isAssignableFrom " + lookup);
            } catch (final RuntimeException e) {
                throw e;
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            return null;
        }
    }
	
	/**
	 * @param config
	 *            a config
	 * @param parameterName
	 *            the parameter to get
	 * @return the parameter's value or null if it not set
	 */
	public static String getStringValueIfSet(final Config config, final String parameterName) {
		final String value = config.getString(parameterName);
		// Whitespace-only text is treated like a missing parameter, so " " gives null.
		if( StringUtils.isNotBlank(value) ) {
			return value;
		}
		else {
			return null;
		}
	}

	/**
	 * Gets a child config element that contains specific values for a named parameter in a named child configuration object.
	 * 
	 * @param config - the opaque configuration object to be searched
	 * @param targetChildName - the name of the child to find. Set to <code>null</code> to find any child.
	 * @param targetParameterName - the (non-<code>null</code>) name of the parameter to find
	 * @param targetParameterValue - the expected value of the parameter
	 * @return a {@link Config} or <code>null</code>.
	 * @throws NullPointerException if <code>config</code> or <code>targetParameterName</code> is <code>null</code>.
	 */
	public static Config getChildWithNameAndValue(final Config config, final String targetChildName, final String targetParameterName, final String targetParameterValue) {
		// The first child in getChildren order that passes every check wins. A null
		// targetParameterValue accepts any child that has the parameter.
		if (config != null && null != targetParameterName) {
			String childName;
			for (final Config childConfig : config.getChildren()) {
				// check the child name
				if(null != targetChildName) {
					childName = childConfig.getName();
					if (!targetChildName.equals(childName)) {
						continue;
					}
				}
				// see if the child contains a parameter
				if( !childConfig.getParameters_containsKey(targetParameterName)) {
					continue;
				}
				
				if( null == targetParameterValue) {
					return childConfig; 
				}
				
				if( targetParameterValue.equals(childConfig.getString(targetParameterName))) {
					return childConfig;
				}
			}
		}
		else {
			throw new NullPointerException();
		}
		
		return null;
	}
	
	// Collection of XMLObject
    // <container>
    // <child/>
    // </container>
    /**
     * Saves a collection of XMLObjects as lightweight Config elements. The resultant Config elements will look like:
     * <p>
     * 
     * <pre>
     * <container>
     * <child />
     * <child />
     * </container>
     * </pre>
     * 
     * </p>
     * 
     * @param parent
     *            the Config node that will contain the saved child objects, not null.
     * @param containerName
     *            the name for the Config that will directly reference the collection in the Config handle
     * @param childName
     *            the name for the Config that will represent each item in the collection within the Config
     *            container, not null.
     * @param objects
     *            the objects to save, null is allowed
     */
    public static void save(final Config parent, final String containerName, final String childName, final Collection<? extends XMLObject> objects) {
        // For null or empty input no container node is created, so the matching load sees no
        // children and adds nothing.
        if ((objects == null) || objects.isEmpty()) {
            return;
        }
        final Config collectionConfig = parent.createNew(containerName);
        // The container is attached before it is filled. Null elements are skipped by save(Config,
        // String, XMLObject), so the saved count can be smaller than the collection size.
        parent.addChild(collectionConfig);

        for (final XMLObject object : objects) {
            save(collectionConfig, childName, object);
        }
    }

    /**
     * Loads a container of XML objects from a config container. Each config container is a wrapper for children of a
     * given type. The following structure is implied: container, child ... Please note that the matching child objects
     * must all be of the same type and must have a value for {@link #TYPE_ATTRIBUTE}.
     * 
     * @param objects
     *            the repository of objects to add the loaded objects to (not null)
     * @param clazz
     *            the type of the implied child objects in the supplied config (not null)
     * @param parent
     *            the parent {@link Config} handle containing the child objects of the named type.
     * @param childName
     *            the name of the {@link Config} representing each child object of the loaded container
     */
    public static <T extends XMLObject> void load(final Collection<? super T> objects, final Class<T> clazz, final Config parent, final String childName) {
        if (parent == null) {
            return;
        }

        // getChildrenCalled with a null childName returns every child, so every child must then
        // carry the type parameter.
        final Iterator<Config> iterator = parent.getChildrenCalled(childName).iterator();
        while (iterator.hasNext()) {
            objects.add(load(clazz, iterator.next()));
        }
    }

    // Collection of String
    // <container>
    // <child/>
    // </container>
    /**
     * Saves a collection of String objects as lightweight Config elements. The resultant Config elements
     * will look like:
     * <p>
     * 
     * <pre>
     * <container> 
     * 	  <child parameter="1"/> 
     * 	  <child parameter="2"/> 
     * </container>
     * </pre>
     * 
     * </p>
     * 
     * @param parent
     *            the Config node that will contain the saved child objects, not null.
     * @param containerName
     *            the name for the Config that will directly reference the collection in the Config handle
     * @param childName
     *            the name for the Config that will represent each item in the collection within the Config
     *            container, not null.
     * @param parameter
     *            the name of the parameter to save the strings under, not null.
     * @param objects
     *            the objects to save, null is allowed
     */
    public static void save(final Config parent, final String containerName, final String childName, final String parameter, final Collection<? extends String> objects) {
        if ((objects == null) || objects.isEmpty()) {
            return;
        }
        final Config collectionConfig = parent.createNew(containerName);
        parent.addChild(collectionConfig);

        for (final String object : objects) {
            final Config c = collectionConfig.createNew(childName);
        	// A null string still produces a child, just without the parameter. ["a", null]
        	// becomes two children, and the matching load gives back ["a", null] in the same
        	// order.
        	if (object != null) {
        		c.set(parameter, object);
        	}
    		collectionConfig.addChild(c);
        }
    }

    /**
     * Loads a container of String objects from a config container. Each config container is a wrapper for children of a
     * given type. The following structure is implied: container, parameter ... Please note that the objects are
     * directly extracted as parameters on the child config elements.
     * 
     * @param objects
     *            the repository of objects to add the loaded objects to (not null)
     * @param parent
     *            the parent {@link Config} handle containing the child objects.
     * @param childName
     *            the name of the {@link Config} representing each child object of the loaded container
     * @param parameter
     *            the name of the parameter that contains the value of the string, not null. 
     */
    public static void load(final Collection<? super String> objects, final Config parent, final String childName, final String parameter) {
        if (parent == null) {
            return;
        }

        final Iterator<Config> iterator = parent.getChildrenCalled(childName).iterator();
        while (iterator.hasNext()) {
        	// A child missing the parameter contributes null, which keeps positions aligned with
        	// what save wrote.
        	objects.add(iterator.next().getString(parameter));
        }
    }

    
    /**
	 * Saves a {@link Map} of <key,value> entries by adding a child entry containing the two
	 * parameters keyName and valueName for each entry
	 * 
	 * @param config
	 *            the config to set the map on
	 * @param mapName
	 *            the name for the node representing the map
	 * @param entryName
	 *            the name for the nodes representing the map entries
	 * @param keyName
	 *            the name for the parameter representing the keys of the map
	 * @param valueName
	 *            the name for the parameter representing the values of the map
	 * @param map
	 *            the map to set
	 */
    public static void save(final Config config, final String mapName, final String entryName, final String keyName, final String valueName,
            final Map<String, String> map) {
		if ((map == null) || map.isEmpty()) {
			return;
		}
        final Config mapConfig = config.createNew(mapName);
		config.addChild(mapConfig);

		for (final Map.Entry<String, String> entry : map.entrySet()) {
			final Config c = mapConfig.createNew(entryName);
			final String key = entry.getKey();
			final String value = entry.getValue();
			// An entry with a null key is written as an empty child. A null value with a non-null
			// key leaves only the key parameter, because set(String, String) ignores null, so load
			// reads it back as key mapped to null.
			if (key != null) {
				c.set(keyName, key);
				c.set(valueName, value);
			}
			mapConfig.addChild(c);
		}
	}

	/**
	 * Loads a map of <key,value> entries from config by reading children of the given config that have name entryName each
	 * containing the parameter keyName and valueName.
	 * @param map the map to load the entries into
	 * @param config the config to load the map from
	 * @param entryName the name for the nodes representing the map entries' name
	 * @param keyName the name for the parameter representing the map entries' keys
	 * @param valueName the name for the parameter representing the map entries' values
	 */
    public static void load(final Map<String, String> map, final Config config, final String entryName, final String keyName,
            final String valueName) {
		if (null == config) {
			return;
		}

		// Here config is the map node itself, the one save created under mapName. Later children
		// with a repeated key overwrite earlier ones, and a child without a key parameter is put
		// under a null key.
		for (final Config entryConfig : config.getChildrenCalled(entryName)) {
			final String key = entryConfig.getString(keyName);
			final String value = entryConfig.getString(valueName);
			map.put(key, value);
		}
	}

}
