/*
 * CardLayout that records the last card name passed to show; the record stays null until show is
 * called.
 */
package com.talnoro.layoutmanagers;

import java.awt.CardLayout;
import java.awt.Container;

public class StatefulCardLayout extends CardLayout {
	
	private String m_currentCard;
	
	public void show(Container parent, String card) {
		 m_currentCard = card;
		 super.show(parent, card.toString());
	}
	
	public String getCurrentCard() {
		return m_currentCard;
	}
}
