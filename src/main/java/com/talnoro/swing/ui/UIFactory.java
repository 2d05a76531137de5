/*
 * Builds Swing editors for an object from annotations on its class. getComponent finds the nearest
 * UIComponents annotation in the class hierarchy, indexes its entries by id and builds the entry
 * whose id is empty. Layouts call back into an anonymous UIBuilder to resolve nested ids, property
 * binds and action buttons. Each bind picks an editor from the property's annotations and type,
 * and wires the widget so that edits are written straight back into the instance through the
 * property. When a PropertyChangeListener is supplied, properties are wrapped so that each write
 * also fires a change event.
 */
package com.talnoro.swing.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Implementations;
import com.talnoro.lang.Provider;
import com.talnoro.utils.Alias;
import com.google.common.base.Function;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Holds the described type and an optional factoryAssist, and builds forms for instances of that
 * type.
 */
public class UIFactory<T> {

    /**
     * Source of property metadata; getBind scans its getProperties() by name.
     */
    private final UIClass<T>             clazz;
    /**
     * Optional hook asked first for choice lists and text components; when it is null or returns
     * null, the class is instantiated through its no-arg constructor. It is also handed to table
     * panels and nested factories.
     */
    private final Function<Class<?>, Object> factoryAssist;

    public UIFactory(Class<T> clazz, Function<Class<?>, Object> factoryAssist) {
        this(new UIClass<T>(clazz), factoryAssist);
    }

    public UIFactory(UIClass<T> clazz, Function<Class<?>, Object> factoryAssist) {
        this.clazz = clazz;
        this.factoryAssist = factoryAssist;
    }

    /**
     * The fixed instance is wrapped in a Provider so binders read it only when they need it. A
     * null listener means no change events are fired.
     */
    public Component getComponent(final T instance, PropertyChangeListener propertyChangeListener) {
        return getComponent(new Provider<T>() {
            @Override
            public T get() {
                return instance;
            }
        }, propertyChangeListener);
    }

    public Component getComponent(T instance) {
        return getComponent(instance, null);
    }

    /**
     * Provider-based core that both public overloads funnel into.
     */
    private Component getComponent(final Provider<T> instance, final PropertyChangeListener changeListener) {
        UIComponents components = null;
        Class<?> c = clazz.getType();
        // The search stops at the first class carrying UIComponents, so if only a base class is
        // annotated, a subclass uses the base class's layout.
        while (components == null && c != null) {
            components = c.getAnnotation(UIComponents.class);
            c = c.getSuperclass();
        }

        // With no annotation anywhere in the hierarchy there is no form, and callers get null.
        if (components == null) {
            return null;
        }

        // If two entries share an id, the later one replaces the earlier in this map.
        final Map<String, UIComponent> lookup = new HashMap<String, UIComponent>();
        for (UIComponent component : components.value()) {
            lookup.put(component.id(), component);
        }
        
        // Layouts resolve references through this builder, and getId recurses through
        // layout().build(this, ...). Nested ids therefore expand depth-first.
        UIBuilder build = new UIBuilder() {
            @Override
            public Component getId(String id) {
                UIComponent component = lookup.get(id);
                if (component != null) {
                    // A fresh component is built on every lookup, so an id referenced twice yields
                    // two separate components.
                    return component.layout().build(this, component);
                }
                return null;
            }
            
            @Override
            public Bind getBind(String bind) {
                for (UIProperty<?> uiproperty : clazz.getProperties()) {
                    // Each property is wrapped before its name is compared. The wrapper only adds
                    // event firing when a listener exists.
                    final UIProperty<?> property = getNotifyingProperty(uiproperty, changeListener);
                    if (bind.equals(property.getName())) {
                        // Building is deferred until the layout asks for the component. The first
                        // matching case below wins, in this order: table, explicit text class,
                        // choice, String, Boolean, annotated interface, plain interface, Number.
                        return new Bind() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public Component getComponent() {
                                try {
                                    UI ui = property.getAnnotation(UI.class);
                                    UITable uitab = property.getAnnotation(UITable.class);
                                    
                                    if (uitab != null) {
                                        // The table panel gets an updatable property so that
                                        // in-place edits to the value can be announced through
                                        // updated().
                                        JComponent c = UITablePanel.make(uitab.value(), getUpdatingProperty(property, changeListener), instance, factoryAssist);
                                        return decorate(c, ui.decorate(), instance);
                                    }
                                    // A text component class named in the UI annotation takes
                                    // priority over the property's own type.
                                    if (JTextComponent.class.isAssignableFrom(ui.bind())) {
                                        return decorate(bindTextComponent((UIProperty<String>) property, instance, createTextComponent(ui)), ui.decorate(), instance);
                                    }
                                    if (property.getAnnotation(UIChoice.class) != null) {
                                        return bindComboBoxChoice(property, instance);
                                    }
                                    if (property.getType().equals(String.class)) {
                                        // A plain String property gets the default text component,
                                        // a JTextField unless factoryAssist supplies another.
                                        return decorate(bindTextComponent((UIProperty<String>) property, instance, createTextComponent(null)), ui.decorate(), instance);
                                    }
                                    if (property.getType().equals(Boolean.class)) {
                                        // The check box text comes from a fresh instance of the
                                        // annotation's lang class.
                                        return bindCheckBox((UIProperty<Boolean>) property, instance, ui.lang().newInstance().label());
                                    }
                                    // An interface carrying UI gets a picker of its
                                    // implementations, with a sub-form for the chosen one.
                                    if (property.getType().isInterface() && property.getType().getAnnotation(UI.class) != null) {
                                        UI uiClazz = property.getType().getAnnotation(UI.class);
                                        return bindComboBox(property, instance, uiClazz.lang().newInstance().label());
                                    }
                                    if (property.getType().isInterface()) {
                                        return bindOptionGroup(property, instance);
                                    }
                                    // Number subclasses such as Integer are edited as text and
                                    // parsed through their String constructor.
                                    if (Number.class.isAssignableFrom(property.getType())) {
                                        return bindNumber(property, instance);
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                }
                                // Reached for unsupported types or after a reflective failure; the
                                // layout then receives null.
                                LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.WARNING, "Failed to build a bind component for: " + bind);
                                return null;
                            }
                            
                            @Override
                            public String getLabel() {
                                // Boolean properties report no label because the check box shows
                                // its own text.
                                return !property.getType().equals(Boolean.class) ? property.getDisplayName() : null;
                            }
                        };
                    }
                }
                LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.WARNING, "Can't find bind property: " + bind);
                return null;
            }

            @Override
            public Component getAction(String action) {
                // Action references become plain buttons labelled with the action string; no
                // listener is attached here.
                return new JButton(action);
            }
        };
        // The entry with the empty id is the root of the form.
        return build.getId("");
    }

    /**
     * Without a listener, the property is returned as is. Otherwise, each write reads the old
     * value, delegates, then fires an event carrying the old and new values. The Provider overload
     * unwraps the instance and goes through the Object overload, so a write fires exactly one
     * event.
     */
    private static <T> UIProperty<T> getNotifyingProperty(final UIProperty<T> uiproperty, final PropertyChangeListener changeListener) {
        UIProperty<T> property = changeListener == null ? uiproperty : new ForwardingUIProperty<T>() {
            @Override
            protected UIProperty<T> delegate() {
                return uiproperty;
            }

            @Override
            public void write(Provider<?> instance, T t) {
                write(instance.get(), t);
            }
            
            @Override
            public void write(Object instance, T t) {
                // The old value must be read before the delegate write, or the event would report
                // the new value twice.
                Object before = read(instance);
                super.write(instance, t);
                changeListener.propertyChange(new PropertyChangeEvent(instance, getName(), before, t));
            }
        };
        return property;
    }
    
    /**
     * Lets a component that changed the value in place, such as a table, announce the change
     * through updated().
     */
    private static class UpdatableUIPropertyImpl<T> extends ForwardingUIProperty<T> implements UpdateableUIProperty{

        private final PropertyChangeListener changeListener;
        
        private final UIProperty<T> delgate;

        private UpdatableUIPropertyImpl(UIProperty<T> delgate, PropertyChangeListener changeListener) {
            this.delgate = delgate;
            this.changeListener = changeListener;
        }

        @Override
        protected UIProperty<T> delegate() {
            return delgate;
        }

        @Override
        public void updated(Provider<?> instance) {
            // The old value is sent as null; only the current value is reported.
            changeListener.propertyChange(new PropertyChangeEvent(instance.get(), getName(), null, read(instance.get())));
        }
    }
    
    private static <T> UIProperty<T> getUpdatingProperty(UIProperty<T> property, PropertyChangeListener changeListener) {
        // Without a listener, the plain property is returned and no update support is added.
        return changeListener == null ? property : new UpdatableUIPropertyImpl<T>(property, changeListener);
    }

    /**
     * The text is set before the listener is attached, so loading the initial value does not write
     * it back. After that, every insert or removal writes the whole text, so each keystroke is one
     * write.
     */
    private static  Component bindTextComponent(final UIProperty<String> property, final Provider<?> instance, final JTextComponent text) {
        text.setText(property.read(instance));
        text.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                property.write(instance, text.getText());
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                property.write(instance, text.getText());
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                property.write(instance, text.getText());
            }
        });
        return text;
    }
    
    private static Component bindCheckBox(final UIProperty<Boolean> property, final Provider<?> instance, String label) {
        final JCheckBox box = new JCheckBox(label);
        // A null value shows as unchecked.
        box.setSelected(Boolean.TRUE.equals(property.read(instance)));
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Fires for both checking and unchecking, writing the current state each time.
                property.write(instance, box.isSelected());
            }
        });
        return box;
    }
    
    @SuppressWarnings({"rawtypes","unchecked"})
    private static Component bindNumber(final UIProperty property, final Provider<?> instance) {
        try {
            Constructor c = property.getType().getConstructor(String.class);
            final JTextComponent text = new JTextField();
            Object value = property.read(instance);
            // A null value shows as an empty field.
            text.setText(value == null ? "" : value.toString());
            // The original border is kept so a successful parse can restore it after an error.
            final Border b = text.getBorder();
            final Constructor fc = c;
            text.getDocument().addDocumentListener(new DocumentListener() {
                // Each edit parses the whole text. If the constructor throws, for example for
                // "12a" or for an empty field after deleting "12" in an Integer field, the border
                // turns red and the property keeps its last valid value.
                private void now() {
                    try {
                        property.write(instance, fc.newInstance(text.getText()));
                        text.setBorder(b);
                    } catch (InstantiationException ex) {
                        // Other reflective failures are only logged, and the border is left as it
                        // was.
                        LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                    } catch (IllegalAccessException ex) {
                        LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                    } catch (IllegalArgumentException ex) {
                        LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                    } catch (InvocationTargetException e) {
                        text.setBorder(BorderFactory.createLineBorder(Color.red));
                    }
                }
                @Override
                public void insertUpdate(DocumentEvent e) {
                    now();
                }
                @Override
                public void removeUpdate(DocumentEvent e) {
                    now();
                }
                @Override
                public void changedUpdate(DocumentEvent e) {
                    now();
                }
            });
            
            return text;
        } catch (NoSuchMethodException ex) {
            LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
        } catch (SecurityException ex) {
            LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
        }
        return null;
    }
    
    @SuppressWarnings({"rawtypes", "unchecked"})
    private Component bindComboBoxChoice(final UIProperty property, final Provider<?> instance) {
        try {
            final JComboBox box = new JComboBox();
            UIChoice ui = (UIChoice) property.getAnnotation(UIChoice.class);
            final Iterable<?> options = createChoiceIterable(ui);
            for (Object option : options) {
                box.addItem(option);
            }
            
            // void.class means no custom renderer.
            if (!ui.render().equals(void.class)) {
                // Each call creates a new renderer instance.
                box.setRenderer((ListCellRenderer) ui.render().newInstance());
            }
            
            ActionListener action = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Object current = box.getSelectedItem();
                    if (options instanceof Alias) {
                        current = ((Alias)options).reverse(current);
                    }
                    property.write(instance, current);
                }
            };
                   
            // The initial selection is made before the listener is attached, so showing an
            // existing value does not write it back.
            Object current = property.read(instance);
            if (current != null) {
                if (options instanceof Alias) {
                    current = ((Alias)options).forward(current);
                }
                box.setSelectedItem(current);
            }
            else{
                // The property has no value yet, so store the box's initial
                // selection in it.
                action.actionPerformed(null);
            }

            // The listener is attached only after the initial selection.
            box.addActionListener(action);
            return box;
        } catch (InstantiationException ex) {
            LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
            // Failures are rethrown rather than returning null, so a broken choice list stops the
            // form from being built.
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Component bindComboBox(final UIProperty property, final Provider<?> instance, String label) {
        final JComboBox box = new JComboBox();
        // Entries are Class objects, drawn by UIListCellRenderer.
        box.setRenderer(new UIListCellRenderer());
        for (Class<?> c : Implementations.of(property.getType())) {
            box.addItem(c);
        }

        final JPanel blank = new JPanel();
        final JPanel cardPane = new JPanel();

        // Builds each card the first time its class is shown and caches that object per class. For
        // example, choosing A, editing it, choosing B, then choosing A again writes back the same
        // A instance, so the earlier edits survive.
        final LazyCardLayout cardLayout = new LazyCardLayout() {
            HashMap<Class<?>, Object> built = new HashMap<Class<?>, Object>();

            @Override
            public void show(Class<?> clazz, Object exists) {
                Object current = built.get(clazz);
                if (current == null) {
                    try {
                        // A non-null exists is the property's current value; otherwise a fresh
                        // no-arg instance is made.
                        if (exists == null) {
                            current = clazz.newInstance();
                        } else {
                            current = exists;
                        }
                        built.put(clazz, current);
                        // Recursion into a nested factory. A class without UIComponents yields
                        // null and gets the blank card.
                        Component subPane = new UIFactory(clazz, factoryAssist).getComponent(current);
                        if (subPane instanceof JPanel) { // A plain sub panel gets a titled border.
                            ((JComponent) subPane).setBorder(BorderFactory.createTitledBorder(GHMessages.UIFactory_configuration));
                        }
                        // Cards are keyed by class name.
                        cardPane.add(clazz.getName(), subPane != null ? subPane : blank);
                    } catch (InstantiationException ex) {
                        LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                    } catch (IllegalAccessException ex) {
                        LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                    }
                }
                if (exists == null) {
                    // Only selection-driven or default choices write; showing the existing value
                    // does not.
                    property.write(instance, current);
                }
                // If instantiation failed, current stays null and the blank card is shown.
                show(cardPane, current != null ? clazz.getName() : "");
            }
        };

        cardPane.setLayout(cardLayout);
        // The blank panel under the empty name is the fallback card.
        cardPane.add("", blank);
        JPanel rval = new UIPanel();
        GroupLayout layout = new GroupLayout(rval);
        rval.setLayout(layout);

        layout.setAutoCreateContainerGaps(true);
        // The label row is laid out only for a non-empty label.
        if (label != null && label.length() > 0) {
            JLabel jlabel = new JLabel(label);
            layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup().addComponent(jlabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(box))
                    .addComponent(cardPane)
            );
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlabel).addComponent(box))
                    .addPreferredGap(ComponentPlacement.RELATED).addComponent(cardPane)
            );
        } else {
            layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(box)
                    .addComponent(cardPane)
            );
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addComponent(box)
                    .addPreferredGap(ComponentPlacement.RELATED).addComponent(cardPane)
            );
        }

        // An existing value selects its own class and shows that object. Otherwise the default
        // selected class is instantiated and written into the property.
        Object current = property.read(instance);
        if (current != null) {
            box.setSelectedItem(current.getClass());
            cardLayout.show(current.getClass(), current);
        } else {
            cardLayout.show((Class<?>) box.getSelectedItem(), null);
        }

        // The listener is attached after the initial card, so the setup above does not trigger it.
        box.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLayout.show((Class<?>) box.getSelectedItem(), null);
            }
        });

        return rval;
    }

    /**
     * One radio button per implementation, preselected when the current value is an instance of
     * that class. The ButtonGroup keeps the choice exclusive. Each click writes a new no-arg
     * instance, replacing the previous object and its state.
     */
    private static Component bindOptionGroup(final UIProperty property, final Provider<?> instance) {
        ButtonGroup group = new ButtonGroup();

        JPanel pane = new UIPanel();
        pane.setLayout(new FlowLayout());

        Object current = property.read(instance);

        for(final Class<?> c : Implementations.of(property.getType())) {
            try {
                UI ui = c.getAnnotation(UI.class);
                // The button text comes from the class's UI lang label, or its simple name when
                // the annotation is absent.
                JRadioButton button = new JRadioButton(ui == null ? c.getSimpleName() : ui.lang().newInstance().label(), c.isInstance(current));
                button.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            property.write(instance, c.newInstance());
                        } catch (InstantiationException ex) {
                            LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                        } catch (IllegalAccessException ex) {
                            LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                        }
                    }
                });
                group.add(button);
                pane.add(button);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return pane;
    }

    /**
     * Wraps o in with, using the first public constructor whose first parameter accepts o. That
     * constructor either takes o alone or takes o and the instance. The order of getConstructors
     * is unspecified, so when several match, the one used is not fixed. void.class leaves o
     * unchanged.
     */
    private static Component decorate(Object o, Class<?> with, Provider<?> instance) {
        if (!with.equals(void.class)) {
            for (Constructor<?> c : with.getConstructors()) {
                try {
                    if (c.getParameterTypes().length > 0 && c.getParameterTypes()[0].isAssignableFrom(o.getClass())) {
                        if (c.getParameterTypes().length == 1) {
                            o = c.newInstance(o);
                            break;
                        }
                        else if (c.getParameterTypes().length == 2 && c.getParameterTypes()[1].isAssignableFrom(instance.get().getClass())) {
                            o = c.newInstance(o, instance.get());
                            break;
                        }
                    }
                } catch (InstantiationException ex) {
                    LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                } catch (IllegalAccessException ex) {
                    LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                } catch (IllegalArgumentException ex) {
                    LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                } catch (InvocationTargetException ex) {
                    // A failed constructor is logged, and the loop goes on to the next candidate.
                    LoggerFactory.getLogger(UIFactory.class.getName()).log(Level.ERROR, ex, null);
                }
            }
        }
        return (Component)o;
    }

    /**
     * factoryAssist gets the first chance to supply the list; otherwise the UIChoice class is
     * instantiated. Failures are rethrown unchecked.
     */
    private Iterable<?> createChoiceIterable(UIChoice ui) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Class<? extends Iterable<?>> c = (Class)ui.value();
        try {
            if (factoryAssist != null) {
                Iterable<?> assisted = (Iterable<?>) factoryAssist.apply(c);
                if (assisted != null) {
                    return assisted;
                }
            }
            return (Iterable<?>)c.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Defaults to JTextField, overridden by the class named in ui.bind(), then built through
     * factoryAssist or a no-arg constructor.
     */
    private JTextComponent createTextComponent(UI ui) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Class<?> c = JTextField.class;
        if(ui != null && ui.bind() != null) {
            c = (Class)ui.bind();
        }
        
        try {
            if (factoryAssist != null) {
                JTextComponent assisted = (JTextComponent) factoryAssist.apply(c);
                if (assisted != null) {
                    return assisted;
                }
            }
            return (JTextComponent)c.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
