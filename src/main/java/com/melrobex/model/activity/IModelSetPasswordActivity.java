/*
 * Declares one call that sets a password and emits the updated User inside a BaseResponse.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;

import java.util.Map;

import rx.Observable;

public interface IModelSetPasswordActivity {
    Observable<BaseResponse<User>> setPassword(Map<String, String> params);
}
