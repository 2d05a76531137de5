/*
 * One command-line argument of a configured application: a fixed string, the event URL or the
 * process id of the launch, or an argument with an id whose value an instance's own args may
 * override. Its text is worked out for each launch by resolve.
 */
package com.talnoro.appfactory;

class Arg {
	private enum Kind { STRING, EVENT_URL, PROCESS_ID, OVERRIDABLE }

	private final Kind kind;
	private final String id;
	private final String value;

	private Arg(Kind kind, String id, String value) {
		this.kind = kind;
		this.id = id;
		this.value = value;
	}

	static Arg createStringArg(String value) {
		return new Arg(Kind.STRING, null, value);
	}

	static Arg createEventURLArg() {
		return new Arg(Kind.EVENT_URL, null, null);
	}

	static Arg createProcessIdArg() {
		return new Arg(Kind.PROCESS_ID, null, null);
	}

	static Arg createOverridableArg(String id, String value) {
		return new Arg(Kind.OVERRIDABLE, id, value);
	}

	/**
	 * @return the override with the same id as arg, or arg itself when it has no id or no
	 *         override names it
	 */
	static Arg getResolvedArg(Arg arg, Arg[] overrides) {
		if (arg.kind == Kind.OVERRIDABLE && overrides != null) {
			for (Arg override : overrides) {
				if (override.kind == Kind.OVERRIDABLE && arg.id.equals(override.id)) {
					return override;
				}
			}
		}
		return arg;
	}

	/**
	 * @return the text of this argument for one launch, or null when it has none
	 */
	String resolve(int processId, String eventURL) {
		switch (kind) {
		case EVENT_URL:
			return eventURL;
		case PROCESS_ID:
			return Integer.toString(processId);
		default:
			return value;
		}
	}
}
