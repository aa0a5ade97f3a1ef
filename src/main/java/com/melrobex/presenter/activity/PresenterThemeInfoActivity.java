/*
 * Presenter for a theme detail screen: it fetches a theme by id for the first load and for paging,
 * uploads pictures after compressing them, downloads a video to a given path, deletes files, and
 * posts comment replies and likes. Each request is subscribed at once and its Subscription is
 * added to mCompositeSubscription from BasePresenter, and results go to the view returned by
 * getMvpView(). Picture uploads also report every state change by posting an UploadImgRateEvent
 * that carries the same SelectPicture object on the default EventBus, so subscribers see the
 * picture's current state, rate and url. The constructor attaches the view and builds both models,
 * so the methods need no other setup.
 */
package com.melrobex.presenter.activity;

import android.app.Activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SelectPicture;
import com.melrobex.domian.ShowInfo;
import com.melrobex.eventbus.Event;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.global.MelroBexCache;
import com.melrobex.http.ProgressRequestBody;
import com.melrobex.http.RequestClient;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelThemeInfoActivity;
import com.melrobex.model.data.ThemeModel;
import com.melrobex.model.data.UploadFileModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewThemeInfoActivity;
import com.melrobex.util.AppUpdate;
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

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class PresenterThemeInfoActivity extends BasePresenter<IViewThemeInfoActivity> {
    /**
     * Theme requests (load by id, comment reply, like) go through this model; it is typed by the
     * interface but built as ThemeModel.
     */
    IModelThemeInfoActivity.ThemeModel themeModel;
    /**
     * Download and delete go through this model, built as UploadFileModel; uploadFile does not use
     * it and calls RequestClient directly.
     */
    IModelThemeInfoActivity.FileModel fileModel;
    /**
     * Owned by this presenter and used only as the subscribeOn scheduler in uploadFile.
     */
    private final ExecutorService executor;

    public PresenterThemeInfoActivity(IViewThemeInfoActivity v) {
        attachView(v);
        // A single-thread executor runs picture compression one file at a time, in the order
        // uploadFile was called. Its thread ends once it has been idle for a while.
        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        themeModel = new ThemeModel();
        fileModel = new UploadFileModel();
    }

    /**
     * Loads the theme for the first page, passing params to getThemeById unchanged. A thrown error
     * reaches onInitError with the Throwable itself, while a failed result reaches initDataFailed
     * with its message string.
     */
    public void initData(Map<String, String> param) {
        mCompositeSubscription.add(themeModel.getThemeById(param).subscribe(
                SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<ShowInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<ShowInfo> response) {
                        getMvpView().initDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().initDataFailed(info);
                    }
                })
        ));
    }


    /**
     * Same request as initData, but every outcome goes to the paging callbacks; a thrown error is
     * reduced to its message, which may be null, before it reaches loadMoreFailed.
     */
    public void loadMore(Map<String, String> param) {
        mCompositeSubscription.add(themeModel.getThemeById(param).subscribe(
                SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<ShowInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().loadMoreFailed(e.getMessage());
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<ShowInfo> response) {
                        getMvpView().loadMoreSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().loadMoreFailed(info);
                    }
                })
        ));
    }

    /**
     * Compresses one picture and uploads it, moving its state through STATE_COMPRESS,
     * STATE_LOADING and then STATE_SUCCESS or STATE_FAILED, with an EventBus post after each
     * change and after each progress tick. The upload cannot start before compression ends,
     * because flatMap only builds the request from the compressed File it receives. Subscribing on
     * the single-thread executor keeps several calls from compressing at the same time. The
     * picture object is changed in place and the same instance travels in every event.
     */
    public void  uploadFile(final SelectPicture picture) {
        // The source picture read by Luban; the compressed copy is written to the full path set
        // below, not over this file.
        File Imgefile = new File(picture.getPictureBean().getPicPath());
        //使用本地缓存，不选择压缩文件存储的原图
        picture.setFullPath(MelroBexCache.SD_PHOTO + System.currentTimeMillis() + ".jpg");
        picture.setState(SelectPicture.STATE_COMPRESS);
        // Posted before the chain is subscribed, so listeners can show the compressing state
        // before any work is done.
        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));

        // Feeds upload progress into the picture and re-posts it; this callback is not behind the
        // observeOn below, so this chain does not move it to the main thread.
        final ProgressRequestBody.Listener listener = new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed) {
                //这里上传过程中需要处理eventBus的线程和presenter的关系
                int rate = (int) (100 * bytesWritten / contentLength);
                LogUtil.e("上传中。。。" + rate);
                // The rate set here multiplies by 100 before dividing to stay in integer math: 512
                // of 2048 bytes gives 51200 / 2048 = 25, where dividing first would give 0.
                picture.setUploadRate(rate);
                EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));

            }
        };
        // Luban at THIRD_GEAR writes its result to picture.getFullPath() and emits that File;
        // subscribeOn puts the subscription on the executor.
        Subscription sub = Luban.get(MelroBexApplication.getContext())
                .putGear(Luban.THIRD_GEAR)
                .load(Imgefile)
                .setFilename(picture.getFullPath())
                .asObservable()
                .subscribeOn(Schedulers.from(executor))
                .flatMap(new Func1<File, Observable<BaseResponse<String>>>() {
                    @Override
                    public Observable<BaseResponse<String>> call(File file) {
                        // Built per upload; the request always sends type "1" next to the file
                        // part.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", "1");
                        // Reaching this point means compression produced a file, so the state
                        // moves to loading before the request is built.
                        picture.setState(SelectPicture.STATE_LOADING);
                        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                        // The compressed file, not the original, becomes the part named "file";
                        // wrapping it in ProgressRequestBody is what drives the listener above.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        ProgressRequestBody progressFile = new ProgressRequestBody(requestFile, listener);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), progressFile);

                        // The returned Observable replaces the compressed File in the chain, so
                        // the callbacks below see the BaseResponse<String> from the upload.
                        return RequestClient.getClient().uploadfiles(params, body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
                            @Override
                            public void onError(Throwable e) {
                                // Compression and network errors both land here because they share
                                // one chain; the picture is marked failed, posted and handed to
                                // the view.
                                LogUtil.e("上传出错=" + e.getMessage());
                                picture.setState(SelectPicture.STATE_FAILED);
                                EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                                getMvpView().uploadFileFailed(picture);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse<String> response) {
                                LogUtil.e("上传成功！！");
                                picture.setState(SelectPicture.STATE_SUCCESS);
                                // The response data string is stored as the picture's url before
                                // the success event, so both listeners and uploadFileSuccess see
                                // it.
                                picture.setUrl(response.getDatas());
                                EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                                getMvpView().uploadFileSuccess(picture);
                            }

                            @Override
                            public void onResultFailded(String info) {
                                LogUtil.e("上传失败=" + info);
                                picture.setState(SelectPicture.STATE_FAILED);
                                EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                                getMvpView().uploadFileFailed(picture);
                            }
                        })
                );
        //将订阅设置到设置到SelectPicture中
        picture.setSubscription(sub);
        // Keeping the handle on the picture lets one upload be unsubscribed by itself, while the
        // composite also holds it with the presenter's other requests.
        mCompositeSubscription.add(sub);

    }

    /**
     * Downloads url to savePath through the file model, passing the activity and progress listener
     * straight through; onStart tells the view before any item arrives.
     */
    public void downloadVideo(Activity activity, String url, String savePath, AppUpdate.IDownFileProgressListener listener) {
        mCompositeSubscription.add(
                fileModel.downloadFile(activity, url, savePath, listener).subscribe(
                        new Subscriber<File>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                getMvpView().downloadVideoStart();
                            }

                            // Success is already reported from onNext with the File, so nothing is
                            // left to do on completion.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The Throwable is dropped and the view always receives the same
                                // fixed message.
                                getMvpView().downloadVideoFailed("加载视频失败！");
                            }

                            @Override
                            public void onNext(File file) {
                                getMvpView().downloadVideoSuccess(file);
                            }
                        })
        );
    }

    /**
     * Deletes the files described by params; each outcome is only logged and the view is never
     * told.
     */
    public void deletUrlList(Map<String, String> params) {
        mCompositeSubscription.add(
                fileModel.deleteFile(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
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
                        })
                )
        );
    }

    /**
     * Posts a comment reply; a thrown error is logged and turned into a fixed failure message,
     * while a failed result passes its own info string to the view.
     */
    public void commentReply(Map<String, String> params) {
        mCompositeSubscription.add(
                themeModel.commentTheme(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(e.getMessage());
                                getMvpView().commentFailed("回复失败！！");
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {
                                getMvpView().commentSuccess(response.getInfo());
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().commentFailed(info);
                            }
                        })
                ));
    }

    /**
     * Sends a like and ignores the outcome: all three callbacks are empty, so the view gets no
     * update either way.
     */
    public void commentLike(Map<String, String> params) {
        mCompositeSubscription.add(
                themeModel.commentLike(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {

                            }

                            @Override
                            public void onResultFailded(String info) {

                            }
                        })
                )
        );
    }

}
