/*
 * A notice dialog with a fixed title, description and confirm label, a dismiss button that closes
 * it, and a confirm button whose action the caller supplies. Unlike the other dialogs, it uses the
 * default dialog theme and sets only the width, leaving the height from the window attributes. Its
 * strings are resolved against MainActivity.getInstance() rather than the passed context.
 */
package superb;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class MinorUpdateDialog extends Dialog {
	
	private View dismissButton;
	private TextView confirmButton;
	private TextView contentView;

	public MinorUpdateDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_minor_alert);
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		// Only the width is set: a 1080 px wide screen gives 864 px.
		attributes.width = width * 4/5;
		window.setAttributes(attributes);
		window.setGravity(Gravity.CENTER);
		bindViews();
	}

	private void bindViews() {
		dismissButton = findViewById(R.id.update_dialog_dismiss_btn);
		confirmButton = findViewById(R.id.update_dialog_sure_btn);
		contentView = findViewById(R.id.update_dialog_content);
		((TextView)findViewById(R.id.title)).setText(ResourceStrings.getString(MainActivity.getInstance(), R.string.minor_dialog_title));
		confirmButton.setText(ResourceStrings.getString(MainActivity.getInstance(), R.string.minor_dialog_btn));
		contentView.setText(ResourceStrings.getString(MainActivity.getInstance(), R.string.minor_dialog_desc));

		dismissButton.setOnClickListener(v -> onDismissClick(v));
	}

	private void onDismissClick(View view)
	{
		dismiss();
	}
	
	/**
	 * Confirm is not wired in bindViews, so it does nothing until the caller sets this listener.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
}
