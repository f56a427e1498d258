package superb;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * Bottom tool bar. Type 1 (home) has only the downloads button; type 2 (video page) also has back,
 * forward, refresh and add-to-sites. Each button posts its msg_video_bottom_* message to the app.
 * Mode 0 means the page is already a saved site (add disabled), mode 1 that it can be added.
 */
public class NavigationBar extends LinearLayout {
    private final TextView back;
    private final TextView forward;
    private final TextView collect;

    public NavigationBar(Context context, int type) {
        super(context);
        setId(R.id.rl_bottom);
        setOrientation(HORIZONTAL);
        back = addButton(R.string.nav_back, R.id.msg_video_bottom_toolbar_back);
        forward = addButton(R.string.nav_forward, R.id.msg_video_bottom_toolbar_forward);
        TextView refresh = addButton(R.string.nav_refresh, R.id.msg_video_bottom_toolbar_refresh);
        collect = addButton(R.string.nav_collect, R.id.msg_video_bottom_toolbar_collect);
        addButton(R.string.nav_download, type == 1 ? R.id.msg_video_bottom_enter_download : R.id.msg_video_bottom_toolbar_download);
        if (type == 1) {
            back.setVisibility(GONE);
            forward.setVisibility(GONE);
            refresh.setVisibility(GONE);
            collect.setVisibility(GONE);
        }
    }

    private TextView addButton(int text, int what) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 12, 0, 12);
        button.setOnClickListener(v -> MainActivity.getInstance().sendMessage(what));
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMode(int mode) {
        if (mode == 0 || mode == 1) {
            collect.setEnabled(mode == 1);
        }
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }

    public void setBackEnabled(boolean enabled) {
        back.setEnabled(enabled);
    }

    public void setForwardEnabled(boolean enabled) {
        forward.setEnabled(enabled);
    }
}
