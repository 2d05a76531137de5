package com.talnoro.utils.genericGUI;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An simple text edit component with validation from {@link TextUIHelper}
 *
 */
public class TextCompletenessContribution
extends JPanel implements CompletenessContribution {
	
	private final CompletenessListenerSupport listenerSupport;
	private final TextUIHelper helper;
	private final GHTextComponent component;	
	
	public interface TextUIHelper {
		/**
		 * the label to the left of the text field.  If null, no label is generated.
		 * @return
		 */
		String getLabelText();
		
		/**
		 * 
		 * @param text the current input in the field
		 * @return a reason why the input is invalid, or null.
		 */
		String vetoComplete(String text);
		
		/**
		 * 
		 * @return the initial text for the text box.  Never null.
		 */
		String getInitialText();
		
		/**
		 * Whilst editing, is this input considered usable?
		 * @param text the current input in the field
		 * @return true the input is valid; false if it is invalid.
		 */
		boolean validInput(String text);
	}
	
	public TextCompletenessContribution(
			final TextUIHelper helper,
			final GHTextComponent component) {
		
		if (helper == null) {
			throw new IllegalArgumentException("Must construct this class with a TextUIHelper"); //$NON-NLS-1$
		}
		
		if (component == null) {
			throw new IllegalArgumentException("@component must be non null."); //$NON-NLS-1$
		}
		
		this.helper = helper;		
		this.listenerSupport = new CompletenessListenerSupport();
		this.component = component;	
		
		X_layoutComponents();
		X_setActions();
		
		component.setText(helper.getInitialText());
	}
	
	private void X_setActions() {
				
		//listen for text-change
		component.getDocument().addDocumentListener(new DocumentListener() {			
			@Override
			public void changedUpdate(DocumentEvent e) {
				listenerSupport.notifyListeners(TextCompletenessContribution.this);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				listenerSupport.notifyListeners(TextCompletenessContribution.this);				
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				listenerSupport.notifyListeners(TextCompletenessContribution.this);				
			}
		});
	}
	
	private void X_layoutComponents() {
		if (helper.getLabelText() != null) {
			double size[][] = {{TableLayoutConstants.PREFERRED, 5, TableLayoutConstants.FILL},//
		            {TableLayoutConstants.PREFERRED}}; //
		        setLayout(new TableLayout(size));
		        add(new JLabel(helper.getLabelText()), "0,0");
		        add(component.asComponent(), "2,0");
		    
		} else {
			// No label
			double size[][] = {{TableLayoutConstants.FILL},//
		            {TableLayoutConstants.PREFERRED}}; //
		        setLayout(new TableLayout(size));
		        add(component.asComponent(), "0,0");
		}
	}
	
	public String getText() {
		return component.getText();
	}

	@Override
	public String vetoComplete() {		
		return helper.vetoComplete(component.getText());
	}

	@Override
	public void addCompleteableListener(CompletenessContributionListener l) {
		listenerSupport.addCompleteAbleListener(l);		
	}

	@Override
	public void removeCompleteableListener(CompletenessContributionListener l) {
		listenerSupport.removeComplateableListener(l);
	}

	@Override
	public boolean canComplete() {
		return helper.validInput(component.getText());		
	}

	@Override
	public void dispose() {
		listenerSupport.removeAllListeners();
	}

	@Override
	/**
	 * The JTextField will have focus and its value will be selected (all highlighted).
	 */
	public void focusContribution() {
		component.getTextComponent().requestFocusInWindow();
		component.getTextComponent().selectAll();		
	}
}
