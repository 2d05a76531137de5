/*
 * Keeps the OK button enabled only while every registered contribution reports that it can
 * complete, caching each answer in a map that listener callbacks refresh. On OK, each contribution
 * may still veto with a message, which is shown instead of closing the dialog. Setting the banner
 * or content packs, resizes and centres the dialog, then moves focus to the chosen contribution.
 */
package com.talnoro.utils.genericGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

/**
 * A GHGenricDialog which provides extra functionality to add
 * components that are completeable, and then determine whether
 * it should be possible to complete it according to the completeable
 * components that contribute.
 */
public class CompletenessDialog extends GHGenericDialog implements CompletenessContributionListener {
	
	/**
	 * Holds the last known canComplete answer for each contribution; keys use the contributions'
	 * own equals and hashCode.
	 */
	private final Map<CompletenessContribution, Boolean> m_completeableContributions = new HashMap<CompletenessContribution, Boolean>();
    private CompletenessContribution m_focusedContribution;
	/**
	 * -1 means no width was set, so resetDialog falls back to 300 pixels.
	 */
	private int m_width = -1;
	
	/**
	 * @param parent
	 * @param title should not be null
	 */
	public CompletenessDialog(Window parent, String title) {
		super(parent, title, 0, true);
		// The button stays disabled until the first registration recomputes the state, so a dialog
		// with no contributions cannot be confirmed by the button.
		getOKButton().setEnabled(false);
	}
	
	public void setWidth(int width){
	    m_width = width;
	}

	public void completed() {
		onOK();
	}
	
	@Override
	protected void onOK() {
		for (CompletenessContribution c : m_completeableContributions.keySet()) {
			// HashMap order is unspecified, so when several contributions veto, which message
			// appears is arbitrary; focus then goes to the flagged contribution, not necessarily
			// the one that vetoed.
			String vetoReason = c.vetoComplete();
			if(vetoReason != null){
				GeneralGUIUtils.showError(vetoReason, this);
				if (m_focusedContribution != null) {
					m_focusedContribution.focusContribution();
				}
				return;
			}
			
		}
		super.onOK();
	}

	public void cancelled() {
		onCancel();
	}

	public void disposeComponents() {
		for (CompletenessContribution c : m_completeableContributions.keySet()) {
			c.removeCompleteableListener(this);
			c.dispose();
		}
	}

	public void setBannerBuilder(BannerPanel.BannerBuilder b) {		
		add(b.build(), BorderLayout.NORTH);
		resetDialog();
	}
	
	public void setContentComponent(Component component) {
		add(component, BorderLayout.CENTER);
		resetDialog();
	}
	
	public void registerCompleteableComponent(CompletenessContribution component) {
		registerCompleteableComponent(component, false);
	}
	
	public void registerCompleteableComponent(CompletenessContribution component, boolean focusedContribution) {
		if (focusedContribution) {
			m_focusedContribution = component;
		}
		
		component.addCompleteableListener(this);
		m_completeableContributions.put(component, component.canComplete());
		
		setState();
	}
	
	private void setState() {
		// Enabled when no cached answer is FALSE; for example, answers {true, false} disable OK.
		getOKButton().setEnabled(!m_completeableContributions.values().contains(Boolean.FALSE));
	}

    private void resetDialog() {
        validate();
        pack();
        setSize((m_width != -1) ? m_width : 300, this.getHeight());
        GeneralGUIUtils.centreOnParent(this, GeneralGUIUtils.getWindowForParent(getParent()));
        if (m_focusedContribution != null) {
            m_focusedContribution.focusContribution();
        }
    }

	
	public void completeableChange(CompletenessContribution m_component) {
		m_completeableContributions.put(m_component, m_component.canComplete());
		setState();
	}
}
