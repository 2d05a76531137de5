/*
 * Immutable pair of a registration path and a removal key; addName and setRemovalKey return new
 * instances and leave this one unchanged. register adds an accessible to the global registry under
 * the path plus a name, tied to the removal key, and unregister removes everything under that key
 * at once.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.utils.StringUtils;

/**
 * <p>
 * Used to pass state information during registration of guide accessibles (see {@link GuideAccessibleContainer}). Each
 * {@link GuideAccessible} must be registered with a state object that can be used for removal. The state object typically
 * references an actual UI component or a model asset. The {@link RegistrationContext} additionally keeps track of the current
 * registration path/scope.
 * </p>
 * <p>
 * Every time the registration path changes a new {@link RegistrationContext} instance is created. The context instances are
 * passed to the {@link GuideAccessibleContainer#registerGuideAccessibles(RegistrationContext)} method.
 * </p>
 * 
 * @see RegistrationContextRoot
 * @see GuideAccessibleContainer
 */
public class RegistrationContext {

	private final String path;
	private final Object removalKey;

	public RegistrationContext(String path, Object removalKey) {
		this.path = path;
		this.removalKey = removalKey;
	}

	public RegistrationContext(RegistrationContextRoot root) {
		// A root context starts with an empty path and uses the root component as its removal key.
		this("", root.getRootComponent()); //$NON-NLS-1$
	}

	/**
	 * Creates new {@link RegistrationContext} instance with a new sub-path under the current path.
	 * 
	 * @param name - the path is left unchanged if the specified name is blank or <code>null</code>.
	 * @return new child context
	 */
	public RegistrationContext addName(String name) {
		return new RegistrationContext(getSubPath(name), removalKey);
	}

	public RegistrationContext setRemovalKey(Object newKey) {
		return new RegistrationContext(path, newKey);
	}

	/**
	 * E.g. path "dlg" with name "ok" gives "dlg.ok", an empty path gives "ok", and a blank name
	 * keeps "dlg".
	 */
	private String getSubPath(String name) {
		if(!StringUtils.isBlankOrNull(name)){
			if(!StringUtils.isBlankOrNull(path)) {
				return path + GuideAccessibles.PATH_SEPARATOR + name;
			} else {
				return name;
			}
		} else {
			return path;
		}
	}

	public void register(String name, GuideAccessible accessible) {
		// A null accessible is ignored, so the null that GuideAccessibles.create returns for a
		// missing tab can be passed straight in.
		if (accessible != null) {
			GuideAccessibleRegistry.INSTANCE.add(appendNameToPath(name), accessible, removalKey);
		}
	}

	public void unregister() {
		// Removal is by key, not by path, so every accessible registered with this key goes,
		// including ones added through other contexts sharing it.
		GuideAccessibleRegistry.INSTANCE.remove(removalKey);
	}

	/**
	 * Same rules as getSubPath; a blank name registers the accessible directly under the current
	 * path.
	 */
	private String appendNameToPath(String newSegment){
		if(StringUtils.isBlankOrNull(newSegment)){
			return path;
		} else if(StringUtils.isBlankOrNull(path)){
			return newSegment;
		} else {
			return path + GuideAccessibles.PATH_SEPARATOR + newSegment;
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RegistrationContext [path="); //$NON-NLS-1$
		builder.append(path);
		builder.append(", removalKey="); //$NON-NLS-1$
		builder.append(removalKey);
		builder.append("]"); //$NON-NLS-1$
		return builder.toString();
	}
}
