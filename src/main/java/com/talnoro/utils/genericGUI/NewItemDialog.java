/*
 * Builds and runs a modal dialog that asks for one name and keeps OK disabled until the typed text
 * passes an OKStrategy check. NewItemDialogBuilder collects optional settings, and the constructor
 * fills in a default for any left null: the label text, an empty filter, a plain JTextField, and a
 * strategy that checks the trimmed text as a file name and then rejects case-insensitive matches
 * in the filter. The constructor lays out the banner, label and field, then wires Enter and a
 * document listener to the field. Only after that does it set any starting text, so that text is
 * checked too.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.textfieldvalidation.FileNameOKStrategy;
import com.talnoro.utils.genericGUI.textfieldvalidation.FileNameValidationListener;
import com.talnoro.utils.genericGUI.textfieldvalidation.OKStrategy;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Dialog asking for the name of a new item in a single field.
 *
 */
public class NewItemDialog extends GHGenericDialog {

    /**
     * Text field containing the new item's name.
     */
    private final JTextComponent m_nameField;

    /**
     * Filter containing various values to check the current value against, to see if an item of the same name
     * has been added to this filter.
     */
    private final Set<String> m_filter;

    /**
     * Must be set through the builder unless getBannerPanel is overridden, because buildGUI calls
     * build on it during construction.
     */
    private final BannerPanel.BannerBuilder m_bannerBuilder;

    protected final String m_label;

    private final OKStrategy m_okStrategy;

    @SuppressWarnings("serial")
    private final class NewItemFileNameOKStrategy extends FileNameOKStrategy {
        /**
         * Trims first, so " orders " is checked as "orders". With a filter holding "Orders", the
         * file-name check passes, then exists reports a clash and the already-exists message is
         * returned.
         */
        @Override
        public Optional<String> isValid(String text) {
            final String trimmedText = text.trim();

            // Check the string is a valid filename
            final Optional<String> error = super.isValid(trimmedText);
            if (error.isPresent()) {
                return error;
            }

            if (exists(trimmedText)) {
                return Optional.of(GHMessages.NewItemDialog_nameAlreadyExist);
            }

            return Optional.empty();
        }
    }

    public NewItemDialog(final NewItemDialogBuilder builder) {
        super(GeneralGUIUtils.getWindowForParent(builder.m_parent), builder.m_title, 0, true);
        m_bannerBuilder = builder.m_bannerBuilder;
        m_label = builder.m_label != null ? builder.m_label : GHMessages.NewItemDialog_name;
        if (builder.m_filter != null) {
            m_filter = builder.m_filter;
        } else {
            m_filter = Collections.emptySet();
        }

        m_nameField = builder.m_component != null ? builder.m_component : new JTextField();
        m_okStrategy = builder.m_ok != null ? builder.m_ok : new NewItemFileNameOKStrategy();
        // buildGUI must run before pack so the packed height covers the banner and the field. The
        // width is then forced to 500 while that packed height is kept.
        buildGUI();
        pack();
        m_nameField.requestFocus();
        m_nameField.setToolTipText(GHMessages.NewItemDialog_specifyNonEmptyName);
        // The listener is added before setNodeName below, so starting text from the builder fires
        // a document change and is validated like typed text.
        X_setActions();
        setModal(true);
        setSize(500, getHeight());
        setResizable(false);
        setLocationRelativeTo(GeneralGUIUtils.getWindowForParent(getParent()));
        if (builder.m_text != null) {
            setNodeName(builder.m_text);
            m_nameField.selectAll();
        }
    }

    public String getNodeName() {
        return m_nameField.getText();
    }

    protected JTextComponent getNodeNameTextField() {
        return m_nameField;
    }

    public void setNodeName(final String text) {
        m_nameField.setText(text);
    }

    /**
     * Compares case-insensitively against every filter entry. With the default empty filter it
     * always returns false. The default strategy passes text that is already trimmed.
     */
    protected boolean exists(final String text) {
        for (final Iterator iterator = m_filter.iterator(); iterator.hasNext();) {
            final String filteredText = (String) iterator.next();
            if (filteredText.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }

    protected BannerPanel getBannerPanel() {
        return m_bannerBuilder.build();
    }

    protected void buildGUI() {
        // Columns are a 5-pixel gap, the label at preferred width, a gap, the field taking the
        // remaining width, and a gap. Rows are the banner, a gap, the label-and-field row and a
        // 20-pixel bottom margin. The banner cell "0,0,4,0" spans all five columns of row 0.
        final JPanel main = new JPanel(new TableLayout(new double[][] { { 5, TableLayout.PREFERRED, 5, TableLayout.FILL, 5 }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 20 } }));
        main.add(getBannerPanel(), "0,0,4,0");
        main.add(new JLabel(m_label), "1,2");
        main.add(m_nameField, "3,2");

        getContentPane().add(main, BorderLayout.CENTER);
        // OK starts disabled; the validation listener added in X_setActions is handed this button.
        getOKButton().setEnabled(false);
    }

    private void X_setActions() {
        m_nameField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        m_nameField.getActionMap().put("ENTER", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter goes through the same enabled check as the button, so it cannot accept a
                // name the strategy has rejected.
                if (getOKButton().isEnabled()) {
                    onOK();
                }
            }
        });

        m_nameField.getDocument().addDocumentListener(new FileNameValidationListener(m_nameField, m_okStrategy, getOKButton()));
    }

    /**
     * Only the title is required. Every other setting may stay null, and the dialog constructor
     * then supplies its default.
     */
    public final static class NewItemDialogBuilder {

        private final String m_title;
        private BannerPanel.BannerBuilder m_bannerBuilder;
        private Set<String> m_filter;
        private Component m_parent;
        private String m_text;
        private JTextComponent m_component;
        private String m_label;
        private OKStrategy m_ok;

        public NewItemDialogBuilder(final String title) {
            if (title == null) {
                throw new IllegalArgumentException(GHMessages.NewItemDialog_cannotConstructNewItemDialogBuilderException);
            }
            m_title = title;
        }

        public NewItemDialogBuilder bannerBuilder(final BannerPanel.BannerBuilder bannerBuilder) {
            m_bannerBuilder = bannerBuilder;
            return this;
        }

        public NewItemDialogBuilder filter(final Set<String> filter) {
            m_filter = filter;
            return this;
        }

        public NewItemDialogBuilder text(final String text) {
            m_text = text;
            return this;
        }

        public NewItemDialogBuilder parent(final Component parent) {
            m_parent = parent;
            return this;
        }

        public NewItemDialogBuilder component(final JTextComponent component) {
            m_component = component;
            return this;
        }

        public NewItemDialogBuilder label(final String string) {
            m_label = string;
            return this;
        }

        public NewItemDialog build() {
            return new NewItemDialog(this);
        }

        public void oKStrategy(final OKStrategy ok) {
            m_ok  = ok;
        }
    }
}
