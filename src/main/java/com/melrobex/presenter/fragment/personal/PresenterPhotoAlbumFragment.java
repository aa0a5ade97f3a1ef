/*
 * Loads a list of PictureBean items through PersonalModel.getPhotoAlbum and reports either the
 * list or the reason it could not be loaded to the attached view. The single method serves every
 * load; what is fetched depends only on the params the caller passes.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PictureBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.PersonalModel;
import com.melrobex.model.fragment.personal.IModelPhotoAlbumFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewPhotoAlbumFragment;

import java.util.List;
import java.util.Map;

public class PresenterPhotoAlbumFragment extends BasePresenter<IViewPhotoAlbumFragment> {
    private IModelPhotoAlbumFragment model;

    public PresenterPhotoAlbumFragment(IViewPhotoAlbumFragment iview) {
        attachView(iview);
        model = new PersonalModel();
    }

    /**
     * Transport errors go to onInitError with the throwable, while a failed result passes its info
     * text to initDataFailed.
     */
    public  void  refeshData(Map<String,String> params){
        mCompositeSubscription.add(model.getPhotoAlbum(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<PictureBean>>() {
            @Override
            public void onError(Throwable e) {
              getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<PictureBean>> response) {
                getMvpView().initDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().initDataFailed(info);
            }
        })));
    }
}
