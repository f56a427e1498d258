/*
 * Acts as the application object that sets up modules, attribution SDKs, background jobs and one
 * central message handler. The base class drives the lifecycle hooks overridden here.
 * createModuleHolder stores the component factory that every typed getter reads. onHandleMessage
 * routes ad, reward, splash, video-sniffing and download messages by id, and often marks one
 * finished by setting arg1 to the end marker. Download actions go out as intents limited to this
 * package's own service.
 */
package superb;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.fosteerr.superb.browser.R;
import com.kochava.base.Tracker;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity
    extends ModularApplication<ComponentFactory, SettingsPrefs, AppUpdater,
        VideoTaskDispatcher, TaskMarkRegistry, AppConfig, TutorialDownloadHandler>
    implements ModuleProvider, EventListener {
  private static boolean useLazyInitialization = true;

  /**
   * All typed getters below share this factory; it is null until createComponentFactory delegates
   * to createModuleHolder.
   */
  private ComponentFactory components;
  /**
   * Holds the time in milliseconds of the last game-play message that got past the throttle.
   * Because it starts at 0, the first such message always passes.
   */
  private long lastGameAdTime;
  /**
   * Both paths stay null until onAppReady calls initVideoPaths, so getDownloadDir returns null
   * before then.
   */
  private String videoDir;
  private String downloadDir;
  /**
   * Set when a reward changes the subscription expiry while subscribed; otherwise it changes only
   * through setVipPending.
   */
  private boolean vipPending;
  /**
   * True between the interstitial-show and interstitial-closed messages, and it blocks the
   * background splash check. It is reset on initialize and on bring-to-front.
   */
  private boolean interstitialShowing;

  @Override
  protected BaseComponentFactory createComponentFactory() {
    return createModuleHolder();
  }

  /**
   * These base accessors return the same instances as the typed getters below, though the names
   * differ: the updater comes from getAppUpdater and the task manager from getTaskMarkRegistry.
   */
  @Override
  public BasePrefs getBasePrefs() {
    return getSettingsPrefs();
  }

  @Override
  public BaseTaskManager getBaseTaskManager() {
    return getTaskMarkRegistry();
  }

  @Override
  public BaseUpdater getBaseUpdater() {
    return getAppUpdater();
  }

  @Override
  public BaseConfig getBaseConfig() {
    return getAppConfig();
  }

  @Override
  public boolean shutdown(boolean reset) {
    // The download controller is unregistered first; the base class then handles reset and decides
    // the return value.
    getDownloadController().unregister();
    return super.shutdown(reset);
  }

  @Override
  protected void onInitialize() throws PackageManager.NameNotFoundException {
    super.onInitialize();
    observePackageName();
    ConfigRecorder.getInstance(this).record();
    initAppsFlyerConfig();
    initKochavaTracker();
    // A channel of organic or other starts the organic-user setup, enabled only on first start;
    // any other channel skips it.
    String channel = AdManager.getInstance().getChannel();
    if (channel.equals("organic") || channel.equals("other")) {
      OrganicUserSetup.setEnabled(getSettingsPrefs().getFirstStart());
      OrganicUserSetup.start(this);
    }
    // Cleared as the last step, so no interstitial is assumed open once initialization ends.
    interstitialShowing = false;
  }

  private void initKochavaTracker() {
    // Attribution updates go to a handler bound to the ad module as it exists at this point.
    AttributionHandler attributionUpdateListener = new AttributionHandler(this, getAdModule());
    Tracker.Configuration config = new Tracker.Configuration(this)
        .setAppGuid("YOUR_KOCHAVA_APP_GUID")
        .setAttributionUpdateListener(attributionUpdateListener);
    Tracker.configure(config);
  }

  private void observePackageName() {
    // Each value published on the packageName channel is passed to handlePackageName.
    EventBus.getInstance().channel("packageName").observe(value -> handlePackageName(value));
  }

  private static void handlePackageName(EventValue value) {
  }

  @Override
  public void onCreate() {
    // Both setups run before the base onCreate. The base onCreate itself runs only when ShellGuard
    // reports ready; otherwise none of the base startup happens here.
    ClassInfoWatcher.setup(-75);
    ReflectionHops.setup(new HopSettings(HopSource.getOwner(), HopSource.getName(),
        HopSource.getDescriptor(), HopSource.getTarget()));

    if (ShellGuard.isReady()) {
      super.onCreate();
    }
  }

  @Override
  protected void onAppReady() {
    // Paths are set first, so getDownloadDir has a value once the app is ready.
    initVideoPaths();
    MainModule adModule = getAdModule();
    if (adModule != null) {
      // The user id is synced into the config only when the ad module exists and holds a non-empty
      // id.
      String userId = adModule.getUserState().getUserId();
      if (!TextUtils.isEmpty(userId)) {
        UserIdSync.apply(getAppConfig(), userId);
      }
    }
  }

  private void initVideoPaths() {
    // For example, a helper path of /data/app gives /data/app/video, and then
    // /data/app/video/download.
    videoDir = getWebViewHelperPath() + "/video";
    downloadDir = videoDir + "/download";
  }

  public String getDownloadDir() {
    return downloadDir;
  }

  @Override
  protected void onMessageReceived(Message msg) {
  }

  /**
   * Stores the factory that every components-based getter reads, so it must run before any of them.
   */
  protected ComponentFactory createModuleHolder() {
    components = new ComponentFactory(this);
    return components;
  }

  public SettingsPrefs getSettingsPrefs() {
    return components.getSettingsPrefs();
  }

  public VideoTaskDispatcher getVideoTaskDispatcher() {
    return components.getVideoTaskDispatcher();
  }

  public TaskMarkRegistry getTaskMarkRegistry() {
    return components.getTaskMarkRegistry();
  }

  public AppConfig getAppConfig() {
    return components.getAppConfig();
  }

  public TutorialDownloadHandler getTutorialDownloadHandler() {
    return components.getTutorialDownloadHandler();
  }

  @Override
  protected void onPostInitialize() throws PackageManager.NameNotFoundException {
    super.onPostInitialize();
    // The parent post-initialization finishes before the ad manager sync, and that sync happens
    // only on first start.
    syncLogger();
  }

  // 在后台线程中读取广告 ID
  @Override
  protected void onDeviceProfileReady(final DeviceProfile profile) throws
      PackageManager.NameNotFoundException {
    // The base work completes first. The advertising ID arrives later from the thread, so code
    // reading the profile right after this call may not see it yet.
    super.onDeviceProfileReady(profile);
    AdvertisingIdThread advertisingIdThread = new AdvertisingIdThread(this,
        profile);
    advertisingIdThread.start();
  }

  private void syncLogger() {
    if (getSettingsPrefs().getFirstStart()) {
      AdManager.getInstance().sync();
    }
  }

  public GameBoxManager getGameBoxes() {
    return components.getGameBoxManager();
  }

  public VideoNotifier getVideoNotifier() {
    return components.getVideoNotifier();
  }

  public M3u8ItemStore getM3u8ItemStore() {
    return components.getM3u8ItemStore();
  }

  public DownloadItemStore getDownloadItemStore() {
    return components.getDownloadItemStore();
  }

  public M3u8Notifier getM3u8Notifier() {
    return components.getM3u8Notifier();
  }

  public DownloadRecordStore getDownloadRecordStore() {
    return components.getDownloadRecordStore();
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected void onConfigure() {
    AppConfig configCenter = getAppConfig();
    // Fixed settings are written before the config is marked initialized.
    configCenter.setDebugMode(false);
    configCenter.setSecure(true);
    configCenter.setScope("root");
    Locale locale = getResources().getConfiguration().locale;
    configCenter.setAppId("YOUR_APP_ID");
    configCenter.setAppKey("YOUR_APP_KEY");
    // For example, language en with country US gives en-US; a locale with no country gives en-.
    configCenter.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
    configCenter.setInitialized(true);
    // Configuration is already marked initialized. If adding the job creator throws, scheduling
    // and JobConfig.setLogcatEnabled are skipped.
    try {
      // The job creator is registered before scheduling, so the notification job has a creator
      // when it is scheduled.
      JobManager.create(this).addJobCreator(new JobCreatorImpl());
      // 调度应用通知相关Job
      NotificationJob.scheduleNotificationJob();
      JobConfig.setLogcatEnabled(false);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /*
   * 某些消息处理完后不需要再逐个添加在handler函数中，只需要修改arg1 为MSG_END即可
   */
  @Override
  protected void onHandleMessage(Message msg) {
    // Record messages are handled and finished first; every other message goes to the switch.
    if (handleRecordMessage(msg)) {
      return;
    }
    Intent intent;
    // Cases that set arg1 to the end marker consume the message; the rest leave arg1 as it
    // arrived.
    switch (msg.what) {
      case R.id.poster_msg_post_logs: {
        try {
          // If posting the logs fails, the error is printed and the message is still marked
          // finished.
          getLoggerModule().postLogs();
        } catch (Exception e) {
          e.printStackTrace();
        }
        msg.arg1 = R.id.msg_mob_message_end;
      }
      break;
      case R.id.poster_msg_weather_ad_loaded:
        View weatherView = FeatureSwitch.WEATHER.getAdView();
        getWeatherModule().setWeatherView(weatherView);
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.poster_msg_ad_common_scene_loaded:
        // Only the install and uninstall keys open a monitor screen and finish the message; any
        // other key leaves it untouched.
        if (msg.obj instanceof String) {
          if (FeatureSwitch.APP_INSTALL.getKey().equals(msg.obj)) {
            intent = new Intent(this, ActivityClassRegistry.getSmartMonitorClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            msg.arg1 = R.id.msg_mob_message_end;
          } else if (FeatureSwitch.APP_UNINSTALL.getKey().equals(msg.obj)) {
            intent = new Intent(this, ActivityClassRegistry.getSmartMonitorUninstallClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            msg.arg1 = R.id.msg_mob_message_end;
          }
        }
        break;
      case R.id.poster_msg_ad_show_app_outer_activity:
        intent = new Intent(this, ActivityClassRegistry.getAppOuterAdClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // msg.obj is cast directly here, so it must be a String or null.
        intent.putExtra("entrance_name", (String) msg.obj);
        startActivity(intent);
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.poster_msg_ad_interstitial_show:
        interstitialShowing = true;
        break;
      case R.id.poster_msg_ad_interstitial_closed:
        interstitialShowing = false;
        break;
      case R.id.msg_base_check_app_background:
        // Any counted activity or an open interstitial means the app is not treated as
        // backgrounded. In that case the transition flag is cleared and nothing else happens.
        if (ForegroundTracker.getActivityCount() != 0 || interstitialShowing) {
          ForegroundTracker.setShowTransition(false);
          break;
        }
        // Otherwise a splash that is both loaded and enabled is shown.
        if (FeatureSwitch.SPLASH.isLoaded() && FeatureSwitch.SPLASH.isEnabled()) {
          FeatureSwitch.SPLASH.show();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 只有屏幕亮着时才标记
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && pm.isInteractive()) {
          ForegroundTracker.setShowTransition(true);
        }
        break;
      case R.id.poster_msg_ad_smart_monitor_app_info:
        AdEvent info = (AdEvent) msg.obj;
        // The game box manager always sees the event. Only added or removed packages preload the
        // matching install or uninstall placement.
        getGameBoxes().onAppEvent(info);
        if (Intent.ACTION_PACKAGE_ADDED.equals(info.getAction())) {
          FeatureSwitch.APP_INSTALL.load();
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(info.getAction())) {
          FeatureSwitch.APP_UNINSTALL.load();
        }
        break;
      case R.id.msg_check_wallpaper_gift_notify:
        showWallpaperGift();
        break;
      case R.id.msg_billing_open_privacy:
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("clause_html_name", "https://privacy.example/home");
        intent.setClass(this, ActivityClassRegistry.getWebActivityClass());
        startActivity(intent);
        break;
      case R.id.msg_main_bring_to_front:
        interstitialShowing = false;
        // The interstitial flag is reset before the background check runs again, so a stale flag
        // cannot block that check.
        sendMessage(R.id.msg_base_check_app_background);
        break;
      case R.id.msg_ad_game_play:
        // 36 秒内只处理一次
        if (System.currentTimeMillis() - this.lastGameAdTime <= 10 * 60 * 60) {
          return;
        }
        this.lastGameAdTime = System.currentTimeMillis();

        // Without active billing, the game box screen opens. If the app is then in the background,
        // the method returns before it consumes the reward, refreshes, notifies or marks the
        // message finished.
        if (!isBillingActive()) {
          intent = new Intent(this, ActivityClassRegistry.getGameBoxClass());
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);

          if (isInBackground()) {
            return;
          }
          getBillsModule().consumeReward();
          refreshGameBoxes();
        }
        // With billing active, the screen and reward steps are skipped and only the subscription
        // notice is sent.
        notifySubscriptionSuccess();
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.msg_ad_game_reward: {
        // Set when the reward goes to a pending claim or opens the gift screen; this suppresses
        // the VIP animation message below.
        boolean consumed = false;
        SpinningReward spinningReward = (SpinningReward) FeatureSwitch.SPINNING_REWARD.getPlacement();
        if (spinningReward.hasPendingReward()) {
          spinningReward.claimReward();
          consumed = true;
        } else if (spinningReward.hasOfferWall()) {
          Intent giftIntent = new Intent(this, ActivityClassRegistry.getGiftClass());
          giftIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(giftIntent);
          consumed = true;
        }
        // Expiry is read before and after the msg.arg2 reward is added. An expiry that moves by
        // the reward counts as a change, and an equal value does not.
        long oldDuration = getBillsModule().getSubscription().getExpiryTime();
        getBillsModule().addReward(msg.arg2);
        refreshGameBoxes();
        // 奖励使订阅时长发生变化时，记录并展示会员动画
        if (this.isSubscribed() && !(oldDuration == getBillsModule().getSubscription().getExpiryTime())) {
          // vipPending is raised either way; the animation message is sent only when nothing else
          // consumed the reward.
          this.vipPending = true;
          if (!consumed) {
            sendMessage(R.id.msg_show_vip_animation);
          }
        }
      }
      break;
      case R.id.msg_ad_game_spinning: {
        // The roulette spins first, then the spinning reward placement reloads for the next round.
        getBillsModule().getRoulette().spin();
        FeatureSwitch.SPINNING_REWARD.load();
        break;
      }
      case R.id.msg_ad_web_load_progress: {
        // In this case arg1 carries the load progress. The tool-card web key at 80 or more
        // refreshes the game boxes; at 79 nothing happens.
        if (msg.obj.equals(FeatureSwitch.TOOL_CARD_WEB.getKey()) && msg.arg1 >= 80) {
          refreshGameBoxes();
        }
        break;
      }
      case R.id.msg_restart_launcher:
        intent = new Intent(this, ActivityClassRegistry.getLauncherClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
      case R.id.msg_receive_referrer_url:
        // Referrer handling needs the ad module; without it the message is still marked finished.
        MainModule module = getAdModule();
        if (module != null) {
          ReferrerHandler referrerHandler = new ReferrerHandler(this,
              module);
          referrerHandler.handle((String) msg.obj);
        }
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.msg_splash_ad_block:
        sendMessage(R.id.msg_base_check_app_background);
        break;
      case R.id.msg_cleaner_show_smart_charging_view: {
        Intent chargingIntent = new Intent(this, ActivityClassRegistry.getSmartChargingClass());
        chargingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // arg2 is forwarded unchanged as the launch flag extra.
        chargingIntent.putExtra("smart_charging_launch_flag", msg.arg2);
        startActivity(chargingIntent);
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      }
      case R.id.msg_base_share_app:
        ShareHandler shareHandler = (ShareHandler) FeatureSwitch.FUNC_SHARE
            .getPlacement();
        shareHandler.share();
        // Sharing always happens. Only a non-null obj, cast to String as the label, is logged and
        // sets the sharing state.
        if (msg.obj != null) {
          Analytics.logEvent(this, "func", "share", (String) msg.obj);
          ForegroundTracker.setSharing(true);
        }
        break;
      case R.id.msg_base_show_single_splash:
        try {
          // Any exception from the rule check is swallowed, so a failing placement just means no
          // splash.
          boolean open = FeatureSwitch.SPLASH.getPlacement().getRule()
              .canShow(FeatureSwitch.SPLASH.getPlacement().getWeighted());
          if (open) {
            intent = new Intent(this, ActivityClassRegistry.getSplashClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        } catch (Exception e) {
        }
        break;
      case R.id.msg_app_measure_channel:
        sendMessage(R.id.msg_refresh_video_sites);
        // Each flag starts as isMeasured() and is then forced on if its weighted placement is
        // enabled. For example, an unmeasured user with an enabled swipe placement still ends with
        // swipe on.
        getAdModule().getUserState().setSwipeEnabled(isMeasured());
        getAdModule().getUserState().setChargingEnabled(isMeasured());
        WeightedAdPlacement swipePlacement = FeatureSwitch.FUNC_SWIPE.getPlacement()
            .getWeighted();
        if (swipePlacement != null && swipePlacement.isEnabled()) {
          getAdModule().getUserState().setSwipeEnabled(true);
          SwipeManager.getInstance().show();
        }

        WeightedAdPlacement chargingPlacement = FeatureSwitch.CHARGING_SCREEN.getPlacement()
            .getWeighted();
        if (chargingPlacement != null && chargingPlacement.isEnabled()) {
          getAdModule().getUserState().setChargingEnabled(true);
        }
        break;
      case R.id.poster_msg_swipe_ad_loaded:
        try {
          View swipeView = FeatureSwitch.SWIPE.getAdView();
          // A swipe view is bound only when the manager is ready and holds none yet, so a later
          // load never replaces it. Exceptions are printed, and the message is still marked
          // finished.
          if (SwipeManager.getInstance().isReady()
              && !SwipeManager.getInstance().hasAdView()) {
            SwipeManager.getInstance().bindView(swipeView);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.msg_ad_unlock_video_show_close:
        FeatureSwitch.UNLOCK_WEBSITE.show();
        break;
      case R.id.poster_msg_swipe_guide_show:
        SwipeGuideDialog swipeGuideView = new SwipeGuideDialog(this);
        swipeGuideView.show();
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.poster_msg_weather_guide_show:
        WeatherGuideDialog weatherGuideView = new WeatherGuideDialog(this);
        weatherGuideView.show();
        msg.arg1 = R.id.msg_mob_message_end;
        break;
      case R.id.msg_execute_javascript_delay:
        String javascript = (String) msg.obj;
        // In this case obj must be the script string.
        VideoSniffer.runJs(javascript);
        break;
      case R.id.msg_web_page_js_parsing_address_success:
        VideoSniffer.listVideos();
        break;
      case R.id.msg_web_page_on_changed:
        // In this case arg1 is the page progress, not the end marker.
        VideoSniffer.onWebProgress(msg.arg1);
        break;
      // All of these download and m3u8 status ids fall through to one forward; this handler does
      // not set arg1 for them.
      case R.id.msg_video_download_status_need_sdcard:
      case R.id.msg_video_download_status_cancel:
      case R.id.msg_video_download_status_retry:
      case R.id.msg_video_download_status_start:
      case R.id.msg_video_download_status_pause:
      case R.id.msg_video_download_status_fail:
      case R.id.msg_video_download_status_complete:
      case R.id.msg_video_download_status_later:
      case R.id.msg_action_video_download_file_attributes_error:
      case R.id.msg_action_video_download_service_over:
      case R.id.msg_action_video_download_delete:
      case R.id.msg_m3u8_download_status_download_start:
      case R.id.msg_m3u8_download_status_download_complete:
      // 转发下载相关消息
      components.getDownloadNotifier().onMessage(msg);
      break;
    }
  }

  private void refreshGameBoxes() {
    // Each section is flagged for update only when present. A single data-update message is then
    // sent regardless.
    SectionHeader section = getGameBoxes().getOthersSection();
    if (section != null) {
      section.setNeedsUpdate(true);
    }

    section = getGameBoxes().getAdultSection();
    if (section != null) {
      section.setNeedsUpdate(true);
    }
    sendMessage(R.id.msg_game_box_data_update);
  }

  @Override
  public void showNotification(Context context) {
    // A null context falls back to this application.
    Context ctx = context != null ? context : this;
    SiteItem gift = DialogHelper.findWallpaperGift(this);
    // With no wallpaper gift, no channel is created and nothing is posted.
    if (gift == null) {
      return;
    }
    Intent open = new Intent(ctx, ActivityClassRegistry.getWallpaperGiftClass());
    open.putExtra("video_id", gift.getId());
    NotificationManager nm = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
    // Creating an existing channel again only updates its name. Both this call and the
    // channel-aware builder need API 26.
    nm.createNotificationChannel(new NotificationChannel("gift", getString(R.string.app_name),
        NotificationManager.IMPORTANCE_DEFAULT));
    // The notification id reuses the message id, so a later gift notification replaces an earlier
    // one.
    nm.notify(R.id.msg_check_wallpaper_gift_notify, new Notification.Builder(ctx, "gift")
        .setSmallIcon(android.R.drawable.star_on).setContentTitle(getString(R.string.app_name))
        .setContentText(gift.getTitle()).setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(ctx, 0, open, PendingIntent.FLAG_IMMUTABLE)).build());
  }

  private void showWallpaperGift() {
    // The gift screen opens only when no activity is on top.
    if (getTopActivity() != null) {
      return;
    }
    SiteItem gift = DialogHelper.findWallpaperGift(this);
    if (gift != null) {
      Intent wallpaperGiftIntent = new Intent(this, ActivityClassRegistry.getWallpaperGiftClass());
      wallpaperGiftIntent.putExtra("video_id", gift.getId());
      wallpaperGiftIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(wallpaperGiftIntent);
    }
  }

  public void notifySubscriptionSuccess() {
    if (isSubscribed()) {
      sendMessage(R.id.msg_subscribtion_success);
    }
  }

  public void setVipPending(boolean vipPending) {
    this.vipPending = vipPending;
  }

  public boolean isVipPending() {
    return this.vipPending;
  }

  public boolean isSubscribed() {
    BillsModule billsModule = getBillsModule();
    // A missing bills module counts as not subscribed.
    if (billsModule == null) {
      return false;
    }
    return billsModule.isSubscribed();
  }

  public boolean isBillingActive() {
    BillsModule billsModule = getBillsModule();
    // Makes the same check as isSubscribed; the game-play case uses it to decide whether to open
    // the game box screen.
    if (billsModule == null) {
      return false;
    }
    return billsModule.isSubscribed();
  }

  /**
   * 仅在配置了 dev key 时初始化 AppsFlyer
   */
  private void initAppsFlyerConfig() {
    String afDevKey = "";
    if (!TextUtils.isEmpty(afDevKey)) {
      ConversionDataHandler conversionDataListener = new ConversionDataHandler(this, getAdModule());
      AppsFlyerLib.getInstance().init(afDevKey, conversionDataListener, getApplicationContext());
      AppsFlyerLib.getInstance().start(this);
    }
  }

  @Override
  public void onModuleEvent(ModuleEvent module) {
  }

  @Override
  public void onIdentified(Identifiable type) {
  }

  @Override
  public ArrayList<ModuleEntry> createModules() {
    // Each key must match the getModule lookups below. Every module is eager (lazy false), and
    // they are added in the order weather, ad, logger, js, bills.
    ArrayList<ModuleEntry> modules = new ArrayList<ModuleEntry>();
    WeatherModule weatherModule = new WeatherModule(this, "weather_module");
    ModuleEntry entry = new ModuleEntry("weather_module", weatherModule);
    entry.setLazy(false);
    modules.add(entry);
    MainModule adModule = new MainModule(this, "ad_module");
    entry = new ModuleEntry("ad_module", adModule);
    entry.setLazy(false);
    modules.add(entry);
    LoggerModule loggerModule = new LoggerModule(this, "logger_module");
    loggerModule.getSettings().setServerUrl("http://api.example/gtiuc/log");
    entry = new ModuleEntry("logger_module", loggerModule);
    entry.setLazy(false);
    modules.add(entry);
    WebJsModule jsModule = new WebJsModule(this, "js_module");
    jsModule.setScriptUrl("http://api.example/weather/iujk");
    entry = new ModuleEntry("js_module", jsModule);
    entry.setLazy(false);
    modules.add(entry);
    BillsModule billsModule = new BillsModule(this, "bills_module");
    entry = new ModuleEntry("bills_module", billsModule);
    entry.setLazy(false);
    modules.add(entry);
    return modules;
  }

  @Override
  public ArrayList<TaskHandlerEntry> createTaskHandlers() {
    ArrayList<TaskHandlerEntry> handlers = new ArrayList<TaskHandlerEntry>();
    // The keys pair the video and m3u8 download task types with their handlers.
    handlers.add(new TaskHandlerEntry("video_download", new VideoDownloadHandler(this)));
    handlers.add(new TaskHandlerEntry("m3u8_download", new M3u8DownloadHandler(this)));
    return handlers;
  }

  @Override
  public void onResult(BaseTaskMark taskMark, TaskResult taskResult, Object param) {
    // Only a SiteStatusTaskMark carrying a DownloadItem with status 0 starts a download, using the
    // item's id and a new BusinessInfo.
    if (taskMark instanceof SiteStatusTaskMark && param instanceof DownloadItem) {
      if (taskMark.getStatus() == 0) {
        getDownloadController()
            .startDownload(((DownloadItem) param).getId(), new BusinessInfo());
      }
    }
  }

  public SiteRepository getSiteRepository() {
    return components.getSiteRepository();
  }

  public DownloadController getDownloadController() {
    return components.getDownloadController();
  }

  public PlayerStore getPlayerStore() {
    return components.getPlayerStore();
  }

  public SessionStore getSessionStore() {
    return components.getSessionStore();
  }

  public AppUpdater getAppUpdater() {
    return components.getAppUpdater();
  }

  private void sendVideoDownloadRequest(long itemID, BusinessInfo businessInfo) {
    Intent downloadIntent = new Intent("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST");
    // setPackage makes the intent resolve only to a service in this package.
    downloadIntent.setPackage(getPackageName());
    downloadIntent.putExtra("download_item_id", itemID);
    // BusinessInfo is put as an extra, so it must be Parcelable or Serializable.
    downloadIntent.putExtra("download_item_buss_id", businessInfo);
    startService(downloadIntent);
  }

  public final void startVideoDownload(VideoItem videoItem, BusinessInfo businessInfo) {
    // Only the video item's id is sent with the business info.
    sendVideoDownloadRequest(videoItem.getId(), businessInfo);
  }


  public void pauseVideoDownload(VideoDownloadItem item) {
    Intent intent = new Intent("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE");
    intent.putExtra("download_item_id", item.getId());
    intent.setPackage(getPackageName());
    startService(intent);
  }

  public void retryVideoDownload(VideoDownloadItem model) {
    BusinessInfo businessInfo = model.getBusinessInfo();
    if (businessInfo != null) {
      // The retry count on the item's BusinessInfo is reset to 0 before the retry intent goes out;
      // a null info skips the reset.
      businessInfo.setRetryCount(0);
    }
    Intent intent = new Intent("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_RETRY");
    intent.putExtra("download_item_id", model.getId());
    intent.setPackage(getPackageName());
    startService(intent);
  }

  public void cancelVideoDownload(VideoDownloadItem model) {
    Intent intent = new Intent("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL");
    intent.putExtra("download_item_id", model.getId());
    intent.setPackage(getPackageName());
    startService(intent);
  }

  public void deleteVideoDownload(VideoDownloadItem model) {
    Intent intent = new Intent("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE");
    intent.putExtra("download_item_id", model.getId());
    intent.setPackage(getPackageName());
    startService(intent);
  }

  public void flushLogs() {
    TaskMarkRegistry taskMarks = getTaskMarkRegistry();
    VideoTaskDispatcher dispatcher = getVideoTaskDispatcher();
    // Pending and failed marks are dispatched with a null target. Only completed marks pass this
    // application, which defines onResult.
    dispatcher.dispatch(null, taskMarks.getPendingMarks());
    dispatcher.dispatch(null, taskMarks.getFailedMarks());
    dispatcher.dispatch(this, taskMarks.getCompletedMarks());
    try {
      // Failures in posting logs are printed, not thrown.
      getLoggerModule().postLogs();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public MainModule getAdModule() {
    // The key must match the one used in createModules; the cast fails if a different type is
    // registered under it.
    return (MainModule) getModule("ad_module");
  }

  public BillsModule getBillsModule() {
    return (BillsModule) getModule("bills_module");
  }

  @Override
  public LoggerModule getLoggerModule() {
    return (LoggerModule) getModule("logger_module");
  }

  private boolean handleRecordMessage(Message msg) {
    // Only the two record ids that carry a RecordEvent object are handled; anything else returns
    // false and goes to the switch.
    if (msg.what != R.id.poster_msg_ad_record
        && msg.what != R.id.poster_msg_func_record) {
      return false;
    }
    if (!(msg.obj instanceof RecordEvent)) {
      return false;
    }
    // The message is marked finished before the tracker check, so with no tracker the event is
    // dropped but still consumed.
    msg.arg1 = R.id.msg_mob_message_end;
    AnalyticsTracker recordSink = getRecordSink();
    if (recordSink == null) {
      return true;
    }
    RecordEvent record = (RecordEvent) msg.obj;
    // Function records are tracked without a value; ad records also pass their value as a Long.
    if (msg.what == R.id.poster_msg_func_record) {
      recordSink.track(record.getCategory(), record.getAction(),
          record.getLabel());
    } else if (msg.what == R.id.poster_msg_ad_record) {
      recordSink
          .track(record.getCategory(), record.getAction(),
              record.getLabel(), Long.valueOf(record.getValue()));
    }
    return true;
  }

  private AnalyticsTracker getRecordSink() {
    return components.getAnalyticsTracker();
  }

  public WeatherModule getWeatherModule() {
    return (WeatherModule) getModule("weather_module");
  }
}
