/*
 * Tracks running instances by linking instance name to process id, process id to project details,
 * and instance name to UUID, plus a set of instance names marked to be closed. Every read and
 * write holds LOCK, so the three maps change together and callers never see one updated without
 * the others. Name-based lookups of details go through the process id map.
 */
package com.talnoro.appfactory.rest;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the state of the currently running instances.
 */
public class InstanceStateModel {

	private final Object LOCK = new Object();

	/**
	 * Details are reached by name in two steps: name to pid, then pid to details.
	 */
	private final Map<Integer, ProjectDetails> processIdToProjectMap = new HashMap<Integer, ProjectDetails>();

	/**
	 * instances keyed by names to easier look up
	 */
	private final Map<String, Integer> instanceNameToProcessIdMap = new HashMap<String, Integer>();

	/**
	 * UUIDs keyed by names to easier look up
	 */
	private final Map<String, String> instanceNameToUUIDMap = new HashMap<String, String>();

	/**
	 * instances listed here require stop the process
	 */
	private final Set<String> instancesToBeClosedSet = new LinkedHashSet<String>();

	/**
	 * Registering a name again replaces its pid and UUID, but the old pid's details stay in the
	 * map until removed by that pid.
	 */
	public void addProjectDetails(String instanceName, String instanceUUID, int processId,
			ProjectDetails details) {
		synchronized (LOCK) {
			processIdToProjectMap.put(processId, details);
			instanceNameToProcessIdMap.put(instanceName, processId);
			instanceNameToUUIDMap.put(instanceName, instanceUUID);
		}
	}

	/**
	 * removes given process from the model
	 * 
	 * @param processId
	 */
	public void removeProjectDetails(Integer processId) {
		synchronized (LOCK) {
			processIdToProjectMap.remove(processId);

			// Reverse lookup by a linear scan; only the first name found with this pid is removed.
			String instanceToRemove = null;
			for (String instanceName : instanceNameToProcessIdMap.keySet()) {

				Integer pid = instanceNameToProcessIdMap.get(instanceName);
				if (pid.equals(processId)) {
					instanceToRemove = instanceName;
					break;
				}
			}

			if (instanceToRemove != null) {
				instanceNameToProcessIdMap.remove(instanceToRemove);
				instanceNameToUUIDMap.remove(instanceToRemove);
			}
		}

	}

	public ProjectDetails getProjectDetails(String instanceName) {
		ProjectDetails project = null;
		synchronized (LOCK) {
			// For an unknown name the id is null, and the lookup then returns null.
			Integer id = instanceNameToProcessIdMap.get(instanceName);
			project = processIdToProjectMap.get(id);
		}
		return project;
	}

	public ProjectDetails getProjectDetails(Integer processId) {
		ProjectDetails project = null;
		synchronized (LOCK) {
			project = processIdToProjectMap.get(processId);
		}
		return project;
	}

	public String getInstanceUUID(String instanceName) {
		synchronized (LOCK) {
			return instanceNameToUUIDMap.get(instanceName);
		}
	}

	public String getInstanceName(Integer processId) {
		synchronized (LOCK) {
			for (String name : instanceNameToProcessIdMap.keySet()) {
				Integer pid = instanceNameToProcessIdMap.get(name);
				if (pid != null && pid.equals(processId)) {
					return name;
				}
			}
			return null;
		}
	}

	
	/**
	 * Returns a new inverted copy built under the lock, so callers can iterate it without locking;
	 * if two names share a pid, only one of them is kept.
	 */
	public Map<Integer, String> getInstanceNameToPidMap() {
		
		Map<Integer,String> result = new HashMap<Integer, String>();
		
		synchronized (LOCK) {
			for (String name : instanceNameToProcessIdMap.keySet()) {
				Integer pid = instanceNameToProcessIdMap.get(name);
				
				if(pid != null){
					result.put(pid, name);
				}
				
			}
			
			return result;
		}
	}


	/**
	 * adds instance name to a map of instances to be closed
	 * 
	 * @param instanceName
	 */
	public void markInstanceAsRequestedToBeClosed(String instanceName) {
		synchronized (LOCK) {
			// Blank or null names are ignored.
			if (!StringUtils.isBlank(instanceName)) {
				instancesToBeClosedSet.add(instanceName);
			}
		}
	}

	/**
	 * removes given instance from a list of instances to be closed
	 * 
	 * @param instanceName
	 */
	public void removeInstanceToBeClosedMark(String instanceName) {
		synchronized (LOCK) {
			if (!StringUtils.isBlank(instanceName)) {
				instancesToBeClosedSet.remove(instanceName);
			}
		}
	}

	/**
	 * check if given process under the same instance name was previously marked
	 * as to be closed.
	 * 
	 * @param processId
	 * @return true if the process's instance is marked to be closed
	 */
	public boolean isProcessMarkedToBeClosed(int processId) {
		synchronized (LOCK) {
			// getInstanceName takes LOCK again while it is already held, which works because Java
			// monitors are reentrant. Marks are kept by name, so a later process registered under
			// a marked name also reports as marked until the mark is removed.
			String instanceName = getInstanceName(processId);
			if (instanceName != null && instancesToBeClosedSet.contains(instanceName)) {
				return true;
			}
			return false;
		}
	}

}
