// Stand-in for the ad SDK's full-screen ad screen: shows "Ad", closes on a tap or after 5 s.
package com.poster.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
    private SdkApp.AdCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> finish());
        setContentView(view);
        callback = SdkApp.AdsModule.SHOWING.remove(getIntent().getStringExtra("key"));
        if (callback != null) {
            callback.onShown();
        }
        view.postDelayed(this::finish, 5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onClosed(getIntent().getBooleanExtra("rewarded", false));
        }
    }
}
