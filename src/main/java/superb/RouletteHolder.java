/*
 * Holds the roulette row's views, looked up once at creation. The container, VIP block and two
 * rule texts use the same ids as the game box row, and a rule tag is added.
 */
package superb;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

class RouletteHolder extends BaseViewHolder {
    final RouletteAdapter adapter;
    FrameLayout container;
    TextView rule1;
    TextView rule2;
    TextView ruleTag;
    View vipInfoLayout;
    RouletteHolder(RouletteAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        container = itemView.findViewById(R.id.web_card_container);
        vipInfoLayout = itemView.findViewById(R.id.vip_info_layout);
        rule1 = itemView.findViewById(R.id.game_rule_1);
        rule2 = itemView.findViewById(R.id.game_rule_2);
        ruleTag = itemView.findViewById(R.id.game_rule_tag);
    }
}
