/*
 * Distinguishes placing windows as a system overlay from placing them in the app, each with a
 * label.
 */
package superb;

public enum WindowMode {
    SYSTEM("System"),
    APP("App");

    String label;

    WindowMode(String label) {
        this.label = label;
    }
}
