/*
 * Status bar made of a main block that fills the centre and sub-blocks lined up from the left,
 * without gaps, in a panel on the east side. A null main block is replaced by one holding a
 * single-space label. Each addSubBlock call rebuilds the sub-block panel from the stored list.
 */
package com.talnoro.utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JStatusBar extends JPanel {
	private JStatusBarBlock m_mainBlock;
	/**
	 * Untyped list whose entries are cast to JStatusBarBlock on refresh; insertion order is
	 * display order.
	 */
	private final ArrayList m_subBlocks = new ArrayList();
	private final JPanel m_subBlocksPanel = new JPanel();
	private final JPanel m_mainPanel = new JPanel();

	public JStatusBar( JStatusBarBlock p_mainBlock ) {
		super();
		if (p_mainBlock == null) {
			m_mainBlock = new JStatusBarBlock(new JLabel(" "));
		} else {
			m_mainBlock = p_mainBlock;
		}
		X_setup();
	}

	private void X_setup() {

		m_mainPanel.setLayout( new BorderLayout() );
		m_subBlocksPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0 ,0 ));

		m_mainPanel.add( m_mainBlock, BorderLayout.CENTER );
		m_mainPanel.add( m_subBlocksPanel, BorderLayout.EAST );
		X_refreshSubBlocks();

		setLayout( new BorderLayout() );
		add( m_mainPanel, BorderLayout.CENTER );
	}

	/**
	 * Removes and re-adds every block, then revalidates and repaints so the change shows while the
	 * bar is visible.
	 */
	private void X_refreshSubBlocks() {
		m_subBlocksPanel.removeAll();
		for( int i = 0; i < m_subBlocks.size(); ++i ) {
			JStatusBarBlock t_block = (JStatusBarBlock)m_subBlocks.get(i);
			m_subBlocksPanel.add( t_block );
		}
		m_subBlocksPanel.revalidate();
		m_subBlocksPanel.repaint();
	}

	public JStatusBarBlock getMainBlock() {
		return m_mainBlock;
	}
	public void addSubBlock( JStatusBarBlock p_block ) {
		m_subBlocks.add( p_block );
		X_refreshSubBlocks();
	}
}
