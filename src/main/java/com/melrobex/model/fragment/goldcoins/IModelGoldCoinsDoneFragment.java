/*
 * One-method model contract that returns the finished task list as an RxJava Observable.
 */
package com.melrobex.model.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 能量 已完成 mvp 中的 model
 */
public interface IModelGoldCoinsDoneFragment {

    /**
     * Request fields go in the string map, and the task list arrives wrapped in BaseResponse.
     */
    Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsDone(Map<String, String> params);
}
