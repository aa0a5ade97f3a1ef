/*
 * Groups two model interfaces for a school rating detail view: RatingModel loads a SchoolRating
 * and posts comments and comment likes, while FileModel uploads a multipart part, emitting a
 * String, and deletes a file by parameter map.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;

import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;

public class IModelRatingInfoActivity {
    public interface RatingModel {
        Observable<BaseResponse<SchoolRating>> getRatingInfoById(Map<String, String> params);
        Observable<BaseResponse> commentRating(Map<String, String> params);
        Observable<BaseResponse> commentRatingLike(Map<String, String> params);
    }
    public interface FileModel{
        Observable<BaseResponse<String>> uploadFile(Map<String, String> params, MultipartBody.Part body);
        Observable<BaseResponse>deleteFile(Map<String,String>params);
    }
}
