/*
 * A centered message dialog with one confirm button, sized to 4/5 of the screen width and 3/5 of
 * its height. The caller sets the message from a resource and the confirm action before showing
 * it. Tapping ll_main or outside the window closes it.
 */
package superb;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class InvalidAddressDialog extends Dialog {
	private TextView contentView;

	private Button confirmButton;

	public InvalidAddressDialog(Context context)
	{
		super(context, R.style.CommonDialog);
		setContentView(R.layout.dialog_invalid_address);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		layoutParams.width = width * 4/5;
		layoutParams.height = height * 3/5;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.CENTER);
		findViewById(R.id.ll_main).setOnClickListener(v -> onBackgroundClick(v));
		// Touches outside the window also cancel it, in addition to the ll_main tap handler.
		setCanceledOnTouchOutside(true);
		init();
	}

	private void onBackgroundClick(View view)
	{
		dismiss();
	}

	private void init() {
		bindViews();
	}

	private void bindViews() {
		confirmButton = findViewById(R.id.btn_makesure);
		// The confirm label comes from the to_download string, not a generic confirm text.
		confirmButton.setText(ResourceStrings.getString(getContext(), R.string.to_download));
		contentView = this.findViewById(R.id.alert_content);
	}
	
	public void setContentTextRes(int textRes) {
		contentView.setText(ResourceStrings.getString(getContext(), textRes));
	}
	
	/**
	 * Until this is set, confirm does nothing; the listener must dismiss the dialog itself if it
	 * should close.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
}
