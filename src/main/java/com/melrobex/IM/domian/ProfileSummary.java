/*
 * Contract for a listed profile entry: avatar, identifier, name, description and a click action.
 */
package com.melrobex.IM.domian;

import android.content.Context;

public interface ProfileSummary {
    int getAvatarRes();
    String getAvatarUrl();
    String getIdentify();
    String getName();
    String getDescription();
    void onClick(Context activity);

}
