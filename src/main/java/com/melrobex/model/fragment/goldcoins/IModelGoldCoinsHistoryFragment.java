/*
 * One-method model contract that returns the task history list as an RxJava Observable.
 */
package com.melrobex.model.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 能量 历史记录 mvp 中的 model
 */
public interface IModelGoldCoinsHistoryFragment {

    /**
     * Request fields go in the string map, and the history arrives wrapped in BaseResponse.
     */
    Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsHistory(Map<String, String> params);
}
