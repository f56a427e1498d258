/*
 * Single no-argument callback type that debug menu entries implement.
 */
package superb;

public interface Action {
    void action();
}
