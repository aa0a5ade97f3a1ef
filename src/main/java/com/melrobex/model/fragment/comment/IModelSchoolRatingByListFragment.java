package com.melrobex.model.fragment.comment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 近期评论  mvp 中的 model
 */
public interface IModelSchoolRatingByListFragment {

    /**
     * 获取近期评论
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingByList(Map<String, String> params);
}
