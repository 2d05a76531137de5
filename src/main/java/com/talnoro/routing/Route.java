/*
 * Finds and post-processes routes through a graph given as node-to-successors and
 * node-to-predecessors maps. A route is an ordered node list with an optional name. trace walks
 * depth-first from nodes that have no predecessors, and builds each longer route as a new copy, so
 * no route it hands out is changed later. minimal then drops routes that cover no new nodes, and
 * uniqueNames gives the routes distinct names.
 */
package com.talnoro.routing;

import com.google.common.base.Predicate;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Route<T> {

    /**
     * Keeps a route only if it adds at least one node not already covered, so the result depends
     * on input order: for [A,B], [B,C], [A,C] the third adds nothing and is dropped.
     */
    public static <T> Collection<Route<T>> minimal(Collection<Route<T>> paths) {
        Set<T> coverage = new HashSet<>();
        Collection<Route<T>> done = new LinkedList<>();
        for (Route<T> path : paths) {
            if (coverage.addAll(path.getNodes())) {
                done.add(path);
            }
        }
        return done;
    }

    /**
     * @param target in the form 'node to set-of-predecessors'
     */
    public static <T> Collection<Route<T>> trace(Map<T, Set<T>> source, Map<T, Set<T>> target, Predicate<? super Route<T>> visitor) {
        // Routes start at nodes that have no predecessors; each extended route is queued at the front, with routes
        // rejected by the visitor placed ahead of accepted ones
        LinkedList<Route<T>> queued = new LinkedList<>();
        Collection<Route<T>> done = new LinkedList<>();
        Set<T> starts = new HashSet<>(source.keySet());
        starts.removeAll(target.keySet());
        for (T start : starts) {
            Route<T> p = new Route<>(start);
            visitor.apply(p);
            queued.add(p);
        }
        while (!queued.isEmpty()) {
            final Route<T> path = queued.removeFirst();
            Set<T> branches = source.get(path.getLast());
            // A last node with no successor entry ends the route and it is collected; an empty
            // successor set instead yields no extensions, so that route is not collected.
            if (branches == null) {
                done.add(path);
            } else {
                LinkedList<Route<T>> bs = new LinkedList<>();
                for (T branch : branches) {
                    // Skipping nodes already on the route keeps cycles from extending a route
                    // forever.
                    if (!path.contains(branch)) {
                        Route<T> p = path.add(branch);
                        if (!visitor.apply(p)) {
                            bs.addFirst(p);
                        } else {
                            bs.addLast(p);
                        }
                    }
                }
                // Inserting at index 0 makes the walk depth-first: a route's extensions are
                // processed before any route queued earlier.
                queued.addAll(0, bs);
            }
        }
        return done;
    }

    public static void uniqueNames(Collection<? extends Route<?>> paths) {
        Map<String, Set<Route<?>>> names = new HashMap<>();
        for (Route<?> path : paths) {
            String name = path.getName();
            Set<Route<?>> bin = names.get(name);
            if (bin == null) {
                bin = new HashSet<>();
                names.put(name, bin);
            }
            bin.add(path);
        }
        Set<String> used = new HashSet<>();
        for (Map.Entry<String, Set<Route<?>>> entry : names.entrySet()) {
            String base = entry.getKey();
            // Unnamed routes get the base Branch when they form the only group, or Otherwise when
            // named routes exist as well.
            if (base == null) {
                if (names.size() == 1) {
                    base = "Branch";
                } else {
                    base = "Otherwise";
                }
            }
            int i = 1;
            for (Route<?> path : entry.getValue()) {
                String name = base;
                // The first route keeps the base and later ones get suffixes from 2, so three
                // routes named X become X, X (2) and X (3), assigned in HashSet order.
                while (!used.add(name)) {
                    name = base + " (" + (++i) + ")";
                }
                path.setName(name);
            }
        }
    }

    private final LinkedList<T> list = new LinkedList<>();
    private String name;

    private Route(Route<T> head, T last) {
        list.addAll(head.list);
        list.add(last);
    }

    public Route(T head) {
        list.add(head);
    }

    public Route<T> add(T last) {
        // The new route copies this route's nodes plus the new one and carries the name over.
        Route<T> path = new Route<>(this, last);
        path.setName(getName());
        return path;
    }

    public boolean contains(Object branch) {
        return getNodes().contains(branch);
    }

    public T getLast() {
        return list.getLast();
    }

    public String getName() {
        return name;
    }

    public List<T> getNodes() {
        return Collections.unmodifiableList(list);
    }

    public void setName(String name) {
        this.name = name;
    }
}
