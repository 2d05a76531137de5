/*
 * Turns a class's public no-argument getters that carry @UI into an ordered, read-only list of
 * UIProperty objects. The constructor collects those getters, sorts them so supertype methods come
 * before subtype ones and, within one class, by UIColumn order, then wraps each in an anonymous
 * UIProperty. Each property reads by invoking its getter and writes through a setter looked up by
 * name. Reflection failures are logged or printed and become null results or no-ops rather than
 * exceptions.
 */
package com.talnoro.swing.ui;

import com.talnoro.lang.Provider;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UIClass<T> {

    /**
     * Lets getType report a wrapper instead of a primitive, e.g. an int getter reports
     * Integer.class.
     */
    private static final Map<Class<?>, Class<?>> WRAP_PRIMITIVE;


    static {
        Map<Class<?>, Class<?>> map = new HashMap<Class<?>, Class<?>>();
        map.put(byte.class,    Byte.class);
        map.put(short.class,   Short.class);
        map.put(int.class,     Integer.class);
        map.put(long.class,    Long.class);
        map.put(float.class,   Float.class);
        map.put(double.class,  Double.class);
        map.put(char.class,    Character.class);
        map.put(boolean.class, Boolean.class);
        WRAP_PRIMITIVE = Collections.unmodifiableMap(map);
    }


    private final Class<T> clazz;

    private final List<UIProperty> properties;



    public UIClass(Class<T> clazz) {
        this.clazz = clazz;
        List<Method> methods = new LinkedList<Method>();

        for (final Method m : clazz.getMethods()) {
            // Annotated methods with parameters are skipped because read invokes the getter with
            // no arguments.
            if ((m.getParameterTypes().length == 0) && (m.getAnnotation(UI.class) != null)) {
                methods.add(m);
            }
        }
        sort(methods);

        List<UIProperty> properties = new ArrayList<UIProperty>();

        for(final Method  read : methods){
            properties.add(new UIProperty() {

                @Override
                public Class<?> getType () {
                    Class<?> type = read.getReturnType();
                    return  type.isPrimitive() ? WRAP_PRIMITIVE.get(type) : type;
                }

                @Override
                public Object read (Object instance) {
                    // Any exception from the invocation, including one thrown by the getter
                    // itself, is logged and yields null, so a failure looks the same as a null
                    // value.
                    try {
                        return read.invoke(instance);
                    }
                    catch (Exception ex) {
                        LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.ERROR, ex, "invoking " + read + " on " + instance.getClass());
                    }
                    return null;
                }

                @Override
                public boolean isWritable () {
                    // The setter is looked up again on every call using the getter's raw return
                    // type, so an int getter pairs with a setter taking int, not Integer.
                    if(getSetMethod(read) != null){
                        return true;
                    }
                    return false;
                }

                @Override
                public void write (Object instance, Object t) {
                    // With no setter, getSetMethod returns null and the resulting
                    // NullPointerException is caught and logged, so writing a read-only property
                    // does nothing; a wrong argument type is likewise only logged.
                    try {
                        getSetMethod(read).invoke(instance,t);
                    }
                    catch (IllegalAccessException ex) {
                        LoggerFactory.getLogger(UIClass.class.getName()).log(Level.ERROR, ex, null);
                    }
                    catch (IllegalArgumentException ex) {
                        LoggerFactory.getLogger(UIClass.class.getName()).log(Level.ERROR, ex, null);
                    }
                    catch (InvocationTargetException ex) {
                        LoggerFactory.getLogger(UIClass.class.getName()).log(Level.ERROR, ex, null);
                    }
                    catch (NullPointerException ex){
                        LoggerFactory.getLogger(UIClass.class.getName()).log(Level.ERROR, ex, null);
                    }
                }

                @Override
                public String getDisplayName () {
                    UI ui = read.getAnnotation(UI.class);
                    try {
                        // A new instance of the lang class is created on every call via its
                        // no-argument constructor; if that fails, the stack trace is printed and
                        // the property name is returned instead.
                        return ui != null ?  ui.lang().newInstance().label() : getName();
                    }
                    catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    catch (InstantiationException e) {
                        e.printStackTrace();
                    }

                    return getName();
                }

                @Override
                public Annotation getAnnotation (Class clazz) {
                    return read.getAnnotation(clazz);
                }

                @Override
                public Annotation[] getAnnotations (Class clazz) {

                    // Combines the annotation on the getter with the one on the property's type,
                    // getter first; the result holds one or two entries, or is null when neither
                    // has it.
                    Annotation direct = getAnnotation(clazz);
                    Annotation parent = getType().getAnnotation(clazz);

                    if (direct == null) {
                        if (parent == null) {
                            return null;
                        } else {
                            // Array.newInstance gives an array whose runtime component type is
                            // clazz, so callers can cast it to that annotation's array type.
                            Annotation[] array = (Annotation[])Array.newInstance(clazz, 1);
                            array[0] = parent;
                            return array;
                        }
                    } else {
                        if (parent == null) {
                             Annotation[] array = (Annotation[])Array.newInstance(clazz, 1);
                             array[0] = direct;
                             return array;
                        } else {
                            Annotation[] array = (Annotation[])Array.newInstance(clazz, 2);
                            array[0] = direct;
                            array[1] = parent;
                            return array;
                        }
                    }
                }

                @Override
                public String getName () {
                    return getPropertyName(read);
                }

                @Override
                public Object read (Provider instance) {
                    return read(instance.get());
                }

                @Override
                public void write (Provider instance, Object t) {
                    write(instance.get(), t);
                }

                @Override
                public String toString(){
                    return getName() + ":" + getType().getName();
                }
            });
        }
        this.properties = Collections.unmodifiableList(properties);
    }

    public Class<T> getType () {
        return clazz;
    }

    List<UIProperty> getProperties () {
        return properties;
    }

    /**
     * Builds the setter name from the property name, e.g. getTitle returning String looks for a
     * public setTitle(String); returns null when no name can be derived or no such method exists.
     */
    private Method getSetMethod(Method m){
        String name = getPropertyName (m);
        if(name != null){
            try {
                return clazz.getMethod("set" + name, m.getReturnType());
            }
            catch (NoSuchMethodException ex) {
                LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.DEBUG, ex, null);
                return null;
            }
            catch (SecurityException ex) {
                LoggerFactory.getLogger(UITableModel.class.getName()).log(Level.DEBUG, ex, null);
                return null;
            }
        }

        return null;
    }

    /**
     * Checks "get" before "is" and strips the prefix without looking at the next character;
     * getTitle gives "Title", isOpen gives "Open", and any other name gives null.
     */
    private static String getPropertyName(Method m){
        String name = m.getName();
        for(String prefix: new String[] {"get", "is"}){
            if(name.startsWith(prefix)){
                return name.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Returns the longest chain of supertypes above c through superclasses and interfaces: Object
     * gives 0, a class extending Object with no interfaces gives 1, and an interface with no
     * superinterfaces gives 0.
     */
    private static int depth(Class<?> c){
        int d = 0;
        for (Class<?> i : c.getInterfaces()) {
            d = Math.max(d, depth(i) + 1);
        }
        if (c.getSuperclass() != null) {
            d = Math.max(d, depth(c.getSuperclass()) + 1);
        }
        return d;
    }

    private static void sort(List<Method> methods){
        Collections.sort(methods, new Comparator<Method>() {
            @Override
            public int compare (Method o1, Method o2) {
                Class<?> c1 = o1.getDeclaringClass();
                Class<?> c2 = o2.getDeclaringClass();

                // super comes first
                if (!c1.isAssignableFrom(c2) && !c2.isAssignableFrom(c1)) {
                    // For unrelated declaring classes, the class with the smaller depth comes
                    // first, and equal depths are ordered by class name.
                    int d1 = depth(c1);
                    int d2 = depth(c2);
                    return d1 != d2 ? (d1 < d2 ? -1 : 1) : c1.getName().compareTo(c2.getName());
                }
                // One class is now assignable from the other; if c1 is the subclass it sorts after
                // c2, so only methods declared in the same class reach the order comparison.
                if (!c1.isAssignableFrom(c2)) {
                    return 1;
                } else if (!c2.isAssignableFrom(c1)) {
                    return -1;
                }

                int u1 = o1.getAnnotation(UIColumn.class) == null ? 0 : o1.getAnnotation(UIColumn.class).order();
                int u2 = o2.getAnnotation(UIColumn.class) == null ? 0 : o2.getAnnotation(UIColumn.class).order();

                // Order 0, which is also used when UIColumn is missing, sorts after every nonzero
                // order, and nonzero orders sort ascending: orders 2 and 0 give -1, putting order
                // 2 first; orders 1 and 3 also give -1. Equal orders keep their getMethods order
                // because the sort is stable.
                if (u1 > u2) {
                    return u2 == 0 ? -1 : 1;
                } else if (u1 < u2) {
                    return u1 == 0 ? 1 : -1;
                }

                return 0;
            }
        });
    }
}
