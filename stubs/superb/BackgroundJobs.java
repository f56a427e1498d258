// Stand-in for the job library's JobManager: keeps the job creators, books each periodic job as
// a repeating alarm, and when the alarm fires runs the job's a(bmd) through the creators.
package superb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class BackgroundJobs extends BroadcastReceiver {
    private static final String ACTION_RUN = "superb.BackgroundJobs.RUN";
    private static BackgroundJobs instance;
    private final Context context;
    private final List<bmj> creators = new ArrayList<>();

    private BackgroundJobs(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(this, new IntentFilter(ACTION_RUN), Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized BackgroundJobs create(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BackgroundJobs(context);
        }
        return instance;
    }

    static BackgroundJobs get() {
        if (instance == null) {
            throw new IllegalStateException("BackgroundJobs.create was not called");
        }
        return instance;
    }

    public void addJobCreator(bmj creator) {
        creators.add(creator);
    }

    int schedule(bmz request) {
        Intent intent = new Intent(ACTION_RUN).setPackage(context.getPackageName())
                .putExtra("tag", request.tag);
        int flags = PendingIntent.FLAG_IMMUTABLE
                | (request.updateCurrent ? PendingIntent.FLAG_UPDATE_CURRENT : 0);
        PendingIntent operation = PendingIntent.getBroadcast(context, request.tag.hashCode(), intent, flags);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + request.interval,
                request.interval, operation);
        JobLog.log("scheduled " + request.tag + " every " + request.interval + " ms");
        return request.tag.hashCode();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("tag");
        for (bmj creator : creators) {
            bmb job = creator.a(tag);
            if (job != null) {
                JobLog.log("finished " + tag + ": " + job.a(new bmd()));
                return;
            }
        }
        JobLog.log("no creator for " + tag);
    }
}
