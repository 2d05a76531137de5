/*
 * Editable combo box that opens and closes its popup when the mouse is pressed in the editor
 * component. A popup listener keeps a flag of whether the popup is showing, and the mouse listener
 * uses that flag to toggle visibility. setEditor moves that single mouse listener from the old
 * editor component to the new one.
 */
package com.talnoro.utils.genericGUI.comboboxes;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The MRU box is editable; pressing the mouse in the editor toggles the popup
 * showing the model's history.
 */
public class MRUComboBox extends JComboBox {
	private boolean m_isPopupBeingShown = false;
	private final Popup  m_popup = new Popup();
	
	public MRUComboBox(MRUComboBoxModel model) {
		super(model);
		getEditor().getEditorComponent().addMouseListener(m_popup);
		setEditable(true);
		addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
				m_isPopupBeingShown=false;
			}
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				m_isPopupBeingShown=false;
			}
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				m_isPopupBeingShown=true;
			}
		});
	}
	
	@Override
	public MRUComboBoxModel getModel() {
		// The cast holds while the model is the MRUComboBoxModel given to the constructor.
		return (MRUComboBoxModel)super.getModel();
	}

    @Override
	public void setEditor(ComboBoxEditor anEditor) {
        ComboBoxEditor currentEditor = super.getEditor();
        if (currentEditor!=null) {
            currentEditor.getEditorComponent().removeMouseListener(m_popup);
        }

        super.setEditor(anEditor);
        
        if (anEditor!=null) {
            anEditor.getEditorComponent().addMouseListener(m_popup);
        }
	}
	
    private class Popup extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            if (isEnabled()) {
                setPopupVisible( !m_isPopupBeingShown );
                // Consuming the event marks the press as handled for listeners that run later.
                e.consume();
            }
        }
    }

    public void removeCustomPopupListener() {
        ComboBoxEditor currentEditor = super.getEditor();
        // Detaches the toggle from the current editor; a later setEditor call attaches it to the
        // new editor again.
        currentEditor.getEditorComponent().removeMouseListener(m_popup);
    }
}
