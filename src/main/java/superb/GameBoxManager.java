package superb;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The home lists' shared sections and card slots (the video header, the game card and the roulette
 * card with the ad views put into them), the last app install/removal event, and the page scripts
 * fetched by url.
 */
public class GameBoxManager {
    private final Map<String, String> scripts = new HashMap<>();
    private AdEvent current;
    private SectionHeader header;
    private SectionHeader topSection;
    private SectionHeader homeSection;
    private SectionHeader recentSection;
    private CardHolder videoHolder;
    private CardHolder topHolder;
    private CardHolder bottomHolder;
    private SectionHeader othersSection;
    private SectionHeader adultSection;

    public synchronized void put(String url, String script) {
        scripts.put(url, script);
    }

    public synchronized String getDownloadUrl(String url) {
        return scripts.get(url);
    }

    public void onAppEvent(AdEvent event) {
        current = event;
    }

    public AdEvent getCurrent() {
        return current;
    }

    public void addSection(SectionHeader section) {
        topSection = section;
    }

    public SectionHeader getTopSection() {
        return topSection;
    }

    public void setHeader(SectionHeader header) {
        this.header = header;
    }

    /** The video header, while its slot is visible. */
    public SectionHeader getPresentSection() {
        return getVideoHolder().getVisibility() == View.VISIBLE ? header : null;
    }

    public void setCallback(SectionHeader section) {
        homeSection = section;
    }

    public SectionHeader getHomeSection() {
        return homeSection;
    }

    public void setListener(SectionHeader section) {
        recentSection = section;
    }

    public SectionHeader getRecentSection() {
        return recentSection;
    }

    public CardHolder getVideoHolder() {
        if (videoHolder == null) {
            videoHolder = new CardHolder(AppContext2.getInstance());
            videoHolder.setVisible(false);
        }
        return videoHolder;
    }

    /** The game card's slot. */
    public CardHolder getTopHolder() {
        if (topHolder == null) {
            topHolder = new CardHolder(AppContext2.getInstance());
        }
        return topHolder;
    }

    /** The roulette card's slot. */
    public CardHolder getBottomHolder() {
        if (bottomHolder == null) {
            bottomHolder = new CardHolder(AppContext2.getInstance());
        }
        return bottomHolder;
    }

    public void setBanner(View view) {
        getTopHolder().show(view);
    }

    public void setSidebar(View view) {
        getBottomHolder().show(view);
    }

    /** The game card (list type 6). */
    public SectionHeader getOthersSection() {
        if (othersSection == null) {
            othersSection = new SectionHeader(getTopHolder());
        }
        return othersSection;
    }

    /** The roulette card (list type 8): the page put into its slot, or the empty slot. */
    public SectionHeader getAdultSection() {
        View page = getBottomHolder().getChildAt(0);
        if (adultSection == null || page != null && page != adultSection.getView()) {
            adultSection = new SectionHeader(page != null ? page : getBottomHolder());
        }
        return adultSection;
    }

    /** A slot of the home list that holds one ad or page view. */
    public static class CardHolder extends FrameLayout {

        public CardHolder(Context context) {
            super(context);
        }

        public void setVisible(boolean visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }

        /** Shows only this view; null empties the slot. */
        void show(View view) {
            removeAllViews();
            if (view != null) {
                ViewBinder.unbind(view);
                addView(view);
            }
        }
    }
}
