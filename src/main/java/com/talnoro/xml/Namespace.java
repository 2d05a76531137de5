package com.talnoro.xml;

import java.util.Objects;

/**
 * A namespace declaration: a prefix, empty or null for the default namespace, bound to a URI.
 */
public class Namespace {
	private final String m_prefix;
	private final String m_uri;

	public Namespace(String prefix, String uri) {
		m_prefix = prefix;
		m_uri = uri;
	}

	public String getPrefix() {
		return m_prefix;
	}

	public String getUri() {
		return m_uri;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Namespace)) {
			return false;
		}
		Namespace other = (Namespace) obj;
		return Objects.equals(m_prefix, other.m_prefix) && Objects.equals(m_uri, other.m_uri);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_prefix, m_uri);
	}
}
