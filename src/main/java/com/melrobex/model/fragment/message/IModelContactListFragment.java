package com.melrobex.model.fragment.message;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Friend;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 联系人列表 mvp 中的 model
 */
public interface IModelContactListFragment {

    /**
     * 获取 联系人列表
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Friend>>> getFriendList(Map<String, String> params);
}
