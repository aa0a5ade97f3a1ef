package com.melrobex.ui.iview.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SystemNotice;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

/**
 * Callbacks for a paged SystemNotice list, split into first-load and load-more results, each
 * delivered as a wrapped response or an error message.
 */
public interface IViewSystemNoticeFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<SystemNotice>> data);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<SystemNotice>> data);

    void loadMoreFailed(String errorMsg);
}
