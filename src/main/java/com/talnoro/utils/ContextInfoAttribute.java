package com.talnoro.utils;

/**
 * An attribute description
 */
public class ContextInfoAttribute {
	/**
     * Construct an attribute
     */
    public ContextInfoAttribute(String name, Object object) {
    		this(name, object, null);
    }

    /**
     * Construct an attribute. This constructor takes an extra parameter, a
     * meta-type, the interpretation of which is left to the interface
     * implementations.
     */
    public ContextInfoAttribute(String name, Object object, String metaType) {
        setName(name);
        setObject(object);
        setMetaType(metaType);
    }

    public String getMetaType() {
        return m_metaType;
    }

    public void setMetaType(String p_metaType) {
        m_metaType = p_metaType;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String p_name) {
        m_name = p_name;
    }

    public Object getObject() {
        return m_object;
    }

    public void setObject(Object p_object) {
        m_object = p_object;
    }

    private String m_name;
    private Object m_object;
    private String m_metaType;

}
