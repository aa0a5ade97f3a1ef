/*
 * Handles the post-composing screen: pictures are compressed and uploaded one by one, a video is
 * uploaded followed by its thumbnail, uploaded files can be deleted on the server, and the post
 * itself is submitted. For a picture, Luban compression runs on the presenter's single-thread
 * executor and the result is uploaded with a progress-reporting body. Results arrive on the main
 * thread, which updates the SelectPicture bean's state and URL. Every subscription goes into the
 * presenter's composite, and uploadFile also returns its own so the caller can cancel one picture.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SelectPicture;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.global.MelroBexCache;
import com.melrobex.http.ProgressRequestBody;
import com.melrobex.http.RequestClient;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSubmitThemeActivity;
import com.melrobex.model.data.ThemeModel;
import com.melrobex.model.data.UploadFileModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewSubmitThemeActivity;
import com.melrobex.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class PresenterSubmitThemeActivity extends BasePresenter<IViewSubmitThemeActivity> {
    /**
     * Serves uploadVideoFile, uploadVideoThumb and deletUrlList; uploadFile calls RequestClient
     * directly instead.
     */
    private IModelSubmitThemeActivity.File fileModel;
    private IModelSubmitThemeActivity.Theme subMitModel;
    private final ExecutorService executor;


    public PresenterSubmitThemeActivity(IViewSubmitThemeActivity v) {
        attachView(v);
        // A single thread, so Luban compressions run one at a time, in the order the uploads were
        // subscribed.
        // The thread ends once it has been idle for a while, so it does not outlive the screen.
        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        fileModel = new UploadFileModel();
        subMitModel = new ThemeModel();
    }

    /**
     * 删除图片
     *
     * @param param
     */
    public void deletUrlList(Map<String, String> param) {
        // Results are only logged; the view is not told whether the deletion worked.
        mCompositeSubscription.add(fileModel.deleteFile(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e("delet url failed");
            }

            @Override
            public void onResultSuccessed(BaseResponse response) {
                LogUtil.e("delet url success" + response.getInfo());
            }

            @Override
            public void onResultFailded(String info) {
                LogUtil.e("delet url failed");
            }
        })));
    }


    /**
     * 上传图片
     * 压缩-上传-获得url
     */
    public Subscription uploadFile(final SelectPicture bean, final ProgressRequestBody.Listener progressRequest) {
        final File Imgefile = new File(bean.getPictureBean().getPicPath());
        // The compressed copy gets a fresh name in the photo cache directory built from the
        // current time in milliseconds; a count of 5000 would give SD_PHOTO + "5000.jpg".
        bean.setFullPath(MelroBexCache.SD_PHOTO + System.currentTimeMillis() + ".jpg");
        Subscription sub = Luban.get(MelroBexApplication.getContext())
                .putGear(Luban.THIRD_GEAR)
                .load(Imgefile)
                .setFilename(bean.getFullPath())
                .asObservable()
                .subscribeOn(Schedulers.from(executor))
                .flatMap(new Func1<File, Observable<BaseResponse<String>>>() {
                    @Override
                    public Observable<BaseResponse<String>> call(File file) {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        // 1: uploading
                        bean.setState(SelectPicture.STATE_LOADING);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // The part's body is wrapped with progressRequest, the listener passed in
                        // by the caller.
                        ProgressRequestBody progress = new ProgressRequestBody(requestFile, progressRequest);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), progress);
                        return RequestClient.getClient().uploadfiles(params, body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("上传出错=" + e.getMessage());
                        // 3: upload failed
                        bean.setState(SelectPicture.STATE_FAILED);
                        // Compression errors and network errors both land here, and the view gets
                        // back the same bean it passed in, now in the failed state.
                        getMvpView().uploadFileFailed(bean);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<String> response) {
                        // 2: upload succeeded
                        bean.setState(SelectPicture.STATE_SUCCESS);
                        // The server's data string is stored as this picture's URL.
                        bean.setUrl(response.getDatas());
                        getMvpView().uploadFileSuccess(bean);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        LogUtil.e("上传失败=" + info);
                        bean.setState(SelectPicture.STATE_FAILED);
                        getMvpView().uploadFileFailed(bean);
                    }
                }));
        mCompositeSubscription.add(sub);
        // Returned so the caller can cancel this one upload without clearing the whole composite.
        return sub;
    }

    /**
     * 上传视频文件
     *
     * @param absolutePath
     */
    public void uploadVideoFile(final String absolutePath) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        File video = new File(absolutePath);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), video);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", video.getName(), body);
        mCompositeSubscription.add(fileModel.uploadFile(params, file).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
            @Override
            public void onError(Throwable e) {
                // Exceptions reach the view only as their message text, not through onInitError.
                getMvpView().uploadVideoFailed(e.getMessage());
            }

            @Override
            public void onResultSuccessed(final BaseResponse<String> response) {
                // The second argument is 1 here, for the video upload; the thumbnail upload passes
                // 0.
                getMvpView().uploadVideoSuccess(response.getDatas(), 1);
                // Once the video succeeds, the thumbnail path is made by replacing ".mp4" with
                // ".jpg", so /sd/rec/clip.mp4 becomes /sd/rec/clip.jpg, and that image is uploaded
                // next.
                uploadVideoThumb(absolutePath.replace(".mp4", ".jpg"));
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().uploadVideoFailed(info);
            }
        })));
    }

    /**
     * Uploads the thumbnail with type "1" and reports through the same view methods as the video,
     * so a thumbnail failure also reaches uploadVideoFailed.
     */
    private void uploadVideoThumb(String absolutePath) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        File img = new File(absolutePath);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), img);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", img.getName(), body);
        mCompositeSubscription.add(fileModel.uploadFile(params, file).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().uploadVideoFailed(e.getMessage());
            }

            @Override
            public void onResultSuccessed(final BaseResponse<String> response) {
                getMvpView().uploadVideoSuccess(response.getDatas(), 0);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().uploadVideoFailed(info);
            }
        })));
    }


    /**
     * 提交帖子
     *
     * @param param
     */
    public void subMitTheme(Map<String, String> param) {
        mCompositeSubscription.add(subMitModel.submitTheme(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
            @Override
            public void onError(Throwable e) {
                // On an exception only onInitError is called; submitFailed receives only server
                // failure info.
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse response) {
                // The response is not passed on; the view only learns that the submit succeeded.
                getMvpView().submitSuccess();
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().submitFailed(info);
            }
        })));
    }
}
