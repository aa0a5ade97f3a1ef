/*
 * Holds two separate model contracts for a personal home page; the holder class declares no
 * members of its own.
 */
package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PersonalMainBean;

import java.util.Map;

import rx.Observable;

/**
 * 个人主页 mvp 中的 mode
 */
public class IModelPersonalMainFragment {

    /**
     * Loads a user's home page as a PersonalMainBean wrapped in BaseResponse.
     */
    public interface Personal {

        /**
         * 获取用户的个人主页
         *
         * @param params
         * @return
         */
        Observable<BaseResponse<PersonalMainBean>> getPersonalMain(Map<String, String> params);
    }

    /**
     * Adds a friend and returns a raw BaseResponse with no typed payload.
     */
    public interface IM {

        /**
         * 新增好友
         *
         * @param params
         * @return
         */
        Observable<BaseResponse> addFriend(Map<String, String> params);
    }
}
