/*
 * Binds the game box row from the game box info held by the bills module. It works out the count
 * to show, fills the four rule texts and moves the header's view into the card container. It shows
 * the VIP block only for subscribed users. The row view is tagged "game_box" on every bind.
 */
package superb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fosteerr.superb.browser.R;

import java.util.Locale;

public class GameBoxAdapter extends SiteAdapterBase {
    @Override
    public void bindViewHolder(BaseViewHolder holder, ListItem itemData) {
        GameBoxHolder h = (GameBoxHolder)holder;
        GameBoxInfo gameBox = app.getBillsModule().getGameBox();
        h.itemView.setTag("game_box");
        // Emptied on every bind. After this clear, indexOfChild below always returns -1, so the
        // header's view is added back whenever the data is a SectionHeader with a view.
        h.container.removeAllViews();

        int count = gameBox.getCount();
        long gameId = gameBox.getGameId();
        // A positive count is set to zero while the game id is still cooling down, then capped at
        // 5. Count 8 and ready gives "(5/5)"; count 3 and not ready gives "(0/5)".
        if (count > 0) {
            if (!CooldownChecker.getInstance().isReady(gameId)) {
                count = 0;
            }
        }

        if (count > 5) {
            count = 5;
        }

        h.rule1.setText(getString(R.string.game_box_rule1));
        // Locale.ENGLISH keeps the digits Western whatever the device language.
        h.rule2.setText(String.format(Locale.ENGLISH, "(%d/%d)", count, 5));
        h.svipRecord.setText(getString(R.string.game_box_rule2, 2));
        h.svipDesc.setText(getString(R.string.game_box_rule3));

        if (itemData.getData() instanceof SectionHeader) {
            SectionHeader header = (SectionHeader) itemData.getData();
            View view = header.getView();
            if (view != null && h.container.indexOfChild(view) == -1) {
                ViewBinder.unbind(header.getView());

                // A WebView tagged "ad_container" inside the header has its layer type set to
                // none. A new GameBridge is bound to it each time the header is added.
                WebView webView = view.findViewWithTag("ad_container");
                if (webView != null) {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null);
                    new GameBridge(webView, true);
                }
                h.container.removeAllViews();
                h.container.addView(header.getView());
            }
            // Cleared after handling, whether the view was moved or not.
            header.setNeedsUpdate(false);
        }

        if (app.isSubscribed()) {
            h.vipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            h.vipInfoLayout.setVisibility(View.GONE);
        }
    }

    private String getString(int id, Object... obj) {
        return ResourceStrings.getString(app, id, obj);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes of the XML root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_box_layout, null, false);
        return new GameBoxHolder(this, view);
    }
}
