/*
 * Fetches rank lists for users and advisers, both through the same RequestClient.getRank call, so
 * which list comes back depends only on the map the caller passes. Results are subscribed on io
 * and observed on the Android main thread. A private helper builds a random ranking in memory.
 */
package com.melrobex.model.data;

import android.os.SystemClock;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.UserRank;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.ranklist.IModelAdviserRankFragment;
import com.melrobex.model.fragment.ranklist.IModelUserRankListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankModel implements IModelUserRankListFragment, IModelAdviserRankFragment {
    @Override
    public Observable<BaseResponse<List<UserRank>>> getAdviserRank(Map<String, String> map) {
        return RequestClient.getClient().getRank(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This uses the same endpoint as getAdviserRank, so the caller's map must carry whatever
     * separates user rank from adviser rank.
     */
    @Override
    public Observable<BaseResponse<List<UserRank>>> getUserRank(Map<String, String> map) {
        return  RequestClient.getClient().getRank(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    // Builds local mock data for the rank list
    private BaseResponse<List<UserRank>> getBaseResponse(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // SystemClock.sleep runs on the new thread, not the caller's, so building the
                // response below is not delayed.
                SystemClock.sleep(2000);
            }
        }.start();
        BaseResponse<List<UserRank>> base = new BaseResponse<List<UserRank>>();
        base.setResult(0);
        base.setTotal(200);
        List<UserRank> list = new ArrayList<UserRank>();
        // This adds twenty entries, each from a random value in 0 to 99 given by
        // (int)(100*Math.random()). Values can repeat and are not sorted, so order numbers need
        // not match list positions.
        for (int i = 1; i < 21; i++) {
            list.add(getUserRank((int) (100* Math.random())));
        }
        base.setDatas(list);
        return base;
    }
    /**
     * The value i sets the nickname suffix and the order number, and the count is i+10; for
     * example, i=7 gives haohanzi7, order 7 and count 17.
     */
    private UserRank getUserRank(int i) {
        UserRank userRank = new UserRank();
        userRank.setUser(User.getU());
        userRank.getUser().setHeaderImg("http://images.example/uploads/avatar.jpg");
        userRank.getUser().setNickName("haohanzi"+i);
        userRank.setOrderNumber(i);
        userRank.setCount(i+10);
        return userRank;
    }
}
