/*
 * Walks several iterables in lockstep, yielding lists that take one element from each source still
 * holding elements, so the lists shrink as shorter sources run out.
 */
package com.talnoro.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SliceAllIterable<T> implements Iterable<List<T>>
{
    private final Iterable<? extends Iterable<T>> xys;

    SliceAllIterable(final Iterable<? extends Iterable<T>> xys) {
        super();
        this.xys = xys;
    }

    @Override
    public Iterator<List<T>> iterator() {
        // Iterators are taken fresh on each call, and empty sources are dropped here so every kept
        // iterator has a next element; for example, [1,2], [] and [3] yield [1,3] and then [2].
        final List<Iterator<T>> ys = new ArrayList<Iterator<T>>();
        for (final Iterable<T> xy : this.xys) {
            final Iterator<T> y = xy.iterator();
            if (y.hasNext()) {
                ys.add(y);
            }
        }
        // Each step yields the next element of every iterator that is not yet exhausted.
        return new Iterator<List<T>>() {

            @Override
            public boolean hasNext() {
                return !ys.isEmpty();
            }

            @Override
            public List<T> next() {
                final List<T> xs = new ArrayList<T>();
                final Iterator<Iterator<T>> y = ys.iterator();
                while (y.hasNext()) {
                    final Iterator<T> x = y.next();
                    xs.add(x.next());
                    // Dropping an exhausted iterator keeps every entry in ys able to supply a next
                    // element, so hasNext turns false only once all are drained.
                    if (!x.hasNext()) {
                        y.remove();
                    }
                }
                return Collections.unmodifiableList(xs);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

}
