/*
 * One application that the agent may launch, as its config describes it: a type, an optional
 * instance name (the full name is "type" or "type/instance"), a working directory, the arguments,
 * an optional class for in-process debugging and an optional data folder. An App runs one process
 * at a time: createProcessBuilder marks it in use and answers null while it is; the listener that
 * it hands back, or resetInUse, frees it again.
 *
 * The command line is the resolved arguments, the JVM arguments put after the first of them (the
 * program), the request's arguments, then "-data" with the data folder and "-ghRepo" with the
 * control server's URL when those are known.
 */
package com.talnoro.appfactory;

import com.talnoro.utils.PairValue;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class App {
	private static final Logger LOGGER = LoggerFactory.getLogger(App.class.getName());

	private final String type;
	private final String workingDirectory;
	private final Arg[] args;
	private final String debugClass;
	private final String dataHome;
	private final String instance;
	private final AtomicBoolean inUse = new AtomicBoolean(false);

	App(String type, String workingDirectory, Arg[] args, String debugClass, String dataHome, String instance) {
		this.type = type;
		this.workingDirectory = workingDirectory;
		this.args = args;
		this.debugClass = debugClass;
		this.dataHome = dataHome;
		this.instance = instance;
	}

	App(App template, String instanceName) {
		this(template.type, template.workingDirectory, template.args, template.debugClass, template.dataHome, instanceName);
	}

	public String getType() {
		return type;
	}

	public String getFQName() {
		return instance == null ? type : type + "/" + instance;
	}

	public String getName() {
		return ApplicationFactory.getLastNameElement(getFQName());
	}

	public boolean isInUse() {
		return inUse.get();
	}

	public void resetInUse() {
		inUse.set(false);
	}

	private List<String> createCommand(int pid, String eventURL, String[] requestArgs, String serverURL) {
		List<String> command = new ArrayList<>();
		for (Arg arg : args) {
			String value = arg.resolve(pid, eventURL);
			if (value != null) {
				command.add(value);
			}
		}
		if (requestArgs != null) {
			command.addAll(Arrays.asList(requestArgs));
		}
		if (dataHome != null) {
			command.add("-data");
			command.add(dataHome);
		}
		if (serverURL != null) {
			command.add("-ghRepo");
			command.add(serverURL);
		}
		return command;
	}

	/**
	 * @return the builder of the process and the listener that frees this App when that process
	 *         exits, or null when this App is already in use
	 */
	PairValue<ProcessBuilder, ApplicationExitedListener> createProcessBuilder(final int pid, String eventURL, String[] requestArgs, List<String> jvmArgs, String serverURL) {
		if (!inUse.compareAndSet(false, true)) {
			return null;
		}
		List<String> command = createCommand(pid, eventURL, requestArgs, serverURL);
		if (jvmArgs != null && !command.isEmpty()) {
			command.addAll(1, jvmArgs);
		}
		ProcessBuilder pb = new ProcessBuilder(command);
		if (workingDirectory != null) {
			pb.directory(new File(workingDirectory));
		}
		ApplicationExitedListener listener = new ApplicationExitedListener() {
			@Override
			public boolean applicationExited(int processID, int exitCode) {
				if (processID != pid) {
					return false;
				}
				resetInUse();
				return true;
			}
		};
		return PairValue.of(pb, listener);
	}

	/**
	 * @return a task that runs the debug class's main in this JVM with the application's arguments
	 */
	Runnable createDebugRunnable(int pid, String eventURL, String[] requestArgs, String serverURL) throws ClassNotFoundException, NoSuchMethodException {
		final Method main = Class.forName(debugClass).getMethod("main", String[].class);
		final List<String> command = createCommand(pid, eventURL, requestArgs, serverURL);
		return new Runnable() {
			@Override
			public void run() {
				try {
					main.invoke(null, (Object) command.toArray(new String[command.size()]));
				} catch (Exception e) {
					LOGGER.log(Level.ERROR, e, getFQName() + " debug run failed");
				}
			}
		};
	}
}
