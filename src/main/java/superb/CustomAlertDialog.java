/*
 * A centered alert with a title, a content text and cancel and confirm buttons, sized to 4/5 of
 * the screen width and 3/5 of its height. The constructor binds every view before returning, so
 * callers can set texts and click listeners right after creating the dialog and then show it. A
 * tap on the ll_main background dismisses it, while the buttons do nothing until listeners are
 * set.
 */
package superb;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class CustomAlertDialog extends Dialog {
	private TextView titleView;
	private TextView contentView;
	private LinearLayout buttonRow;

	private Button cancelButton;
	private Button confirmButton;

	public CustomAlertDialog(Context context) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.dialog_custom_alert);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		layoutParams.width = width * 4/5;
		layoutParams.height = height * 3/5;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.CENTER);
		findViewById(R.id.ll_main).setOnClickListener(v -> onBackgroundClick(v));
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
		cancelButton = findViewById(R.id.btn_rename_cancel);
		cancelButton.setText(ResourceStrings.getString(getContext(), R.string.common_cancel));
		confirmButton = findViewById(R.id.btn_makesure);
		confirmButton.setText(ResourceStrings.getString(getContext(), R.string.common_confirm));
		buttonRow = findViewById(R.id.ll_all_btn);

		titleView = this.findViewById(R.id.alert_title);
		contentView = this.findViewById(R.id.alert_content);
	}
	
	/**
	 * Overrides Dialog.setTitle so the resolved string goes into the layout's own title view
	 * instead of the window title.
	 */
	@Override
	public void setTitle(int resId) {
		titleView.setText(ResourceStrings.getString(getContext(), resId));
	}
	
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setContentText(CharSequence text) {
		contentView.setText(text);
	}
	
	public void setContentTextRes(int textRes) {
		contentView.setText(ResourceStrings.getString(getContext(), textRes));
	}
	
	/**
	 * Replaces any earlier listener; the listener must dismiss the dialog itself if it should
	 * close.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
}
