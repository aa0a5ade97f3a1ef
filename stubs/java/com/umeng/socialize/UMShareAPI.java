// Stand-in for Umeng social (UMShareAPI), written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Sign-in completes on the main looper with a mutable map whose "openid" is fixed per platform:
 * the system property melrobex.umeng.openid.PLATFORM (e.g. melrobex.umeng.openid.QQ) if set, else
 * the platform name in lower case plus "-openid" ("qq-openid", "weixin-openid").
 * A platform listed in the property melrobex.umeng.uninstalled (comma-separated names) reports not installed.
 */
public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return !Arrays.asList(System.getProperty("melrobex.umeng.uninstalled", "").split(",")).contains(platform.name());
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final HashMap<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty("melrobex.umeng.openid." + platform.name(), platform.name().toLowerCase() + "-openid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
