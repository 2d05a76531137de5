/*
 * Read-only two-column table model that lists third-party components against their version
 * strings. The constructor gets each version by reflection, so a library that is absent gives
 * "N/A" instead of a class-loading failure. Versions are stored in m_values keyed by product name,
 * and the keys are then copied into m_keys and sorted, which fixes the row order. getValueAt maps
 * a row through m_keys and then looks up the version. Nothing changes after construction.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

/**
 * A Table Model for third party information.
 */
public class ThirdPartyInfoMOD extends AbstractTableModel {
     //---------------------- abstract methods implemented -----------------------------------------------
    /**
     * Cell's are not editable so return false all the time
     * @param row ignored
     * @param col ignored
     * @return always false.
     */
     public boolean isCellEditable( int row, int col ) {
         return false;
     }

    /**
     * Get the column count for this model.
     * @return The column count.
     */
     public int getColumnCount() {
         return 2;        
     }
    
    /**
     * Get the column name.
     * @param col The column.
     * @return The name of the column or "" if the column doesn't exist.
     */
     public String getColumnName( int col ) {
         // Header texts come from the message bundle; any other column index gets an empty name.
         switch(col) {
            case 0:	return GHMessages.ThirdPartyInfoMOD_product;
            case 1: return GHMessages.ThirdPartyInfoMOD_version;
            default:return "";
         }
     }

    /**
     * Get the row count for the model.
     * @return rowcount.
     */
     public int getRowCount() {
         // This equals m_keys.size(), because m_keys is filled from exactly these keys in the
         // constructor.
         return m_values.size();
     }

    /**
     * Get the value at the row and column. If the row/col is not valid then null will be returned.
     * @param row The row.
     * @param col The column.
     * @return The value.
     */
    public Object getValueAt( int row, int col ) {
         Object value = null;
         
         // Rows at or past the end give null; the row must not be negative, since ArrayList.get
         // throws for that.
         if( row < m_keys.size() ) {
             switch( col ) {
                 case 0: 
                     value = m_keys.get(row);
                     break;
                 case 1: {
                        Object key = m_keys.get(row);
                        value = m_values.get(key);
                        if (value == null) {
                        	value = "Unknown";
                        }
                        break;
                 }
                 default:
                     break;
    		}
    	}
    	
        return value;
    }


    /** member data **/
    private final ArrayList m_keys;
    /**
     * A Hashtable cannot hold null values, which is why putVersion replaces null before storing.
     */
    private final Hashtable m_values;


    /**
     * Create a new ThirdPartyInfoMOD.
     */
    public ThirdPartyInfoMOD() {
        m_keys = new ArrayList();
        m_values = new Hashtable();
        
        putVersion("TIBCO Rendezvous",			getRvVersion() );
        putVersion("TIBCO Rendezvous FT Module", 	getRvFTVersion() );
        putVersion("TIBCO Rendezvous CM Module", 	getRvCMVersion() );
        putVersion("TIBCO Rendezvous Java API", 	getRvAPIVersion() );
        putVersion("TIBCO Repository",			getRepoVersion());	   
        putVersion("TIBCO Adapter/SDK",			getSdkVersion());  
        putVersion("TIBCO Repository XML",		getRepoXMLVersion());
        putVersion("Apache Xalan", 				getXalanVersion() );
        putVersion("Apache Xerces", 				getXercesVersion() );

        // Hashtable iteration order is unspecified, so the keys are sorted to give stable
        // alphabetical rows. A repeated product name would overwrite the earlier entry and give a
        // single row.
        Enumeration e = m_values.keys();
        while (e.hasMoreElements()) {
        	m_keys.add(e.nextElement());
        }
        Collections.sort(m_keys);
    }

    /**
     * "Unknown" marks a lookup that ran but returned null; "N/A" from the getters marks a lookup
     * that failed.
     */
    private void putVersion(String product, String version) {
        m_values.put(product, version == null ? "Unknown" : version);
    }
    
    /**
     * Reads the class's public static field "version" (get(null) because it is static) and calls
     * toString through the field's declared type. Any failure, such as a missing class or member,
     * a null field value or a non-String result, is caught and leaves "N/A".
     */
    private static String getRepoVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.repo.RepoBanner");     

            Field field = clazz.getField("version");
            Object verField = field.get(null);
            Class verClass = field.getType();
            Method method = verClass.getMethod("toString");
            
            version = (String) method.invoke(verField);            
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }
    
    /**
     * Invokes a static no-argument method; the empty Object array is the same as passing no
     * arguments.
     */
    private static String getRepoXMLVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.xml.XMLSDK");     
            
            Method method = clazz.getMethod("getBuildString");
 
            version = (String) method.invoke(null, new Object[0] );
    	} catch (Exception e) {
    	}
    	
    	return version;
    }
    
    /**
     * The static field is cast straight to String; a value of any other type throws
     * ClassCastException, which is caught, leaving "N/A".
     */
    private static String getRvAPIVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.tibrv.tibrvj_id");     
            
            Field field = clazz.getField("version");
            version = (String)field.get(null);            
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }
    
    /**
     * This getter and the next two load the same class and differ only in which static method they
     * call.
     */
    private static String getRvCMVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.tibrv.Tibrv");     
            
            Method method = clazz.getMethod("getCmVersion");
            version = (String) method.invoke(null);
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }
    
    private static String getRvFTVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.tibrv.Tibrv");     
            
            Method method = clazz.getMethod("getFtVersion");
            
            version = (String) method.invoke(null);
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }
    
    private static String getRvVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.tibrv.Tibrv");     
            
            Method method = clazz.getMethod("getVersionString");
            
            version = (String) method.invoke(null);
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }

    private static String getSdkVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("com.tibco.sdk.MVersion");     
            
            Method method = clazz.getMethod("getVersion");
            
            version = (String) method.invoke(null);
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }
    
    private static String getXalanVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("org.apache.xalan.Version");     
            
            Method method = clazz.getMethod("getVersion");
            
            version = (String) method.invoke(null);
    	} catch (Exception e) {
    	}
    	
    	return version;	
    }
    
    /**
     * Reads a public static String field rather than calling a method.
     */
    private static String getXercesVersion() {
    	String version = "N/A";
    	
    	try {
            Class clazz = Class.forName("org.apache.xerces.framework.Version");     
            
            Field field = clazz.getField("fVersion");            
            version = (String) field.get(null);
    	} catch (Exception e) {
    	}
    	
    	return version;			
    } 
}
