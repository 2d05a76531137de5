/*
 * Edits each provider's value in an external application chosen by file extension. For each
 * provider, a new FieldExternalEditor writes the current value to a temporary file and launches
 * it. An ExListener bound to that provider receives the file's bytes after the process and stores
 * them back through convertObject and setValue. Failures while starting an edit are shown in an
 * error dialog and the loop moves on to the next provider. Failures while reading the result go to
 * the listener's onError.
 */
package com.talnoro.treemodel.fieldLauncher;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.GHOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class EditAction extends ExternalAction {

    public EditAction(String extension, List<FieldLauncherValueProvider> providers, Component parent) {
        super(extension, providers, parent);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        onEditAs();
    }

    /**
     * Each provider gets its own editor and listener, so several edits can be in progress at once,
     * each writing back only to its own provider.
     */
    protected void onEditAs() {
        Iterator<FieldLauncherValueProvider> iter = getProviders().iterator();
        while (iter.hasNext()) {
            try {
                final FieldLauncherValueProvider provider = iter.next();
                final FieldExternalEditor editor = new FieldExternalEditor();

                // The listener must be set before edit, because edit starts the process whose
                // completion calls back into it; without a listener the edited bytes are dropped.
                editor.setExternalEditorListener(new ExListener(provider));
                // String.valueOf turns a null value into the text "null", so a null value is not
                // rejected as empty by edit.
                editor.edit(String.valueOf(provider.getValue()), getExtension(), provider.isHex(), getParent());
            } catch (FieldLauncherException e) {
                GHOptionPane.showMessageDialog(JOptionPane.getRootFrame(), e.getMessage(), GHMessages.EditAction_errorLaunchFieldData1, JOptionPane.ERROR_MESSAGE);
            }
        }
    }


    private class ExListener implements ExternalEditorListener {

        private final FieldLauncherValueProvider m_provider;

        public ExListener(FieldLauncherValueProvider provider) {
            m_provider = provider;
        }

        public void onProcessFinished(byte[] p_newValue) {
            // For a hex provider, bytes {0x1F} come back as hex text; otherwise they are decoded
            // with the platform default charset.
            m_provider.setValue(convertObject(m_provider, p_newValue));
        }

        public void onError(FieldLauncherException p_exception) {
            GHOptionPane.showMessageDialog(JOptionPane.getRootFrame(), GHMessages.EditAction_errorOccuredWhileEditFieldValue
                                          + p_exception.getMessage(), GHMessages.EditAction_errorLaunchFieldData2, JOptionPane.ERROR_MESSAGE);
        }
    }
}
