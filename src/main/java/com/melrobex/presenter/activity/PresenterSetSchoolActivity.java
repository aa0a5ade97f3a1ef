/*
 * Serves the school-selection screen. City lookups read synchronously from the local greenDAO
 * database. School listing and adding go through the model's observables, each subscription is
 * held in the presenter's composite, and every outcome is forwarded to the attached view.
 * Exceptions go to onInitError, and server-side failures pass on the returned info string.
 */
package com.melrobex.presenter.activity;

import com.melrobex.dao.CityDao;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSetSchoolActivity;
import com.melrobex.model.data.UserModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewSetSchoolActivity;
import com.melrobex.util.GreenDaoUtils;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterSetSchoolActivity extends BasePresenter<IViewSetSchoolActivity> {
    /**
     * Set to a UserModel in the constructor; both request methods below go through it.
     */
    IModelSetSchoolActivity imodel;

    public PresenterSetSchoolActivity(IViewSetSchoolActivity iView) {
        attachView(iView);
        imodel = new UserModel();
    }

    /**
     * Runs on the calling thread; greenDAO's unique() returns null when no row has this cid and
     * throws if more than one row matches.
     */
    public City getCityById(long cid) {
        return GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().queryBuilder().where(CityDao.Properties.Cid.eq(cid)).unique();
    }

    /**
     * Same lookup by exact city name; an unmatched name yields null.
     */
    public City getCityByName(String cityName) {
        return GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().queryBuilder().where(CityDao.Properties.Cityname.eq(cityName)).unique();
    }

    public void getSchoolsById(Map<String, String> param) {
        mCompositeSubscription.add(imodel.getSchoolsById(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<School>>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                getMvpView().onInitError(e);
                // A null argument marks an exception, as opposed to the server failure message
                // that onResultFailded passes.
                getMvpView().getSchoolFailded(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<School>> response) {
                getMvpView().getSchoolSuccessed(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getSchoolFailded(info);
            }
        })));
    }

    public void addSchool(Map<String, String> param) {
        mCompositeSubscription.add(imodel.addSchool(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                // Each of the three terminal callbacks below hides this dialog, so every outcome
                // closes it.
                getMvpView().showWaitDialog("正在提交,请稍后...");
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().hideWaitDialog();
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse response) {
                getMvpView().hideWaitDialog();
                getMvpView().onAddSchoolSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().hideWaitDialog();
                getMvpView().onAddSchoolFailed(info);
            }
        })));
    }
}
