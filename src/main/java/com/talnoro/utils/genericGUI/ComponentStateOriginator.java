/*
 * Snapshots one kind of state, such as the enabled flag, for every component reached by a
 * depth-first walk from a root, and later writes it back. createMemento runs a visitor that
 * records getComponentState for each component into an identity map wrapped in an opaque memento.
 * restoreMemento walks the tree again and calls restoreComponentState only for components found in
 * that map. A caretaker stack lets callers nest snapshots and undo them last-in, first-out.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.lang.Visitor;

import java.awt.Component;
import java.util.EmptyStackException;
import java.util.IdentityHashMap;
import java.util.Stack;

/**
 * Used to store possible states of a swing component, such that a given swing
 * component containment hierarchy can have the state of all parts of the hierarchy stored.
 * A subsequent call to restore the mementos can be made to set the state of the components
 * when required.
 * 
 * To use this, create a new Originator, thereafter call createMemento and store in a caretaker. Subsequently
 * call restoreMemento to return it to the required state of the memento.
 * 
 * Subclasses of this can abstract differently the type of the component state.
 * @param <S> the actual state class, e.g. Boolean or String
 */
public abstract class ComponentStateOriginator<S> {
	/**
	 * Fixed at construction; both walks start here, so the tree may have changed between snapshot
	 * and restore.
	 */
	private final Component rootComponent;
	
	/**
	 * Used to transform a list of components with states back to their original states
	 * at the time the memento was created.
	 */
	private class SetComponentStates implements Visitor<Component> {
		/**
		 * Keyed by identity, so a component that overrides equals still maps only to itself.
		 */
		private final IdentityHashMap<Component, S> states;
		
		public SetComponentStates(IdentityHashMap<Component, S> states) {
			this.states = states;
		}

		@Override
		public void visit(Component visited) {
			// Components added after the snapshot are absent from the map and left as they are;
			// components removed since then are not visited.
			if (states.containsKey(visited)) {
				restoreComponentState(visited, states.get(visited));
			}
		}
	}
	
	private class GetComponentStates implements Visitor<Component>  {
		private final IdentityHashMap<Component, S> states;
		
		public GetComponentStates() {
			states = new IdentityHashMap<Component, S>();
		}
		
		@Override
		public void visit(Component visited) {
			states.put(visited, getComponentState(visited));
		}
		
		public IdentityHashMap<Component, S> getStates() {
			return states;
		}
	}
	
	/**
	 * Records Component.isEnabled and restores it with setEnabled; callers obtain it through
	 * createEnabledStateOriginator.
	 */
	private static class ComponentEnabledStateOriginator extends ComponentStateOriginator<Boolean> {
		public ComponentEnabledStateOriginator(Component rootComponent) {
			super(rootComponent);
		}

		@Override
		protected void restoreComponentState(Component comp, Boolean state) {
			comp.setEnabled(state);
		}

		@Override
		protected Boolean getComponentState(Component comp) {
			return comp.isEnabled();
		}
	}

	public ComponentStateOriginator(Component rootComponent) {
		if(rootComponent == null) throw new IllegalArgumentException("@rootComponent must be non null."); //$NON-NLS-1$
		this.rootComponent = rootComponent;
	}
	
	/**
	 * Each call builds a new visitor and map, so later snapshots do not affect earlier mementos.
	 */
	public final ComponentStateMemento<S> createMemento() {
		GetComponentStates getStateVisitor = new GetComponentStates();
		GeneralGUIUtils.doDepthFirstWalk(rootComponent, getStateVisitor);
		return new ComponentStateMemento<S>(getStateVisitor.getStates());
	}
	
	/**
	 * Restore the state of all the components that were contained in the hierarchy at the
	 * time of creating the memento. 
	 * @param memento the memento to restore; nothing is restored if null
	 */
	public final void restoreMemento(ComponentStateMemento<S> memento) {
		if (memento != null) {
			IdentityHashMap<Component, S> state = memento.getState();
			
			SetComponentStates setStateVisitor = new SetComponentStates(state);
			GeneralGUIUtils.doDepthFirstWalk(rootComponent, setStateVisitor);
		}
	}
	
	protected abstract void restoreComponentState(Component comp, S state);
	protected abstract S getComponentState(Component comp);
	
	
	/**
	 * Represents a memento of a component's state
	 */
	public static class ComponentStateMemento<S> {
		private final IdentityHashMap<Component, S> state;
		
		private ComponentStateMemento(IdentityHashMap<Component, S> state) {
			this.state = state;
		}
		
		/**
		 * Private, so only the enclosing originator can read the captured map; callers just hold
		 * the memento and pass it back.
		 */
		private IdentityHashMap<Component, S> getState() {
			return state;
		}
	}
	
	/**
	 * A caretaker that stores mementos of component state
	 */
	public static class ComponentStateMementoCaretaker<S> {
		/**
		 * Last in, first out: getMemento returns the most recent memento and removes it.
		 */
		private final Stack<ComponentStateMemento<S>> mementos;
		
		public ComponentStateMementoCaretaker() {
			mementos = new Stack<ComponentStateMemento<S>>();
		}
		
		public void addMemento(ComponentStateMemento<S> memento) {
			mementos.add(memento);
		}
		
		public ComponentStateMemento<S> getMemento() {
			try {
				// An empty stack yields null, which restoreMemento treats as nothing to restore.
				return mementos.pop();
			} catch (EmptyStackException e) {
				return null;
			}
		}
		
		public void clear() {
			mementos.clear();
		}
	}
	
	public static ComponentStateOriginator<Boolean> createEnabledStateOriginator(Component rootComponent) {
		return new ComponentEnabledStateOriginator(rootComponent);
	}
}
