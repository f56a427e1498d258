package superb;

/**
 * A module with its lookup key; a lazy module is created on first lookup.
 */
public class ModuleEntry {
    final String key;
    final BaseModule module;
    boolean lazy = true;
    boolean created;

    public ModuleEntry(String key, BaseModule module) {
        this.key = key;
        this.module = module;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }
}
