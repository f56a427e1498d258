/*
 * Asks the user to rate the app. The close button dismisses the dialog. The rate button, when a
 * network is available, opens the app's store page, records the rating through RateManager and
 * dismisses. Both buttons go through the one onClick, which tells them apart by reference. A
 * failure while opening the page shows a message and dismisses without recording.
 */
package superb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fosteerr.superb.browser.R;

public class RatingDialog extends Dialog implements View.OnClickListener{

	private View closeButton;
	private TextView rateButton;

	public RatingDialog(Context context){
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_rating_layout);
		// Outside taps do not close it; only the close button or a rate attempt does.
		setCanceledOnTouchOutside(false);
		TextView star = findViewById(R.id.give_5_start);
		star.setText(ResourceStrings.getString(getContext(), R.string.dialog_rating_desc_2));
		closeButton = findViewById(R.id.rating_2_close_btn);
		closeButton.setOnClickListener(this);
		rateButton = findViewById(R.id.rating_dialog_2_rate_action);
		rateButton.setText(ResourceStrings.getString(getContext(), R.string.dialog_rating_btn_ok));
		rateButton.setOnClickListener(this);
		TextView desc = findViewById(R.id.tv_1);
		desc.setText(ResourceStrings.getString(getContext(), R.string.dialog_rating_desc_1));
		TextView likeUs = findViewById(R.id.tv_like_us);
		likeUs.setText(ResourceStrings.getString(getContext(), R.string.about_like_us));
	}
	
	@Override
	public void onClick(View v) {
		if(v == closeButton){
			dismiss();
		} else if(v == rateButton) {
			Context context = AppContext2.getInstance();
			// When offline, a message is shown and the dialog stays open so the user can try
			// again.
			if (!NetworkUtils.isConnected(context)) {
				Toast.makeText(AppContext2.getInstance(), ResourceStrings.getString(getContext(), R.string.dialog_rating_no_network), Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				Intent intent = buildMarketIntent(AppContext2.getInstance());
				context.startActivity(intent);
				RateManager.setRated(true);
				dismiss();
			}catch (Exception e){
				Toast.makeText(AppContext2.getInstance(), ResourceStrings.getString(getContext(), R.string.dialog_rating_no_install), Toast.LENGTH_SHORT).show();
				this.dismiss();
			}
		}
	}

	/**
	 * With the Play Store app installed, the intent is pinned to it. Otherwise it is left open for
	 * any handler, but null is returned when nothing can view a plain https page.
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
	 */
	public Intent buildMarketIntent(Context ctx) {
		Uri marketUri = Uri.parse("http://market.android.com/details?id=" + ctx.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		if (WebUtils.isPackageInstalled(ctx, "com.android.vending") ) {
			marketIntent.setPackage("com.android.vending");
		} else {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
			if (ctx.getPackageManager().resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
				return null;
			}

		}
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return marketIntent;
	}
}
