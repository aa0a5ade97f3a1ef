/*
 * Declares the add-friend screen's calls: fetch a list of recommended friends and send a friend
 * request, each driven by a string parameter map.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.RecommentFriends;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelAddFriendActivity {
    Observable<BaseResponse<List<RecommentFriends>>>getRecommentFriends(Map<String, String> params);
    Observable<BaseResponse>addFriend(Map<String, String> params);
}
