package com.talnoro.utils.genericGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.swing.JToggleButton;

/**
 * Enabled/disables components and containers programmatically based on whether (or not)
 * selected.
 * 
 * 
 *
 */
public class ToggleButtonEnablingMediator implements ItemListener {
	
	private final Map<Component, UnaryOperator<Boolean>> components = new HashMap<>();
	
	private final Map<JToggleButton, Boolean> buttons = new HashMap<>();
	private final Type type;
	
	private enum Type {
		AND, OR
	}
	
	

	private ToggleButtonEnablingMediator(Type type) {		
		this.type = type;
	}
	
	public static ToggleButtonEnablingMediator createANDMediator() {
		return new ToggleButtonEnablingMediator(Type.AND);
	}
	
	public static ToggleButtonEnablingMediator createORMediator() {
		return new ToggleButtonEnablingMediator(Type.OR);
	}
	
	/**
	 * When a button is selected, it's managed components will be enabled.
	 * @param button
	 * @return
	 */
	public ToggleButtonEnablingMediator addButton(JToggleButton button) {
		addButton(button, false);
		return this;
	}
	
	/**
	 * When the button is not selected, it's associated components will be enabled.
	 * @param button
	 * @return
	 */
	public ToggleButtonEnablingMediator addInverseButton(JToggleButton button) {
		addButton(button, true);
		return this;
	}
	
	private ToggleButtonEnablingMediator addButton(JToggleButton button, boolean unselectedEnables) {
		button.addItemListener(this);		
		buttons.put(button, unselectedEnables);		
		setEnabledState();
		return this;		
	}
	
	/**
	 * Removes button
	 * @param button
	 * @return
	 */
	public ToggleButtonEnablingMediator removeButton(JToggleButton button) {
		button.removeItemListener(this);
		buttons.remove(button);
		setEnabledState();
		return this;
	}
	
	/**
	 * Adds component.  The component will be enabled according to the state of the
	 * JToggleButtons associated with this mediator.
	 * 
	 * @param component
	 * @return
	 */
	public ToggleButtonEnablingMediator addComponent(
			final Component component) {
		
		return addComponent(component, b -> b);
	}
	
	public ToggleButtonEnablingMediator addComponent(
			final Component component,
			final UnaryOperator<Boolean> enableTransform) {
		component.setEnabled(enableTransform.apply(getEnabled()));
		components.put(component, enableTransform);
		return this;
	}
	
	/**
	 * All children of container will also be managed recursively.
	 * 
	 * @param container
	 * @return
	 */
	public ToggleButtonEnablingMediator addContainer(
			final Container container) {
		
		if (!buttons.containsKey(container)) {
			addComponent(container);
			for (Component component : container.getComponents()) {
				if (component instanceof Container) {
					addContainer((Container) component);
				} else {
					addComponent(component);	
				}
			}
		}
		
		return this;		
	}
	
	/**
	 * All children of container will also be managed recursively.
	 * 
	 * @param container
	 * @return
	 */
	public ToggleButtonEnablingMediator removeContainer(
			final Container container) {
	
		removeComponent(container);
		for (Component component : container.getComponents()) {			
			if (component instanceof Container) {
				removeContainer((Container) component);
			} else {
				removeComponent(component);	
			}	
		}			
		return this;		
	}
	
	/**
	 * Removes {@code component} and enables it.
	 * @param component
	 * @return this mediator
	 */
	public ToggleButtonEnablingMediator removeComponent(Component component) {
		components.remove(component);		
		component.setEnabled(true);
		return this;		
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		setEnabledState();		
	}
	
	private void setEnabledState() {
		boolean enabled = getEnabled();
		for (Map.Entry<Component, UnaryOperator<Boolean>> e : components.entrySet()) {
			e.getKey().setEnabled(e.getValue().apply(enabled));
		}
	}

	private boolean getEnabled() {
		// an OR mediator is only enabled when some button enables it (or there are no buttons)
		boolean enable = type == Type.AND || buttons.isEmpty();
		for (JToggleButton button : buttons.keySet()) {
			
			if (type == Type.OR && shouldEnable(button)) {
				enable = true;
				break;
			}
			if (type == Type.AND && !shouldEnable(button)) {
				enable = false;
				break;
			}
		}
		return enable;
	}
	
	private boolean shouldEnable(JToggleButton button) {
		boolean unselectedEnables = buttons.get(button);
		if (unselectedEnables) {
			return !button.isSelected();
		}
		return button.isSelected();
	}

}
