/*
 * Shows a modal dialog with a message, an expandable details view and option buttons, all
 * configured through the Builder. build constructs the dialog and makes it visible. Because the
 * dialog uses the default modality, setVisible blocks until the dialog closes, so showDialog
 * returns the chosen Option only afterwards. Builders that take a Throwable derive the message
 * from it when none is given, and use its full stack trace as details shown without line wrapping,
 * unwrapped one level for a GHException.
 */
package com.talnoro.utils.genericGUI.exception;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.throwable.GHException;

import java.awt.Component;
import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class GHExceptionDialog {
    /**
     * Button choices; each label comes from a localised message.
     */
    public enum Option {
        OK {
            @Override
            public String toString() {
                return GHMessages.DetailExceptionAndErrorViewer_ok;
            }
        },
        YES {
            @Override
            public String toString() {
                return GHMessages.DetailExceptionAndErrorViewer_yes;
            }
        },
        NO {
            @Override
            public String toString() {
                return GHMessages.DetailExceptionAndErrorViewer_no;
            }
        },
        CANCEL {
            @Override
            public String toString() {
                return GHMessages.DetailExceptionAndErrorViewer_cancel;
            }
        };
    }

    public static Option showDialog(final Builder builder) {
        // Blocks until the dialog is closed, then returns the option held by its main panel.
        return builder.build().getOption();
    }

    private final MainPanel m_main;

    private GHExceptionDialog(final Builder builder) {
        String title = builder.m_title;
        if (title == null) {
            title = GHMessages.DetailExceptionAndErrorViewer_error;
        }

        // A null options array is passed on and becomes a single OK button.
        final ControlsPanel cPanel = new ControlsPanel(builder.m_options);
        final MessagePanel mPanel = new MessagePanel(builder.m_msg, builder.m_optionQuestion, builder.m_icon);
        final DetailViewPanel dPanel =
            new DetailViewPanel(builder.m_detailedMessage, builder.m_isLineWrapped);

        JDialog dialog = new JDialog(builder.m_parent, null, JDialog.DEFAULT_MODALITY_TYPE);

        m_main = new MainPanel(dialog, cPanel, mPanel, dPanel);

        dialog.setTitle(title);
        dialog.add(m_main);

        if (builder.m_isExpanded) {
            m_main.expandDetails(true);
        }
        dialog.pack();

        dialog.setLocationRelativeTo(builder.m_parent);
        // With a modal dialog this call returns only once the dialog is hidden, so the constructor
        // does too.
        dialog.setVisible(true);
    }

    public Option getOption() {
        return m_main.getOption();
    }

    public static class Builder {
        private Window m_parent;
        private String m_title;
        private String m_detailedMessage;
        private Icon m_icon;
        private String m_msg;
        private Option[] m_options;
        private String m_optionQuestion;
        /**
         * Plain-text details wrap by default; stack-trace details turn wrapping off.
         */
        private boolean m_isLineWrapped = true;
        private boolean m_isExpanded = false;

        public Builder(final Throwable t, final String msg) {
            String msgTemp = msg;

            // With no message, the throwable must yield one: X_getMessage throws for a null
            // throwable, and a null result also throws here.
            if (msgTemp == null) {
                msgTemp = X_getMessage(t);
                if (msgTemp == null) {
                    throw new IllegalArgumentException(
                        GHMessages.DetailExceptionAndErrorViewer_errMsgNotBeNullException1);
                }
            }
            m_msg = msgTemp;

            if (t != null) {
                Throwable t2 = t;
                // A GHException that has a cause shows the cause's stack trace instead of its own.
                if ((t2 instanceof GHException) && (t2.getCause() != null)) {
                    t2 = t2.getCause();
                }
                m_detailedMessage = ExceptionUtils.getFullStackTrace(t2);
                m_isLineWrapped = false;
            }

        }

        public Builder(final String msg) {
            if (msg == null) {
                throw new IllegalArgumentException(
                    GHMessages.DetailExceptionAndErrorViewer_errMsgNotBeNullException2);
            }
            m_msg = msg;
        }

        public Builder(final Throwable t) {
            this(t, null);
        }

        public Builder message(final String message) {
            // A null message is ignored, keeping the one set by the constructor.
            if (message != null) {
                m_msg = message;
            }
            return this;
        }

        public Builder parent(final Component component) {
            if (component == null) {
                m_parent = null;
            } else {
                // A component that is not a window is replaced by its window ancestor, which is
                // null if the component is not inside a window.
                m_parent = (component instanceof Window) ?
                                (Window)component :
                                SwingUtilities.getWindowAncestor(component);
            }
            return this;
        }

        public Builder title(final String title) {
            m_title = title;
            return this;
        }

        public Builder detailedMessage(final String detailedMessage) {
            m_detailedMessage = detailedMessage;
            return this;
        }

        public Builder detailedMessage(final Throwable t) {
            // Unlike the constructors, this does not unwrap a GHException.
            m_detailedMessage = ExceptionUtils.getFullStackTrace(t);
            m_isLineWrapped = false;
            return this;
        }

        public Builder icon(final Icon icon) {
            m_icon = icon;
            return this;
        }

        public Builder info() {
            return icon(UIManager.getLookAndFeelDefaults().getIcon("OptionPane.informationIcon")); //$NON-NLS-1$
        }

        public Builder options (final Option...options) {
            m_options = options;
            return this;
        }

        public Builder detailsLineWrapped (final boolean isLineWrapped) {
            m_isLineWrapped = isLineWrapped;
            return this;
        }

        public Builder optionQuestion (final String optionQuestion) {
            m_optionQuestion = optionQuestion;
            return this;
        }

        public Builder expanded (final boolean expanded) {
            m_isExpanded = expanded;
            return this;
        }

        public GHExceptionDialog build() {
            return new GHExceptionDialog(this);
        }

        /**
         * Picks the dialog message from a throwable: a formatted message for NoClassDefFoundError,
         * otherwise the first non-empty message down the cause chain.
         */
        private static String X_getMessage(final Throwable t) {
            String msg;

            if (t == null) {
                throw new IllegalArgumentException(
                    GHMessages.DetailExceptionAndErrorViewer_throwableTNotBeNullException);
            } else if (t instanceof NoClassDefFoundError) {
                msg = MessageFormat.format(
                		GHMessages.DetailExceptionAndErrorViewer_thirdPartyNeedConfigured, t
                            .getMessage());
            } else {
                Throwable t2 = t;
                msg = t2.getMessage();

                // Stops at the end of the chain or at a throwable that names itself as its cause.
                // For example, a RuntimeException with no message that wraps an IOException with
                // "disk full" gives "disk full".
                while (StringUtils.isEmpty(msg) &&
                       (t2.getCause() != null) &&
                       t2.getCause() != t2) {
                      t2 = t2.getCause();
                      msg = t2.getMessage();
                }

                // A generic text is chosen by the type of the last throwable reached; one that is
                // neither an Error nor an Exception keeps its null or empty message.
                if (StringUtils.isEmpty(msg)) {
                    if (t2 instanceof Error) {
                        msg = GHMessages.DetailExceptionAndErrorViewer_errorOccured;
                    } else if (t2 instanceof Exception) {
                        msg = GHMessages.DetailExceptionAndErrorViewer_exceptionOccured;
                    }
                }
            }

            return msg;
        }
    }
}
