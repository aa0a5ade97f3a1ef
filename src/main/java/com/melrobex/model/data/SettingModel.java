/*
 * Backs the feedback, like, tease and agreement setting screens by passing each parameter map to
 * its RequestClient call, subscribed on an io thread and observed on the Android main thread. Two
 * private helpers build fixed responses locally with no network call.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.setting.IModelAgreementFragment;
import com.melrobex.model.fragment.setting.IModelFeedbackFragment;
import com.melrobex.model.fragment.setting.IModelLikeFragment;
import com.melrobex.model.fragment.setting.IModelTeaseFragment;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingModel implements IModelFeedbackFragment, IModelLikeFragment, IModelTeaseFragment, IModelAgreementFragment {
    @Override
    public Observable<BaseResponse> submitFeedback(Map<String, String> params) {
        return RequestClient.getClient().submitFeedBack(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The interface name submitlike maps to RequestClient.subLike, and submitTease maps to
     * subTease; keep both sides in step when renaming either one.
     */
    @Override
    public Observable<BaseResponse> submitlike(Map<String, String> params) {
        return RequestClient.getClient().subLike(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> submitTease(Map<String, String> params) {
        return RequestClient.getClient().subTease(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only call here with a typed payload: the agreement arrives as a String in the response
     * data.
     */
    @Override
    public Observable<BaseResponse<String>> getAgreement(Map<String, String> params) {
        return RequestClient.getClient().getAgreement(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a response with result 0 and a fixed info text. The sleeping thread is started and
     * left to run on its own, and the response is built and returned without waiting for it.
     */
    private BaseResponse getFeedbackTestData() {
        //模拟加载两秒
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

        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setResult(0);
        baseResponse.setInfo("提交成功");
        return baseResponse;
    }

    /**
     * Follows the same pattern as getFeedbackTestData and also sets the data to a fixed URL
     * string, so the String payload is never null.
     */
    private BaseResponse<String> getAgreement() {
        //模拟加载两秒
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

        BaseResponse<String> baseResponse = new BaseResponse<>();
        baseResponse.setResult(0);
        baseResponse.setInfo("提交成功");
        baseResponse.setDatas("https://www.baidu.com");
        return baseResponse;
    }
}
