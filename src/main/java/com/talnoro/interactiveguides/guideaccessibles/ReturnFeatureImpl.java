/*
 * Asks the user to pick one of the options a subclass supplies and returns it as a string, or null
 * when there are none or the dialog is cancelled. Subclasses supply the options, the prompt text
 * and the list renderer; requestFocus and getOptionAsReturnString are optional hooks.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.GHOptionPane;
import com.talnoro.utils.genericGUI.GHGenericDialog;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class ReturnFeatureImpl<T> implements GuideAccessibleFeatureImplementation {

	public String requestFromUser(Component parent) {
		Vector<T> candidateNodes = new Vector<T>(getOptions());
		// No options means a warning is shown and null returned without asking anything.
		if(candidateNodes.isEmpty()){
			GHOptionPane.showMessageDialog(parent, new JLabel(GHMessages.ReturnFeatureImpl_IncompleteStepMessage),  GHMessages.ReturnFeatureImpl_IncompleteStepTitle, JOptionPane.WARNING_MESSAGE);
			return null;
		} else if(candidateNodes.size() == 1){
			T option = candidateNodes.get(0);
			requestFocus(option);
			return getOptionAsReturnString(option);
		} else {
			// Columns are label at preferred width, a 5-pixel gap, then the combo filling the
			// rest, in one row; that is why the cells used are "0,0" and "2,0".
			double[][] size = { {TableLayout.PREFERRED, 5, TableLayout.FILL}, {TableLayout.PREFERRED} };
			JPanel panel = new JPanel(new TableLayout(size));
			JComboBox<T> box = new JComboBox<T>(new DefaultComboBoxModel(candidateNodes));
			box.setRenderer(getOptionsRenderer());
			panel.add(new JLabel(getRequestText()),"0,0");
			panel.add(box, "2,0");
			GHGenericDialog dialog = GHGenericDialog.createOKCancelDialog(parent, panel, GHMessages.ReturnFeatureImpl_InputRequiredTitle, null);
			dialog.pack();
			dialog.setVisible(true);
			// DefaultComboBoxModel selects its first element when built from a non-empty Vector,
			// so an untouched box returns the first option.
			if(!dialog.wasCancelled()){
				@SuppressWarnings("unchecked")
				T selection = (T) box.getSelectedItem();
				requestFocus(selection);
				return getOptionAsReturnString(selection);
			} else {
				return null;
			}
		}
	}

	protected String getOptionAsReturnString(T option) {
		// Defaults to toString; override when the returned string must differ from the option's
		// own text.
		return option.toString();
	}

	protected abstract String getRequestText();

	protected abstract Collection<T> getOptions();

	protected abstract DefaultListCellRenderer getOptionsRenderer();

	protected void requestFocus(T selection) {
		// override to give user feedback about the selected component
	}

}
