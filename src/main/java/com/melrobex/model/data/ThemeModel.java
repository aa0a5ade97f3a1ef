/*
 * Supplies the show list, study, theme submit and theme detail screens with Observables from
 * RequestClient, each subscribed on an io thread and observed on the Android main thread. The
 * class keeps no per-call state.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;
import com.melrobex.http.RequestClient;
import com.melrobex.model.activity.IModelSubmitThemeActivity;
import com.melrobex.model.activity.IModelThemeInfoActivity;
import com.melrobex.model.fragment.IModelShowFragment;
import com.melrobex.model.fragment.IModelStudyFragment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.http.FieldMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeModel implements IModelShowFragment, IModelStudyFragment, IModelSubmitThemeActivity.Theme, IModelThemeInfoActivity.ThemeModel {
    /**
     * Public int codes 0 and 1 for callers outside this class; no request built here uses them.
     */
    public static final int TYPE_LIKE_THEME_REPLY = 0;
    public static final int TYPE_LIKE_THEME = 1;

    @Override
    public Observable<BaseResponse<List<ShowInfo>>> getShowList(Map<String, String> params) {

        return RequestClient.getClient().getShowList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> submitTheme(@FieldMap Map<String, String> param) {
        return RequestClient.getClient().submitTheme(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * delay comes before the scheduler steps, so each response is held for 200 ms on RxJava's
     * default delay scheduler before observeOn hands it to the main thread.
     */
    @Override
    public Observable<BaseResponse<ShowInfo>> getThemeById(Map<String, String> param) {
        return RequestClient.getClient().getThemeById(param).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * commentTheme posts a comment and commentLike posts a like; both return only the untyped
     * BaseResponse.
     */
    @Override
    public Observable<BaseResponse> commentTheme(Map<String, String> param) {
        return RequestClient.getClient().commentTheme(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> commentLike(Map<String, String> param) {

        return RequestClient.getClient().commentLike(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
