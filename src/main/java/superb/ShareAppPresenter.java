/*
 * Presenter for EnterView that opens a share dialog when the host sends the share-app message with
 * a non-null payload. It keeps that dialog so dismissShareDialog can close it later. Every
 * lifecycle and result callback is empty.
 */
package superb;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

public class ShareAppPresenter extends BaseHandler<EnterView,MainActivity> {
    ShareHelper shareHelper;

    public ShareAppPresenter(BaseMessageActivity host) {
        super(host);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleMessage(Message message) {
        if(message.what==R.id.msg_base_share_app){
            if(message.obj!=null){
                // Each such message replaces the stored helper, so only the most recent dialog can
                // be closed through dismissShareDialog.
                shareHelper = new ShareHelper(activity);
                shareHelper.show();
            }
        }
    }

    public void dismissShareDialog(){
        if(shareHelper!=null){
            shareHelper.dismiss();
            // Cleared so that a second dismiss call does nothing.
            shareHelper=null;
        }
    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object object) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDestroyView() {

    }
}
