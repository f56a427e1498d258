/*
 * Debug screen listing labelled actions that change app state: ad channel, stored run and ad show
 * times, subscription flag, dialogs, a notification, the Firebase instance token, copying the user
 * id and resetting ad config. initActions fills an insertion-ordered map from label to Action, and
 * its key set becomes the list adapter's data. A clicked row position therefore maps back to its
 * label, and then to its action. Time-shifting actions subtract hours from stored millisecond
 * timestamps, then refresh the matching ad placement.
 */
package superb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fosteerr.superb.browser.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DebugActivity extends BaseMessageActivity implements AdapterView.OnItemClickListener {

    MainActivity app;

    EditText input;

    private List<String> labels = new ArrayList<>();

    /**
     * LinkedHashMap keeps insertion order, so list positions follow the put order in initActions;
     * a duplicate label would overwrite the earlier entry and drop its row.
     */
    private Map<String, Action> actions = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_debug, null));
        findViewById(R.id.activity_title).setOnClickListener(this::onTitleClick);
        input = findViewById(R.id.editText);
        // Must run before the adapter is built, because the adapter wraps labels and is never told
        // about later additions.
        initActions();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        ListView list = findViewById(R.id.dlvb_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Assigned after the list is wired; actions that use app are reached only through clicks,
        // which arrive after onCreate returns.
        app = (MainActivity) AppContext2.getInstance();
    }

    private void onTitleClick(View view) {
        finish();
    }

    protected void onDestroyHook() {

    }

    @Override
    protected void onResumed() {
        super.onResumed();
        LifecycleTracker.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // labels mirrors the map's key order, so get finds an action for every position.
        String label = labels.get(position);
        actions.get(label).action();
    }

    private void initActions() {
        // The label embeds the channel read now, so it keeps showing the old channel after a new
        // one is set until the activity is recreated.
        actions.put("点击切换为自定义渠道： (当前:" + AdManager.getInstance().getChannel() + ")", new CustomChannelAction(this));

        actions.put("应用运行时间快进 12 小时", DebugActivity::advanceRunTime);

        actions.put("YYW 间隔快进 1 小时", this::advanceYywAdTime);

        actions.put("网页时间间隔快进 1 小时", this::advanceWebAdTime);

        actions.put("播放器间隔快进 1 小时", this::advancePlayerAdTime);

        actions.put("播放器间隔快进 24 小时", this::advancePlayerAdTime24h);

        actions.put("闪屏广告时间进 24 小时", this::advanceSplashAdTime);

        actions.put("解锁视频功能快捷进 24 小时", this::unlockVideoFeatureTime);

        actions.put("Close 间隔快进 1 小时", this::advanceCloseAdTime);

        actions.put("AdMob Mediation", this::noAdAction);

        actions.put("订阅", this::toggleBillsModule);

        actions.put("好评测试", this::showRateFragment);

        actions.put("分享测试", this::showShareFragment);

        actions.put("订阅重启", this::resubscribeRestart);

        actions.put("弹出解锁通知", this::showUnlockNotification);

        actions.put("清空播放记录", DialogHelper::clearHistory);

        actions.put("subscribeToTopic", this::fetchInstanceId);

        actions.put("copy user id", this::copyUserId);

        actions.put("clear advert", DebugActivity::clearAdvert);

        // Copied once after all puts; labels and the map stay aligned only because neither changes
        // afterwards.
        labels.addAll(actions.keySet());
    }

    private static void advanceRunTime() {
        // Moving the start time back makes the app look as if it has been running 12 hours longer.
        long time = AppInitializer.getStartTime();
        // 12 * 3,600,000 ms = 43,200,000 ms taken off the stored start time.
        time -= 12 * 3600000L;
        AppInitializer.setStartTime(time);
    }

    private void advanceYywAdTime() {
        fastForwardAdInterval(FeatureSwitch.APP_OUTER_AD);
    }

    private void advanceWebAdTime() {
        fastForwardAdInterval(FeatureSwitch.WEB_SITE_PAGE);
    }

    private void advancePlayerAdTime() {
        fastForwardAdInterval(FeatureSwitch.PLAY_VIDEO);
    }

    private void advancePlayerAdTime24h() {
        fastForwardAdIntervalHours(FeatureSwitch.PLAY_VIDEO, 24);
    }

    private void advanceSplashAdTime() {
        fastForwardAdIntervalHours(FeatureSwitch.SPLASH, 24);
    }

    private void unlockVideoFeatureTime() {
        fastForwardAdIntervalHours(FeatureSwitch.FUNCTION_GIFT, 24);
        // The gift feature and its notify counterpart are both moved back 24 hours, each
        // refreshing its own placement.
        fastForwardAdIntervalHours(FeatureSwitch.FUNCTION_GIFT_NOTIFY, 24);
    }

    private void advanceCloseAdTime() {
        fastForwardAdInterval(FeatureSwitch.SWIPE_CLOSE);
        fastForwardAdInterval(FeatureSwitch.WEATHER_CLOSE);
    }

    private void toggleBillsModule() {
        // The current subscribed state is passed to setBillsEnabled on the module found under the
        // bills_module key.
        boolean subscribed = app.getBillsModule().isSubscribed();
        BillsModule billsModule = (BillsModule) app.getModule("bills_module");
        billsModule.setBillsEnabled(subscribed);
    }

    private void showRateFragment() {
        RateDialog dialog = new RateDialog();
        dialog.show(fragmentManager(), "RateFragment");
    }

    private void showShareFragment() {
        ShareDialog dialog = new ShareDialog();
        dialog.show(fragmentManager(), "ShareFragment");
    }

    private void resubscribeRestart() {
        // Opens the subscribe screen with the same from=subscribe_success extra that EnterActivity
        // sends on its subscribe-enter message.
        Intent intent = new Intent(this, ActivityClassRegistry.getSubscribeClass());
        intent.putExtra("from", "subscribe_success");
        startActivity(intent);
    }

    private void showUnlockNotification() {
        app.sendMessage(R.id.msg_check_wallpaper_gift_notify);
        AppContext2.getInstance().showNotification(null);
    }

    private void fetchInstanceId() {
        // The token arrives asynchronously in onInstanceIdComplete.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(this::onInstanceIdComplete);
    }

    private void onInstanceIdComplete(Task<InstanceIdResult> task) {
        // On failure only a warning is logged and no toast appears.
        if (!task.isSuccessful()) {
            Log.w(TAG, "getInstanceId failed", task.getException());
            return;
        }
        String token = task.getResult().getToken();
        String msg = "InstanceID Token: " + token;
        Log.e(TAG, msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void copyUserId() {
        // The clipboard service and the toast both use the application context.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(CLIPBOARD_SERVICE);
        String id = UserIdHelper.getUserId(app);
        ClipData data = ClipData.newPlainText("user id", id);
        clipboard.setPrimaryClip(data);
        Toast.makeText(app, "Success!!", Toast.LENGTH_LONG).show();
    }

    private static void clearAdvert(){
        // Reads the ad manager's private field mSdkApp by reflection, walks two getters to its
        // shared-pref manager, then calls saveAdConfig with an empty string argument.
        Reflector.on(AdManager.getInstance())
                .field("mSdkApp")
                .method("getAdsModule")
                .method("getAdsSharedPrefManager")
                .invoke("saveAdConfig", new Object[]{""});
    }

    private void fastForwardAdInterval(FeatureSwitch feature) {
        // One-hour shorthand for fastForwardAdIntervalHours.
        fastForwardAdIntervalHours(feature, 1);
    }

    /**
     * Moves the stored "<name>_show_time" back by the given hours so the interval looks already
     * elapsed, then has the placement read it again. For 1 hour that is 3,600,000 ms.
     */
    private void fastForwardAdIntervalHours(FeatureSwitch feature, long hours){
        // For a feature key x, the key is x_show_time.
        String key = feature.getKey() + "_show_time";
        long time = app.getAdModule().getConfig().getPrefs().getLong(key);
        // For 24 hours this subtracts 86,400,000 ms; the L suffix keeps the product in long
        // arithmetic.
        time -= hours * 3600000L;
        app.getAdModule().getConfig().getPrefs().putLong(key, time);
        refreshPlacement(feature);
    }

    private void refreshPlacement(FeatureSwitch feature) {
        // Placements are looked up by FeatureSwitch; a feature with no entry gives null here.
        RemoteAdPlacement placement = app.getAdModule().getPlacements().get(feature);
        placement.refresh();
    }

    private void noAdAction() {

    }

}
