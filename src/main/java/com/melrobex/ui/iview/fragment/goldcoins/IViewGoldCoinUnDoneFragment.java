/*
 * Declares refresh and load-more callbacks for TaskAboutGoldCoins lists. A refresh and an appended
 * page are reported through separate methods.
 */
package com.melrobex.ui.iview.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewGoldCoinUnDoneFragment extends IMvpBaseView {
    public void onRefleshSuccess(BaseResponse<List<TaskAboutGoldCoins>> response);
    public void onRefleshFaid(String msg);
    public void onLoadMoreSuccess(BaseResponse<List<TaskAboutGoldCoins>> response);
    public void onLoadMoreFaid(String msg);
}
