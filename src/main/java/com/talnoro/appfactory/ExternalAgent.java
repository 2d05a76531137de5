/*
 * Pluggable agent configured from a JDOM document, then started and stopped.
 */
package com.talnoro.appfactory;

import org.jdom.Document;

public interface ExternalAgent {
	
	void init(Document doc);

	void start() throws Exception;

	void stop() throws Exception;

}
