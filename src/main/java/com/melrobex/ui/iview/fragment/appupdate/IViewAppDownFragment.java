/*
 * Declares two download callbacks: success hands over the resulting File, and failure a message.
 */
package com.melrobex.ui.iview.fragment.appupdate;

import com.melrobex.mvp.IMvpBaseView;

import java.io.File;

public interface IViewAppDownFragment extends IMvpBaseView {
    void onAppDownSuccess(File file);
    void onAppDownFailed(String msg);
}
