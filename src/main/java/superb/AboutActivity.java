/*
 * Runs the about screen: onCreate inflates the layout, wires the taps in initViews, then fills in
 * the texts in bindTexts. A tap on the title closes the page. The terms and privacy lines open the
 * web activity from ActivityClassRegistry, with a link in the "clause_html_name" extra. The rate
 * line opens a RatingDialog, and taps on the version line count toward turning on developer mode
 * in the app's settings.
 */
package superb;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class AboutActivity extends BaseMessageActivity {
    TextView titleView;

    /**
     * Counts version-line taps for this activity instance only; it starts at zero each time the
     * screen is created, so all the taps must happen in one visit.
     */
    private int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initViews must run first because bindTexts sets text on titleView, which is only
        // assigned there.
        initViews();
        bindTexts();
    }

    private void initViews() {
        titleView = findViewById(R.id.activity_title);
        titleView.setOnClickListener(this::onTitleClick);
        findViewById(R.id.tv_term_of_use).setOnClickListener(this::onTermsClick);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this::onPrivacyClick);
        findViewById(R.id.tv_rate).setOnClickListener(this::onRateClick);
        findViewById(R.id.about_us_version).setOnClickListener(this::onVersionClick);
    }

    private void onTitleClick(View v) {
        closePage();
    }

    private void onTermsClick(View v) {
        openTermsOfUse();
    }

    private void onPrivacyClick(View v) {
        openPrivacyPolicy();
    }

    private void onRateClick(View v) {
        showRateDialog();
    }

    private void onVersionClick(View v) {
        unlockDeveloperMode();
    }

    private void closePage() {
        finish();
    }

    private void bindTexts() {
        titleView.setText(ResourceStrings.getString(this, R.string.about_title));

        TextView versionTv = findViewById(R.id.about_us_version);
        // The prefix is joined to versionName with no separator, so any spacing has to come from
        // the string resource.
        String versionPrefix = ResourceStrings.getString(this, R.string.about_version);

        try {
            PackageManager pm = getPackageManager();
            // Flags 0 requests no extra package data; only versionName is read from the result.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionTv.setText(versionPrefix + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the version line is hidden, which also removes the
            // tap target for developer mode.
            versionTv.setVisibility(View.GONE);
        }

        TextView rateTv = findViewById(R.id.tv_rate);
        rateTv.setText(ResourceStrings.getString(this, R.string.about_like_us));
        TextView ppTv = findViewById(R.id.tv_privacy_policy);
        ppTv.setText(ResourceStrings.getString(this, R.string.about_privacy_policy));
        TextView touTv = findViewById(R.id.tv_term_of_use);
        touTv.setText(ResourceStrings.getString(this, R.string.about_terms_of_use));
    }

    private void openTermsOfUse() {
        Intent intent = new Intent();
        intent.putExtra("clause_html_name", "https://legal.example/terms");
        intent.setClass(this, ActivityClassRegistry.getWebActivityClass());
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent();
        intent.putExtra("clause_html_name", "https://legal.example/privacy");
        intent.setClass(this, ActivityClassRegistry.getWebActivityClass());
        startActivity(intent);
    }

    private void showRateDialog() {
        RatingDialog dialog = new RatingDialog(this);
        dialog.show();
    }

    // Every tap from the 15th on enables developer mode.
    private void unlockDeveloperMode() {
        tapCount++;
        if (tapCount >= 15) {
            app.getSettingsPrefs().setDeveloperMode(true);
        }
    }
}
