/*
 * Generic engine behind the functional collection helpers, with every operation expressed as a
 * left fold driven by interruptibleFoldLeft. Subclasses fix the source type Y and target type Z
 * and supply makeNew, internalTail and internalReverse. Each new collection comes from makeNew, so
 * its concrete type is the subclass's choice. Mapping-style operations fold into a fresh
 * accumulator and mutate it in place rather than adding to the input. The M wrapper carries a done
 * flag so exists and forAll can stop at the first deciding element.
 */
package com.talnoro.lang.functionN;

import com.talnoro.lang.Predicate;
import com.talnoro.utils.PairValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

abstract class CollectionOps <A, T, Y extends Collection<A>, Z extends Collection<T>> {
	
	/**
	 * Step result of an interruptible fold: member becomes the new running total, and done set to
	 * true stops iteration after this step.
	 */
	private static final class M<T> {
		final T member;
		final boolean done;
		
		private M(boolean done, T member) {
			this.done = done;
			this.member = member;
		}
		
		static <T> M<T> get(boolean done, T member) {
			return new M<T>(done, member);
		}
	}
	
	
	/**
	 * Wraps fn so every step reports not done, which makes this a full left fold over list.
	 */
	private static <T, A> T internalFoldLeft(Iterable<A> list, T startValue, final Function2<? super A, ? super T, ? extends T> fn) {
		
		return interruptibleFoldLeft(list, startValue, Function2.Ops.compose(fn, new Function1<T, M<T>>() {
			 public M<T> apply(T from) {
				return M.get(false, from);
			}
		}));
	}
	
	/**
	 * Returns startValue for an empty iterable; otherwise the member from the last step applied,
	 * including the step that set done.
	 */
	private static <T, A> T interruptibleFoldLeft(Iterable<A> list, T startValue, Function2<? super A, ? super T, M<T>> fn) {
		
		T runningTotal = startValue;
		for (A member : list) {			
			M<T> result = fn.apply(member, runningTotal);
			runningTotal = result.member;
			if (result.done) {
				break;
			}
		}
		return runningTotal;
	}
	
	protected T foldLeft(Y list, T startValue, Function2<? super A, ? super T, ? extends T> fn) {
		return internalFoldLeft(list, startValue, fn);
	}
	
	/**
	 * Folds a reversed copy, so the last element is combined first; concatenating acc+element from
	 * "" gives "321" for [1,2,3], where foldLeft gives "123".
	 */
	protected T foldRight(Y list, T startValue, Function2<? super A, ? super T, ? extends T> fn) {
		return internalFoldLeft(internalReverse(list), startValue, fn);
	}
	
	protected Z map(Y list, final Function1<? super A, ? extends T> fn) {
		return internalFoldLeft(list, makeNewTarget(), new Function2<A, Z, Z>() {
			public Z apply(A value, Z accumulator) {
				accumulator.add(fn.apply(value));
				return accumulator;
			}
			
		});
	}
	
	protected Z flatMap(Y list, final Function1<? super A, ? extends Z > fn) {
		return internalFoldLeft(list, makeNewTarget(), new Function2<A, Z, Z>() {
			public Z apply(A value, Z accumulator) {
				accumulator.addAll(fn.apply(value));
				return accumulator;
					
			};
		});
	}
	
	/**
	 * Adds second to a copy built by makeNewSource, so first itself is not modified.
	 */
	protected Y add(Y first, Collection<? extends A> second) {
		Y retval = makeNewSource(first);
		retval.addAll(second);
		return retval;
	}
	
	/**
	 * The first call passes null as the accumulator, so fn must accept null; summing [2,3,4] gives
	 * (2,null)->2, then 5, then 9.
	 */
	protected T reduce(Y collection, Function2<? super A, ? super T, ? extends T> fn) {
		if (collection.isEmpty()) {
			throw new IllegalArgumentException("collection may not be empty ");
		} else { 
			return internalFoldLeft(internalTail(collection), fn.apply(head(collection), null), fn);
		}
	}
	
	/**
	 * Unboxes fn's Boolean, so a null result throws NullPointerException.
	 */
	protected Y filter(Y list, final Function1<? super A, Boolean> fn) {
		
		return internalFoldLeft(list, makeNewSource(), new Function2<A, Y, Y>() {
			public Y apply(A from, Y accumulator) {
				if (fn.apply(from)) {
					accumulator.add(from);
				}
				return accumulator;
			}
		});
	}
	
	protected Y filter (Y list, final Predicate<? super A> predicate) {
		return filter(list, new Function1<A, Boolean>() {
			public Boolean apply(A from) {
				return predicate.matches(from);
			};
		});
	}
	
	protected PairValue<Y, Y> partition(Y collection, Function1<? super A, Boolean> predicate) {
		Y matched = filter(collection, predicate);
		// unmatched is a copy with every element equal to a matched one removed; evens of
		// [1,2,3,4] give ([2,4],[1,3]).
		Y unmatched = makeNewSource(collection);
		unmatched.removeAll(matched);
		return PairValue.of(matched, unmatched);
	}
	
	
	/**
	 * Uses the fold only for iteration; fn's Void result is passed along as the ignored
	 * accumulator.
	 */
	protected void forEach(Y list, final Function1<? super A, Void> fn) {
		internalFoldLeft(list, null, new Function2<A, Void, Void>() {
			public Void apply(A arg1, Void arg2) {
				return fn.apply(arg1);
			};
		});
	}
	
	/**
	 * Chains member, then predicate, then applicator for each element, ignoring the running total;
	 * the fold returns the predicate result of the last element examined.
	 */
	private <Q> Q predicateApplication(Y collection, Function1<? super A, ? extends Q> predicate, Function1<Q, M<Q>> applicator) {
		return interruptibleFoldLeft(collection, null, Function2.Ops.compose(Function2.Ops.compose(new Function2<A, Q, A>() {
			public A apply(A member, Q runningTotal) {
				return member;
			};
		}, predicate), applicator));
	}
	
	
	protected boolean exists(Y collection, Function1<? super A, Boolean> predicate) {
		// Answered here because a fold over no elements would return its null start value.
		if (collection.isEmpty()) {
			return false;
		}
		return predicateApplication(collection, predicate, new Function1<Boolean, M<Boolean>>() {
			public M<Boolean> apply(Boolean from) {
					// Stops at the first true; isEven over [1,3,4,5] checks 1, 3 and 4, then
					// returns true. A null predicate result throws when unboxed into done.
					return M.get(from, from);
			}
		});
	}
		
	protected boolean exists(Y collection, final Predicate<? super A> predicate) {
		return exists(collection, new Function1<A, Boolean>() {
			public Boolean apply(A from) {
				return predicate.matches(from);
			}
		});
	}
		
	
	protected boolean forAll(Y collection, Function1<? super A, Boolean> predicate) {
		if (collection.isEmpty()) {
			return true;
		}

		// Note here the use of the interruptible fold to stop processing as soon as the predicate returns false
		return predicateApplication(collection, predicate, new Function1<Boolean, M<Boolean>>() {
			public M<Boolean> apply(Boolean from) {
					// done is the negation, so the first false both stops the fold and becomes the
					// result.
					return M.get(!from, from);
			}
		});
	}
	
	protected boolean forAll(Y collection, final Predicate<? super A> predicate) {
		return forAll(collection, new Function1<A, Boolean>() {
			public Boolean apply(A from) {
				return predicate.matches(from);
			}
		});
	}
	
	/**
	 * Returns the first element in iteration order, or null when empty, which looks the same as a
	 * null first element.
	 */
	protected A head(Y list) {
		return list.isEmpty() ? null : list.iterator().next();
	}
	

	protected abstract Y internalTail(Y list);
	protected abstract Y internalReverse(Y list);
	
	
	/**
	 * The varargs and Collection overloads all copy members into a collection from makeNew.
	 */
	protected final Z makeNewTarget(T... members) {
		return makeNew(Arrays.asList(members));
	}
	
	protected final Y makeNewSource(A... members) {
		return makeNew(Arrays.asList(members));
	}
	
	/**
	 * Resolves to the Collection overload, so the result is empty.
	 */
	protected final Y makeNewSource() {
		return makeNewSource(Collections.<A>emptyList());
	}
	
	protected final Z makeNewTarget() {
		return makeNewTarget(Collections.<T>emptyList());
	}
	
	protected final Y makeNewSource(Collection<A> members) {
		return makeNew(members);
	}
	
	protected final Z makeNewTarget(Collection<T> members) {
		return makeNew(members);
	}
	
	private <P, Q extends Collection<P>> Q makeNew(Collection<P> members) {
		Q retval = makeNew();
		retval.addAll(members);
		return retval;
	}
	
	/**
	 * Folds and copies add to the returned collection, so each call should give a new empty one.
	 */
	protected abstract <P, Q extends Collection<P>> Q makeNew();
}
