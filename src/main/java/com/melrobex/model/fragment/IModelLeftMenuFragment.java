package com.melrobex.model.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.LeftMenuBean;
import com.melrobex.domian.User;

import java.util.Map;

import rx.Observable;

/**
 * 侧滑的 左菜单 mvp 中的 model
 */
public interface IModelLeftMenuFragment {

    /**
     * 更新 用户 提交经纬度
     *
     * @param params
     * @return
     */
    Observable<BaseResponse> submitLocation(Map<String, String> params);

    /**
     * 更新 用户 活跃度
     *
     * @param params
     * @return
     */
    Observable<BaseResponse> submitDailyactive(Map<String, String> params);


    /**
     * 获取广告页信息
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<LeftMenuBean>> getLeftMenuAd(Map<String, String> params);

    /**
     * 修改用户信息
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateSchool(Map<String, String> params);
}
