/*
 * Shows a bevelled swatch of the current colour that, unless fixed, opens the standard colour
 * chooser when clicked and adopts the picked colour. The bevel switches to lowered on press and
 * back to raised on release or exit, so it looks like a push button. Every change made through
 * setSelectedColor repaints the swatch and tells each registered ActionListener, in order of
 * registration.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ColorChooserButton extends JPanel {

	/**
	 * addActionListener keeps this free of duplicates, so each listener is called once per change.
	 */
	private final ArrayList<ActionListener> m_actionListeners = new ArrayList<ActionListener>();

	private Color m_color;
	private JPanel m_colorPanel;
	
	public ColorChooserButton(Color color) {
		this(color, false);
	}
	
	/*
	Set fixed to true to maintain the appearance of a button that wont 'click'
	 */
	public ColorChooserButton(Color color, boolean fixed) {
		super(new BorderLayout());
		
		m_color = color;
		setBorder(BorderFactory.createRaisedBevelBorder());
		
		if( !fixed ) {
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					setBorder(BorderFactory.createLoweredBevelBorder());
					repaint();
				}
				
				public void mouseReleased(MouseEvent e) {
					setBorder(BorderFactory.createRaisedBevelBorder());
					repaint();
				}
				
				public void mouseExited(MouseEvent e) {
					setBorder(BorderFactory.createRaisedBevelBorder());
					repaint();
				}
				
				public void mouseClicked(MouseEvent e) {
					// The chooser returns null when cancelled, and then the colour and listeners
					// are left untouched.
					Color c = getNewColor();
					
					if (c != null) {
						setSelectedColor(c);
					}
				}
			});
		}
		
		// Creates m_colorPanel, which setSelectedColor relies on being non-null.
		add(getColorPanel(), BorderLayout.CENTER);
	}
	
	public void addActionListener(ActionListener l) {
		if (!m_actionListeners.contains(l)) {
			m_actionListeners.add(l);
		}
	}
	
	public void removeActionListener(ActionListener l) {
		m_actionListeners.remove(l);
	}
	
	public Color getSelectedColor() {
		return m_color;
	}

	/**
	 * Listeners are fired even when the new colour equals the old one.
	 */
	public void setSelectedColor(Color color) {
		m_color = color;
		m_colorPanel.setBackground(m_color);
		m_colorPanel.repaint();
		fireActionPerformed();
	}
	
	private Color getNewColor() {
		return JColorChooser.showDialog(
				SwingUtilities.windowForComponent(this), 
				GHMessages.ColorChooserButton_selectColor,
				getSelectedColor());
	}

	private JPanel getColorPanel() {
		if (m_colorPanel == null) {
			m_colorPanel = new JPanel(new BorderLayout());
			m_colorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
			m_colorPanel.setBackground(getSelectedColor());
			m_colorPanel.setPreferredSize(new Dimension(30, 15));
		}
		
		return m_colorPanel;
	}
	
	private void fireActionPerformed() {
		Iterator<ActionListener> i = m_actionListeners.iterator();
		while (i.hasNext()) {
			ActionListener l = i.next();
			// 1001 equals ActionEvent.ACTION_PERFORMED; a fresh event is built for each listener.
			l.actionPerformed(new ActionEvent(this, 1001, GHMessages.ColorChooserButton_colorSelected));
		}
	}
}
