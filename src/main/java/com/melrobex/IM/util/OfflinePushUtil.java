/*
 * Enables offline push once. The first getInstance call builds the single instance, whose
 * constructor turns offline push on through TIMManager; later calls return that instance without
 * reconfiguring.
 */
package com.melrobex.IM.util;

import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;

public class OfflinePushUtil {
    private static OfflinePushUtil instance;
    private OfflinePushUtil() {
        // 通过IMSDK接口配置
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(settings);

    }

    public static OfflinePushUtil getInstance(){
        if (instance == null){
            instance = new OfflinePushUtil();
        }
        return instance;
    }
}
