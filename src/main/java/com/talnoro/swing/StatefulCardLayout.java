package com.talnoro.swing;

import java.awt.CardLayout;
import java.awt.Container;

/**
 * 
 * CardLayout with state so we can determine what the current card component is
 *
 */
public class StatefulCardLayout extends CardLayout {
	private String m_currentCard; 

	@Override
	public void show(Container parent, String name) {
		m_currentCard = name;
		
		super.show(parent, name.toString());
	}
	
	public String getCurrentCard() {
		return m_currentCard;
	}
}
