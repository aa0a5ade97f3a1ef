/*
 * Handles notice data: listing, submitting and deleting notices, listing system notices and
 * fetching an unread count. Each passes the map to the matching RequestClient call. Every method
 * returns an Observable subscribed on io and observed on the Android main thread.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Notice;
import com.melrobex.domian.SystemNotice;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.setting.IModelSystemNoticeFragment;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeModel implements IModelSystemNoticeFragment {
    public Observable<BaseResponse<List<Notice>>> getNotices(Map<String, String> map) {
        return RequestClient.getClient().getNotices(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> submitNotice(Map<String, String> map) {
        return RequestClient.getClient().submitNotice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like submitNotice, deletion returns a bare BaseResponse with only its status and info, no
     * payload.
     */
    public Observable<BaseResponse> delNotice(Map<String, String> map) {
        return RequestClient.getClient().delNotice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<SystemNotice>>> getSystemNoticeList(Map<String, String> map) {
        return RequestClient.getClient().getSystemNoticeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The unread count arrives as an Integer payload inside BaseResponse, not as a list.
     */
    public Observable<BaseResponse<Integer>> getUnread(Map<String, String> map) {
        return RequestClient.getClient().getUnread(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
