/*
 * Asks the user to share the app in a full-width dialog that is as tall as its content and centred
 * on screen. Back and outside touches do not close it, so one of its two buttons must be used. The
 * share button calls ShareHelper and closes the dialog; the later button closes it and posts
 * msg_base_share_app through AppContext2. A shimmer on the share button runs from onStart to
 * onStop.
 */
package superb;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.ui.view.ShimmerLayout;

import com.fosteerr.superb.browser.R;

public class ShareDialog extends BaseFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is adjusted here, before any view is set, because requestWindowFeature must
        // be called before content is added.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics dm = new DisplayMetrics();
                if (getActivity() != null && getActivity().getWindowManager() != null && window != null) {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.CENTER;
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            }
            // With both flags false, neither back nor an outside touch dismisses the dialog, so it
            // closes only through onClick.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView shareTitle = view.findViewById(R.id.share_title);
        // The title and the share button show the same share_now string.
        shareTitle.setText(ResourceStrings.getString(getContext(), R.string.share_now));

        TextView shareDesc = view.findViewById(R.id.share_desc);
        shareDesc.setText(ResourceStrings.getString(getContext(), R.string.share_desc));

        TextView shareBtn = view.findViewById(R.id.share_btn);
        shareBtn.setText(ResourceStrings.getString(getContext(), R.string.share_now));
        shareBtn.setOnClickListener(this);

        TextView shareLaterBtn = view.findViewById(R.id.share_later_btn);
        shareLaterBtn.setText(ResourceStrings.getString(getContext(), R.string.share_later));
        shareLaterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_btn) {
            // The dialog is dismissed as soon as the share call returns, without waiting for any
            // result from it.
            ShareHelper.share(getActivity(), "window");
            ShareDialog.this.dismiss();
        } else if (v.getId() == R.id.share_later_btn) {
            // The later path dismisses first and then posts msg_base_share_app, so that message is
            // sent only when the user puts off sharing.
            ShareDialog.this.dismiss();
            AppContext2.getInstance().sendMessage(R.id.msg_base_share_app);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getView() is non-null here because onCreateView always returns a view. The start here is
        // paired with the stop in onStop.
        ShimmerLayout shimmerLayout = getView().findViewById(R.id.share_btn_shimmer);
        shimmerLayout.startShimmerAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the shimmer started in onStart, looking it up again by id in the same view.
        ShimmerLayout shimmerLayout = getView().findViewById(R.id.share_btn_shimmer);
        shimmerLayout.stopShimmerAnimation();
    }
}
