/*
 * Backs the rating detail screen: loading and paging rating data, posting replies and likes,
 * deleting uploaded files, and compressing then uploading pictures. A picture upload compresses
 * the image on a private single-thread executor, sends the result as multipart with a
 * progress-reporting body, and delivers results on the Android main thread. Each stage updates the
 * same SelectPicture's state, rate or URL and posts it on EventBus, so listeners can follow it.
 * Every subscription is added to mCompositeSubscription, and each upload's subscription is also
 * stored on its picture.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SelectPicture;
import com.melrobex.eventbus.Event;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.global.MelroBexCache;
import com.melrobex.http.ProgressRequestBody;
import com.melrobex.http.RequestClient;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelRatingInfoActivity;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.model.data.UploadFileModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewRatingInfoActivity;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class PresenterRatingInfoActivity extends BasePresenter<IViewRatingInfoActivity> {

    /**
     * Used for the detail, reply and like requests.
     */
    private IModelRatingInfoActivity.RatingModel ratingModel;
    /**
     * Used only to delete uploaded files.
     */
    private IModelRatingInfoActivity.FileModel fileModel;

    /**
     * Created once per presenter and used for upload compression.
     */
    private final ExecutorService executor;

    public PresenterRatingInfoActivity(IViewRatingInfoActivity v) {
        attachView(v);
        // Core size 0 and maximum 1 with an unbounded queue give at most one worker thread.
        // Compressions queue and run one at a time in order, and the idle thread ends after 60
        // seconds.
        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        ratingModel = new SchoolRatingModel();
        fileModel = new UploadFileModel();
    }

    /**
     * Initial load. A success reply without data becomes a failure with a fixed message, so the
     * view never gets a null rating.
     */
    public void initData(Map<String, String> param) {
        mCompositeSubscription.add(ratingModel.getRatingInfoById(param)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<SchoolRating>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<SchoolRating> response) {
                        if (response.getDatas() != null)
                            getMvpView().initDataSuccess(response);
                        else
                            getMvpView().initDataFailed("刷新数据失败！");
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().initDataFailed(info);
                    }
                })));
    }

    /**
     * Same request as initData, routed to the paging callbacks. Errors become a fixed failure
     * message instead of going to onInitError.
     */
    public void loadMore(Map<String, String> param) {
        mCompositeSubscription.add(ratingModel.getRatingInfoById(param)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<SchoolRating>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().loadMoreFailed("加载失败！");
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<SchoolRating> response) {
                        if (response.getDatas() != null)
                            getMvpView().loadMoreSuccess(response);
                        else
                            getMvpView().loadMoreFailed("加载失败！");
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().loadMoreFailed(info);
                    }
                })));
    }

    public void uploadFile(final SelectPicture picture) {
        // Source image from the picture's chosen path; the compressed copy is written to the
        // fullPath set next.
        File Imgefile = new File(picture.getPictureBean().getPicPath());

        // Output name is the cache photo folder plus the current time in milliseconds, e.g.
        // SD_PHOTO + "1234567890123.jpg".
        picture.setFullPath(MelroBexCache.SD_PHOTO + System.currentTimeMillis() + ".jpg");

        // state 0: not uploaded yet
        picture.setState(SelectPicture.STATE_COMPRESS);
        // Posted before compression starts, so listeners see the compress state at once.
        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));

        // Used by the request body; each progress report overwrites the picture's upload rate and
        // posts the picture again.
        ProgressRequestBody.Listener listener = new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed){
                //计算请求进度
                int rate = (int) (100*bytesWritten/contentLength);
                LogUtil.e("上传中。。。"+rate);

                // rate is computed as 100*bytesWritten/contentLength in long arithmetic,
                // multiplying first to keep precision. For example, 512 of 2048 bytes gives
                // 51200/2048 = 25; dividing first would give 0.
                picture.setUploadRate(rate);
                EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));

            }
        };
        // Compression is subscribed on the single-thread executor, and its output file feeds the
        // upload in flatMap. observeOn then moves the result callbacks to the main thread.
        Subscription sub = Luban.get(MelroBexApplication.getContext()).putGear(3).load(Imgefile)
                .setFilename(picture.getFullPath()).asObservable().subscribeOn(Schedulers.from(executor)).flatMap(new Func1<File, Observable<BaseResponse<String>>>() {
                    @Override
                    public Observable<BaseResponse<String>> call(File file) {

                        // A fresh parameter map for each upload, with type always "1".
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "1");

                        // state 1: uploading
                        picture.setState(SelectPicture.STATE_LOADING);
                        // Posted once compression has produced the file and before the request is
                        // built.
                        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        // Wraps the file body so the listener above is called as bytes are
                        // written.
                        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestFile,listener);

                        // Sent under the form field name "file" with the compressed file's own
                        // name.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);

                        return RequestClient.getClient().uploadfiles(params, body);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("上传出错=" + e.getMessage());

                        // state 3: upload failed
                        picture.setState(SelectPicture.STATE_FAILED);
                        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                        // Errors from compression or from the upload end here: the picture is
                        // marked failed, posted again and handed to the view.
                        getMvpView().uploadFileFailed(picture);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<String> response) {
                        LogUtil.e("上传成功！！");
                        // state 2: upload succeeded
                        picture.setState(SelectPicture.STATE_SUCCESS);
                        // The server's data string becomes the picture's URL.
                        picture.setUrl(response.getDatas());
                        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                        getMvpView().uploadFileSuccess(picture);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        LogUtil.e("上传失败=" + info);

                        // A server-reported failure is handled the same way as a transport error.
                        picture.setState(SelectPicture.STATE_FAILED);
                        EventBus.getDefault().post(new Event.UploadImgRateEvent(picture));
                        getMvpView().uploadFileFailed(picture);
                    }
                }));

        // Stored on the picture so each upload can be cancelled on its own; also added to the
        // composite with the other requests.
        picture.setSubscription(sub);
        mCompositeSubscription.add(sub);
    }

    public void deletUrlList(Map<String, String> params) {
        // The outcome is only logged; the view is never told.
        mCompositeSubscription.add(fileModel.deleteFile(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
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

    public void commentReply(Map<String, String> params) {
        mCompositeSubscription.add(ratingModel.commentRating(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                        getMvpView().commentFailed("回复失败！！");
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        // On success the view gets the server's info text; transport errors get a
                        // fixed message instead.
                        getMvpView().commentSuccess(response.getInfo());
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().commentFailed(info);
                    }

                })));
    }

    public void commentLike(Map<String, String> params) {
        // Every callback is empty, so a like is sent and its result is reported nowhere.
        mCompositeSubscription.add(ratingModel.commentRatingLike(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                    }

                    @Override
                    public void onResultFailded(String info) {
                    }
                })));
    }
}
