package superb;

import java.util.HashMap;

/**
 * Builds each component once, on first request, through create.
 */
public abstract class BaseComponentFactory {
    protected final AppContext2 app;
    private final HashMap<Class<?>, Object> components = new HashMap<>();

    public BaseComponentFactory(AppContext2 app) {
        this.app = app;
    }

    /** Returns null for a class this factory does not build. */
    protected <C> C create(Class<C> componentClass, String name) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getComponent(Class<T> componentClass) {
        Object component = components.get(componentClass);
        if (component == null) {
            component = create(componentClass, componentClass.getSimpleName());
            if (component != null) {
                components.put(componentClass, component);
            }
        }
        return (T) component;
    }
}
