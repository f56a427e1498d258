/*
 * Settings page with four text entries: back, about, feedback and a debug entry shown only in
 * developer mode. onCreate inflates the layout, wires each click to a small handler, then fills
 * the texts through ResourceStrings. About and debug open activity classes supplied by
 * ActivityClassRegistry, and feedback hands a mail draft to whatever app accepts it.
 */
package superb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class SettingActivity extends BaseMessageActivity {
    TextView titleBack, debugButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titles are set in bindTexts, after the views are found, so every label comes from
        // ResourceStrings rather than the layout.
        setContentView(getLayoutInflater().inflate(R.layout.activity_setting, null));
        titleBack = findViewById(R.id.tv_title_back);
        titleBack.setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.about).setOnClickListener(v -> onAboutClick(v));
        findViewById(R.id.feedback).setOnClickListener(v -> onFeedbackClick(v));
        debugButton = findViewById(R.id.debug);
        debugButton.setOnClickListener(v -> onDebugClick(v));
        bindTexts();

    }

    private void onBackClick(View v) {
        closePage();
    }

    private void onAboutClick(View v) {
        openAbout();
    }

    private void onFeedbackClick(View v) {
        sendFeedback();
    }

    private void onDebugClick(View v) {
        openDebug();
    }

    private void bindTexts() {
        titleBack.setText(ResourceStrings.getString(this, R.string.setting_title));
        // The debug entry is made visible only in developer mode; otherwise it keeps the
        // visibility from the layout.
        if (app.getSettingsPrefs().getDeveloperMode()) {
            debugButton.setVisibility(View.VISIBLE);
        }
        TextView feedback = findViewById(R.id.feedback);
        feedback.setText(ResourceStrings.getString(this, R.string.setting_feedback_title));

        TextView about = findViewById(R.id.about);
        about.setText(ResourceStrings.getString(this, R.string.setting_about_title));
    }

    private void closePage() {
        finish();
    }

    private void openAbout() {
        Intent intent = new Intent(this, ActivityClassRegistry.getAboutClass());
        startActivity(intent);
    }

    private void sendFeedback() {

        // ACTION_SENDTO with a mailto URI matches only apps that handle mail, and the subject
        // reuses the feedback title.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, ResourceStrings.getString(this, R.string.setting_feedback_title));
        // startActivity throws when no app handles the intent; the exception is printed and the
        // page stays open.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDebug() {
        Intent intent = new Intent(this, ActivityClassRegistry.getDebugClass());
        startActivity(intent);
    }
}
