package superb;

/**
 * One layer of an animation.
 */
public class LayerData {
    public String toString(String prefix) {
        return prefix + getClass().getSimpleName() + "\n";
    }
}
