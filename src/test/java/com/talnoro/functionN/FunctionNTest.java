package com.talnoro.functionN;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.Triple;

class FunctionNTest {

	private static final Function<PairValue<Integer, Integer>, Integer> SUM = p -> p.getFirst() + (p.getSecond() == null ? 0 : p.getSecond());

	@Test
	void curry2BindsTheThirdValue() {
		Function<Triple<String, Integer, String>, String> fn = t -> t.getFirst() + t.getSecond() + t.getThird();
		assertEquals("a1z", FunctionOps.curry2(fn, "z").apply(PairValue.of("a", 1)));
	}

	@Test
	void setOperations() {
		Set<Integer> xs = Set.of(1, 2, 3, 4);
		Predicate<Integer> even = i -> i % 2 == 0;
		Function<Integer, Boolean> big = i -> i > 2;
		assertEquals(Set.of(2, 4, 6, 8), Sets.map(xs, i -> i * 2));
		assertEquals(Set.of(2, 4), Sets.filter(xs, even));
		assertEquals(Set.of(3, 4), Sets.filter(xs, big));
		assertEquals(PairValue.of(Set.of(3, 4), Set.of(1, 2)), Sets.partition(xs, big));
		assertEquals(Set.of(1, 2, 3, 4, 5), Sets.add(xs, List.of(5)));
		assertTrue(Sets.exists(xs, even));
		assertFalse(Sets.forAll(xs, even));
		assertTrue(Sets.forAll(new HashSet<Integer>(), even));
		assertEquals(10, Sets.foldLeft(xs, 0, SUM));
		assertEquals(10, Sets.reduce(xs, SUM));
		Set<Integer> tail = Sets.tail(xs);
		assertEquals(3, tail.size());
		assertFalse(tail.contains(Sets.head(xs)));
	}

	@Test
	void listOperations() {
		List<String> xs = List.of("a", "b", "c");
		Function<PairValue<String, String>, String> append = p -> p.getSecond() + p.getFirst();
		assertEquals(">abc", Lists.foldLeft(xs, ">", append));
		assertEquals(">cba", Lists.foldRight(xs, ">", append));
		assertEquals(List.of("c", "b", "a"), Lists.reverse(xs));
		assertEquals(List.of("a", "A", "b", "B", "c", "C"), Lists.flatMap(xs, s -> List.of(s, s.toUpperCase())));
		assertEquals(List.of("b", "c"), Lists.tail(xs));
		assertEquals(PairValue.of(List.of("b"), List.of("a", "c")), Lists.partition(xs, s -> s.equals("b")));
		List<String> seen = new ArrayList<>();
		Lists.forEach(xs, s -> {
			seen.add(s);
			return null;
		});
		assertEquals(xs, seen);
		assertEquals(6, Lists.reduce(List.of(1, 2, 3), SUM));
		assertThrows(IllegalArgumentException.class, () -> Lists.reduce(List.<Integer>of(), SUM));
	}
}
