package com.talnoro.permission.api;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;

public class PermissionExecution<T> {

	public static interface Routine<T> {
		
		/** @return result data required by the caller, can be <code>null</code> */
		public T run();
	}
	
	private final PermissionCategory m_category;
	private final String m_typeId;
	private final Routine<T> m_run;
	private PermissibleResource m_resource;
	private Component m_parent;
	private String m_msg;

	/** Create a combined security and routine execution object. All arguments are required */
	public PermissionExecution(final PermissionCategory category, final String typeId, final Routine<T> run) {
		if (category == null || typeId == null || run == null ) throw new IllegalArgumentException(GHMessages.PermissionExecution_noneArgmentMayBeNullException);
		m_category = category;
		m_typeId = typeId;
		m_run = run;
	}
	
	public void set(final PermissibleResource resource) {
		m_resource = resource;
	}
	
	/** Error dialog configuration where the parent argument can be <code>null</code> */
	public void setErrorDialogConfiguration(final Component parent, final String msg) {
		m_parent = parent;
		m_msg = msg;
	}

	public T execute() {
		if (CurrentUser.getInstance().get().isPermitted(m_resource, m_category, m_typeId)) {
			return m_run.run();
		}

		if (m_msg != null) {
			GeneralGUIUtils.showWarning(m_msg, m_parent);
		}

		return null;
	}
	
}
