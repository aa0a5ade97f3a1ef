package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;

import java.util.Map;

import rx.Observable;

/**
 * 个人中心
 */
public interface IModelPersonalCenterFragment {

    /**
     * 修改昵称
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateNickName(Map<String, String> params);

    /**
     * 修改真实姓名
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateRealName(Map<String, String> params);

    /**
     * 修改性别
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateSex(Map<String, String> params);

    /**
     * 修改年龄
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateAge(Map<String, String> params);

    /**
     * 修改地区
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateCity(Map<String, String> params);

    /**
     * 修改学校
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateSchool(Map<String, String> params);

    /**
     * 修改车型
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateCar(Map<String, String> params);

    /**
     * 修改备考车型
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateCareCarType(Map<String, String> params);

    /**
     * 修改头像
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> updateHeader(Map<String, String> params);
}
