/*
 * Declares one call that sends an add-friend request from a parameter map and emits a bare
 * BaseResponse.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

public interface IModelChatActivity {
    Observable<BaseResponse>addFriend(Map<String, String> params);
}
