package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;
import java.util.Objects;

/**
 * A helper to hold three values, any of them possibly null (see {@link PairValue}).
 */
public final class Triple<A, B, C> {

	public static <A, B, C> Triple<A, B, C> of(final A a, final B b, final C c) {
		return new Triple<A, B, C>(a, b, c);
	}

	private final A m_first;

	private final B m_second;

	private final C m_third;

	private Triple(final A first, final B second, final C third) {
		this.m_first = first;
		this.m_second = second;
		this.m_third = third;
	}

	public A getFirst() {
		return m_first;
	}

	public B getSecond() {
		return m_second;
	}

	public C getThird() {
		return m_third;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Triple<?, ?, ?> other = (Triple<?, ?, ?>) obj;
		return Objects.equals(m_first, other.m_first) && Objects.equals(m_second, other.m_second) && Objects.equals(m_third, other.m_third);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_first, m_second, m_third);
	}

	@Override
	public String toString() {
		return MessageFormat.format(GHMessages.Triple_tripleString, m_first, m_second, m_third);
	}
}
