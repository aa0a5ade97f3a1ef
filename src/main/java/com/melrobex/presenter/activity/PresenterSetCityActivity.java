/*
 * Supplies the city list, using the local GreenDao CityDao table as a cache in front of the
 * server. When the table has cities they are returned sorted by Alphabet with no request. Only
 * when the table is empty is the list fetched, saved and then returned.
 */
package com.melrobex.presenter.activity;

import com.melrobex.dao.CityDao;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSetCityActivity;
import com.melrobex.model.data.UserModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewSetCityActivity;
import com.melrobex.util.GreenDaoUtils;

import java.util.List;
import java.util.Map;

public class PresenterSetCityActivity extends BasePresenter<IViewSetCityActivity> {
    /**
     * Holds the latest local query result and is rewritten on every getCitys call.
     */
    private List<City> cityList;
    IModelSetCityActivity imodel;

    public PresenterSetCityActivity(IViewSetCityActivity iView) {
        attachView(iView);
        this.imodel = new UserModel();
    }

    public void getCitys(Map<String, String> params) {

        // Runs synchronously on the calling thread before any request is made.
        cityList = GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().queryBuilder().orderAsc(CityDao.Properties.Alphabet).list();
        if(cityList==null||cityList.isEmpty()){
            mCompositeSubscription.add(imodel.getCitys(params)
                    .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<City>>() {

                        @Override
                        public void onError(Throwable e) {
                            getMvpView().onInitError(e);
                            getMvpView().getCityFailded(null);
                        }

                        @Override
                        public void onResultSuccessed(BaseResponse<List<City>> response) {
                            if(response.getDatas()!=null) {
                                // insertOrReplaceInTx writes the whole list in one transaction,
                                // replacing rows with the same key, so the next call is answered
                                // from the table.
                                GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().insertOrReplaceInTx(response.getDatas());
                            }
                            // The view gets the server's order here, while later calls get the
                            // table sorted by Alphabet. A null data list is passed on as null.
                            getMvpView().getCitySuccessed(response.getDatas());
                        }

                        @Override
                        public void onResultFailded(String info) {
                            getMvpView().getCityFailded(info);
                        }
                    })));
        }else {
            // Cached path: no request is made and no failure callback can fire.
            getMvpView().getCitySuccessed(cityList);
        }
    }

}
