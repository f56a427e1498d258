package superb;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

/**
 * The home page's VIP banner: it tells whether the user is a subscriber and opens the
 * subscription page.
 */
public class SubscribeView extends TextView {

    public SubscribeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ActivityClassRegistry.getSubscribeClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
    }

    public void refresh(int unused) {
        MainActivity app = (MainActivity) AppContext2.getInstance();
        setText(app.isSubscribed() ? R.string.subscribe_vip_active : R.string.subscribe_go_vip);
    }
}
