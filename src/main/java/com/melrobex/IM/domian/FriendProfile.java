package com.melrobex.IM.domian;

import android.text.TextUtils;

import com.tencent.TIMUserProfile;

/**
 * A friend in the contact list, wrapping the IM profile.
 */
public class FriendProfile {

    private TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public String getIdentify() {
        return profile.getIdentifier();
    }

    /** The nickname, or the identify when the friend has none. */
    public String getName() {
        return TextUtils.isEmpty(profile.getNickName()) ? getIdentify() : profile.getNickName();
    }

    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }
}
