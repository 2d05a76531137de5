/*
 * Opens SSH channels of a named type, such as exec.
 */
package com.talnoro.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;

interface ChannelFactory {

	Channel openChannel(String type) throws JSchException;
}
