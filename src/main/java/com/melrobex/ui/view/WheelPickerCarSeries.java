/*
 * Supplies brand and series lists to the wheel picker. Each lookup first reads the local GreenDao
 * tables and asks the server through a presenter only when that table holds nothing. A server
 * answer is stored and then handed to the same init method the cache path uses. The presenters are
 * created only when a server request is first needed, and every failure ends in a centred toast.
 */
package com.melrobex.ui.view;

import android.app.Activity;

import com.melrobex.dao.DaoSession;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Brand;
import com.melrobex.domian.Serial;
import com.melrobex.presenter.fragment.car.PresenterCarBrand;
import com.melrobex.presenter.fragment.car.PresenterCarSerial;
import com.melrobex.ui.iview.fragment.car.IViewCarBrand;
import com.melrobex.ui.iview.fragment.car.IViewCarSerial;
import com.melrobex.ui.view.dialog.WheelPickerDialog;
import com.melrobex.util.GreenDaoUtils;
import com.melrobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car brand / series picker that loads brands, and the series of the brand shown, from the server
 * once and from the local BRAND / SERIAL tables after that.
 */
public class WheelPickerCarSeries extends WheelPickerDialog implements IViewCarBrand, IViewCarSerial {
    // No initializers: getList_branch() runs inside the super constructor, before they would run.
    private PresenterCarBrand brandPresenter;
    private PresenterCarSerial serialPresenter;

    public WheelPickerCarSeries(Activity activity, IGetCarSeries iGetCarSeries) {
        super(activity, iGetCarSeries);
    }

    @Override
    public void getList_branch() {
        // Once any brand row is stored, the server is not asked again from here.
        List<Brand> cached = dao().getBrandDao().loadAll();
        if (!cached.isEmpty()) {
            initBrandData(cached);
            return;
        }
        // The presenter is created on the first server request and reused by later ones.
        if (brandPresenter == null) {
            brandPresenter = new PresenterCarBrand(this);
        }
        brandPresenter.getBrands(new HashMap<String, String>());
    }

    @Override
    public void getList_serial(Brand brand) {
        // The cache is checked per brand: only series linked to this brand id count, and an empty
        // result sends its id as "bid" to the server.
        List<Serial> cached = dao().getSerialDao()._queryBrand_Serials(brand.getBid());
        if (!cached.isEmpty()) {
            initSerialData(cached);
            return;
        }
        if (serialPresenter == null) {
            serialPresenter = new PresenterCarSerial(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("bid", String.valueOf(brand.getBid()));
        serialPresenter.getSerial(params);
    }

    @Override
    public void getBrandSuccess(BaseResponse<List<Brand>> brandList) {
        List<Brand> list = brandList.getDatas();
        // insertOrReplaceInTx writes all rows in one transaction and overwrites rows with the same
        // key, so a repeated download does not duplicate brands.
        if (list != null) dao().getBrandDao().insertOrReplaceInTx(list);
        // Null data becomes an empty list, so initBrandData always receives a non-null list even
        // when nothing was stored.
        initBrandData(list == null ? new ArrayList<Brand>() : list);
    }

    @Override
    public void getBrandFaid(String msg) {
        ToastUtils.showInCenter(msg);
    }

    @Override
    public void getSerialSuccess(BaseResponse<List<Serial>> serialList) {
        List<Serial> list = serialList.getDatas();
        if (list != null) dao().getSerialDao().insertOrReplaceInTx(list);
        initSerialData(list == null ? new ArrayList<Serial>() : list);
    }

    @Override
    public void getSerialFaid(String msg) {
        ToastUtils.showInCenter(msg);
    }

    /**
     * Every table access goes through the one session held by the GreenDaoUtils singleton.
     */
    private static DaoSession dao() {
        return GreenDaoUtils.getSingleTon().getmDaoSession();
    }

    @Override
    public void onInitError(Throwable e) {
        // The Throwable is ignored; the user sees the same fixed message for any init error.
        ToastUtils.showInCenter("网络异常");
    }
}
