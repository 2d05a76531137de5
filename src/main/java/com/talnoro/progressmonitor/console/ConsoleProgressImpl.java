package com.talnoro.progressmonitor.console;

import java.awt.EventQueue;

/**
 * The Console Progress implementation for setting progress in non-GUI mode
 *
 */
class ConsoleProgressImpl implements ConsoleProgress {


	final ConsoleImpl console = new ConsoleImpl(System.out, 100);

	@Override
	public void setValue(final int value) {
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				console.print(value);
			}
		});
	}

	@Override
	public void setDeterminate(final int max) {
		console.setMaximumTask(max);
	}

	@Override
	public void setTaskName(String name) {
		// not supported in non GUI mode
	}

	@Override
	public void subTask(String name) {
		// not supported in non GUI mode
	}

	@Override
	public void done() {
		// not supported in non GUI mode
	}
}
