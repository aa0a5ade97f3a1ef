/*
 * Groups the profile model: SetUserInfo updates header image, nickname, school flag, school and
 * city, each emitting the updated User, and lists header images; UploadFile sends a multipart part
 * and emits a String.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.Part;

import rx.Observable;

public class IModelSetUserInfoActivity {
    public interface SetUserInfo {
        Observable<BaseResponse<User>> updateHeader(
                @FieldMap Map<String, String> params);
        Observable<BaseResponse<List<String>>>getHeaderList(
                @FieldMap Map<String, String> params);

        Observable<BaseResponse<User>> updateNickName(
                @FieldMap Map<String, String> params);
        Observable<BaseResponse<User>> setIsSchool(Map<String, String> params);

        Observable<BaseResponse<User>> updateSchool(Map<String, String> params);
        Observable<BaseResponse<User>> updateCity(Map<String, String> params);
    }
    public interface UploadFile{
        Observable<BaseResponse<String>> uploadFile(Map<String, String> params, @Part MultipartBody.Part body);
    }
}
