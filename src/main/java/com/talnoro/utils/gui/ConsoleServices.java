package com.talnoro.utils.gui;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Services relating to interaction with an interactive console in the UI.
 * <p>
 * Interaction with the UI is managed through <i>suppliers</i> that perform
 * synchronous queries on the UI thread but that can potentially be called
 * from non-UI threads.
 */
public interface ConsoleServices {
	/**
	 * Create a supplier that will return the UI content as per the state of the
	 * content as it was when this method was called. The supplier can be called
	 * from a <b>non UI</b> thread.
	 * 
	 * @return	a supplier that produces the content of the console at the point
	 *			this method was called.
	 */
	Supplier<Optional<String>> createMarkedContentSupplier();
}
