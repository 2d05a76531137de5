/*
 * Immutable description of a directory security object: its kind, id, short and full names and a
 * description. Instances come only from the two factory methods, which fix the kind to USER or
 * GROUP, so UNKNOWN is never produced here.
 */
package com.talnoro.permission.api;

public class SecurityObjectMetaData {

	public enum SecurityObjectType {
		USER, GROUP, UNKNOWN
	}
	
	private final SecurityObjectType m_type;
	private final String m_id;
	private final String m_shortName;
	private final String m_fullName;
	private final String m_description;
	
	private SecurityObjectMetaData(final SecurityObjectType type, final String id, final String shortName, final String fullName, final String description) {
		m_type = type;
		m_id = id;
		m_shortName = shortName;
		m_fullName = fullName;
		m_description = description;
	}
	
	public static SecurityObjectMetaData createForUser(final String id, final String shortName, final String fullName, final String description) {
		return new SecurityObjectMetaData(SecurityObjectType.USER, id, shortName, fullName, description);
	}
	
	public static SecurityObjectMetaData createForGroup(final String id, final String shortName, final String fullName, final String description) {
		return new SecurityObjectMetaData(SecurityObjectType.GROUP, id, shortName, fullName, description);
	}

	public SecurityObjectType getType() {
		return m_type;
	}
	
	public String getId() {
		return m_id;
	}

	public String getShortName() {
		return m_shortName;
	}

	public String getFullName() {
		return m_fullName;
	}

	public String getDescription() {
		return m_description;
	}
	
	@Override
	public String toString() {
		// Builds text such as "USER: short (desc) - full". A null field appears as the word null,
		// as StringBuilder.append does for a null String.
		return new StringBuilder(m_type.name()).append(": ").append(m_shortName).append(" (").append(m_description).append(")").append(" - ").append(m_fullName).toString();
	}
	
}
