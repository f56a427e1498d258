package superb;

public class NotificationJob extends bmb {

    /**
     * Any scheduling failure is swallowed, so callers never see an exception.
     */
    public static void scheduleNotificationJob() {
        try {
            new bmz("notification_job_tag").b(bmv.d, bmv.e)
                    .a(true)
                    .a(bnb.ANY)
                    .a().B();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Does no work and always reports success.
     */
    @Override
    protected bme a(bmd params) {
        return bme.SUCCESS;
    }
}
