/*
 * Presenter that submits certificate data for a school: params go to getSchoolCertificate on an
 * OthersModel, and the outcome reaches the view as a thrown error, a success carrying the whole
 * response, or a failure message.
 */
package com.melrobex.presenter.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.OthersModel;
import com.melrobex.model.fragment.IModelSchoolCertificateFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.IViewSchoolCertificateFragment;

import java.util.Map;

public class PresenterSchoolCertificateFragment extends BasePresenter<IViewSchoolCertificateFragment> {
    /**
     * Held by its interface but built as OthersModel in the constructor.
     */
    private IModelSchoolCertificateFragment model;

    public PresenterSchoolCertificateFragment(IViewSchoolCertificateFragment iview){
        attachView(iview);
        model = new OthersModel();
    }

    /**
     * The params map is sent unchanged; nothing is checked here, so the caller must fill in
     * whatever the request needs.
     */
    public void submitData(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getSchoolCertificate(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {
                                getMvpView().onInitError(e);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {
                                getMvpView().onSubmitSuccess(response);
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().onSubmitFailed(info);
                            }
                        })
                )
        );
    }
}
