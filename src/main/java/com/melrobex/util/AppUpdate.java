/*
 * Holds the two callback types an app update uses and two static helpers. One helper hands a
 * downloaded apk to the system installer through a view intent. The other shows a centred toast
 * when the download fails.
 */
package com.melrobex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrobex.domian.UpdateBean;

import java.io.File;

/** App update hooks: start the download, report its progress, install the apk. */
public class AppUpdate {

    public interface IDownApp {
        void beginDownApp(UpdateBean updateBean);
    }

    public interface IDownFileProgressListener {
        void onDownFileProgress(long bytesWritten, long contentLength, long networkSpeed);
    }

    /** Opens the system installer on the downloaded apk. */
    public static void inStallApp(Activity activity, File apk) {
        // A missing activity or file returns at once, so no intent without data is started.
        if (activity == null || apk == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void downLoadFailed(Activity activity, String info) {
        // A null info shows the prefix alone; any other info follows it after a colon.
        ToastUtils.showInCenter("下载失败" + (info == null ? "" : ": " + info));
    }
}
