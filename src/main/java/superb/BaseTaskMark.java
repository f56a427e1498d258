package superb;

/**
 * State of one kind of request: 3 idle (never run, reset or cancelled), 1 running, 0 done, 2
 * failed. Every read name returns the same field, and every write goes through setState, so a
 * subclass that watches setState sees all writes.
 */
public class BaseTaskMark {
    private int state = 3;
    private BaseTaskMark parent;
    TaskHandle handle;

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getCode() {
        return state;
    }

    /** A child mark's state is its parent's too. */
    public void setState(int state) {
        this.state = state;
        if (parent != null) {
            parent.setState(state);
        }
    }

    public void setStatus(int status) {
        setState(status);
    }

    public void setParent(BaseTaskMark parent) {
        this.parent = parent;
    }

    /** Back to idle; the last task's result is forgotten. */
    public void reset() {
        handle = null;
        setState(3);
    }

    /** Stops delivery of a running task to its listener and returns to idle. */
    public void cancel() {
        if (handle != null) {
            handle.cancel();
        }
        reset();
    }

    @Override
    public String toString() {
        return "BaseTaskMark [state=" + state + "]";
    }
}
