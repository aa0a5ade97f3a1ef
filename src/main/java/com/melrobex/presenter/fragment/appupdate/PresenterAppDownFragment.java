/*
 * Downloads an update APK to a fixed file in the SD cache directory and reports the saved File or
 * a failure message to the attached view. The model performs the download and reports progress
 * through the listener the caller supplies.
 */
package com.melrobex.presenter.fragment.appupdate;

import android.app.Activity;

import com.melrobex.global.MelroBexCache;
import com.melrobex.model.data.AppModel;
import com.melrobex.model.fragment.appupdate.IModelAppDownFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.appupdate.IViewAppDownFragment;
import com.melrobex.util.AppUpdate;

import java.io.File;

import rx.Subscriber;

public class PresenterAppDownFragment extends BasePresenter<IViewAppDownFragment> {

    /**
     * Every download writes to this same path, so a newer download replaces the previous file.
     */
    private final String savePath = MelroBexCache.SD_CACHE + "/JiaXiao.apk";
    private IModelAppDownFragment model;

    public PresenterAppDownFragment(IViewAppDownFragment iview) {
        this.attachView(iview);
        model = new AppModel();
    }
    public void beginDownLoadApp()
    {

    }
    /**
     * The Activity, the URL and the progress listener go straight to the model together with the
     * fixed save path.
     */
    public void downLoadApp(Activity activity, String updateUrl, AppUpdate.IDownFileProgressListener appDownProgressListener) {
         mCompositeSubscription.add(model.appDownload(activity, updateUrl,savePath, appDownProgressListener).subscribe(new Subscriber<File>() {
             @Override
             public void onCompleted() {

             }

             @Override
             public void onError(Throwable e) {
                // The error's details are dropped, and the view always receives the same fixed
                // text.
                getMvpView().onAppDownFailed("App 下载失败");
             }

             @Override
             public void onNext(File file) {
                // The model's emitted File is handed to the view, which decides what to do with
                // it, such as installing it.
                getMvpView().onAppDownSuccess(file);
             }
         }));
    }
}
