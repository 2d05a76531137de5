/*
 * Base for LDAP directory lookups of users and groups. Subclasses supply the search base and the
 * public queries, and build them on the protected helpers. Every search covers the whole subtree
 * under getSearchBase, returns only the requested attributes, and can drop entries through a
 * PostSearchFilter. getSingleResult and getAllResults both run through one loop, which closes the
 * result enumeration even when iteration throws.
 */
package com.talnoro.permission.ldap;

import com.talnoro.permission.api.SecurityObjectMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Use this class to access information about LDAP server permission metadata.
 * These methods should be exposed to consumers such as UI objects.
 */
public abstract class LdapPermissions {

	protected static interface PostSearchFilter {
		public boolean include(SearchResult result);
	}

	/**
	 * Default filter that keeps every entry, used when a caller gives none.
	 */
	private static final PostSearchFilter PASS_ALL_POST_SEARCH_FILTER = new PostSearchFilter() {
		@Override
		public boolean include(SearchResult result) {
			return true;
		}
	};

	protected SearchResult getSingleResult(DirContext ctx, String filter, String... attributes) throws NamingException {
		return getSingleResult(ctx, filter, PASS_ALL_POST_SEARCH_FILTER, attributes);
	}
	
	protected SearchResult getSingleResult(DirContext ctx, String filter, PostSearchFilter psf, String... attributes) throws NamingException {
		List<SearchResult> results = X_getResults(ctx, filter, psf, true, attributes);
		
		// Null, not an exception, signals that no entry passed both the search and the filter.
		if (results.size() == 0) {
			return null;
		}
		
		return results.get(0);
	}
	
	protected List<SearchResult> getAllResults(DirContext ctx, String filter, String... attributes) throws NamingException {
		return X_getResults(ctx, filter, PASS_ALL_POST_SEARCH_FILTER, false, attributes);
    }

    private List<SearchResult> X_getResults(DirContext ctx, String filter, PostSearchFilter psf, boolean onlyOne, String... attributes) throws NamingException {
    	List<SearchResult> ret = new ArrayList<SearchResult>();
    	
    	SearchControls searchCtls = new SearchControls();
		searchCtls.setReturningAttributes(attributes);
		searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		 
        NamingEnumeration<SearchResult> answer = ctx.search(getSearchBase(ctx), filter,
              searchCtls);
        try {

        while (answer.hasMoreElements()) {
            SearchResult sr = answer.next();
            if (psf.include(sr)) {
	            ret.add(sr);
	            // For single-result searches the loop stops at the first entry the filter accepts.
	            // Entries the filter rejects are skipped and not counted.
	            if (onlyOne) {
	            	break;
	            }
            }
        }
        } finally {
            // Closing in finally releases the enumeration even when next or the filter throws.
            answer.close();
        }
        return ret;
	}

	/**
	 * Joins equality terms into one LDAP OR filter. With attribute cn and values a and b it gives
	 * (|(cn=a)(cn=b)), and with no values it gives (|).
	 */
	protected String createOrFilter(String attribName, Iterable<String> values) {
		StringBuilder sb = new StringBuilder();
		sb.append("(|");
		
		for (String value : values) {
			sb.append('(').append(attribName).append('=').append(value).append(')');
		}
		sb.append(')');
		return sb.toString();
	}
	
	/**
	 * Returns the first value of the attribute cast to String, or defaultValue when the entry
	 * lacks that attribute.
	 */
	protected String getAttributeStringValue(Attributes attribs, String attribName, String defaultValue) throws NamingException {
        Attribute attrib = attribs.get(attribName);

        if (attrib != null) {
        	return (String) attrib.get();
        }

		return defaultValue;
	}
	
	protected abstract String getSearchBase(DirContext ctx) throws NamingException;

    /**
     * Obtains all of the SIDs (or equivalents) of security objects to which the current user belongs
     */
	public abstract List<String> getMembershipIds();

	public abstract Collection<SecurityObjectMetaData> performUserAndGroupSearch(String... searchTerms);

	public abstract SecurityObjectMetaData getMetaData(final String id);
}
