/*
 * Base contract for MVP views; the presenters below send every thrown request error here.
 */
package com.melrobex.mvp;

public interface IMvpBaseView {

    /**
     * Activity初始化时网络异常
     */
    void onInitError(Throwable e);


}
