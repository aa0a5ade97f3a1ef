/*
 * Declares refresh and load-more callbacks for TaskAboutGoldCoins lists. Each outcome arrives as a
 * BaseResponse on success or a message on failure.
 */
package com.melrobex.ui.iview.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewGoldCoinDoneFragment extends IMvpBaseView {
    public void onRefleshSuccess(BaseResponse<List<TaskAboutGoldCoins>> response);
    public void onRefleshFaid(String msg);
    public void onLoadMoreSuccess(BaseResponse<List<TaskAboutGoldCoins>> response);
    public void onLoadMoreFaid(String msg);
}
