/*
 * Presenter that uploads one file as a multipart part named "file" together with the caller's
 * params, showing a wait dialog while the request runs. The caller's type value is carried
 * unchanged into the success and failure callbacks so the view can tell which upload finished; a
 * thrown error reaches onInitError without it.
 */
package com.melrobex.presenter.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.ProgressRequestBody;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UploadFileModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.IViewUploadFragment;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PresenterUploadFragment extends BasePresenter<IViewUploadFragment> {
    /**
     * Held as the concrete UploadFileModel, built in the constructor.
     */
    private UploadFileModel model;

    public PresenterUploadFragment(IViewUploadFragment iview) {
        attachView(iview);
        model = new UploadFileModel();
    }

    public void upload(Map<String, String> params, File file, final int type) {
        // The part is sent with the multipart/form-data media type around the raw file content.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Wrapped in ProgressRequestBody with an empty listener, so progress is tracked but never
        // reported to the view.
        ProgressRequestBody progressFile = new ProgressRequestBody(requestFile, new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed) {

            }
        });
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), progressFile);
        mCompositeSubscription.add(
                model.uploadFile(params, body).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<String>() {
                            // The dialog opens when the subscription starts, and each of the three
                            // outcome callbacks hides it before notifying the view.
                            @Override
                            public void onStart() {
                                getMvpView().showWaitDialog("正在上传...");
                            }

                            @Override
                            public void onError(Throwable e) {
                                getMvpView().hideWaitDialog();
                                getMvpView().onInitError(e);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse<String> response) {
                                getMvpView().hideWaitDialog();
                                // Hands back the whole response together with the type given to
                                // upload.
                                getMvpView().onUploadSuccess(response, type);
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().hideWaitDialog();
                                getMvpView().onUploadFailed(info, type);
                            }
                        })
                )
        );
    }

}
