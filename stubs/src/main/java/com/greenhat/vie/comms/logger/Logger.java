/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A log event that the agent posts to the server's log service, with its builder; only the members called. It is
 * written as JSON.
 */
package com.greenhat.vie.comms.logger;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;

public final class Logger {

	private Logger() {
	}

	public static final class LogEvent {

		public enum Level {
			ERROR
		}

		public enum SourceType {
			AGENT
		}

		private long created;
		private Level level;
		private SourceType sourceType;
		private String sourceHost;
		private String message;

		private LogEvent() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public void writeTo(OutputStream out) throws IOException {
			out.write(new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY).writeValueAsBytes(this));
		}

		public static final class Builder {
			private final LogEvent event = new LogEvent();

			public Builder setCreated(long created) {
				event.created = created;
				return this;
			}

			public Builder setLevel(Level level) {
				event.level = level;
				return this;
			}

			public Builder setSourceType(SourceType sourceType) {
				event.sourceType = sourceType;
				return this;
			}

			public Builder setSourceHost(String sourceHost) {
				event.sourceHost = sourceHost;
				return this;
			}

			public Builder setMessage(String message) {
				event.message = message;
				return this;
			}

			public LogEvent build() {
				return event;
			}
		}
	}
}
