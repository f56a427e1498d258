/*
 * Binds the roulette row from the game box info in the bills module. It reads the roulette id,
 * hours and diamonds, and sets them to zero in the shared info while that id is cooling down. It
 * picks one of two title layouts by the diamond count and moves the header's view into the card
 * container. The rules block is shown only when that view is a loaded ProgressWebView. A tap on
 * the rules block sends the show-rules message to the app.
 */
package superb;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fosteerr.superb.browser.R;

public class RouletteAdapter extends SiteAdapterBase {
    @Override
    public void bindViewHolder(BaseViewHolder holder, ListItem itemData) {
        RouletteHolder h = (RouletteHolder)holder;
        GameBoxInfo gameBox = app.getBillsModule().getGameBox();
        h.itemView.setTag("game_box");
        h.container.removeAllViews();

        long gameId = gameBox.getRouletteId();
        int hours = gameBox.getHours();
        int diamonds = gameBox.getDiamonds();

        // When the id is not ready, count, hours and diamonds are also cleared in the GameBoxInfo
        // itself, so later reads see zeros; the local copies follow.
        if (!CooldownChecker.getInstance().isReady(gameId)) {
            gameBox.setCount(0);
            gameBox.setHours(0);
            gameBox.setDiamonds(0);
            hours = 0;
            diamonds = 0;
        }

        // Zero diamonds shows only the VIP spin title. With 30 diamonds and 12 hours, rule1 reads
        // the title_1 text followed by "30" and rule2 the title_2 text followed by "12h".
        if (diamonds == 0) {
            h.rule1.setText(getString(R.string.game_vip_spining_title));
            Drawable icon = app.getResources().getDrawable(R.drawable.game_box_vip);
            // setCompoundDrawables draws with the bounds as they are set, so each icon gets its
            // intrinsic size first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            h.rule1.setCompoundDrawables(null, null, icon, null);
            h.rule2.setVisibility(View.GONE);
        } else {
            h.rule1.setText(getString(R.string.roulette_title_1) + diamonds);
            Drawable icon = app.getResources().getDrawable(R.drawable.diamond);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            h.rule1.setCompoundDrawables(null, null, icon, null);
            h.rule2.setVisibility(View.VISIBLE);
            h.rule2.setText(getString(R.string.roulette_title_2) + hours + "h");
            Drawable countIcon = app.getResources().getDrawable(R.drawable.game_box_vip);
            countIcon.setBounds(0, 0, countIcon.getIntrinsicWidth(), countIcon.getIntrinsicHeight());
            h.rule2.setCompoundDrawables(null, null, countIcon, null);
        }

        h.ruleTag.setText(getString(R.string.game_vip_spining_rule));

        if (itemData.getData() instanceof SectionHeader) {
            SectionHeader header = (SectionHeader) itemData.getData();
            View view = header.getView();
            if (view != null && h.container.indexOfChild(view) == -1) {
                ViewBinder.unbind(view);

                h.container.removeAllViews();
                // Explicit params give the header view the container's full width and its own
                // height.
                h.container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

            // Without a SectionHeader this block is skipped, and the rules block keeps the
            // visibility from its last bind.
            if (view instanceof ProgressWebView) {
                ProgressWebView web = (ProgressWebView) view;
                if (web.isLoaded()) {
                    h.vipInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    h.vipInfoLayout.setVisibility(View.GONE);
                }
            } else {
                h.vipInfoLayout.setVisibility(View.GONE);
            }

            header.setNeedsUpdate(false);
        }

        // Replaced on each bind. The tap sends the message through the app and does not depend on
        // the item.
        h.vipInfoLayout.setOnClickListener(v -> onRulesClick(v));
    }

    private void onRulesClick(View view) {
        app.sendMessage(R.id.msg_show_svip_game_rules);
    }

    private String getString(int id, Object... obj) {
        return ResourceStrings.getString(app, id, obj);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roulette_layout, null, false);
        return new RouletteHolder(this, view);
    }
}
