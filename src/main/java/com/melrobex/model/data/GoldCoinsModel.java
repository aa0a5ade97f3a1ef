/*
 * Serves the gold-coin task lists and the mall screens. Each method passes its map of query or
 * form parameters to the matching RequestClient call. It returns the resulting Observable with
 * subscription moved to the io scheduler and emissions delivered on the Android main thread.
 * Nothing is cached or held between calls; each one fetches the client again through
 * RequestClient.getClient().
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.CommodityBean;
import com.melrobex.domian.ExchangeRecordBean;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.goldcoins.IModelGoldCoinsDoneFragment;
import com.melrobex.model.fragment.goldcoins.IModelGoldCoinsHistoryFragment;
import com.melrobex.model.fragment.goldcoins.IModelGoldCoinsUnDoneFragment;
import com.melrobex.model.fragment.personal.IModelExchangeFragment;
import com.melrobex.model.fragment.personal.IModelExchangeRecordFragment;
import com.melrobex.model.fragment.personal.IModelMallFragment;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoldCoinsModel implements IModelGoldCoinsHistoryFragment,IModelGoldCoinsDoneFragment,IModelGoldCoinsUnDoneFragment, IModelMallFragment, IModelExchangeFragment, IModelExchangeRecordFragment {
	/**
	 * History, done and undone tasks differ only in which RequestClient endpoint is used. The map
	 * goes through unchanged, so any paging or filter keys are whatever the caller puts in it.
	 */
	@Override
	public Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsHistory(Map<String, String> queryMap) {
		return RequestClient.getClient().getEarnCoinsTaskHistory(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	@Override
	public Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsDone(Map<String, String> queryMap) {
		return RequestClient.getClient().getEarnCoinsTaskDone(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	@Override
	public Observable<BaseResponse<List<TaskAboutGoldCoins>>> getEarnCoinsUnDone(Map<String, String> queryMap) {
		return RequestClient.getClient().getEarnCoinsTaskUnDone(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	@Override
	public Observable<BaseResponse<List<CommodityBean>>> getCommodityBean(Map<String, String> queryMap) {
		return RequestClient.getClient().getCommondity(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Exchange records feed the order list; the method name and the client call name differ, so
	 * trace by either.
	 */
	@Override
	public Observable<BaseResponse<List<ExchangeRecordBean>>> getOrderList(Map<String, String> queryMap) {
		return RequestClient.getClient().mallExchangeRecord(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Unlike the list queries above, the exchange response carries a single User rather than a
	 * list.
	 */
	@Override
	public Observable<BaseResponse<User>> exchangeCommdity(Map<String, String> params) {
		return RequestClient.getClient().commondityExchange(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


}
