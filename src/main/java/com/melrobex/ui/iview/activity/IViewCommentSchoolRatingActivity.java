/*
 * Reports success or an error message for a school-rating comment.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.mvp.IMvpBaseView;

public interface IViewCommentSchoolRatingActivity extends IMvpBaseView {

    void commentRatingSuccess();

    void commentRatingFailed(String errorMsg);
}
