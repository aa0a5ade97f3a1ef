/*
 * Loads a user's personal page data: the main profile bean, photo album pictures, and the
 * questions they replied to or posted. Each method passes its map to RequestClient and returns the
 * Observable subscribed on io and observed on the Android main thread. Subscribers can therefore
 * update views directly.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PersonalMainBean;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.Question;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.personal.IModelMyReplyFragment;
import com.melrobex.model.fragment.personal.IModelMyTopicFragment;
import com.melrobex.model.fragment.personal.IModelPersonalMainFragment;
import com.melrobex.model.fragment.personal.IModelPhotoAlbumFragment;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalModel implements  IModelPhotoAlbumFragment, IModelMyReplyFragment, IModelMyTopicFragment, IModelPersonalMainFragment.Personal {
    @Override
    public Observable<BaseResponse<PersonalMainBean>> getPersonalMain(Map<String, String> map) {
        return RequestClient.getClient().getPersonalMain(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<PictureBean>>> getPhotoAlbum(Map<String, String> queryMap) {
        return RequestClient.getClient().getPhotoAlbum(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getMyReply and getMyTopic both yield List<Question> and differ only in the endpoint,
     * getPersonalMainReply versus getPersonalMainTopic. Which list the caller gets depends on the
     * method chosen, not on the payload type.
     */
    @Override
    public Observable<BaseResponse<List<Question>>> getMyReply(Map<String, String> queryMap) {
        return RequestClient.getClient().getPersonalMainReply(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<Question>>> getMyTopic(Map<String, String> queryMap) {
        return RequestClient.getClient().getPersonalMainTopic(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
