/*
 * submit passes each mark to track, and the mark stays until clear. Each query copies out the
 * marks whose current state matches (1 pending, 2 failed, 0 done), so callers get a list they can
 * walk while states keep changing.
 */
package superb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the marks tasks have run with, to query them by state.
 */
public class BaseTaskManager {
    /**
     * Marks are held by object identity, so tracking the same mark again adds nothing.
     */
    private final Set<BaseTaskMark> marks = Collections.newSetFromMap(new IdentityHashMap<>());

    synchronized void track(BaseTaskMark mark) {
        marks.add(mark);
    }

    public synchronized void clear() {
        marks.clear();
    }

    public Collection<BaseTaskMark> getPendingMarks() {
        return withState(1);
    }

    public Collection<BaseTaskMark> getFailedMarks() {
        return withState(2);
    }

    public Collection<BaseTaskMark> getCompletedMarks() {
        return withState(0);
    }

    private synchronized Collection<BaseTaskMark> withState(int state) {
        ArrayList<BaseTaskMark> found = new ArrayList<>();
        for (BaseTaskMark mark : marks) {
            if (mark.getState() == state) {
                found.add(mark);
            }
        }
        return found;
    }
}
