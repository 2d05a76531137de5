/*
 * Collects the settings for a ProgressDialog: panel, title, parent or top-level mode, modality,
 * delays, cancel and close behaviour, button text and extra window listeners. build passes the
 * builder itself to the ProgressDialog constructor, which reads each value through the
 * package-private getters.
 */
package com.talnoro.progressmonitor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.HashSet;

public class ProgressDialogBuilder {
	private final ProgressPanel progressPanel;
	private final String dialogTitle;
	private Component parent;
	/**
	 * DOCUMENT_MODAL by default, which makes ProgressDialog's setVisible block until the dialog
	 * closes.
	 */
	private Dialog.ModalityType modalityType = Dialog.ModalityType.DOCUMENT_MODAL;
	private String buttonTextOverride;
	/**
	 * A set, so adding the same listener twice registers it on the dialog once.
	 */
	private final Collection<WindowListener> windowListeners = new HashSet<>();

	/**
	 * -1 means no delay; ProgressDialog acts only on positive show and hide delays.
	 */
	private long delayShow = -1;
	private long delayHide = -1;

	private boolean showExceptions = true;
	private boolean canCancel = true;
	private boolean closeOnJobDone = true;
	/**
	 * false unless makeTopLevelDialog is called; parent and makeTopLevelDialog each overwrite the
	 * other's setting, so the last call wins.
	 */
	private boolean topLevel;


	public ProgressDialogBuilder(JobInfo info) {
		// Builds a DefaultProgressPanel from the JobInfo's description and icon, and uses its
		// title for the dialog.
		this(new DefaultProgressPanel(info.getDescription(), info.getIcon()), info.getTitle());
	}

	public ProgressDialogBuilder(ProgressPanel panel, String dialogTitle) {
		this.progressPanel = panel;
		this.dialogTitle = dialogTitle;
	}

	/**
	 * Position the dialog relative to the given parent.
	 */
	public ProgressDialogBuilder parent(Component parent) {
		this.parent = parent;
		this.topLevel = false;
		return this;
	}

	/**
	 * display the dialog as a top-level window; i.e. with no parent and with a window icon set.
	 */
	public ProgressDialogBuilder makeTopLevelDialog() {
		this.parent = null;
		this.topLevel = true;
		return this;
	}

	/**
	 * decide whether to show information about any exception thrown by the job
	 */
	public ProgressDialogBuilder showExceptions(boolean showExceptions) {
		this.showExceptions = showExceptions;
		return this;
	}

	/**
	 * decide whether to show the dialog modally or not.
	 * @param modalityType the modality type to set. DOCUMENT_MODAL is the default.
	 */
	public ProgressDialogBuilder modality(Dialog.ModalityType modalityType) {
		this.modalityType = modalityType;
		return this;
	}


	/**
	 * configure optional delays for showing and hiding the dialog.
	 *
	 * @param showDelay show the dialog only if the job takes at least this long
	 * @param hideDelay once the dialog is shown, keep it shown for at least this long
	 */
	public ProgressDialogBuilder delays(long showDelay, long hideDelay) {
		this.delayShow = showDelay;
		this.delayHide = hideDelay;
		return this;
	}

	/**
	 * disable the cancellation button.
	 */
	public ProgressDialogBuilder disableButton() {
		this.canCancel = false;
		return this;
	}

	/**
	 * disable the behaviour to close the dialog when the backing job has been completed. Note
	 * this does not alter the behaviour of the cancel button.
	 */
	public ProgressDialogBuilder disableCloseOnJobDone() {
		this.closeOnJobDone = false;
		return this;
	}

	/**
	 * overrides the button text to something other than Cancel
	 */
	public ProgressDialogBuilder overrideButtonText(String buttonTextOverride) {
		this.buttonTextOverride = buttonTextOverride;
		return this;
	}

	/**
	 * allow the caller to associate a listener whose life-cycle is the same of the
	 * dialog. When the dialog is disposed of, these listeners are also removed
	 * @return a reference to this builder for easy chaining
	 */
	public ProgressDialogBuilder withWindowListener(WindowListener listener) {
		this.windowListeners.add(listener);
		return this;
	}

	public ProgressDialog build() {
		// Every call builds a new dialog, but all of them share this builder's one panel and one
		// listener set.
		return new ProgressDialog(this);
	}

	ProgressPanel getProgressPanel() {
		return progressPanel;
	}

	String getTitle() {
		return dialogTitle;
	}

	Component getParent() {
		return parent;
	}

	boolean isShowExceptions() {
		return showExceptions;
	}

	Dialog.ModalityType getModalityType() {
		return modalityType;
	}

	long getShowDelay() {
		return delayShow;
	}

	long getHideDelay() {
		return delayHide;
	}

	boolean canCancel() {
		return canCancel;
	}

	boolean isCloseOnJobDone() {
		return closeOnJobDone;
	}

	boolean isTopLevel() {
		return topLevel;
	}

	String getButtonTextOverride() {
		return buttonTextOverride;
	}

	Collection<WindowListener> getWindowListeners() {
		// Returns the live set, not a copy.
		return windowListeners;
	}




}
