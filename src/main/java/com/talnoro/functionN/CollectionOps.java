/*
 * Generic collection operations all built on one left fold that carries a running value and can
 * stop early. A is the source element type and T the result element type; Y and Z are the matching
 * collection types. Subclasses supply tail, reverse and makeNew, which decides the concrete
 * collection type of every result. map, flatMap and filter mutate a fresh accumulator in place and
 * return it at each step; exists and forAll use the stopping form.
 */
package com.talnoro.functionN;

import com.talnoro.utils.PairValue;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

abstract class CollectionOps<A, T, Y extends Collection<A>, Z extends Collection<T>> {

	/**
	 * Wraps each step result with done false, so every member is visited.
	 */
	private static <T, A> T internalFoldLeft(final Iterable<A> list, final T startValue, final Function<PairValue<A, T>, T> fn) {
		return interruptibleFoldLeft(list, startValue,
				Functions.compose(new Function<T, M<T>>() {
					@Override
					public M<T> apply(final T from) {
						return M.get(false, from);
					}
				}, fn));
	}

	/**
	 * Performs a left fold on the collection. The function can be used to signal
	 * that the fold should be ended early.
	 * @param fn returns the new running value together with whether the fold is done
	 */
	private static <T, A> T interruptibleFoldLeft(final Iterable<A> list, final T startValue, final Function<PairValue<A, T>, M<T>> fn) {
		// An empty iterable returns startValue unchanged.
		T runningTotal = startValue;
		for(final A member : list) {

			final M<? extends T> result = fn.apply(PairValue.of(member, runningTotal));
			runningTotal = result.member;
			// The stopping step's value is kept before breaking, so it becomes the result.
			if(result.done) {
				break;
			}
		}
		return runningTotal;
	}

	protected T foldLeft(final Y list, final T startValue, final Function<PairValue<A, T>, T> fn) {
		return internalFoldLeft(list, startValue, fn);
	}

	protected T foldRight(final Y list, final T startValue, final Function<PairValue<A, T>, T> fn) {
		// For sets, internalReverse returns the same set, so this equals foldLeft.
		return internalFoldLeft(internalReverse(list), startValue, fn);
	}

	protected Z map(final Y list, final Function<? super A, ? extends T> fn) {
		// Mapped values are added to a new target collection in iteration order.
		return internalFoldLeft(list, this.<T>makeNewTarget(),
				new Function<PairValue<A, Z>, Z>() {
					@Override
					public Z apply(final PairValue<A, Z> value) {
						value.getSecond().add(fn.apply(value.getFirst()));
						return value.getSecond();
					}
				});
	}

	protected Z flatMap(final Y list, final Function<? super A, ? extends Z> fn) {
		return internalFoldLeft(list, this.<T>makeNewTarget(),
				new Function<PairValue<A, Z>, Z>() {
					@Override
					public Z apply(final PairValue<A, Z> value) {
						value.getSecond().addAll(fn.apply(value.getFirst()));
						return value.getSecond();
					}
				});
	}

	protected Y add(final Y first, final Collection<? extends A> second) {
		// Copies first before adding, so neither input changes; with sets, duplicates collapse.
		final Y retval = makeNewSource(first);
		retval.addAll(second);
		return retval;
	}

	protected T reduce(final Y collection, final Function<PairValue<A, T>, T> fn) {
		if(collection.isEmpty()) {
			throw new IllegalArgumentException("collection may not be empty "); //$NON-NLS-1$
		}
		// The seed is fn applied to the head with a null running value, so fn must accept null;
		// summing [1, 2, 3] with null treated as 0 gives seed 1, then 3, then 6.
		return internalFoldLeft(internalTail(collection), fn.apply(PairValue.of(head(collection), (T)null)), fn);
	}

	protected Y filter(final Y list, final Function<? super A, Boolean> fn) {
		return internalFoldLeft(list, this.<A>makeNewSource(),
				new Function<PairValue<A, Y>, Y>() {
					@Override
					public Y apply(final PairValue<A, Y> value) {
						// The Boolean result is unboxed, so fn must not return null.
						if(fn.apply(value.getFirst())) {
							value.getSecond().add(value.getFirst());
						}
						return value.getSecond();
					}
				});
	}

    protected Y filter(final Y list, final Predicate<? super A> predicate) {
        return filter(list, new Function<A, Boolean>() {
            @Override
            public Boolean apply(final A from) {
                return predicate.apply(from);
            }
        });
    }

	protected PairValue<Y, Y> partition(final Y collection, final Function<? super A, Boolean> predicate) {
		final Y matched = filter(collection, predicate);
		// removeAll drops every member equal to a matched one; partitioning [1, 2, 1] on evenness
		// gives [2] and [1, 1].
		final Y unmatched = makeNewSource(collection);
		unmatched.removeAll(matched);
		return PairValue.of(matched, unmatched);
	}

	protected void forEach(final Y list, final Function<? super A, Void> fn) {
		// The running value starts as null and each return of fn takes its place, so fn's results
		// are discarded.
		internalFoldLeft(list, null, new Function<PairValue<A, Void>, Void>() {
			@Override
			public Void apply(final PairValue<A, Void> value) {
				return fn.apply(value.getFirst());
			}
		});
	}

	/**
	 * Picks the member from each pair, applies predicate, then lets applicator decide whether to
	 * stop; the result is the last predicate value computed, or null on an empty collection.
	 */
	private <Q> Q predicateApplication(final Y collection, final Function<? super A, ? extends Q> predicate, final Function<Q, M<Q>> applicator) {
		return interruptibleFoldLeft(collection, (Q)null,
				Functions.compose(applicator,
				Functions.compose(predicate,
				new Function<PairValue<A, Q>, A>() {
					@Override
					public A apply(final PairValue<A, Q> value) {
						return value.getFirst();
					}
				})));
	}

	protected boolean exists(final Y list, final Function<? super A, Boolean> predicate) {
		// an empty collection yields null, meaning nothing matched
		return Boolean.TRUE.equals(predicateApplication(list, predicate,
				new Function<Boolean, M<Boolean>>() {
					@Override
					public M<Boolean> apply(final Boolean from) {
						return M.get(from, from);
					}
				}));
	}

    protected boolean exists(final Y list, final Predicate<? super A> predicate) {
        return exists(list, new Function<A, Boolean>() {
            @Override
            public Boolean apply(final A from) {
                return predicate.apply(from);
            }
        });
    }

	protected boolean forAll(final Y list, final Function<? super A, Boolean> predicate) {
		// an empty collection yields null, meaning no member failed
		return !Boolean.FALSE.equals(predicateApplication(list, predicate, 
				new Function<Boolean, M<Boolean>>() {
					@Override
					public M<Boolean> apply(final Boolean from) {
						return M.get(!from, from);
					}
				}));
	}

    protected boolean forAll(final Y list, final Predicate<? super A> predicate) {
        return forAll(list, new Function<A, Boolean>() {
            @Override
            public Boolean apply(final A from) {
                return predicate.apply(from);
            }
        });
    }

	protected A head(final Y list) {
		// A null result cannot tell an empty collection from a null first member.
		return list.isEmpty() ? null : list.iterator().next();
	}

	/**
	 * Every member after the one head returns, in iteration order.
	 */
	protected abstract Y internalTail(Y list);

	protected abstract Y internalReverse(Y list);

	// Construction concerns
	protected final Z makeNewTarget(final T ... items) {
		// Each makeNew* variant gets an empty collection from the subclass and copies the given
		// items into it.
		return makeNew(Arrays.asList(items));
	}

	protected final Y makeNewSource(final A ... items) {
		return makeNew(Arrays.asList(items));
	}

	protected final Y makeNewSource() {
		return makeNewSource(Collections.<A>emptyList());
	}

	protected final Z makeNewTarget() {
		return makeNewTarget(Collections.<T>emptyList());
	}

	protected final Y makeNewSource(final Collection<A> items) {
		return makeNew(items);
	}

	protected final Z makeNewTarget(final Collection<T> items) {
		return makeNew(items);
	}

	private <P, Q extends Collection<P>> Q makeNew(final Collection<P> items) {
		final Q retval = makeNew();
		retval.addAll(items);
		return retval;
	}

	/**
	 * Must return a new, empty, mutable collection on each call, since results are filled by add
	 * and addAll.
	 */
	protected abstract <P, Q extends Collection<P>> Q makeNew();

	/**
	 * provides a means of working with the breaking condition and the state for the computations we are 
	 * performing
	 */
	private static final class M<T> {
		/**
		 * The running value after this step.
		 */
		final T member;
		/**
		 * True ends the fold after this step.
		 */
		final boolean done;

		private M(final boolean done, final T member) {
			this.done = done;
			this.member = member;
		}

		static <T> M<T> get(final boolean done, final T member) {
			return new M<T>(done, member);
		}
	}
}
