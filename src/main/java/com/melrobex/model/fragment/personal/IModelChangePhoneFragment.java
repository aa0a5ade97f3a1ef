package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.VerifyCode;

import java.util.Map;

import rx.Observable;

/**
 * 修改手机号 mvp 中的 model
 */
public interface IModelChangePhoneFragment {

    /**
     * 确认修改
     *
     * @param submitParams
     * @return
     */
    Observable<BaseResponse> changePhone(Map<String, String> submitParams);

    /**
     * 获取key
     *
     * @param submitParams
     * @return
     */
    Observable<BaseResponse<VerifyCode>> getKey(Map<String, String> submitParams);

    /**
     * 发送验证码
     *
     * @param submitParams
     * @return
     */
    Observable<BaseResponse<VerifyCode>> sendVerifyCode(Map<String, String> submitParams);
}
