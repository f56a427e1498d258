/*
 * Schedules a periodic job at the library's minimum interval and flex on any network, replacing an
 * earlier request with the same tag, and ignores scheduling errors. Each run only reports success.
 */
package superb;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

public class NotificationJob extends Job {

    public static void scheduleNotificationJob() {
        try {
            new JobRequest.Builder("notification_job_tag").setPeriodic(JobRequest.MIN_INTERVAL, JobRequest.MIN_FLEX)
                    .setUpdateCurrent(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.ANY)
                    .build().schedule();
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected Result onRunJob(Params params) {
        return Result.SUCCESS;
    }
}
