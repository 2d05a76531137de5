/*
 * Shows a modal Swing dialog with a message, an optional icon and question, option buttons and a
 * detail text, often a stack trace, and reports which option the user picked. Callers set things
 * up on the Builder, and build() runs the private constructor. The constructor assembles the
 * controls, message and detail panels into a MainPanel inside a JDialog, then packs, centres and
 * shows it. Showing the dialog blocks until it closes, so getOption() only reads the choice
 * afterwards. The public Option enum and GHExceptionDialog.Option are converted into each other by
 * constant name in both directions.
 */
package com.talnoro.utils.genericGUI.exception;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.throwable.GHException;

import java.awt.Component;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class DetailExceptionAndErrorViewer {
	/**
	 * Each constant's toString gives its localized label. The names must match
	 * GHExceptionDialog.Option exactly, because valueOf on a missing name throws
	 * IllegalArgumentException.
	 */
	public static enum Option {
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
		},
		
	}
	
	private final MainPanel m_main;
	
	/**
	 * Builds the dialog, waits while it stays open, and returns the chosen option, which is null
	 * when none was recorded.
	 */
	public static Option showDialog(Builder builder) {
		return builder.build().getOption();
	}
	
	/**
	 * A null title falls back to the generic error title. Null options reach ControlsPanel as null
	 * rather than as an empty array.
	 */
	private DetailExceptionAndErrorViewer(Builder builder) {
		
		final String title = builder.m_title != null ? builder.m_title : GHMessages.DetailExceptionAndErrorViewer_error;
				
		// The panel takes the dialog's own options, which have the same names as these.
		final ControlsPanel cPanel = new ControlsPanel(builder.m_options == null ? null : Arrays.stream(builder.m_options)
				.map(o -> GHExceptionDialog.Option.valueOf(o.name())).toArray(GHExceptionDialog.Option[]::new));
		final MessagePanel mPanel = new MessagePanel(builder.m_msg, builder.m_optionQuestion, builder.m_icon);
		final DetailViewPanel dPanel = new DetailViewPanel(builder.m_detailedMessage, builder.m_isLineWrapped);
		
		// DEFAULT_MODALITY_TYPE is application-modal, so the setVisible call at the end blocks.
		// The parent may be null.
		final JDialog m_dialog = new JDialog(builder.m_parent,null,JDialog.DEFAULT_MODALITY_TYPE);

		m_main = new MainPanel(m_dialog,cPanel,mPanel,dPanel);
		m_dialog.setTitle(title);
		m_dialog.add(m_main);
		m_dialog.pack();
		
		m_dialog.setLocationRelativeTo(builder.m_parent);
		// This must stay last: it returns only once the dialog is hidden, and at that point m_main
		// holds the user's choice.
		m_dialog.setVisible(true);
	}
	
	public Option getOption() {
		final GHExceptionDialog.Option option = m_main.getOption();
		return option == null ? null : Option.valueOf(option.name());
	}
	
	public static class Builder {
		private Window m_parent;
		private String m_title;
		private String m_detailedMessage;
		private Icon m_icon;
		private String m_msg;
		private Option[] m_options;
		private String m_optionQuestion;
		private boolean m_isLineWrapped = true;
		
		/**
		 * Throws if msg is null. When t is a GHException with a cause, the cause's trace is shown
		 * instead, so a GHException wrapping an IOException shows the IOException trace. Only one
		 * level is unwrapped, and a null t leaves the detail unset.
		 */
		public Builder(final Throwable t, final String msg) {
			if(msg==null) {
				throw new IllegalArgumentException(GHMessages.DetailExceptionAndErrorViewer_errMsgNotBeNullException1);
			}
			
			this.m_msg = msg;
			
			if(t !=null) {
				Throwable tt = t;
				if( (tt instanceof GHException) && (tt.getCause() != null)){
					tt = tt.getCause();
				}
				this.m_detailedMessage = ExceptionUtils.getFullStackTrace(tt);
			}
		}
		
		public Builder(final String msg) {
			if(msg==null) {
				throw new IllegalArgumentException(GHMessages.DetailExceptionAndErrorViewer_errMsgNotBeNullException2);
			}	
			
			this.m_msg = msg;
		}
		
		/**
		 * The message comes from t's cause chain, and a null t throws.
		 */
		public Builder(final Throwable t) {
			this(t, X_getMessage(t));
		}
		
		/**
		 * Null is ignored, so the message set by the constructor stays.
		 */
		public Builder message(final String message) {
			if(message!=null) {
				this.m_msg = message;
			}
			return this;
		}
		
		public Builder parent(final Component component) {
			if(component==null) {
				this.m_parent = null;
			} else {
				// A component that is not a Window resolves to its enclosing window, which is null
				// if it is not yet in one.
				this.m_parent = (component instanceof Window) ? (Window) component : SwingUtilities.getWindowAncestor(component);
			}
			return this;
		}
		
		public Builder title(final String title) {
			this.m_title = title;
			return this;
		}
		
		public Builder detailedMessage(final String detailedMessage) {
			this.m_detailedMessage = detailedMessage;
			return this;
		}
		
		public Builder detailedMessage(final Throwable t) {
			this.m_detailedMessage = ExceptionUtils.getFullStackTrace(t);
			return this;
		}
		
		public Builder icon(final Icon icon) {
			this.m_icon = icon;
			return this;
		}
		
		public Builder info() {
			// Uses the current look and feel's information icon.
			return icon(UIManager.getLookAndFeelDefaults().getIcon("OptionPane.informationIcon"));
		}
		
		public Builder options(final Option ... options) {
			this.m_options = options;
			return this;
		}
		
		/**
		 * Controls whether the details text area is set to line wrap or not (Default is true)
		 */
		public Builder detailsLineWrapped(final boolean isLineWrapped) {
			this.m_isLineWrapped = isLineWrapped;
			return this;
		}
		
		public Builder optionQuestion(String optionQuestion){
			this.m_optionQuestion = optionQuestion;			
			return this;
		}
		
		public DetailExceptionAndErrorViewer build() {
			return new DetailExceptionAndErrorViewer(this);
		}
		
        /**
         * A NoClassDefFoundError gets a formatted message about third-party setup. Otherwise the
         * first non-empty message in the cause chain is used, so a RuntimeException with no
         * message caused by IOException("disk full") yields "disk full". The walk stops when a
         * throwable is its own cause.
         */
        private static String X_getMessage(final Throwable t) {
        	
            if (t == null) {

                throw new IllegalArgumentException(GHMessages.DetailExceptionAndErrorViewer_throwableTNotBeNullException);

            } else if (t instanceof NoClassDefFoundError) {

                return MessageFormat.format(GHMessages.DetailExceptionAndErrorViewer_thirdPartyNeedConfigured, new Object[] {t.getMessage()});

            } else {
                Throwable lastException = t;
            	String msg = lastException.getMessage();
                // walk the cause chain until a cause with a message is found
                while (StringUtils.isEmpty(msg) && lastException.getCause() != null && lastException.getCause() != lastException) {
                    lastException = lastException.getCause();
                    msg = lastException.getMessage();
                }
                // A Throwable that is neither an Error nor an Exception keeps its empty message
                // here.
                if (StringUtils.isEmpty(msg)) {
                	// no exception message, use something generic
                	if (lastException instanceof Error) {
                		msg = GHMessages.DetailExceptionAndErrorViewer_errorOccured;
                	} else if (lastException instanceof Exception) {
                		msg = GHMessages.DetailExceptionAndErrorViewer_exceptionOccured;
                	}
                }
                return msg;
            }
        }
	}
	
	
}
