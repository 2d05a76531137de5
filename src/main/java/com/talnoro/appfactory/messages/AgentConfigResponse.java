/*
 * Carries one JMX port number, fixed at construction and read back by its getter.
 */
package com.talnoro.appfactory.messages;

public class AgentConfigResponse {
    
    private final int jmxPort;
    
    public AgentConfigResponse(final int jmxPort) {
        this.jmxPort = jmxPort;
    }
    
    public int getJmxPort() {
        return this.jmxPort;
    }
}
