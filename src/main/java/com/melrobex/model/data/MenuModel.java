/*
 * Provides point-rule data for the point-rule screen. getPointRuler passes the query map to
 * RequestClient and returns its Observable subscribed on io and observed on the Android main
 * thread. A private helper instead assembles a fixed rule list in memory.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PointRulerBean;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.personal.IModelPointRulerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuModel implements IModelPointRulerFragment {
    @Override
    public Observable<BaseResponse<List<PointRulerBean>>> getPointRuler(Map<String, String> queryMap) {
        return RequestClient.getClient().getPointRuler(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    // Builds local mock data for the point rules
    private BaseResponse<List<PointRulerBean>> getPointRulerBeanList() {
        // start() returns at once, so the response is built straight away rather than after the
        // two-second sleep.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        BaseResponse<List<PointRulerBean>> base = new BaseResponse<List<PointRulerBean>>();
        base.setResult(0);
        // Total is set to 200 while the list holds 22 entries (3 named rules plus 19 from the
        // loop), so total does not equal the list length.
        base.setTotal(200);
        base.setInfo("数据获取成功");
        List<PointRulerBean> list = new ArrayList<>();
        PointRulerBean bean = new PointRulerBean();
        bean.setId(1);
        bean.setTitle("1 发帖");
        bean.setContent("一个帖子奖励20分，一天最多奖励5个帖子。超过5个可以发，不再奖励");
        list.add(bean);
        bean = new PointRulerBean();
        bean.setId(2);
        bean.setTitle("2 回帖");
        bean.setContent("回一个帖子奖励2分，一天最多回复50个帖子。超过50个 不再奖励");
        list.add(bean);
        bean = new PointRulerBean();
        bean.setId(3);
        bean.setTitle("3 粉丝");
        bean.setContent("一个粉丝奖励2分");
        list.add(bean);
        // The loop runs i from 1 to 19, so ids 1, 2 and 3 each appear twice: once for the named
        // rules and again for 标题1 to 标题3.
        for (int i = 1; i < 20; i++) {
            bean = new PointRulerBean();
            bean.setId(i);
            bean.setTitle("标题" + i);
            bean.setContent("内容" + i);
            list.add(bean);
        }
        base.setDatas(list);
        return base;
    }
}
