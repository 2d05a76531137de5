/*
 * Addresses one Windows registry key as a root hive plus a backslash-separated path, and passes
 * every read, write, create and delete to RegistryAccess with that pair. Each operation first
 * checks RegistryAccess.available. When it is false, reads return false, zero, an empty list or a
 * value with null data, and writes log a warning and return. Failures from RegistryAccess are
 * rethrown as RegistryException with a key-not-found message, whatever the cause. Nothing is
 * cached, so every query goes back to the registry.
 */
package com.talnoro.utils.registry;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegistryKey {

    private final RootKey rootKey;
    private final String path;

    public RegistryKey(RootKey rootKey) {
        this(rootKey, null);
    }

    public RegistryKey(RootKey rootKey, String path) {
        this.rootKey = rootKey;
        this.path = stripSeparators(path);
    }

    /**
     * Builds a child key by joining the parent's path and the stripped child name with one
     * backslash, so parent Software\App and child Logs give Software\App\Logs.
     */
    private RegistryKey(RegistryKey parent, String childPath) {
        this(parent.rootKey, (parent.path == null) ? stripSeparators(childPath) : parent.path + "\\" + stripSeparators(childPath));
        assert childPath != null;
    }

    public boolean exists() {
        if (RegistryAccess.available) {
            return RegistryAccess.registryKeyExists(rootKey.key, path);
        }
        return false;
    }

    /**
     * A missing name gives a RegistryValue with null data, whose inferred type is UNKNOWN. Any
     * exception from the lookup is wrapped, including one thrown while reading the returned map.
     */
    public RegistryValue getValue(String name) throws RegistryException {

        try {
            return new RegistryValue(
                    name,
                    (RegistryAccess.available) ? RegistryAccess.registryGetValues(rootKey.key, path).get(name) : null
            );
        } catch (Exception ex) {
            throw new RegistryException(getNoKeyMessage(), ex);
        }
    }

    /**
     * Has no try block, so exceptions from RegistryAccess propagate unwrapped. When access is
     * unavailable or no map comes back, the result is an empty list, never null.
     */
    public Collection<RegistryValue> getValues() {
        List<RegistryValue> values = new ArrayList<>();
        Map<String, Object> registryValues = (RegistryAccess.available) ? RegistryAccess.registryGetValues(rootKey.key, path) : null;

        if (registryValues != null) {
            for (Map.Entry<String, Object> entry : registryValues.entrySet()) {
                values.add(new RegistryValue(entry.getKey(), entry.getValue()));
            }
            return values;

        } else {
            return values;
        }
    }

    public void setValue(RegistryValue value) throws RegistryException{

        assert value != null;

        if (!RegistryAccess.available) {
            LoggerFactory.getLogger(RegistryKey.class.getName()).log(Level.WARNING, "Registry access not available - value not set");
            return;
        }

        try {
            // The stored ValueType picks the native setter. INT sends getIntData, so a Long is
            // narrowed first and 4294967297L arrives as 1. Null or unmatched data is UNKNOWN and
            // reaches the default branch; that exception is caught below and rewrapped, so it
            // arrives as the cause.
            switch (value.getType()) {
                                
                case STRING:
                    RegistryAccess.registrySetStringValue(rootKey.key, path, value.getName(), value.getStringData());
                    break;
                
                case INT:
                    RegistryAccess.registrySetIntValue(rootKey.key, path, value.getName(), value.getIntData());
                    break;
                
                case BINARY:
                    RegistryAccess.registrySetBinaryValue(rootKey.key, path, value.getName(), value.getBinaryData());
                    break;
                
                case STRING_ARRAY:
                    RegistryAccess.registrySetStringArray(rootKey.key, path, value.getName(), value.getMultiStringData());
                    break;
                
                case EXPANDABLE_STRING:
                    RegistryAccess.registrySetExpandableStringValue(rootKey.key, path, value.getName(), value.getStringData());
                    break;
                
                default:
                    throw new RegistryException("Unsupported value type : " + value.getType().name());
            }
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }                
    }

    /**
     * Returns 0 when access is unavailable, so the value alone does not tell that case from a zero
     * timestamp.
     */
    public long getLastModifiedTime()  throws RegistryException{
        try {
            return (RegistryAccess.available) ? RegistryAccess.registryGetLastModifiedTime(rootKey.key, path) : 0;
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }
    }

    /**
     * Returns a new list on each call; each child is built from this key, so its path is this path
     * plus the child name.
     */
    public Collection<RegistryKey> getSubkeys() throws RegistryException {

        if (!RegistryAccess.available) {
            return Collections.emptyList();
        }
        try {
            String[] subkeys = RegistryAccess.registryGetKeys(rootKey.key, path);
            List<RegistryKey> values = new ArrayList<>(subkeys.length);
            for (String subkey : subkeys) {
                values.add(new RegistryKey(this, subkey));
            }
            return values;
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }        
    }

    public Iterator<RegistryKey> subkeys() throws RegistryException {
        return getSubkeys().iterator();
    }

    /**
     * Runs a full getSubkeys query on each call, so calling hasSubkeys and then subkeys queries
     * the registry twice.
     */
    public boolean hasSubkeys() throws RegistryException{
        return !getSubkeys().isEmpty();
    } 

    /**
     * Unlike the other writers, this has no try block, so failures propagate unwrapped.
     */
    public void create() {
        if (!RegistryAccess.available) {
            LoggerFactory.getLogger( RegistryKey.class.getName() ).log(Level.WARNING, "Registry access not available - key not created");
            return;
        }
        RegistryAccess.registryCreateKey(rootKey.key, path);
    }

    /**
     * Returns null instead of a key when access is unavailable, so callers must check the result.
     */
    public RegistryKey createSubkey(String name) throws RegistryException{

        if (!RegistryAccess.available) {
            LoggerFactory.getLogger(RegistryKey.class.getName()).log(Level.WARNING, "Registry access not available - key not created");
            return null;
        }

        try {
            RegistryAccess.registryCreateKey(rootKey.key, path, name);
            return new RegistryKey(this, name);
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }        
    }

    public boolean hasValue(String name) throws RegistryException{
        if (!RegistryAccess.available) {
            return false;
        }

        try {
            return RegistryAccess.registryValueExists(rootKey.key, path, name);
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }        
    }

    public void deleteValue(String name) throws RegistryException{

        assert name != null;

        if (!RegistryAccess.available) {
            LoggerFactory.getLogger(RegistryKey.class.getName()).log(Level.WARNING, "Registry access not available - value not deleted");
            return;
        }
        try {
            RegistryAccess.registryDeleteValue(rootKey.key, path, name);
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }       
    }

    public void delete()  throws RegistryException{

        if (!RegistryAccess.available) {
            LoggerFactory.getLogger(RegistryKey.class.getName()).log(Level.WARNING, "Registry access not available - key not deleted");
            return;
        }

        // Deletes subkeys depth-first, so this key has no children when its own delete is issued.
        // A failure in a child surfaces as a RegistryException naming that child's path, and keys
        // already removed stay removed.
        for (RegistryKey subkey : getSubkeys()) {
            subkey.delete();
        }
        try {
            RegistryAccess.registryDeleteKey(rootKey.key, path);
        } catch (Exception e) {
            throw new RegistryException(getNoKeyMessage(), e);
        }        
    }

    public String getName() {
        // Takes the text after the last backslash, so Software\Vendor\App gives App. A path with
        // no backslash comes back whole, because lastIndexOf gives -1. A root hive alone gives its
        // root name.
        if (path == null) {
            return rootKey.name();
        }
        return path.substring(path.lastIndexOf("\\") + 1);
    }

    private String getNoKeyMessage() {
        // Used for every failure, so the message says the key cannot be found even when the
        // wrapped cause reports something else.
        return "Registry key " + rootKey.name() + "\\" + path + " cannot be found";
    }

    @Override
    public String toString() {
        return rootKey.name() + "\\" + path;
    }

    private static String stripSeparators(String path) {
        // Removes at most one backslash from each end, so \Software\App\ becomes Software\App,
        // while a doubled trailing backslash leaves one behind; null passes through unchanged.
        return (path == null) ? null : path.replaceAll("\\\\$", "").replaceAll("^\\\\", "");
    }
}
