/*
 * Typed store for stub settings built on java.util.Properties, so every value is a string under a
 * fixed key and the whole set can be saved or loaded with the Properties methods. Single-value
 * setters call setProperty directly. List settings go through setArrayProperty, which joins values
 * with '|', and getArrayProperty, which splits them back. Stub lists for each operation use keys
 * made by adding the operation index to a prefix. Because Properties is a Hashtable, passing a
 * null value to any setter throws NullPointerException.
 */
package com.talnoro.vapp;

import com.talnoro.utils.PairValue;

import java.util.List;
import java.util.Properties;

public class VIEStubProperties extends Properties {

    private static final String PROJECT_UUID = "projectUUID";
    private static final String PROJECT_VERSION_MAJOR = "projectVersionMajor";
    private static final String PROJECT_VERSION_MINOR = "projectVersionMinor";
    private static String VAPP_NAME = "vAppName";
    private static String VAPP_ID = "vAppId";
    private static String ENVIRONMENT_NAME = "environmentName";
    private static String ENVIRONMENT_ID = "environmentId";
    private static String OPERATION_NAMES = "operationNames";
    private static String OPERATION_TYPES = "operationTypes";
    /**
     * This is a key prefix. setStubs adds an operation index, e.g. "stubIds_2", while setStubIds
     * uses the bare prefix as its own key.
     */
    private static String STUB_IDS = "stubIds_";
    private static String STUB_NAMES = "stubNames_";
    private static String COMPONENT_NAME = "componentName";
    private static String DB_USER = "dbUser";
    private static String DB_PASS = "dbPass";
    private static String DB_URL = "dbUrl";
    private static String DB_DRIVER = "dbDriver";

    public void setVAppName(String name){
        setProperty(VAPP_NAME, name);
    }
    
    public String getVAppName(){
        return getProperty(VAPP_NAME);
    }
    
    public void setVAppId(String id){
        setProperty(VAPP_ID, id);
    }
    
    public String getVAppId(){
        return getProperty(VAPP_ID);
    }
    
    public void setEnvironmentName(String name){
        setProperty(ENVIRONMENT_NAME, name);
    }
    
    public String getEnvironmentName(){
        return getProperty(ENVIRONMENT_NAME);
    }
    
    public void setEnvironmentId(String id){
        setProperty(ENVIRONMENT_ID, id);
    }
    
    public String getEnvironmentId(){
        return getProperty(ENVIRONMENT_ID);
    }
    
    public void setComponentName(String componentName){
        setProperty(COMPONENT_NAME, componentName);
    }
    
    public String getComponentName(){
        return getProperty(COMPONENT_NAME);
    }

    /**
     * Set the names of the operations, stored as a '|' separated list
     */
    public void setOperationNames(String ... opNames){
        setArrayProperty(OPERATION_NAMES, opNames);
    }

    /**
     * Get the names of the operations, or null if none have been set
     */
    public String[] getOperationNames(){
        return getArrayProperty(OPERATION_NAMES);
    }

    public void setOperationTypes(String ... opTypes){
        setArrayProperty(OPERATION_TYPES, opTypes);
    }

    public String[] getOperationTypes(){
        return getArrayProperty(OPERATION_TYPES);
    }

    /**
     * Writes under the bare "stubIds_" key, separate from the indexed keys that setStubs writes.
     */
    public void setStubIds(String ... stubIds){
        setArrayProperty(STUB_IDS, stubIds);
    }
    
    public String[] getStubIds(){
        return getArrayProperty(STUB_IDS);
    }

    /**
     * Splits each pair into two parallel arrays, so position k in the stored id list and the
     * stored name list refer to the same stub. For operationIndex 0 the keys are "stubIds_0" and
     * "stubNames_0".
     */
    public void setStubs(int operationIndex, List<PairValue<String, String>> list) {
        String[] stubIds = new String[list.size()];
        String[] stubNames = new String[list.size()];
        for (int k = 0; k < list.size(); k++) {
            final PairValue<String, String> details = list.get(k);
            stubIds[k] = details.getFirst();
            stubNames[k] = details.getSecond();
        }

        setArrayProperty(STUB_IDS + operationIndex, stubIds);
        setArrayProperty(STUB_NAMES + operationIndex, stubNames);
    }

    public void setResultDatabase(String username, String password, String url, String driver) {
        setProperty(DB_USER, username);
        setProperty(DB_PASS, password);
        setProperty(DB_URL, url);
        setProperty(DB_DRIVER, driver);
    }

    public void setProjectId(String projectId) {
        setProperty(PROJECT_UUID, projectId);
    }

    /**
     * Stored as decimal strings, e.g. major 3 and minor 1 become "3" and "1".
     */
    public void setProjectVersion(int major, int minor) {
        setProperty(PROJECT_VERSION_MAJOR, String.valueOf(major));
        setProperty(PROJECT_VERSION_MINOR, String.valueOf(minor));
    }

    /**
     * Joins with '|' and no trailing separator, so {"a","b"} gives "a|b". An empty array stores
     * the empty string, which getArrayProperty reads back as an empty array.
     */
    private void setArrayProperty(String propName, String[] values){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i != 0){
                sb.append('|');
            }
            sb.append(values[i]);
        }
        setProperty(propName, sb.toString());
    }

    private String[] getArrayProperty(String propName){
        String values = getProperty(propName);
        // Null means the key was never set, which is distinct from an empty list.
        if (values == null){
            return null;
        }
        // This check must come before the split, because "".split would return one empty element
        // rather than none.
        if (values.isEmpty()){
            return new String[0];
        }
        // The limit of -1 keeps trailing empty strings, so "a||" reads back as three elements:
        // "a", "", "".
        return values.split("\\|", -1);
    }
}
