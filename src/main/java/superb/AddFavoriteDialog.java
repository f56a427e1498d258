/*
 * Shows a centered form prefilled with a title and URL, lets the user edit both, and on confirm
 * hands them with the folder and listener to DownloadTaskHelper.addVideoTask. The constructor
 * inflates the layout, binds the views and wires their listeners, then fills the texts and sizes
 * the window. showDialog shows the dialog and toggles the soft keyboard. When a field gains focus,
 * the two underlines swap which one is enabled and thicker. Cancel hides the keyboard for both
 * fields before closing, while a tap on the ll_main background and a successful submit dismiss
 * directly.
 */
package superb;

import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class AddFavoriteDialog extends Dialog {
	private TextView alertTitle;
	TextView titleHint;

	TextView urlHint;
	private EditText titleEdit;
	private EditText urlEdit;
	private View titleUnderline;
	private View urlUnderline;
	/**
	 * Passed unchanged to addVideoTask on a valid submit; the dialog itself never calls it.
	 */
	private EventListener callback;
	private String folder;

	private Context context;

	public AddFavoriteDialog(Context context, String title, String url, String folder, EventListener callback) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.dialog_add_favor_site);
		// Must run before the setText calls below, because it assigns the view fields they use; in
		// the other order they would throw NullPointerException.
		bindViews();
		this.callback = callback;
		this.folder = folder;
		this.context = context;
		this.titleEdit.setText(title);
		this.urlEdit.setText(url);
		this.alertTitle.setText(ResourceStrings.getString(context, R.string.add_fav_site_title));
		this.titleHint.setText(ResourceStrings.getString(context, R.string.input_title_hit));
		this.urlHint.setText(ResourceStrings.getString(context, R.string.input_url_address));
		// Puts each cursor at the end of its prefilled text, so typing appends to it.
		this.urlEdit.setSelection(urlEdit.getText().length());
		this.titleEdit.setSelection(titleEdit.getText().length());
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		// Integer math multiplies first: a 1080 by 1920 px screen gives 1080*4/5 = 864 px wide and
		// 1920*3/5 = 1152 px tall.
		layoutParams.width = width * 4/5;
		layoutParams.height = height * 3/5;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.CENTER);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void bindViews() {
		alertTitle = findViewById(R.id.alert_title);
		titleEdit = findViewById(R.id.et_title);
		urlEdit = findViewById(R.id.et_url);
		titleUnderline = findViewById(R.id.view_title);
		urlUnderline = findViewById(R.id.view_url);
		titleHint = findViewById(R.id.tv_input_title_hit);
		urlHint = findViewById(R.id.tv_input_url_address);

		// A background tap only dismisses; unlike cancel, it does not hide the keyboard first.
		findViewById(R.id.ll_main).setOnClickListener(v -> onBackgroundClick(v));
		TextView cancel = findViewById(R.id.btn_rename_cancel);
		cancel.setOnClickListener(v -> onCancelClick(v));
		cancel.setText(ResourceStrings.getString(getContext(), R.string.common_cancel));
		TextView add = findViewById(R.id.btn_add_favor);
		add.setOnClickListener(v -> onConfirmClick(v));
		add.setText(ResourceStrings.getString(getContext(), R.string.add_video_site));
		findViewById(R.id.et_url).setOnFocusChangeListener((v,has)-> onUrlFocusChange(v,has));
		findViewById(R.id.et_title).setOnFocusChangeListener((v,has)-> onTitleFocusChange(v,has));
	}

	private void onBackgroundClick(View view)
	{
		dismiss();
	}

	private void onCancelClick(View view)
	{
		closeWithKeyboard();
	}

	private void onConfirmClick(View view)
	{
		submit();
	}

	private void onUrlFocusChange(View v, boolean hasFocus)
	{
		highlightUrlField(v, hasFocus);
	}

	private void onTitleFocusChange(View v, boolean hasFocus)
	{
		highlightTitleField(v,hasFocus);
	}

	public void showDialog()
	{
		show();
		// toggleSoftInput flips the keyboard's current visibility rather than forcing it open.
		toggleKeyboard(true);
	}

	private void toggleKeyboard(boolean toggle)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (toggle)
		{
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else
		{
			imm.hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Hides the keyboard for each field before closing, since either one may hold focus.
	 */
	private void closeWithKeyboard()
	{
		KeyboardHelper.hideKeyboard(getContext(), titleEdit);
		KeyboardHelper.hideKeyboard(getContext(), urlEdit);
		dismiss();
	}

	/**
	 * The checks run in order: empty title, empty URL, then the URL pattern. The first failure
	 * shows its message and returns with this dialog still open; only input that passes all three
	 * is submitted, and only then does the dialog close. Patterns.WEB_URL must match the whole
	 * text, so "example.com" passes while "my site" fails on the space.
	 */
	private void submit()
	{
		String title = titleEdit.getText().toString();
		String url = urlEdit.getText().toString();
		if (ResourceStrings.isEmpty(title)) 
		{
			ToastUtils.showShort(getContext(), ResourceStrings.getString(getContext(), R.string.title_empty_tip));
			return;
		} 
		else if (ResourceStrings.isEmpty(url)) 
		{
			ToastUtils.showShort(getContext(), ResourceStrings.getString(getContext(), R.string.url_empty_tip));
			return;
		}
		else if (!Patterns.WEB_URL.matcher(url).matches())
		{
			InvalidAddressDialog invalidDialog = new InvalidAddressDialog(getContext());
			invalidDialog.setContentTextRes(R.string.invalid_address_option);
			// The error dialog's confirm closes only that dialog, leaving this form open for
			// correction.
			invalidDialog.setConfirmListener(v -> invalidDialog.dismiss());
			invalidDialog.show();
			return;
		}
		DownloadTaskHelper.addVideoTask(url, title, folder, callback);
		dismiss();
	}

	/**
	 * Acts only when the URL field gains focus; losing focus changes nothing, and the swap back
	 * happens only when the title field gains focus.
	 */
	private void highlightUrlField(View v, boolean hasFocus)
	{
		if(v.getId() == R.id.et_url)
		{
			if(hasFocus)
			{
				urlUnderline.setEnabled(true);
				titleUnderline.setEnabled(false);
				setUnderlineHeights(urlUnderline, titleUnderline);
			}
		}
	}

	private void highlightTitleField(View v, boolean hasFocus)
	{
		if(v.getId() == R.id.et_title)
		{
			if(hasFocus)
			{
				urlUnderline.setEnabled(false);
				titleUnderline.setEnabled(true);
				setUnderlineHeights(titleUnderline, urlUnderline);
			}
		}
	}

	/**
	 * focused gets height 2 and unfocused height 1; LayoutParams heights are in pixels, not dp.
	 */
	private void setUnderlineHeights(View focused, View unfocused)
	{
		ViewGroup.LayoutParams layoutParam = focused.getLayoutParams();
		layoutParam.height = 2;
		focused.setLayoutParams(layoutParam);
		layoutParam = unfocused.getLayoutParams();
		layoutParam.height = 1;
		unfocused.setLayoutParams(layoutParam);
	}
}
