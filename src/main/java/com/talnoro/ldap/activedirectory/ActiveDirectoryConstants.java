/*
 * Holds Active Directory attribute names and the string values of the groupType attribute, and
 * sorts those values into security and distribution sets with readable descriptions. A static
 * initializer fills one description map and two sets once, then wraps each as unmodifiable.
 * Lookups match whole strings exactly, so values must arrive in the same decimal text form used by
 * the constants.
 */
package com.talnoro.ldap.activedirectory;

import com.talnoro.common.nls.GHMessages;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ActiveDirectoryConstants {

	/**
	 * Security group values are kept as signed decimal strings, so callers must pass the attribute
	 * text exactly as written here.
	 */
	public static final String GLOBAL_SECURITY_GROUP = "-2147483646";  //$NON-NLS-1$
	public static final String LOCAL_SECURITY_GROUP = "-2147483644";  //$NON-NLS-1$
	public static final String BUILTIN_GROUP = "-2147483643";  //$NON-NLS-1$
	public static final String UNIVERSAL_SECURITY_GROUP = "-2147483640";  //$NON-NLS-1$

	public static final String GLOBAL_DISTRIBUTION_GROUP = "2";  //$NON-NLS-1$
	public static final String LOCAL_DISTRIBUTION_GROUP = "4";  //$NON-NLS-1$
	public static final String UNIVERSAL_DISTRIBUTION_GROUP = "8";  //$NON-NLS-1$
	
	/**
	 * LDAP attribute names used when reading users and groups from the directory.
	 */
	public static final String OBJECT_SID_ATTRIBUTE = "objectSid";  //$NON-NLS-1$
	public static final String MEMBER_OF_ATTRIBUTE = "memberOf";  //$NON-NLS-1$
	public static final String GROUP_TYPE_ATTRIBUTE = "groupType";  //$NON-NLS-1$
	public static final String PRIMARY_GROUP_ID_ATTRIBUTE = "primaryGroupId";  //$NON-NLS-1$
	public static final String PRIMARY_GROUP_TOKEN_ATTRIBUTE = "primaryGroupToken";  //$NON-NLS-1$
	
	/**
	 * Maps each known groupType string to a localised description; unknown keys are handled by
	 * getGroupTypeDescription.
	 */
	private static final Map<String, String> m_groupTypeDescriptions;
	
	private static final Set<String> m_securityGroups;
	private static final Set<String> m_distributionGroups;
	
	static {
		Map<String, String> typeDescriptions = new HashMap<String, String>();
		
		typeDescriptions.put(GLOBAL_SECURITY_GROUP, GHMessages.ActiveDirectoryConstants_globalSecGrp);  
		typeDescriptions.put(LOCAL_SECURITY_GROUP, GHMessages.ActiveDirectoryConstants_localSecGrp);
		typeDescriptions.put(BUILTIN_GROUP, GHMessages.ActiveDirectoryConstants_builtinGrp);  
		typeDescriptions.put(UNIVERSAL_SECURITY_GROUP, GHMessages.ActiveDirectoryConstants_universalSecGrp);  

		typeDescriptions.put(GLOBAL_DISTRIBUTION_GROUP, GHMessages.ActiveDirectoryConstants_globalDistrobutionGrp);  
		typeDescriptions.put(LOCAL_DISTRIBUTION_GROUP, GHMessages.ActiveDirectoryConstants_localDistributionGrp);
		typeDescriptions.put(UNIVERSAL_DISTRIBUTION_GROUP, GHMessages.ActiveDirectoryConstants_universalDistributionGrp);  
		
		// Read-only wrappers stop callers of the getters from changing the shared sets.
		m_groupTypeDescriptions = Collections.unmodifiableMap(typeDescriptions);
		
		Set<String> securityGroups = new HashSet<String>();
	
		securityGroups.add(GLOBAL_SECURITY_GROUP);
		securityGroups.add(LOCAL_SECURITY_GROUP);
		securityGroups.add(UNIVERSAL_SECURITY_GROUP);

		// The builtin group also counts as a security group
		securityGroups.add(BUILTIN_GROUP);
		
		
		m_securityGroups = Collections.unmodifiableSet(securityGroups);
		
		Set<String> distributionGroups = new HashSet<String>();
		
		distributionGroups.add(GLOBAL_DISTRIBUTION_GROUP);
		distributionGroups.add(LOCAL_DISTRIBUTION_GROUP);
		distributionGroups.add(UNIVERSAL_DISTRIBUTION_GROUP);

		m_distributionGroups = Collections.unmodifiableSet(distributionGroups);
	}
	
	/**
	 * Falls back to the unknown-type message with the raw value appended, so the result is never
	 * null; for example "16" gives that message followed by 16.
	 */
	public static String getGroupTypeDescription(String groupType) {
		String ret = m_groupTypeDescriptions.get(groupType);
		
		if(ret == null) {
			ret = GHMessages.ActiveDirectoryConstants_unknownGrpType+groupType;
		}
		
		return ret;
	}
	
	/**
	 * Exact string membership test, so null or any unlisted value returns false.
	 */
	public static boolean isSecurityGroupType(String groupType) {
		return m_securityGroups.contains(groupType);
	}
	
	public static boolean isDistributionGroupType(String groupType) {
		return m_distributionGroups.contains(groupType);
	}
	
	/**
	 * Returns the unmodifiable set itself, so iterating callers cannot add or remove types.
	 */
	public static Iterable<String> getSecurityGroupTypes() {
		return m_securityGroups;
	}
	
	public static Iterable<String> getDistrubutionGroupTypes() {
		return m_distributionGroups;
	}
	
}
