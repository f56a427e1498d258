/*
 * Wraps one object and steps from it to a field's value or a method's result, each wrapped again
 * so that calls can be chained. Lookups search the target's runtime class first and then its
 * superclasses. Any reflection failure is rethrown unchecked as IllegalStateException.
 */
package superb;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches fields and methods by name, private ones included, walking up the class hierarchy.
 */
public class Reflector {
    private final Object target;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector on(Object target) {
        return new Reflector(target);
    }

    public Reflector field(String name) {
        try {
            Field f = find(target.getClass(), name, null);
            // The field's current value becomes the new target; a null value gives a wrapper
            // around null.
            return on(f.get(target));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflector method(String name) {
        // Calls the named method with no arguments and wraps what it returns, so a chain can
        // continue from the result.
        return on(invoke(name, new Object[0]));
    }

    public Object invoke(String name, Object[] args) {
        try {
            Method m = find(target.getClass(), name, args);
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null args array means a field lookup; otherwise a method is found by name and argument
     * count alone, so the first overload with matching arity wins, whatever its parameter types.
     */
    private static <T> T find(Class<?> type, String name, Object[] args) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (args == null) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        // Access checks are turned off so that private and protected members can
                        // be read or called as well.
                        f.setAccessible(true);
                        return (T) f;
                    }
                }
            } else {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        m.setAccessible(true);
                        return (T) m;
                    }
                }
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
