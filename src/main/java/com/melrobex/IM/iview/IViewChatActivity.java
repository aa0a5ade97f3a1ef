/*
 * Callback through which the chat presenter delivers fetched user profiles for showing avatars.
 */
package com.melrobex.IM.iview;

import com.melrobex.mvp.IMvpBaseView;
import com.tencent.TIMUserProfile;

import java.util.List;

public interface IViewChatActivity extends IMvpBaseView {

    void updateAvatars(List<TIMUserProfile> userProfiles);

}
