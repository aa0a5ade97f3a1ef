package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PictureBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 个人相册 mvp 中的 model
 */
public interface IModelPhotoAlbumFragment {

    /**
     * 获取相册
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<PictureBean>>> getPhotoAlbum(Map<String, String> params);
}
