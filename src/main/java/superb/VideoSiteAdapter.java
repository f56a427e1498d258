/*
 * Binds SiteItem data into VideoSiteViewHolder tiles: icon, name, a lock or countdown cover, and
 * one of four icon backgrounds chosen by position. A tap on a locked site sends an unlock-dialog
 * message up the view tree; otherwise it logs an analytics event and asks MainActivity to show the
 * site's URL. A long press asks MainActivity to delete the site, except for built-in sites, which
 * get a toast. Covers are found in the holder's coverLayout by view id, so rebinding reuses them
 * instead of recreating them.
 */
package superb;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fosteerr.superb.browser.R;

public class VideoSiteAdapter extends SiteAdapterBase
{
    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, ListItem item)
    {
        Context ctx = viewHolder.itemView.getContext();
        final SiteItem site = (SiteItem) item.getData();
        final VideoSiteViewHolder holder = (VideoSiteViewHolder) viewHolder;

        ImageLoader.with(ctx)
                .load(ImageSource.of(site))
                .transform(new CenterCropTransform(5))
                .placeholder(R.drawable.b1_icon_video_site_default)
                .into(holder.iconView);
        holder.nameView.setText(site.getTitle());

        holder.mainLayout.setOnClickListener(v -> onSiteClick(site, holder, v));
        holder.mainLayout.setOnLongClickListener(v -> onSiteLongClick(site, v));

        // Locked means not subscribed, lockable and not yet unlocked; onSiteClick tests the same
        // condition, so the two must change together.
        if (!app.isSubscribed() && site.isLockable() && !site.isUnlocked())
        {
            SiteItem unlockedSite = DialogHelper.getUnlockedSite(app);
            // Only the site whose id matches DialogHelper's unlocked site gets the countdown
            // cover; every other locked site gets the lock cover.
            if (unlockedSite != null && unlockedSite.getId() == site.getId())
            {
                showTickDownCover(site, holder);
            }
            else
            {
                showLockCover(holder);
            }
        }
        else
        {
            // Clears any cover left over from when this recycled holder showed a locked site.
            holder.coverLayout.removeAllViews();
        }

        // Position 6 gives 6 % 4 = 2 and bg_3; default covers a remainder of 0 and any negative
        // remainder.
        switch (holder.getLayoutPosition() % 4)
        {
            default:
                holder.iconLayout.setBackgroundResource(R.drawable.b1_video_site_icon_bg_1);
                break;
            case 1:
                holder.iconLayout.setBackgroundResource(R.drawable.b1_video_site_icon_bg_2);
                break;
            case 2:
                holder.iconLayout.setBackgroundResource(R.drawable.b1_video_site_icon_bg_3);
                break;
            case 3:
                holder.iconLayout.setBackgroundResource(R.drawable.b1_video_site_icon_bg_4);
                break;
        }

        /**
         * 每次绑定时重置该项的扩展状态。
         */
        site.setExpanded(false);
    }

    private void onSiteClick(SiteItem site, VideoSiteViewHolder holder, View view)
    {
        if (!app.isSubscribed() && site.isLockable() && !site.isUnlocked())
        {
            Message message = Message.obtain();
            message.what = R.id.msg_show_unlock_video_dialog;
            message.obj = site;
            dispatchMessage(holder.itemView, message);
        }
        else
        {
            String name = site.getTitle();
            // Keeps the logged label short: a 40-character title logs only its first 36
            // characters.
            if (!TextUtils.isEmpty(name) && name.length() > 36)
            {
                name = name.substring(0, 36);
            }
            Analytics.logEvent(MainActivity.getInstance(), "func", "show", "website_" + name);
            openWebPage(site.getUrl());
        }
    }

    /**
     * Static and independent of app, so it posts to MainActivity.getInstance() directly instead of
     * walking the view tree.
     */
    private static boolean onSiteLongClick(SiteItem site, View view)
    {
        if (site.getType() == SiteItem.TYPE_BUILT_IN)
        {
            ToastUtils.showShort(view.getContext(), ResourceStrings.getString(view.getContext(), R.string.Not_Delete_Video_Site_Tip));
            return true;
        }
        // Other sites post a delete request to MainActivity; true consumes the press, so the
        // tile does not also open.
        Message message = Message.obtain();
        message.what = R.id.msg_delete_favorite_site;
        message.obj = site;
        MainActivity.getInstance().sendMessage(message);
        return true;
    }

    private void showLockCover(VideoSiteViewHolder holder)
    {
        // An existing lock cover is kept as is; otherwise any other cover, such as the countdown
        // one, is removed before a new one is added, so at most one cover shows.
        View view = holder.coverLayout.findViewById(R.id.lock_cover);
        if (view == null)
        {
            LockCoverView lock = new LockCoverView(holder.itemView.getContext());
            /* 相同项无论被复用多少次，id都是一致的。 */
            lock.setId(R.id.lock_cover);
            holder.coverLayout.removeAllViews();
            holder.coverLayout.addView(lock);
        }
    }

    private void showTickDownCover(SiteItem site, VideoSiteViewHolder holder)
    {
        View view = holder.coverLayout.findViewById(R.id.lock_cover_tick_down);
        if (view == null)
        {
            // setSite runs only when the cover is created, so an existing countdown cover keeps
            // the site it was given then.
            LockTickCoverView lockTickCoverView = new LockTickCoverView(holder.itemView.getContext());
            lockTickCoverView.setSite(site);
            lockTickCoverView.setId(R.id.lock_cover_tick_down);

            holder.coverLayout.removeAllViews();
            holder.coverLayout.addView(lockTickCoverView);
        }
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the root's XML layout_ attributes are not applied here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_site, null, false);
        return new VideoSiteViewHolder(this, view);
    }

    /**
     * Posts to MainActivity instead of the view tree, so no MessageParent ancestor sees the
     * web-page request.
     */
    private void openWebPage(String url)
    {
        Message message = Message.obtain();
        message.what = R.id.msg_show_web_page;
        message.obj = url;
        MainActivity.getInstance().sendMessage(message);
    }
}
