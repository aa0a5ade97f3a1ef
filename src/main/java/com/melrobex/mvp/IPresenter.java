/*
 * Binds a presenter to a view whose type is bounded by IMvpBaseView, with attach and detach calls
 * framing its use.
 */
package com.melrobex.mvp;

public interface IPresenter<V extends IMvpBaseView> {

    void attachView(V mvpView);

    void detachView();

}
