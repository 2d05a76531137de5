/*
 * Finds the ContentTypeEncodingMatcher implementations contributed to an Eclipse extension point
 * and says which one applies to a given ContentType. The single shared instance loads every
 * contribution once, when the class is initialized, into a set. Each lookup scans that set for a
 * matcher that accepts the type.
 */
package com.talnoro.utils.http.mimetypes;

import com.talnoro.utils.EclipseUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.internet.ContentType;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry that accepts all the available {@link ContentTypeEncodingMatcher} as per the extension point with id
 * "com.talnoro.http.mimetypes".
 */
public class ContentTypeEncodingMatcherRegistry
{
    public static final ContentTypeEncodingMatcherRegistry INSTANCE = new ContentTypeEncodingMatcherRegistry();

    private static final String IMPL_CLASS = "implClass";
    private static final String EXTENSION_POINT_ID = "com.talnoro.http.mimetypes";

    private static void  loadExtensions(Collection<ContentTypeEncodingMatcher> impls) {
        IConfigurationElement[] configurationElements = EclipseUtils.getConfigurationElementsFor(EXTENSION_POINT_ID);
        for(IConfigurationElement element : configurationElements) {
            try {
                // Each element is instantiated from its implClass attribute. One that fails to
                // load, or is not a matcher, is logged and skipped, so the others still register.
                ContentTypeEncodingMatcher impl = (ContentTypeEncodingMatcher)element.createExecutableExtension(IMPL_CLASS);
                impls.add(impl);
            }
            catch(Exception e) {
                Logger.getLogger(ContentTypeEncodingMatcherRegistry.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    private final Set<ContentTypeEncodingMatcher> matchers = new HashSet<ContentTypeEncodingMatcher>();

    private ContentTypeEncodingMatcherRegistry()
    {
        loadExtensions(matchers);
    }

    public ContentTypeEncodingMatcher getMatcherFor(ContentType contentType) {

        // If several matchers accept the type, HashSet iteration order decides which is returned.
        // If none do, NONE is returned rather than null.
        return matchers.stream()
               .filter(matcher -> matcher.matches(contentType))
               .findFirst()
               .orElse(ContentTypeEncodingMatcher.NONE);
    }
}
