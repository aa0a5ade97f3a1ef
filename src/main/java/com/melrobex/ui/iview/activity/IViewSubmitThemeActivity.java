/*
 * Callbacks to the theme-submission view for picture uploads, video uploads and the final submit.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.SelectPicture;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewSubmitThemeActivity extends IMvpBaseView {

    void uploadFileSuccess(SelectPicture mResponse);

    void uploadFileFailed(SelectPicture mResponse);

    void submitSuccess();

    void submitFailed(String s);

    /**
     * A video success returns its file path and a second count; a failure returns only the path.
     */
    void uploadVideoSuccess(String videoFilePath,int video_second);

    void uploadVideoFailed(String videoFilePath);
}
