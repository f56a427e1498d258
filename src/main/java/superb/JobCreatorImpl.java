/*
 * Returns a new job for the notification and shortcut tags, and null for any other tag.
 */
package superb;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class JobCreatorImpl implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "notification_job_tag":
                return new NotificationJob();
            case "shortcut_job_tag":
                return new ShortcutJob();
            default:
                return null;
        }
    }
}
