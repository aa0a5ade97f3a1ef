/*
 * Groups the theme detail model: ThemeModel loads a ShowInfo and posts comments and likes, while
 * FileModel downloads, uploads and deletes files.
 */
package com.melrobex.model.activity;

import android.app.Activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;
import com.melrobex.util.AppUpdate;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;

public class IModelThemeInfoActivity {
    public interface ThemeModel {
        Observable<BaseResponse<ShowInfo>> getThemeById(Map<String, String> params);
        Observable<BaseResponse> commentTheme(Map<String, String> params);
        Observable<BaseResponse> commentLike(Map<String, String> params);
    }
    public interface FileModel{
        /**
         * The emitted File is java.io.File; the parameters match AppModel.appDownload, which
         * writes the body to savePath and emits that file while reporting progress.
         */
        Observable<File> downloadFile(Activity activity, String url, String savePath, AppUpdate.IDownFileProgressListener listener);
        Observable<BaseResponse<String>> uploadFile(Map<String, String> params, MultipartBody.Part body);
        Observable<BaseResponse>deleteFile(Map<String,String>params);
    }
}
