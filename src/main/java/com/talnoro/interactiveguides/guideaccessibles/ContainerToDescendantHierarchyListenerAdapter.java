/*
 * Keeps itself registered as a ContainerListener on every container under a root that the filter
 * accepts, and turns each child added or removed into a DescendantHierarchyEvent for one listener.
 * The constructor attaches to the existing tree by walking the root's children depth first with
 * AddToDescendants. componentAdded attaches to the new subtree before notifying, and
 * componentRemoved detaches from the removed subtree before notifying, so coverage follows the
 * tree as it changes. A JMenu's popup menu is walked as well, because its items live in the popup
 * and not among the menu's own children. dispose walks the whole root and detaches; call it when
 * tracking must stop.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.lang.Visitor;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.google.common.base.Predicate;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.EventObject;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Listens to container events on all descendants of a root component that pass the filter,
 * and reports them as descendant hierarchy events.
 */
public final class ContainerToDescendantHierarchyListenerAdapter implements ContainerListener {
    private final DescendantHierarchyListener listener;

    private final Component root;
    private final Predicate<Container> filter;

    public static interface DescendantHierarchyListener {

        public void descendantAdded(DescendantHierarchyEvent changeEvent);

        public void descendantRemoved(DescendantHierarchyEvent changeEvent);

    }

    public static class DescendantHierarchyEvent extends EventObject {

        private final Container container;
        private final Component child;

        public DescendantHierarchyEvent(Container container, Component child) {
            // The container is passed as the event source, so getSource can always narrow it back
            // to a Container.
            super(container);
            this.container = container;
            this.child = child;
        }

        @Override
        public Container getSource() {
            return (Container) super.getSource();
        }

        public Container getContainer() {
            return this.container;
        }

        public Component getChild() {
            return this.child;
        }

    }

    private abstract class VisitDescendants implements Visitor<Component> {

        @Override
        public final void visit(Component comp) {
            
            // Non-containers and containers the filter rejects get no listener.
            if(comp instanceof Container && filter.apply((Container) comp)) {
                visitContainer((Container) comp);
                // A JMenu's items sit in its popup menu, outside its child list, so the popup is
                // walked with this same visitor to add or remove there too.
                if (comp instanceof JMenu) {
                    JPopupMenu pop = ((JMenu)comp).getPopupMenu();
                    GeneralGUIUtils.doDepthFirstWalk(pop, this);
                }
            }
        }

        protected abstract void visitContainer(Container c);
    }

    private final class AddToDescendants extends VisitDescendants {

        @Override
        protected void visitContainer(Container comp) {
            // The outer adapter instance is attached, so every watched container reports into the
            // same componentAdded and componentRemoved.
            comp.addContainerListener(ContainerToDescendantHierarchyListenerAdapter.this);

        }
    }

    private final class RemoveFromDescendants extends VisitDescendants {

        @Override
        protected void visitContainer(Container comp) {
            comp.removeContainerListener(ContainerToDescendantHierarchyListenerAdapter.this);
        }

    }

    public ContainerToDescendantHierarchyListenerAdapter(Component comp,
            DescendantHierarchyListener listener, Predicate<Container> filter) {
        this.root = comp;
        this.listener = listener;
        this.filter = filter;

        // Only the root's children are walked, so the root itself gets no listener; a root that is
        // not a Container attaches to nothing.
        if(comp instanceof Container) {
            for (Component c : ((Container) comp).getComponents()) {
                GeneralGUIUtils.doDepthFirstWalk(c, new AddToDescendants());
            }
        }
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        Component c = e.getChild();
        // The removed subtree is detached first, so it stops reporting before the listener hears
        // of the removal.
        GeneralGUIUtils.doDepthFirstWalk(c, new RemoveFromDescendants());

        DescendantHierarchyEvent event = new DescendantHierarchyEvent(e.getContainer(), c);
        listener.descendantRemoved(event);
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        Component c = e.getChild();
        // Nested containers arriving with c are attached too, but only c itself is reported; its
        // existing children get no separate events.
        GeneralGUIUtils.doDepthFirstWalk(c, new AddToDescendants());

        DescendantHierarchyEvent event = new DescendantHierarchyEvent(e.getContainer(), c);
        listener.descendantAdded(event);
    }

    public void dispose() {
        // Starts at root, unlike the constructor, so the root is covered as well.
        GeneralGUIUtils.doDepthFirstWalk(root, new RemoveFromDescendants());
    }

}
