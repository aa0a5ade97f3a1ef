/*
 * Drives the user-profile editing screen. Each public method builds or receives a parameter map,
 * subscribes to a request from the user model or the upload model, and adds the subscription to
 * the shared composite so it is cleared with the presenter's other requests. The callbacks map
 * results onto paired view calls: a Start call when the request begins, a Successed call with the
 * response, or a Failded call. That Failded call carries the server's info, or null after an
 * exception that was also sent to onInitError. updateHeaderFile uploads an image file and
 * updateHeader sends a parameter map; neither calls the other. The header-list request is kept in
 * a field so stopGetHeaderList can cancel it.
 */
package com.melrobex.presenter.activity;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSetUserInfoActivity;
import com.melrobex.model.data.UploadFileModel;
import com.melrobex.model.data.UserModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewSetUserInfoActivity;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;

public class PresenterSetUserInfoActivity extends BasePresenter<IViewSetUserInfoActivity> {
    IModelSetUserInfoActivity.SetUserInfo imodelSetUserInfo;
    IModelSetUserInfoActivity.UploadFile imodelUploadFile;
    /**
     * Holds only the most recent getHeaderList subscription. An earlier one stays in the composite
     * but can no longer be cancelled through stopGetHeaderList.
     */
    Subscription getHeaderListSubscribe;

    public PresenterSetUserInfoActivity(IViewSetUserInfoActivity iView) {
        attachView(iView);
        imodelSetUserInfo = new UserModel();
        // Two models are used: UserModel for profile requests and UploadFileModel for file
        // uploads.
        imodelUploadFile = new UploadFileModel();
    }


    /**
     * The same param map is sent as two independent requests, updateCity and then updateSchool.
     * Their completion order is not fixed here. Only the school request reports success to the view;
     * the city request reports only its failures.
     */
    public void submitUserSchool(Map<String, String> param) {
        mCompositeSubscription.add(imodelSetUserInfo.updateCity(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
                getMvpView().submitUserSchoolFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {

            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().submitUserSchoolFailded(info);
            }
        })));
        mCompositeSubscription.add(imodelSetUserInfo.updateSchool(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().submitUserSchoolOnStart();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
                getMvpView().submitUserSchoolFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().submitUserSchoolSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().submitUserSchoolFailded(info);
            }
        })));
    }

    public void getHeaderList() {
        // The header list is requested with an empty parameter map.
        Map<String, String> param = new HashMap<>();
        getHeaderListSubscribe = imodelSetUserInfo.getHeaderList(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<String>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
                getMvpView().getHeaderFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<String>> response) {
                getMvpView().getHeaderSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getHeaderFailded(info);
            }
        }));
        // Also added to the composite, so it is released together with the presenter's other
        // requests.
        mCompositeSubscription.add(getHeaderListSubscribe);
    }

    public void updateHeaderFile(final File file) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // The whole file becomes the body of a multipart part named "file" that carries the file's
        // own name; for example, /cache/head.jpg is sent as head.jpg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        mCompositeSubscription.add(imodelUploadFile.uploadFile(params, body).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
            @Override
            public void onStart() {
                getMvpView().uploadHeaderFileStart();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
                getMvpView().uploadHeaderFileFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<String> response) {
                // The local file is deleted only after the upload succeeds; on an exception or a
                // server failure it stays on disk. The exists() check skips a file that is already
                // gone.
                if (file.exists()) {
                    file.delete();
                }
                getMvpView().uploadHeaderFileSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().uploadHeaderFileFailded(info);
            }
        })));
    }

    public void updateHeader(Map<String, String> param) {
        mCompositeSubscription.add(imodelSetUserInfo.updateHeader(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().updateHeaderStart();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
                getMvpView().updateHeaderFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().updateHeaderSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().updateHeaderFailded(info);
            }
        })));
    }

    public void updateNickName(Map<String, String> param) {
        mCompositeSubscription.add(imodelSetUserInfo.updateNickName(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().updateNicknameStart();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
                // Logs the message, localized message and toString joined with no separator, then
                // prints the stack trace before the view gets null.
                LogUtil.e(e.getMessage() + e.getLocalizedMessage() + e.toString());
                e.printStackTrace();
                getMvpView().updateNicknameFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().updateNicknameSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().updateNicknameFailded(info);
            }
        })));
    }

    public void setIsSchool(Map<String, String> param) {
        mCompositeSubscription.add(imodelSetUserInfo.setIsSchool(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().setSchoolStart();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                // An exception here does not reach onInitError. The view instead gets the
                // localized network-error string from resources, so setSchoolFailded receives a
                // non-null text on this path.
                getMvpView().setSchoolFailded(ResourcesUtil.getString(R.string.error_net));
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().setSchoolSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().setSchoolFailded(info);
            }
        })));
    }

    public void stopGetHeaderList() {
        // Skips when getHeaderList was never called or its subscription is already unsubscribed.
        if (getHeaderListSubscribe != null && !getHeaderListSubscribe.isUnsubscribed()) {
            // Removing it from the composite first means the composite no longer holds the
            // cancelled subscription.
            mCompositeSubscription.remove(getHeaderListSubscribe);
            getHeaderListSubscribe.unsubscribe();
        }
    }
}
