/*
 * Loads the school rating home data through the rating model and sends the outcome to the attached
 * view. initData passes the caller's params unchanged, adds the subscription to the inherited
 * composite, and routes the three outcomes to onInitError, initDataSuccess or initDataFailed. The
 * payload is a single SchoolRatingHomeBean rather than a list.
 */
package com.melrobex.presenter.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRatingHomeBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingHomeFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingHomeFragment;

import java.util.Map;

public class PresenterSchoolRatingHomeFragment extends BasePresenter<IViewSchoolRatingHomeFragment> {
    /**
     * Package-private and assigned once, in the constructor, to a SchoolRatingModel.
     */
    IModelSchoolRatingHomeFragment model;

    public PresenterSchoolRatingHomeFragment(IViewSchoolRatingHomeFragment v) {
        attachView(v);
        model = new SchoolRatingModel();
    }


    public void initData(Map<String, String> params) {

        // Repeated calls each add a subscription, and each result reaches initDataSuccess; nothing
        // drops an earlier result.
        mCompositeSubscription.add(
                model.getSchoolRatingHome(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<SchoolRatingHomeBean>() {
                                            @Override
                                            public void onStart() {
                                                // Only delegates to the listener's own onStart, so
                                                // behaviour matches not overriding it.
                                                super.onStart();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                getMvpView().onInitError(e);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<SchoolRatingHomeBean> response) {

                                                // The response wraps one SchoolRatingHomeBean, which
                                                // the view reads from the BaseResponse itself.
                                                getMvpView().initDataSuccess(response);

                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                getMvpView().initDataFailed(info);
                                            }

                                        }
                                )
                        )
        );


    }
}
