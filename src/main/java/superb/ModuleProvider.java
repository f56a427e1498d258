package superb;

/**
 * Told about module events and identified placements.
 */
public interface ModuleProvider {
    void onModuleEvent(ModuleEvent event);

    void onIdentified(Identifiable item);
}
