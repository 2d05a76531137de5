/*
 * Executor that runs each command at once on the calling thread.
 */
package com.talnoro.swing;

import java.util.concurrent.Executor;

public enum ImmediateExecutor implements Executor {
	INSTANCE;
	
	@Override
	public void execute(Runnable command) {
		command.run();
	}
}
