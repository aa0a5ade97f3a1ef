/*
 * Callbacks to the question-detail view for three requests: submitting a reply, which has start,
 * failure and success callbacks, plus the initial load and loading more of a Question.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewAskInfoActivity extends IMvpBaseView {

    void sumitReplyStart();

    void sumitReplyFailed(String errorMsg);

    void sumitReplySuccess(BaseResponse mResponse);

    void initDataSuccess(BaseResponse<Question> mResponse);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<Question> mResponse);

    void loadMoreFailed(String errorMsg);

}
