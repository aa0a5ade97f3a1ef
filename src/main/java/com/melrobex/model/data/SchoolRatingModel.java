/*
 * Serves the school-rating screens and the rating detail screen by passing each request's
 * parameter map to the matching RequestClient call and returning its Observable. Every method
 * takes the same two steps: subscribeOn(Schedulers.io()) starts the request on an io thread, and
 * observeOn(AndroidSchedulers.mainThread()) delivers results and errors on the Android main
 * thread, where views may be touched. The class has no fields, so one instance can back all seven
 * interfaces it implements, and calls may come in any order.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingHomeBean;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.http.RequestClient;
import com.melrobex.model.activity.IModelRatingInfoActivity;
import com.melrobex.model.activity.IModelSchoolRatingActivity;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingByFeeFragment;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingByListFragment;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingByRatingFragment;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingBySchoolFragment;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingHomeFragment;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchoolRatingModel implements IModelRatingInfoActivity.RatingModel, IModelSchoolRatingHomeFragment, IModelSchoolRatingActivity, IModelSchoolRatingByListFragment, IModelSchoolRatingByFeeFragment, IModelSchoolRatingBySchoolFragment, IModelSchoolRatingByRatingFragment {


    /**
     * Posts a comment on a school rating; the reply has no typed payload, only the raw
     * BaseResponse.
     */
    @Override
    public Observable<BaseResponse> commentSchoolRating(Map<String, String> param) {

        return RequestClient.getClient().commentSchoolRating(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<SchoolRatingHomeBean>> getSchoolRatingHome(Map<String, String> params) {
        return RequestClient.getClient().getSchoolRatingHome(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The by-list, by-fee and by-school lookups share one result shape, a list of SchoolRatingType
     * groups holding SchoolRating entries; only the endpoint differs.
     */
    @Override
    public Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingByList(Map<String, String> params) {
        return RequestClient.getClient().getSchoolRatingByList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingByFee(Map<String, String> params) {
        return RequestClient.getClient().getSchoolRatingByFee(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingBySchool(Map<String, String> params) {
        return RequestClient.getClient().getSchoolRatingBySchool(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the three lookups above, these groups hold SchoolRatingStar entries, so callers must
     * not treat this result as the same list type.
     */
    @Override
    public Observable<BaseResponse<List<SchoolRatingType<SchoolRatingStar>>>> getSchoolRatingByRating(Map<String, String> params) {
        return RequestClient.getClient().getSchoolRatingByRating(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<SchoolRating>> getRatingInfoById(Map<String, String> param) {
        return RequestClient.getClient().getRatingInfoById(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Named commentRating for the interface, but it forwards to RequestClient.commentRatingReply,
     * so a change to the reply endpoint belongs there.
     */
    @Override
    public Observable<BaseResponse> commentRating(Map<String, String> param) {
        return RequestClient.getClient().commentRatingReply(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a like on a rating comment; as with the other comment calls, the outcome is read from
     * the untyped BaseResponse.
     */
    @Override
    public Observable<BaseResponse> commentRatingLike(Map<String, String> param) {

        return RequestClient.getClient().commentRatingLike(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
