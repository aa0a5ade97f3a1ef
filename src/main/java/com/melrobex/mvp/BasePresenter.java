package com.melrobex.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the requests started for it. detachView cancels the pending requests but
 * keeps the composite usable, because views re-attach the same presenter later.
 */
public class BasePresenter<V extends IMvpBaseView> implements IPresenter<V> {

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private V mvpView;

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mCompositeSubscription.clear();
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
