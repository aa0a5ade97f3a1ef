/*
 * Groups two interfaces for posting a theme: Theme submits it from a parameter map, and File
 * uploads a multipart part, emitting a String, or deletes a file.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.Part;

import rx.Observable;

public class IModelSubmitThemeActivity {
    public interface Theme{
        Observable<BaseResponse> submitTheme(
                @FieldMap Map<String, String> params);
    }
    /**
     * Inside this class the simple name File means this nested interface, so java.io.File would
     * need its full name here.
     */
    public interface File{
        Observable<BaseResponse> deleteFile(
                @FieldMap Map<String, String> params);
        Observable<BaseResponse<String>> uploadFile(Map<String, String> params, @Part MultipartBody.Part body);
    }
}
