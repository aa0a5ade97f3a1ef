/*
 * Adapts a RequestListener into an RxJava Subscriber for one Api call, forwarding start,
 * completion and errors unchanged and splitting each BaseResponse into success or failure by its
 * result code.
 */
package com.melrobex.http;

import com.melrobex.domian.BaseResponse;

import rx.Subscriber;

public class SubscriberFactory {

    public static abstract class RequestListener<T>{

        public void onStart(){}

        public void onCompleted(){}

        public abstract void onError(Throwable e);

        public abstract void onResultSuccessed(BaseResponse<T> response);

        public abstract void onResultFailded(String reason);
    }

    /**
     * Each call builds a new Subscriber, since an RxJava subscriber stays unsubscribed once its
     * request ends.
     */
    public static <T> Subscriber<BaseResponse<T>> createResponse(final RequestListener<T> mRequestListener){
        Subscriber<BaseResponse<T>> mSubscriber = new Subscriber<BaseResponse<T>>() {

            @Override
            public void onStart() {
                mRequestListener.onStart();
            }

            @Override
            public void onCompleted() {
                mRequestListener.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                mRequestListener.onError(e);
            }

            @Override
            public void onNext(BaseResponse<T> response) {
                // a result of 0 means success
                if (response == null || response.getResult() !=0) {
                    // A null response fails with a null reason; a result of 1 with info x calls
                    // onResultFailded(x). onCompleted still follows afterwards.
                    mRequestListener.onResultFailded(response != null ? response.getInfo() : null);
                    return;
                }
                mRequestListener.onResultSuccessed(response);
            }
        };

        return mSubscriber;
    }

}
