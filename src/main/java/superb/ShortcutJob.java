/*
 * Job for the shortcut tag whose run reports success without doing any work.
 */
package superb;

import com.evernote.android.job.Job;

public class ShortcutJob extends Job {

    @Override
    protected Result onRunJob(Params params) {
        return Result.SUCCESS;
    }
}
