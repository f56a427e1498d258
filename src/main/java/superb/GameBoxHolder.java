/*
 * Holds the views of the game box row, looked up once when the row is created. These are the card
 * container, the VIP block and the rule texts that GameBoxAdapter fills on each bind.
 */
package superb;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

class GameBoxHolder extends BaseViewHolder {
    final GameBoxAdapter adapter;
    /**
     * Receives the header's view on bind; its children are replaced each time.
     */
    FrameLayout container;
    TextView rule1;
    TextView rule2;
    TextView svipRecord;
    TextView svipDesc;
    View vipInfoLayout;
    GameBoxHolder(GameBoxAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        container = itemView.findViewById(R.id.web_card_container);
        vipInfoLayout = itemView.findViewById(R.id.vip_info_layout);
        rule1 = itemView.findViewById(R.id.game_rule_1);
        rule2 = itemView.findViewById(R.id.game_rule_2);
        svipRecord = itemView.findViewById(R.id.svip_record);
        svipDesc = itemView.findViewById(R.id.svip_desc);
    }
}
