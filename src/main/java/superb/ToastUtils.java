/*
 * Toast helpers, including one that maps a download error code to a message.
 */
package superb;

import android.content.Context;
import android.widget.Toast;

import com.fosteerr.superb.browser.R;

public class ToastUtils {

  // 展示信息
  public static final void showShort(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public static final void showLong(Context context, CharSequence msg) {
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
  }

  public static final void showDownloadError(Context context, int code) {
    String errorMessage = null;
    // Code 117 shows the insufficient-storage message; every other code, zero included, shows the
    // generic failure message, always as a long toast.
    if (code == 117) {
      // 错误信息
      errorMessage = ResourceStrings.getString(context, R.string.download_sdcard_insufficient);
    } else {
      // 错误信息
      errorMessage = ResourceStrings.getString(context, R.string.download_failed);
    }
    showLong(context, errorMessage);
  }

}
