package com.talnoro.xml;

import java.util.Objects;

/**
 * The name of an element or attribute: a namespace URI, which may be null, and a local name.
 * QNames are compared by value, so they can key a node's attributes.
 */
public class QName {
	private final String m_namespace;
	private final String m_localName;

	public QName(String namespace, String localName) {
		m_namespace = namespace;
		m_localName = localName;
	}

	public String getNamespace() {
		return m_namespace;
	}

	public String getLocalName() {
		return m_localName;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof QName)) {
			return false;
		}
		QName other = (QName) obj;
		return Objects.equals(m_namespace, other.m_namespace) && Objects.equals(m_localName, other.m_localName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_namespace, m_localName);
	}
}
