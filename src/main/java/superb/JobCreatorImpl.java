package superb;

public class JobCreatorImpl implements bmj {

    /**
     * Maps job tags to new job instances. Unknown tags return null.
     */
    @Override
    public bmb a(String tag) {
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
