/*
 * Declares callbacks for a single load of PictureBean entries. There is no load-more pair, so only
 * the initial data is reported.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PictureBean;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewPhotoAlbumFragment extends IMvpBaseView {
    public void initDataSuccess(BaseResponse<List<PictureBean>> response);
    public void initDataFailed(String msg);
}
