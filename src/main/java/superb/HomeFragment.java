/*
 * Drives the home screen: it builds the search box, title, subscribe strip, bottom bar and a grid
 * of site cards inside a nested scroll view with a side drawer, then keeps them in step with ad
 * scenes, downloads and subscription state. onCreateView swaps layout placeholders for views built
 * in code and wires the site grid and its loader. onViewCreated fills the drawer and starts the ad
 * scenes, while onResume and onTimerTick refresh whatever depends on changing activity state. Most
 * work arrives as messages in handleMessage, which adds ad views through attachAd, opens pages
 * through openUrl and shows dialogs; task results come back through onResult. Flags such as
 * refreshPending and rewardPending carry work from a message that arrived while the fragment was
 * inactive to the next onResume.
 */
package superb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives activity messages through handleMessage and task results through onResult, and is also
 * the click listener for the drawer entries.
 */
public class HomeFragment extends BaseFragment<MainActivity> implements View.OnClickListener, EventListener {

    /**
     * Set when a rewarded unlock video reports its reward. onResume clears it and asks the privacy
     * site browser to compare, but only once a view exists, so the flag survives until then.
     */
    private boolean rewardPending;

    /**
     * Created on the first unlock request and reused, so later requests only swap its callback.
     */
    private UnlockVideoDialog unlockDialog;
    /**
     * Created lazily by showVipAnimation and kept so the animation-over message can remove it.
     */
    private VipRewardAnimation svipAnimation;
    /**
     * Counts pages opened through the show-web-page message. It is reset in onViewCreated and
     * logged in onDestroy as part of the event name, for example click_wb_count_3 after three
     * pages.
     */
    private int webPageCount;

    private SearchEditText searchBox;

    private RecyclerView siteList;
    private VideoSiteListLoader siteListLoader;
    private TitleView titleView;
    private NavigationBar bottomBar;
    private FeatureSwitch toolCard;

    private final int unusedFlag = 0;
    private DownloadFloatView downloadFloat;
    private SubscribeView subscribeView;
    /**
     * Lets only the first onResume of this instance request the overlay permission dialog.
     */
    private int showCount = 0;
    /**
     * Set by a site refresh request. When the request comes while the fragment is inactive, the
     * next onResume runs onTimerTick(0), which clears the flag.
     */
    private boolean refreshPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each code-built view takes its placeholder's id before the swap, so lookups by that id
        // find the replacement.
        View view = inflater.inflate(R.layout.activity_home, container, false);
        titleView = new TitleView(getActivity());
        titleView.setId(R.id.title);
        ViewBinder.replaceView(view.findViewById(R.id.title), titleView);
        subscribeView = new SubscribeView(getActivity());
        subscribeView.setId(R.id.subscribe_layout);
        ViewBinder.replaceView(view.findViewById(R.id.subscribe_layout), subscribeView);
        // When isMeasured is false the subscription strip is hidden. The drawer's upgrade entry,
        // the VIP badge, the bottom bar and the download button use the same test elsewhere.
        if (!activity.isMeasured()) {
            subscribeView.setVisibility(View.GONE);
        }

        searchBox = new SearchEditText(getActivity());
        searchBox.setId(R.id.et_search);
        searchBox.setSingleLine(true);
        searchBox.setTextColor(activity.getResources().getColor(R.color.common_input_color));
        searchBox.setHintTextColor(activity.getResources().getColor(R.color.common_input_hint_color));
        searchBox.setTextSize(13);
        searchBox.setBackgroundResource(R.drawable.b1_selector_common_edittext_bg);
        searchBox.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.b1_icon_search), null, null, null);
        searchBox.setCompoundDrawablePadding(ScreenUtils.dp2px(activity, 8));
        searchBox.setInputType(InputType.TYPE_CLASS_TEXT);
        searchBox.setHint(ResourceStrings.getString(getContext(), R.string.search_hint));
        searchBox.setPadding(ScreenUtils.dp2px(activity,15), ScreenUtils.dp2px(activity,8), ScreenUtils.dp2px(activity , 10), ScreenUtils.dp2px(activity , 8));
        ViewBinder.replaceView(view.findViewById(R.id.et_search), searchBox);
        siteList = view.findViewById(R.id.vsb_main);
        // This must run after siteList is assigned, because setupSiteList configures it and
        // creates siteListLoader.
        setupViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A click on the drawer panel itself hides the keyboard and closes the drawer. Each menu
        // entry below goes to onClick instead.
        View navView = view.findViewById(R.id.navigation_layout);
        navView.setOnClickListener(v -> closeDrawer(v));
        ((DrawerLayout) view.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerStateListener(HomeFragment.this));
        TextView aboutBtn = navView.findViewById(R.id.nav_about);
        aboutBtn.setText(ResourceStrings.getString(activity, R.string.setting_about_title));
        aboutBtn.setOnClickListener(this);
        TextView upgradeBtn = navView.findViewById(R.id.nav_upgrade);
        upgradeBtn.setText(ResourceStrings.getString(activity, R.string.setting_upgrade_title));
        upgradeBtn.setOnClickListener(this);
        TextView feedbackBtn = navView.findViewById(R.id.nav_feedback);
        feedbackBtn.setText(ResourceStrings.getString(activity, R.string.setting_feedback_title));
        feedbackBtn.setOnClickListener(this);
        TextView rateBtn = navView.findViewById(R.id.nav_rate);
        rateBtn.setText(ResourceStrings.getString(activity, R.string.setting_rating_title));
        rateBtn.setOnClickListener(this);

        ImageView vipLayout = navView.findViewById(R.id.vip_layout);
        // Golden badge for subscribers, gray otherwise. msg_subscribtion_success repeats this
        // choice when the state changes.
        vipLayout.setImageResource(activity.isSubscribed() ? R.drawable.vip_golden : R.drawable.vip_gray);

        TextView debugBtn = navView.findViewById(R.id.nav_debug);
        // The debug entry is wired and shown only while developer mode is on in settings.
        if (activity.getSettingsPrefs().getDeveloperMode()) {
            debugBtn.setOnClickListener(this);
            debugBtn.setVisibility(View.VISIBLE);
        } else {
            debugBtn.setVisibility(View.GONE);
        }

        if (!activity.isMeasured()) {
            upgradeBtn.setVisibility(View.GONE);
            vipLayout.setVisibility(View.INVISIBLE);
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Data that exactly matches this one fixed address is dropped without opening
                // anything. Clearing it on the activity's intent stops a later view creation from
                // reading it again. EnterActivity opens every other link.
                if ("https://social.example/app-page/".equals(uri.toString())) {
                    intent.setData(null);
                }
            }
        }

        // Built here, after onCreateView. It is hidden when isMeasured is false, and onTimerTick
        // recomputes that visibility.
        bottomBar = new NavigationBar(getActivity(), 1);
        ViewBinder.replaceView(view.findViewById(R.id.rl_bottom), bottomBar);
        if (!activity.isMeasured()) {
            bottomBar.setVisibility(View.GONE);
        }

        DeviceUtils.setStatusBarMode(getActivity(), 0);

        DeviceUtils.applyWindowInsets(view);
        if (DeviceUtils.isDarkStatusBar()) {
            DeviceUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        }

        // Runs only on a fresh creation, not when restoring from saved state, so the video sites
        // section, the ad scene loading and the description header are set up once per new
        // fragment. Any exception here is printed and the rest of the block is skipped.
        if (savedInstanceState == null) {
            try {
                if (FeatureSwitch.VIDEO_BROWSER_SITES.load()) {
                    activity.getGameBoxes().getVideoHolder().setVisible(true);
                }

                // The game card's and roulette card's scenes start loading here. toolCard stays
                // null when the switch is off. onDestroy hides it only when it is set.
                toolCard = FeatureSwitch.TOOL_CARD_WEB.load() ? FeatureSwitch.TOOL_CARD_WEB : null;
                FeatureSwitch.HOME_GAME_BOX.load();
                // The description layout is wrapped in a section header and added to the game box
                // sections.
                View header = View.inflate(activity, R.layout.view_description, null);
                SectionHeader topHeader = new SectionHeader(header);
                activity.getGameBoxes().addSection(topHeader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The page counter starts over each time the view is created.
        webPageCount = 0;
        // siteListLoader already exists here, because onCreateView created it through setupViews.
        siteListLoader.load();

    }

    /**
     * The keyboard hide and the drawer close are guarded separately, because the activity or the
     * view may already be gone when the click runs.
     */
    private void closeDrawer(View v) {
        FragmentActivity attachedActivity = getActivity();
        if (attachedActivity != null) {
            KeyboardHelper.hide(attachedActivity);
        }

        View rootView = getView();
        if (rootView != null) {
            ((DrawerLayout) rootView.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pending bring-to-front message is dropped before the rest of the resume work.
        activity.removeMessage(R.id.msg_main_bring_to_front);
        // An exception below is printed rather than thrown, and it skips the remaining resume
        // steps.
        try {
            if (showCount == 0) {
                showCount++;
                activity.sendMessage(R.id.msg_show_overlay_permission_dialog);
            }

            // Focusability is granted again here because onPause clears the search focus.
            searchBox.setFocusable(true);
            searchBox.setFocusableInTouchMode(true);

            if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setMode(3);
            }

            // A VIP reward flagged while the fragment was away plays now, and showVipAnimation
            // clears the flag.
            if (activity.isVipPending()) {
                showVipAnimation();
            }

            if (subscribeView != null) {
                subscribeView.refresh(0);
            }

            if (rewardPending && getView() != null) {
                rewardPending = false;
                PrivacySiteBrowser view = getView().findViewById(R.id.privacy_site_browser);
                if (view != null) {
                    view.onMessage(R.id.msg_browser_compare);
                }
            }

            showOfferFragment();
            // Finishes a site refresh that arrived while the fragment was inactive.
            if (refreshPending) {
                onTimerTick(0);
            }
            // The site list is asked to compare again on every resume.
            siteListLoader.onMessage(R.id.msg_browser_compare);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending flag is cleared only when an activity is attached, so a call made while detached
     * leaves the flag for the next onResume.
     */
    private void showVipAnimation() {
        if (svipAnimation == null) {
            svipAnimation = new VipRewardAnimation();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            svipAnimation.show(activity);
            this.activity.setVipPending(false);
        }
    }

    /**
     * The same bottom bar reset that onResume does, used by the download status messages.
     */
    private void resetBottomBar() {
        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setMode(3);
        }
    }

    /**
     * Order matters: first the site grid and its loader, then the log flush, then the web page ad
     * switch is released and reloaded if its controller reports that nothing is loaded.
     */
    private void setupViews(View view) {
        init();
        setupSiteList(view);
        activity.flushLogs();
        FeatureSwitch pageAdSwitch = FeatureSwitch.WEB_SITE_PAGE;
        pageAdSwitch.release();
        if (!pageAdSwitch.getController().isLoaded()) {
            pageAdSwitch.load();
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard and clears the search focus so nothing keeps input focus while
        // paused. onResume makes the box focusable again.
        super.onPause();
        if (getActivity() != null) {
            KeyboardHelper.hide(getActivity());
        }
        if (searchBox != null) {
            searchBox.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what this page placed in shared state. It hides the video sites ad, empties the
        // header, banner and sidebar slots that attachAd fills, hides the tool card if
        // onViewCreated loaded it, and cancels any unlock dialog.
        super.onDestroy();
        FeatureSwitch.VIDEO_BROWSER_SITES.hide();
        activity.getGameBoxes().setHeader(null);
        activity.getGameBoxes().setBanner(null);
        activity.getGameBoxes().setSidebar(null);
        if (toolCard != null) {
            toolCard.hide();
        }
        if (unlockDialog != null) {
            unlockDialog.cancel();
        }
        // The unlock website controller is handed the activity only when both exist.
        UnlockWebsite unlockWebsite = (UnlockWebsite) FeatureSwitch.UNLOCK_WEBSITE.getController();
        if (unlockWebsite != null && getActivity() != null) {
            unlockWebsite.attach(getActivity());
        }

        // While attached, this fragment's handleMessage reloads the video sites scene for this
        // message id.
        activity.sendMessage(R.id.msg_main_refresh_ad_banner);

        Analytics.logEvent(activity, "func", "click", "click_wb_count_" + webPageCount);
    }

    /**
     * Builds the site grid. Six adapters keyed by view type share one diff callback instance, and
     * the same instance is passed to the loader.
     */
    private void setupSiteList(View rootView) {
        ViewGroup.LayoutParams bodyParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.width = ScreenUtils.getScreenWidth(activity);
        headerParams.height = (((bodyParams.width * 5) / 17));

        VideoSiteAdapter videoSiteAdapter = new VideoSiteAdapter();
        PrivacySiteAdapter privacySiteAdapter = new PrivacySiteAdapter();
        SiteCardAdapter siteCardAdapter = new SiteCardAdapter();
        SectionAdapter sectionAdapter = new SectionAdapter();
        GameBoxAdapter gameBoxAdapter = new GameBoxAdapter();
        RouletteAdapter rouletteAdapter = new RouletteAdapter();
        ItemDiffCallback itemDiffCallback = new ItemDiffCallback();

        // View type -> adapter that renders it
        Map<Integer, SiteAdapterBase> adapterMap = new HashMap<>();
        adapterMap.put(3, videoSiteAdapter);
        adapterMap.put(5, privacySiteAdapter);
        adapterMap.put(4, siteCardAdapter);
        adapterMap.put(2, sectionAdapter);
        adapterMap.put(6, gameBoxAdapter);
        adapterMap.put(8, rouletteAdapter);
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(adapterMap, itemDiffCallback);
        // Four spans per row, with IndexedMapper as the lookup that gives each position its span
        // count.
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        manager.setSpanSizeLookup(new IndexedMapper(4, multiTypeAdapter));
        siteList.setLayoutManager(manager);
        siteList.addItemDecoration(new SpacingItemDecoration());
        // With fixed size and nested scrolling off, scrolling is left to the outer
        // NestedScrollView. Its scroll changes drive onNestedScroll.
        siteList.setHasFixedSize(true);
        siteList.setAdapter(multiTypeAdapter);
        siteList.setNestedScrollingEnabled(false);

        NestedScrollView scrollView = rootView.findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));

        // The empty-state views and the grid go into one switcher, which the loader receives
        // together with the adapter and the diff callback.
        EmptyStateViews emptyStateViews = new EmptyStateViews(activity);
        ListViewStateSwitcherImpl switcher = new ListViewStateSwitcherImpl(emptyStateViews, siteList);

        siteListLoader = new VideoSiteListLoader(multiTypeAdapter, switcher, itemDiffCallback);
        downloadFloat = new DownloadFloatView(getActivity());
        downloadFloat.setId(R.id.download_floating);
        ViewBinder.replaceView(rootView.findViewById(R.id.download_floating), downloadFloat);
        // The download button shows only when isMeasured is true, and onTimerTick applies this
        // again.
        if (downloadFloat != null) {
            downloadFloat.setVisibility(activity.isMeasured() ? View.VISIBLE : View.GONE);
        }

        if (bottomBar != null) {
            bottomBar.setVisibility(activity.isMeasured() ? View.VISIBLE : View.GONE);
        }

        // The menu button opens the drawer through onMenuClick.
        View menu = rootView.findViewById(R.id.menu_item);
        menu.setOnClickListener(v -> onMenuClick(v));
    }

    /**
     * Tells the page inside the game box how much of the box is on screen. The game box is found
     * by tag, and so is its ad_container WebView, the tag that attachAd gives web ad views.
     */
    private void onNestedScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View gameBoxView = ((NestedScrollView) v).findViewWithTag("game_box");
        if (gameBoxView != null) {
            // For example, scrollY 300, height 1000 and a box top of 1100 give 200 px. The value
            // is negative while the box is still below the viewport. Dividing an int by the float
            // density (2.0 here) sends 100.0 to the script.
            int visibleY = scrollY + ((NestedScrollView) v).getHeight() - gameBoxView.getTop();
            WebView gameBoxWebView = gameBoxView.findViewWithTag("ad_container");
            if (gameBoxWebView != null) {
                // A failing script call is printed and ignored.
                try {
                    // Tell the embedded page how much of the game box is visible, in dp
                    gameBoxWebView.loadUrl("javascript:reSizeControll(" + visibleY / activity.getResources().getDisplayMetrics().density + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the keyboard and clears the search focus, then hands the activity a
     * msg_show_draw_layout message. This fragment's handleMessage opens the drawer for that id.
     */
    private void onMenuClick(View v) {
        BaseMessageActivity activity = (BaseMessageActivity) getActivity();
        if (activity == null) {
            return;
        }

        KeyboardHelper.hide(activity);
        if (searchBox != null) {
            searchBox.clearFocus();
        }
        Message msg = Message.obtain();
        msg.what = R.id.msg_show_draw_layout;
        activity.handleMessage(msg);
    }

    private void showAddFavorite() {
        // Opens the add-favorite dialog with both text fields empty and this fragment as its last
        // argument.
        AddFavoriteDialog dialog = new AddFavoriteDialog(context, "", "", null, HomeFragment.this);
        dialog.showDialog();
    }

    @Override
    public void onResult(BaseTaskMark taskMark, TaskResult taskResult, Object extra) {
        // Plain results also notify the activity with an add-site success or failure message.
        if (taskMark instanceof PlainTaskMark) {
            Message msg = Message.obtain();
            switch (taskMark.getCode()) {
                case 0:
                    siteListLoader.onMessage(R.id.msg_browser_compare);
                    msg.what = R.id.msg_add_site_success;
                    activity.sendMessage(msg);
                    KeyboardHelper.toggle(activity, searchBox);
                    ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.common_success));
                    break;
                case 2:
                    msg.what = R.id.msg_add_site_failed;
                    activity.sendMessage(msg);
                    ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.common_failed));
                    break;
            }
        } else if (taskMark instanceof SimpleTaskMark) {
            switch (taskMark.getCode()) {
                case 0:
                    siteListLoader.onMessage(R.id.msg_browser_compare);
                    KeyboardHelper.toggle(activity, searchBox);
                    ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.common_success));
                    break;
                case 2:
                    ToastUtils.showShort(activity, ResourceStrings.getString(activity, R.string.common_failed));
                    break;
            }
        } else if (taskMark instanceof BillingTask) {
            switch (taskMark.getCode()) {
                case 0:
                    PurchaseInfo purchaseInfo = (PurchaseInfo) extra;
                    // -1 means there is no stored value. A purchase is recorded when
                    // getReferenceId returns -1 or holds an earlier time than this purchase.
                    if (UpdatePrefs.getReferenceId(activity) == -1) {
                        activity.getBillsModule().record(purchaseInfo);
                        UpdatePrefs.setReferenceId(activity, purchaseInfo.getPurchaseTime());
                    }
                    // Once the first branch has stored this purchase's time, this test is false,
                    // so a first purchase is recorded only once. With a reference of -1 and a
                    // purchase time of 5000, the first branch records it and stores 5000, then
                    // 5000 > 5000 fails. A later purchase at 6000 passes only this second test.
                    if (purchaseInfo.getPurchaseTime() > UpdatePrefs.getReferenceId(activity)) {
                        activity.getBillsModule().record(purchaseInfo);
                        UpdatePrefs.setReferenceId(activity, purchaseInfo.getPurchaseTime());
                    }
                    // Success and failure store different fixed notify times.
                    UpdatePrefs.setUpdateNotifyTime(activity, 100001L);
                    break;
                case 2:
                    UpdatePrefs.setUpdateNotifyTime(activity, 100002L);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the message first. After that, nothing happens once the fragment
        // is no longer attached.
        super.handleMessage(msg);
        if (!isAttached()) {
            return;
        }

        switch (msg.what) {
            case R.id.msg_period_ready:
                break;
            case R.id.msg_add_site_success:
                siteList.getAdapter().notifyDataSetChanged();
                KeyboardHelper.toggle(activity, searchBox);
                break;
            case R.id.msg_add_site_failed:
                break;
            case R.id.msg_main_refresh_ad_banner:
                // This follows the delayed banner refresh that openUrl and
                // msg_video_bottom_enter_download schedule after hiding the ad.
                FeatureSwitch.VIDEO_BROWSER_SITES.load();
                break;
            case R.id.msg_delete_favorite_site:
                // obj carries the SiteItem to delete, and the deletion waits for the confirmation
                // dialog.
                confirmDelete((SiteItem) msg.obj);
                break;
            case R.id.msg_refresh_video_sites:
                // refreshPending records the request. When attached and active, onTimerTick(0)
                // clears it at once; otherwise onResume handles it later.
                refreshPending = true;
                if (isAttached() && isActive()) {
                    onTimerTick(0);
                    siteListLoader.onMessage(R.id.msg_browser_compare);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_flush_video_site:
                siteListLoader.onMessage(R.id.msg_browser_compare);
                break;
            case R.id.msg_video_download_status_fail: {
                resetBottomBar();
                // arg2 is passed to showDownloadError for the toast.
                ToastUtils.showDownloadError(activity, msg.arg2);
                break;
            }
            // Every other download state change only resets the bottom bar.
            case R.id.msg_video_download_status_start:
            case R.id.msg_video_download_status_complete:
            case R.id.msg_video_download_status_cancel:
            case R.id.msg_video_download_status_pause:
            case R.id.msg_video_download_status_retry:
            case R.id.msg_video_download_status_need_sdcard:
            case R.id.msg_video_download_status_later:
            case R.id.msg_action_video_download_service_over:
            case R.id.msg_action_video_download_file_attributes_error:
            case R.id.msg_action_video_download_delete:
                resetBottomBar();
                break;
            case R.id.msg_game_box_data_update: {
                if (siteListLoader != null) {
                    siteListLoader.onMessage(R.id.msg_browser_compare);
                }
                break;
            }
            case R.id.msg_video_bottom_enter_download:
                FeatureSwitch videoSites = FeatureSwitch.VIDEO_BROWSER_SITES;
                // Hides the video sites ad only when it is loaded, available and older than 2000
                // ms, then schedules a banner refresh 2000 ms later; otherwise an expired ad is
                // reloaded. With a load at time t, a message at t+2500 hides the ad, and one at
                // t+1500 falls through to the expiry check.
                if (videoSites.getController().isLoaded() && videoSites.getController().isAvailable() && System.currentTimeMillis() - videoSites.getController().getLoadTime() > 2000) {
                    videoSites.hide();
                    activity.sendMessageDelayed(R.id.msg_main_refresh_ad_banner, 2000);
                } else if (videoSites.getController().isExpired()) {
                    videoSites.load();
                }
                break;
            case R.id.msg_add_favor_site:
                showAddFavorite();
                break;
            case R.id.msg_show_vip_animation:
                showVipAnimation();
                break;
            case R.id.msg_show_unlock_video_dialog:
                // The dialog is built once and reused. Each request replaces its callback with
                // msg.obj, and the dialog is shown only if it is not already showing.
                if (unlockDialog == null) {
                    unlockDialog = new UnlockVideoDialog(getActivity(), R.style.custom_dialog_style);
                }
                unlockDialog.setCallback(msg.obj);
                if (!unlockDialog.isShowing()) {
                    unlockDialog.show();
                }
                break;
            case R.id.msg_ad_wait_for_reward_video_load:
                if (unlockDialog != null) {
                    unlockDialog.onMessage(8);
                }
                break;
            case R.id.msg_show_web_page:
                // Pages open only while the fragment is active and are then counted for the
                // onDestroy log. Invalid addresses below open regardless, with isVideo false, so
                // the page ad is not toggled.
                if (isActive()) {
                    openUrl("", (String) msg.obj, true);
                    webPageCount++;
                }
                break;
            case R.id.msg_invalid_address:
                openUrl("", (String) msg.obj, false);
                break;
            case R.id.msg_show_svip_ani_over:
                // Removes the animation and opens the subscribe screen, marked as coming from a
                // successful subscription.
                if (svipAnimation != null) {
                    svipAnimation.removeAnimation();
                }
                Intent endIntent = new Intent(activity, ActivityClassRegistry.getSubscribeClass());
                endIntent.putExtra("from", "subscribe_success");
                endIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(endIntent);
                break;
            case R.id.msg_ad_unlock_video_show_loaded:
                if (unlockDialog != null && unlockDialog.isShowing()) {
                    unlockDialog.onMessage(6);
                }
                break;
            case R.id.msg_ad_unlock_video_show_reward:
                if (unlockDialog != null) {
                    unlockDialog.onMessage(7);
                }
                // The flag waits for onResume, which then asks the privacy site browser to
                // compare.
                rewardPending = true;
                break;
            case R.id.msg_subscribtion_success:
                View layout = getView();
                if (layout != null) {
                    ImageView vipImage = layout.findViewById(R.id.vip_layout);
                    vipImage.setImageResource(activity.isSubscribed() ? R.drawable.vip_golden : R.drawable.vip_gray);
                }
                break;
            case R.id.poster_msg_ad_common_scene_loaded:
                // Only the game box, tool card and video sites scenes are handled. For each, the
                // scene's view is attached, the site list compares again and the bottom bar is
                // reset.
                if (msg.obj.equals(FeatureSwitch.HOME_GAME_BOX.getKey()) || msg.obj.equals(FeatureSwitch.TOOL_CARD_WEB.getKey()) || msg.obj.equals(FeatureSwitch.VIDEO_BROWSER_SITES.getKey())) {
                    try {
                        String scene = (String) msg.obj;
                        if (!TextUtils.isEmpty(scene)) {
                            attachSceneAd(scene);
                            siteListLoader.onMessage(R.id.msg_browser_compare);
                        }
                        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
                            bottomBar.setMode(3);
                        }
                    } catch (Exception e) {
                        // Ignore exceptions
                    }
                    msg.arg1 = R.id.msg_mob_message_end;
                }
                break;
            case R.id.msg_show_svip_game_rules:
                RouletteRulesDialog dialog = new RouletteRulesDialog();
                dialog.show(getFragmentManager(), "RouletteRulesFragment");
                break;
            case R.id.msg_show_draw_layout:
                // The drawer opens only while the fragment still has a view.
                View view = getView();
                if (view != null) {
                    ((DrawerLayout) view.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the scene key back to its switch and attaches its view. Nothing happens once the
     * fragment has no activity.
     */
    private void attachSceneAd(String scene) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FeatureSwitch adSwitch = FeatureSwitch.byKey(scene);
        attachAd(adSwitch);
    }

    @Override
    public void onTimerTick(int type) {
        // Only type 0 does any work; other types are ignored.
        if (type == 0) {
            refreshPending = false;
            titleView.onMessage(R.id.msg_refresh_video_sites);
            // The video sites scene is hidden and reloaded only when it has no ad view yet.
            if (FeatureSwitch.VIDEO_BROWSER_SITES.getAdView() == null) {
                FeatureSwitch.VIDEO_BROWSER_SITES.hide();
                FeatureSwitch.VIDEO_BROWSER_SITES.load();
            }

            // Once the ad module is initialized, any queued overlay permission dialog message is
            // withdrawn.
            if (activity.getAdModule().isInitialized()) {
                activity.removeMessage(R.id.msg_show_overlay_permission_dialog);
            }

            // Visibility is recomputed on every tick, because isMeasured is read fresh each
            // time.
            if (downloadFloat != null) {
                downloadFloat.setVisibility(activity.isMeasured() ? View.VISIBLE : View.GONE);
            }

            if (bottomBar != null) {
                bottomBar.setVisibility(activity.isMeasured() ? View.VISIBLE : View.GONE);
                bottomBar.setMode(3);
            }

            // The tool card banner is rebuilt on every tick.
            attachAd(FeatureSwitch.TOOL_CARD_WEB);
        }
    }

    /**
     * Puts a switch's view into one of three slots: video sites becomes a sticky header, the tool
     * card a banner and the game box a sidebar. A null switch or any other switch does nothing.
     */
    private void attachAd(FeatureSwitch adSwitch) {
        if (adSwitch == null) {
            return;
        }

        if (adSwitch == FeatureSwitch.VIDEO_BROWSER_SITES) {
            View videoView = FeatureSwitch.VIDEO_BROWSER_SITES.getController().getView();
            if (videoView != null) {
                SectionHeader header = new SectionHeader(videoView);
                header.setSticky(true);
                activity.getGameBoxes().setHeader(header);
            }
        } else if (adSwitch == FeatureSwitch.TOOL_CARD_WEB || adSwitch == FeatureSwitch.HOME_GAME_BOX) {
            View adView = null;
            // For a web-backed tool card a new WebView is built with the item's user agent and
            // loads the item's URL. If that gives no view, the switch's own ad view is used
            // instead.
            if (adSwitch == FeatureSwitch.TOOL_CARD_WEB) {
                AdItem adItem = ((WebAdController) FeatureSwitch.TOOL_CARD_WEB.getController()).getAdItem();
                if (adItem instanceof WebViewAdapter) {
                    WebViewAdapter webAdapter = (WebViewAdapter) adItem;
                    adView = AdViewFactory.create(getActivity(), webAdapter.getUserAgent(), adSwitch.getKey());
                    ((WebView) adView).loadUrl(webAdapter.getUrl());
                }
            }
            if (adView == null) {
                adView = adSwitch.getAdView();
            }
            if (adView != null) {
                // Web ad views get the ad_container tag that onNestedScroll looks for, and their
                // touch focus and nested scrolling are turned off.
                if (adView instanceof WebView) {
                    adView.setTag("ad_container");
                    WebView webView = (WebView) adView;
                    webView.setFocusableInTouchMode(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webView.setNestedScrollingEnabled(false);
                    }
                }
                // Each slot shows only this view, taken from any parent it is still in.
                if (adSwitch == FeatureSwitch.TOOL_CARD_WEB) {
                    activity.getGameBoxes().setBanner(adView);
                } else {
                    activity.getGameBoxes().setSidebar(adView);

                }
            }
        }
    }

    /**
     * Refreshes the video sites ad first, with the same rule as msg_video_bottom_enter_download.
     * An empty url stops after that step, and nothing opens unless the host activity is a
     * BrowserActivity.
     */
    private void openUrl(String searchWord, String url, boolean isVideo) {
        if (getActivity() == null) {
            return;
        }

        FeatureSwitch videoSwitch = FeatureSwitch.VIDEO_BROWSER_SITES;
        if (videoSwitch.getController().isLoaded() && videoSwitch.getController().isAvailable() && System.currentTimeMillis() - videoSwitch.getController().getLoadTime() > 2000) {
            videoSwitch.hide();
            activity.sendMessageDelayed(R.id.msg_main_refresh_ad_banner, 2000);
        } else if (videoSwitch.getController().isExpired()) {
            videoSwitch.load();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (BrowserActivity.class.isAssignableFrom(getActivity().getClass())) {
            SiteItem item = findSiteForUrl(url);
            // A url whose host matches a saved site of type out goes to an external browser. Every
            // other url, including one that matches no saved site, opens in a VideoWebFragment.
            if (item == null || !"out".equals(item.getType())) {
                ViewCompat.setTransitionName(downloadFloat, "floating_download_trans_name");
                VideoWebFragment videoWebFragment = VideoWebFragment.newInstance(null, url);
                BrowserActivity activity = (BrowserActivity) getContext();
                FragmentManager manager = activity.getSupportFragmentManager();
                Fragment primary = manager.getPrimaryNavigationFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                // The current primary navigation fragment (or this page, when none is set) is
                // detached and the new page is added to the back stack, so popping it brings the
                // detached fragment back.
                transaction.detach(primary != null ? primary : this);
                transaction.add(R.id.main_container, videoWebFragment, VideoWebFragment.class.getSimpleName());
                transaction.show(videoWebFragment);
                transaction.addToBackStack(VideoWebFragment.class.getSimpleName());
                transaction.commit();
            } else {
                IntentLauncher.openUrlInBrowser(url);
            }
            // For video pages the web page ad is toggled, but only if it is enabled: shown when
            // hidden, hidden when showing.
            if (isVideo) {
                FeatureSwitch pageAdSwitch = FeatureSwitch.WEB_SITE_PAGE;
                if (pageAdSwitch.isEnabled()) {
                    if (!pageAdSwitch.isShowing()) {
                        pageAdSwitch.show();
                    } else {
                        pageAdSwitch.hide();
                    }
                }
            }
        }

    }

    private SiteItem findSiteForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        List<SiteItem> siteItems = activity.getPlayerStore().getSites();
        SiteItem found = null;
        for (SiteItem item : siteItems) {
            String host = Uri.parse(item.getUrl()).getAuthority();
            if (host != null && host.length() != 0 && host.equals(uri.getAuthority())) {
                found = item;
                break;
            }
        }
        return found;
    }

    private void confirmDelete(final SiteItem siteItem) {
        // The dialog is built on the current top activity. Confirm runs onDeleteConfirmed, and
        // cancel only dismisses the dialog.
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(MainActivity.getInstance().getTopActivity());
        customAlertDialog.setTitleText(ResourceStrings.getString(getActivity(), R.string.delete_video_site_title));
        customAlertDialog.setContentText(ResourceStrings.getString(getActivity(), R.string.delete_video_site_tip));
        customAlertDialog.setConfirmListener(view -> onDeleteConfirmed(siteItem, customAlertDialog, view));
        customAlertDialog.setCancelListener(view -> dismissDialog(customAlertDialog, view));
        customAlertDialog.show();
    }

    private void onDeleteConfirmed(SiteItem siteItem, CustomAlertDialog customAlertDialog, View view) {
        // Permanent sites are refused with a toast. Any other site is removed through the task
        // dispatcher with this fragment as the listener. The dialog closes in both cases.
        if (siteItem.getStatus() == SiteItem.PERMANENT) {
            ToastUtils.showShort(view.getContext(), ResourceStrings.getString(view.getContext(), R.string.Not_Delete_Video_Site_Tip));
        } else {
            MainActivity mainActivity = (MainActivity) MainActivity.getInstance();
            SimpleTaskMark task = mainActivity.getTaskMarkRegistry().getSimpleTaskMark();
            mainActivity.getVideoTaskDispatcher().removeFavorSite(this, task, siteItem);
        }
        customAlertDialog.dismiss();
    }

    private static void dismissDialog(CustomAlertDialog customAlertDialog, View view) {
        customAlertDialog.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        DrawerLayout rootView = getView().findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes; otherwise the base class decides.
        if (rootView.isDrawerOpen(Gravity.START)) {
            rootView.closeDrawer(Gravity.START);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Each drawer entry starts its screen or dialog. Afterwards the keyboard is hidden and the
        // drawer is closed, whichever entry was clicked.
        if (v.getId() == R.id.nav_upgrade) {
            Intent intent = new Intent(activity, ActivityClassRegistry.getSubscribeClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.nav_about) {
            Intent intent = new Intent(activity, ActivityClassRegistry.getAboutClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.nav_debug) {
            Intent intent = new Intent(activity, ActivityClassRegistry.getDebugClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.nav_feedback) {
            // The feedback intent uses ACTION_SENDTO with a mailto address and the feedback title
            // as the subject. If no app handles it, startActivity throws
            // ActivityNotFoundException, which is printed, and setRated is skipped.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    ResourceStrings.getString(activity, R.string.setting_feedback_title));
            try {
                startActivity(emailIntent);
                RateManager.setRated(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.nav_rate) {
            RateDialog rateDialog = new RateDialog();
            rateDialog.show(getFragmentManager(), "tag_rate_fragment");
        }

        FragmentActivity attachedActivity = getActivity();
        if (attachedActivity != null) {
            KeyboardHelper.hide(attachedActivity);
        }

        ((DrawerLayout) getView().findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }

    private void init() {

    }

    private void showOfferFragment() {
        // The offer page is shown only when offers are enabled, isBillingActive is false and the
        // offer scene is loaded. It is added on main_container to the child back stack, then load
        // is called on the offer switch again. Any throwable is printed.
        if (AppConfig.offerDisabled) {
            return;
        }
        if (activity.isBillingActive()) {
            return;
        }
        if (!FeatureSwitch.FUNC_OFFER.isLoaded()) {
            return;
        }
        try {
            FragmentManager manager = getChildFragmentManager();
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.main_container, new OfferFragment());
                transaction.addToBackStack("offer_fragment");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                FeatureSwitch.FUNC_OFFER.load();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
