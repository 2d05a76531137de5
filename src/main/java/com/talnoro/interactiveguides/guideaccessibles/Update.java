/*
 * Walks a Swing component tree and registers or unregisters its named guide accessibles against a
 * RegistrationContext. walkHierarchy handles each JComponent by its guide accessible name. It then
 * appends the component's container name to the context and sets the component as the removal key.
 * GuideAccessibleContainer instances are handed to the chosen updater. Recursion then covers every
 * child and, for a JMenu, its popup menu. A child that is a RegistrationContextRoot starts a fresh
 * context instead of inheriting its parent's names.
 */
package com.talnoro.interactiveguides.guideaccessibles;

import com.talnoro.utils.StringUtils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

interface Update {

    /**
     * REGISTER asks the container to register its own accessibles, while UNREGISTER ignores the
     * container and calls unregister on the context.
     */
    public enum DescendantRegistrationUpdater implements Update {
        REGISTER {
            @Override
            public void update(GuideAccessibleContainer container, RegistrationContext context) {
                container.registerGuideAccessibles(context);
            }
        },
        UNREGISTER {
            @Override
            public void update(GuideAccessibleContainer container, RegistrationContext context) {
                context.unregister();
            }
            
        };
        
        public static void walkHierarchy(Component component, RegistrationContext context, DescendantRegistrationUpdater updater) {
            if (component instanceof JComponent) {
                String name = GuideAccessibles.getGuideAccessibleName((JComponent) component);
                
                // Components with a blank or null name are not registered, but they still add
                // their container name and pass the context on to their children.
                if (!StringUtils.isBlankOrNull(name)) {
                    if(updater == DescendantRegistrationUpdater.REGISTER) {
                        context.register(name, GuideAccessibles.getGuideAccessible((JComponent) component));
                    } else {
                        context.unregister();
                    }
                    
                }
                
                // The context returned here is the one handed to this component's children and
                // popup menu, so container names build up along the path from the root.
                context = context.addName(GuideAccessibles.getGuideAccessibleContainerName((JComponent) component));
                
            }

            // The removal key is set after the name handling, so the container update and every
            // child walked from here see this component as their key.
            context = context.setRemovalKey(component);
            
            if(component instanceof GuideAccessibleContainer) {
                updater.update((GuideAccessibleContainer)component, context);
            }
            
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {

                    RegistrationContext childContext = context;
                    if(child instanceof RegistrationContextRoot) {
                        // A RegistrationContextRoot child drops the names and removal key gathered
                        // above it and starts from its own root.
                        childContext = new RegistrationContext((RegistrationContextRoot) child);
                    }
                    walkHierarchy(child, childContext, updater);
                }
            }

            // A menu's popup items are not among its getComponents children, so the popup is
            // walked separately with the menu's context.
            if (component instanceof JMenu) {
                JPopupMenu popupMenu = ((JMenu) component).getPopupMenu();
                walkHierarchy(popupMenu, context, updater);
            }

        }

    }


    public void update(GuideAccessibleContainer container, RegistrationContext context);
}
