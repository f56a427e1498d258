/*
 * Holds the AppContext2 passed to its constructor in a private field.
 */
package superb;

public class ContextHolder {

    private AppContext2 context;

    public ContextHolder(AppContext2 appContext) {
        context = appContext;
    }
}
