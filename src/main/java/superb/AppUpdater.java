/*
 * Shows an update dialog and, when the user confirms, either opens a store link or queues the APK
 * with Android's DownloadManager into the update directory. It also builds the app's storage
 * paths. These are a cache directory under external cache, or under an internal root, plus
 * MainActivity's download directory name; per-task folders and files inside it; and a pair of
 * candidate roots on the SD card and on primary storage.
 */
package superb;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.util.Locale;

public class AppUpdater extends AppComponent {

    private MainActivity appContext;

    public AppUpdater(AppContext2 appContext) {
        super(appContext);
        this.appContext = (MainActivity) appContext;
    }

    public void showUpdateDialog(final UpdateInfo updateInfo) {
        // Only a newer installed version skips the dialog; equal codes still show it. With current
        // 12 and target 12 the dialog shows; with 13 and 12 it returns.
        if (getCurrentVersionCode() > updateInfo.getTargetVersionCode()) {
            return;
        }
        String versionDesc = updateInfo.getDescription();
        StringBuffer contentBuffer = new StringBuffer();
        // Appending the Spanned from fromHtml copies only its characters, so the tags are stripped
        // and the dialog gets unstyled text.
        contentBuffer.append(Html.fromHtml(versionDesc));
        UpdateAlertDialog dialog = new UpdateAlertDialog(app.getTopActivity());
        dialog.setContent(contentBuffer.toString());
        dialog.setSureListener(view -> AppUpdater.this.startUpdateDownload(updateInfo, dialog, view));
        dialog.setDismissListener(view -> AppUpdater.dismissDialog(dialog, view));
        dialog.show();
    }

    private void startUpdateDownload(final UpdateInfo updateInfo, final UpdateAlertDialog dialog, View view) {
        // Type 1 opens the link through the store, and any failure there shows a short toast
        // instead. The dialog is dismissed in both branches.
        if (updateInfo.getUpdateType() == 1) {
            try {
                WebUtils.openStoreLink(app, updateInfo.getDownloadUrl());
            } catch (Exception ignored) {
                ToastUtils.showShort(app, ResourceStrings.getString(app, R.string.Waiting));
            }
        } else {
            DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            String updateDir = getUpdateDirectory();
            File file = new File(updateDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // A version name of 2.1 gives "<app name>_2.1.apk" inside the update directory.
            String fileName = String.format(Locale.ENGLISH, "%s_%s.apk", app.getString(R.string.app_name), updateInfo.getVersionName());
            Uri uri = Uri.parse(updateInfo.getDownloadUrl());
            final DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationUri(Uri.fromFile(new File(file, fileName)));
            long referenceId = downloadManager.enqueue(request);
            UpdatePrefs.setReferenceId(app, referenceId);
        }
        dialog.dismiss();
    }

    private static void dismissDialog(UpdateAlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public String getTaskDirectory(long taskId) {
        String dirPath = getCacheDirectory();
        // This only builds the path: unlike getTaskFilePath, it does not create the task folder,
        // though getCacheDirectory may create its parent.
        dirPath = dirPath != null ? dirPath + File.separator + taskId : dirPath;
        return dirPath;
    }

    public String getTaskFilePath(long taskId, String fileName) {
        String filePath = getCacheDirectory() + File.separator + taskId;
        File file = new File(filePath);
        if (!file.exists()) {
            boolean created = file.mkdirs();
            // Returns null when the task folder cannot be made. For taskId 7 and "a.ts", the
            // result is <cache>/7/a.ts only once <cache>/7 exists.
            if (!created) {
                return null;
            }
        }
        filePath = filePath != null ? filePath + File.separator + fileName : filePath;
        return filePath;
    }

    public String getCacheDirectory() {
        // getExternalCacheDir is null when shared storage is unavailable, and then the path starts
        // from CacheUtils.getInternalRoot.
        File cacheDir = app.getExternalCacheDir();
        String dirPath = (cacheDir == null ? CacheUtils.getInternalRoot() : cacheDir.getPath()) + File.separator + appContext.getDownloadDir();
        if (dirPath != null) {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
                // The link runs only on the call that creates the directory, never when it already
                // existed.
                if (CacheUtils.isDirectory(dirPath)) {
                    CacheUtils.link(dirPath, CacheUtils.getPrimaryStorageRoot() + File.separator + app.getWebViewHelperPath());
                }
            }
        }
        return dirPath;
    }

    public String[] getCacheDirectories() {
        // Index 0 is under the removable SD root and index 1 under primary storage; an entry stays
        // null when its root is unavailable.
        String[] dirPaths = new String[2];
        String externalSdRootPath = CacheUtils.getExternalSdRoot();
        if (externalSdRootPath != null) {
            dirPaths[0] = externalSdRootPath + File.separator + appContext.getDownloadDir();
        }
        externalSdRootPath = CacheUtils.getPrimaryStorageRoot();
        if (externalSdRootPath != null) {
            dirPaths[1] = externalSdRootPath + File.separator + appContext.getDownloadDir();
        }
        return dirPaths;
    }

    public String getUpdateDirectory() {
        return app.getExternalFilesDir(null).getPath() + "/client_update";
    }

    public String getSjDirectory() {
        return getCacheDirectory() + File.separator + "sj";
    }
}
