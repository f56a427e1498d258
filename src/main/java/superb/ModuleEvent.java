package superb;

/**
 * A module lifecycle event sent to a ModuleProvider.
 */
public class ModuleEvent {
}
