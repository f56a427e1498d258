/*
 * Update prompt dialog in the CommonDialog style, centred and sized to four fifths of the screen
 * width and three fifths of its height. The caller supplies the text through setContent and the
 * click actions through the two listener setters. Neither button does anything until its listener
 * is set, and no code here dismisses the dialog.
 */
package superb;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class UpdateAlertDialog extends Dialog {

    private TextView contentText;
    private Button sureButton;
    private ImageButton dismissButton;

    public UpdateAlertDialog(Context context) {
        super(context,R.style.CommonDialog);

        setContentView(R.layout.dialog_update_alert);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
        // A 1920 px tall screen, for example, gives a height of 1152 px.
        lp.height = ScreenUtils.getScreenHeight(context) * 3 / 5;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        initViews();
    }

    /**
     * All three views are looked up once here, so the setters below must only be called after
     * construction.
     */
    private void initViews(){
        dismissButton = findViewById(R.id.update_dialog_dismiss_btn);
        sureButton = findViewById(R.id.update_dialog_sure_btn);
        contentText = findViewById(R.id.update_dialog_content);

        TextView title = findViewById(R.id.tv_setting_check_update_found_new);
        title.setText(ResourceStrings.getString(getContext(), R.string.setting_check_update_found_new));
    }

    public void setContent(CharSequence content){
        contentText.setText(content);
    }

    public void setDismissListener(View.OnClickListener listener){
        dismissButton.setOnClickListener(listener);
    }
    public void setSureListener(View.OnClickListener listener){
        sureButton.setOnClickListener(listener);
    }

}
