/*
 * One-method model contract that returns the unfinished task list as an RxJava Observable.
 */
package com.melrobex.model.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 能量 未完成 mvp 中的 model
 */
public interface IModelGoldCoinsUnDoneFragment {


    /**
     * Request fields go in the string map, and the task list arrives wrapped in BaseResponse.
     */
    Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsUnDone(Map<String, String> params);
}
