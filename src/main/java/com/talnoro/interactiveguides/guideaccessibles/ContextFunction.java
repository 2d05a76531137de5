/*
 * Builds a RegistrationContext whose path is the dot-joined guide-accessible names of a component
 * and its ancestors, outermost first. getContainerNames climbs from the component through its
 * parents, following a popup menu's invoker instead of its parent, and stops after the first
 * RegistrationContextRoot. joinNamesToPath then joins the collected names.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.utils.StringUtils;
import com.google.common.base.Function;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Converts a component to a label that identifies the component based on the labels of its ancestors
 */
final class ContextFunction implements Function<Component, RegistrationContext> {

    @Override
    public RegistrationContext apply(Component container) {
        String path = joinNamesToPath(getContainerNames(container));
        return new RegistrationContext(path, container);
    }

    private List<String> getContainerNames(Component component) {
        List<String> names = new ArrayList<String>();

        Component comp = component;

        // Blank or null names are skipped, so unnamed ancestors add no empty segment.
        while(comp != null) {
            if (comp instanceof JComponent) {
                String name = GuideAccessibles.getGuideAccessibleContainerName(comp);
                if (!StringUtils.isBlankOrNull(name)) {
                    // Inserting at index 0 keeps outermost first: Run inside Tools inside Main
                    // gives [Main, Tools, Run].
                    names.add(0, name);
                }
            }

            // A RegistrationContextRoot's own name is kept, but nothing above it is.
            if (comp instanceof RegistrationContextRoot) {
                break;
            }

            // Popup menus are followed to their invoker, so menu items pick up the names of the
            // menu that opens them.
            if(comp instanceof JPopupMenu) {
                comp = ((JPopupMenu)comp).getInvoker();
                continue;
            }
            
            comp = comp.getParent();
        }

        return names;
    }

    private String joinNamesToPath(List<String> names) {
        // Without this guard, deleteCharAt would run on an empty builder and throw.
        if (names.isEmpty()) {
            return "";
        }

        StringBuilder path = new StringBuilder();

        for (String name : names) {
            path.append(name);
            path.append(".");
        }

        // Drops the trailing dot: [Main, Tools, Run] becomes Main.Tools.Run.
        path.deleteCharAt(path.length() - 1);

        return path.toString();
    }
}
