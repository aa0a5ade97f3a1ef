/*
 * Sends profile changes for sex, avatar, city, car, cared-for car type and school, each as a
 * request whose outcome is reported to the view through its own success callback or onFaided. Sex,
 * city and school close the wait dialog from onCompleted or onError, while car and cared-for car
 * close it in their result callbacks; updateHeader shows no dialog. updateCity and updateSchool
 * first check network, login and selection, then build their params from the cached user; the
 * other methods send the caller's map as given. updateHeader chains two requests, an upload and
 * then a profile update, because the second needs the first's result.
 */
package com.melrobex.presenter.fragment.personal;

import android.os.Looper;
import android.util.Log;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.http.ProgressRequestBody;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UploadFileModel;
import com.melrobex.model.data.UserModel;
import com.melrobex.model.fragment.personal.IModelPersonalCenterFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewPersonalFragment;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.NetUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class PresenterPersonalFragment extends BasePresenter<com.melrobex.ui.iview.fragment.personal.IViewPersonalFragment> {
    private IModelPersonalCenterFragment model;
    private UploadFileModel modelFile;
    /**
     * User singleton captured once at construction; updateCity and updateSchool read its uid and
     * school from here.
     */
    private User user;

    public PresenterPersonalFragment(IViewPersonalFragment iview) {
        attachView(iview);
        model = new UserModel();
        modelFile = new UploadFileModel();
        user = User.getUserInstance();
    }

    public void updateSex(Map<String, String> params) {
        mCompositeSubscription.add(model.updateSex(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().showWaitDialog("正在修改,请稍后...");
            }

            @Override
            public void onCompleted() {
                getMvpView().hideWaitDialog();
            }

            // The dialog is hidden on the error path as well as in onCompleted, so it is closed
            // whichever way the request ends.
            @Override
            public void onError(Throwable e) {
                getMvpView().hideWaitDialog();
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().onChangeSexSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onFaided(info);
            }
        })));
    }

    /**
     * params must be mutable, because headerImgUrl is put into it after the upload before it is
     * sent to model.updateHeader.
     */
    public void updateHeader(final Map<String, String> params, File file) {
        // The upload request carries only type=1; the caller's params are kept for the second
        // request.
        Map<String, String> typeParams = new HashMap<>();
        typeParams.put("type", "1");
        // The file is wrapped in ProgressRequestBody so that bytes written, total length and speed
        // are reported while the body is written.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressRequestBody progressFile = new ProgressRequestBody(requestFile, new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed) {
                // Logs whether the progress callback runs on the main thread, followed by the byte
                // counts and speed; nothing is shown to the user.
                LogUtil.e("" + (Thread.currentThread() == Looper.getMainLooper().getThread()) + "bytesWritten::" + bytesWritten + "...contentLength::" + contentLength + "...networkSpeed::" + networkSpeed);
            }
        });
        // The file is sent as form field "file" under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), progressFile);

        // The profile update starts only after the upload emits. An error in either request, or an
        // exception thrown inside the flatMap function, ends in onError below.
        mCompositeSubscription.add(modelFile.uploadFile(typeParams, body)
                .flatMap(new Func1<BaseResponse, Observable<BaseResponse<User>>>() {
                    @Override
                    public Observable<BaseResponse<User>> call(BaseResponse baseResponse) {
                        // The upload response's datas are turned into a string and used as the new
                        // header image address. If datas were null, this call would throw and the
                        // chain would end in onError.
                        params.put("headerImgUrl", baseResponse.getDatas().toString());
                        return model.updateHeader(params);
                    }
                })
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<User> response) {
                        getMvpView().onChangeHeaderSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onFaided(info);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                })));
    }

    /**
     * Guards run in the order network, login, selection, and each one shows a message and returns
     * before any request is made. A uid of "-1" counts as not logged in.
     */
    public void updateCity(City city) {
        if (!NetUtil.isHasNetWork()) {
            getMvpView().showMessage("网络异常");
            return;
        }
        if (user == null || "-1".equals(user.getUid())) {
            getMvpView().showMessage("您还未登录");
            return;
        }

        if (city == null) {
            getMvpView().showMessage("请选择城市");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        // cid is turned into a string, so for example cid 21 is sent as "21".
        params.put("cityId", "" + city.getCid());
        // The token is derived from the phone number on the current user instance, which is read
        // again here rather than taken from the cached field.
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));

        Log.d("123", "updateCity");
        // The dialog is shown in onStart and closed in onCompleted or onError, not in the result
        // callbacks.
        mCompositeSubscription.add(model.updateCity(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                    @Override
                    public void onStart() {
                        Log.d("123", "updateCity 1");
                        getMvpView().showWaitDialog("正在修改,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("123", "updateCity 2");
                        getMvpView().hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("123", "updateCity 3");
                        getMvpView().hideWaitDialog();
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<User> response) {
                        Log.d("123", "updateCity 4");
                        getMvpView().onChangeCitySuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        Log.d("123", "updateCity 5");
                        getMvpView().onFaided(info);
                    }
                })));
    }

    /**
     * There is no onCompleted override here, so the dialog is closed in onResultSuccessed and
     * onResultFailded instead.
     */
    public void updateCar(Map<String, String> params) {
        mCompositeSubscription.add(model.updateCar(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().showWaitDialog("正在修改,请稍后...");
            }

            @Override
            public void onError(Throwable e) {
                // Errors are routed through onResultFailded, which hides the dialog and passes
                // null to onFaided, so a transport error shows no text.
                onResultFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().hideWaitDialog();
                getMvpView().onChangeMyCarSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().hideWaitDialog();
                getMvpView().onFaided(info);
            }
        })));
    }

    /**
     * Same flow as updateCar, but the request goes to model.updateCareCarType and success is
     * reported through onChangeCareSuccess.
     */
    public void updateLikeCar(Map<String, String> params) {
        mCompositeSubscription.add(model.updateCareCarType(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                getMvpView().showWaitDialog("正在修改,请稍后...");
            }

            @Override
            public void onError(Throwable e) {

                onResultFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().hideWaitDialog();
                getMvpView().onChangeCareSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().hideWaitDialog();
                getMvpView().onFaided(info);
            }
        })));
    }

    /**
     * Same guard order as updateCity, followed by a check that the chosen school differs from the
     * current one (a user without a school yet has none to compare).
     */
    public void updateSchool(School school) {
        if (!NetUtil.isHasNetWork()) {
            getMvpView().showMessage("网络异常");
            return;
        }
        if (user == null || "-1".equals(user.getUid())) {
            getMvpView().showMessage("您还未登录");
            return;
        }

        if (school == null) {
            getMvpView().showMessage("请选择驾校");
            return;
        }

        // 点击的驾校和已选驾校一致，不做更改
        if (user.getSchool() != null && school.getId() == user.getSchool().getId()) {
            getMvpView().showMessage("您未做出修改");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        // The school id is sent as a string under mySchool, together with the same uid and token
        // fields updateCity uses.
        params.put("mySchool", "" + school.getId());
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));

        Log.d("123", "updateSchool");
        // As in updateCity, the wait dialog is closed in onCompleted or onError, while the result
        // callbacks only notify the view.
        mCompositeSubscription.add(model.updateSchool(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                    @Override
                    public void onStart() {
                        Log.d("123", "updateSchool 1");
                        getMvpView().showWaitDialog("正在修改,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("123", "updateSchool 2");
                        getMvpView().hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("123", "updateSchool 3");
                        getMvpView().hideWaitDialog();
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<User> response) {
                        Log.d("123", "updateSchool 4");
                        getMvpView().onChangeSchoolSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        Log.d("123", "updateSchool 5");
                        getMvpView().onFaided(info);
                    }
                })));
    }
}
