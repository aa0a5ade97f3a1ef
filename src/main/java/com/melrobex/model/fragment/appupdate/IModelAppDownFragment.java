package com.melrobex.model.fragment.appupdate;

import android.app.Activity;

import com.melrobex.util.AppUpdate;

import java.io.File;

import rx.Observable;

/**
 * 更新apk mvp 中的 model
 */
public interface IModelAppDownFragment {

    /**
     * 下载app
     *
     * @param activity
     * @param downUrl
     * @param savePath
     * @param listener
     * @return
     */
    Observable<File> appDownload(Activity activity, String downUrl, String savePath, AppUpdate.IDownFileProgressListener listener);
}
