/*
 * Callbacks the conversation list view implements: refresh one row by position and receive the
 * outcome of loading notices.
 */
package com.melrobex.IM.iview;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Notice;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewConversationFragment extends IMvpBaseView{
    void updateConversation(int position);
    void getNoticeSuccess(BaseResponse<List<Notice>> resp);
    void getNoticeFailed(String msg);
}
