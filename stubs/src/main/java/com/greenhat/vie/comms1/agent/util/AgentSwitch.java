/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Calls the case method for the kind of command given; each answers null unless overridden, as does an object of
 * another kind.
 */
package com.greenhat.vie.comms1.agent.util;

import com.greenhat.vie.comms1.agent.CloseWorkspace;
import com.greenhat.vie.comms1.agent.CreateNewInstance;
import com.greenhat.vie.comms1.agent.DeployProject;
import com.greenhat.vie.comms1.agent.RunProject;

import org.eclipse.emf.ecore.EObject;

public class AgentSwitch<T> {

	public T doSwitch(EObject object) {
		if (object instanceof CreateNewInstance) {
			return caseCreateNewInstance((CreateNewInstance) object);
		} else if (object instanceof DeployProject) {
			return caseDeployProject((DeployProject) object);
		} else if (object instanceof RunProject) {
			return caseRunProject((RunProject) object);
		} else if (object instanceof CloseWorkspace) {
			return caseCloseWorkspace((CloseWorkspace) object);
		}
		return null;
	}

	public T caseCreateNewInstance(CreateNewInstance object) {
		return null;
	}

	public T caseDeployProject(DeployProject object) {
		return null;
	}

	public T caseRunProject(RunProject object) {
		return null;
	}

	public T caseCloseWorkspace(CloseWorkspace object) {
		return null;
	}
}
