/*
 * Callbacks to the theme-detail view: the initial load and loading more of a ShowInfo response,
 * comment and comment-like outcomes, picture uploads, and a video download.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SelectPicture;
import com.melrobex.domian.ShowInfo;
import com.melrobex.mvp.IMvpBaseView;

import java.io.File;

public interface IViewThemeInfoActivity extends IMvpBaseView {

    void initDataSuccess(BaseResponse<ShowInfo> mResponse);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<ShowInfo> mResponse);

    void loadMoreFailed(String errorMsg);

    //FOR功能区
    void commentFailed(String errorMsg);

    void commentSuccess(String errorMsg);

    void commentLikeSuccess(String errorMsg);

    void commentLikeFailed(String errorMsg);

    void uploadFileSuccess(SelectPicture mResponse);

    void uploadFileFailed(SelectPicture mResponse);

    /**
     * The video download is reported as a start, then either the downloaded File or an error
     * message.
     */
    void downloadVideoStart();

    void downloadVideoSuccess(File videoFile);

    void downloadVideoFailed(String errorMsg);

}
