/*
 * Declares the callbacks for fetching Serial values: a BaseResponse holding the list on success,
 * or a message on failure.
 */
package com.melrobex.ui.iview.fragment.car;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Serial;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewCarSerial extends IMvpBaseView {
    void getSerialSuccess(BaseResponse<List<Serial>> serialList);
    void getSerialFaid(String msg);
}
