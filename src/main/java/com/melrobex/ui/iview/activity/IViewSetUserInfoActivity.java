/*
 * Callbacks to the user-info editing view for six requests: loading header choices, updating the
 * header, setting the school, updating the nickname, uploading a header file and submitting the
 * user's school. Each request except the first has a Start callback, and every request has
 * Successed and Failded callbacks.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSetUserInfoActivity extends IMvpBaseView {

    void getHeaderSuccessed(BaseResponse<List<String>> mResponse);

    void getHeaderFailded(String errorMsg);

    void updateHeaderStart();

    void updateHeaderSuccessed(BaseResponse<User> mResponse);

    void updateHeaderFailded(String errorMsg);

    void setSchoolStart();

    void setSchoolSuccessed(BaseResponse<User> mResponse);

    void setSchoolFailded(String errorMsg);

    void updateNicknameStart();

    void updateNicknameSuccessed(BaseResponse<User> mResponse);

    void updateNicknameFailded(String errorMsg);

    void uploadHeaderFileStart();

    /**
     * The upload result arrives as a BaseResponse of String, unlike the header and nickname
     * updates, which return a User.
     */
    void uploadHeaderFileSuccessed(BaseResponse<String> mResponse);

    void uploadHeaderFileFailded(String errorMsg);

    void submitUserSchoolOnStart();

    void submitUserSchoolSuccessed(BaseResponse mResponse);

    void submitUserSchoolFailded(String errorMsg);
}
