/*
 * Fetches profiles of the people in a chat and hands them to the attached view so it can show
 * their avatars. getAvatars picks its path by conversation type. For a one-to-one chat it requests
 * the single peer's profile. For a group it first lists the members, then requests all their
 * profiles in a second call. Results arrive in Tencent IM callbacks and reach the view only
 * through updateAvatars. addFriend sends a request through the model and keeps its subscription in
 * the inherited mCompositeSubscription.
 */
package com.melrobex.IM.presenter;

import com.melrobex.IM.iview.IViewChatActivity;
import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelChatActivity;
import com.melrobex.model.data.IMModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.util.LogUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresenterChatActivity extends BasePresenter<IViewChatActivity> {

    /**
     * Created in the constructor as an IMModel and used only by addFriend.
     */
    IModelChatActivity model;


    /**
     * Attaches the view first, because the callbacks deliver results through getMvpView.
     */
    public PresenterChatActivity(IViewChatActivity v){
        attachView(v);
        model = new IMModel();
    }

    /**
     * identify is a user id for C2C and a group id for Group; any other conversation type does
     * nothing.
     */
    public void getAvatars(TIMConversationType type, String identify) {

        if (type == TIMConversationType.C2C) {
            List<String> uL = new ArrayList<>();
            uL.add(identify);

            LogUtil.e("chat 当前用户" + TIMManager.getInstance().getLoginUser());
            TIMFriendshipManager.getInstance().getUsersProfile(uL, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("获取用户信息失败！"+ i + "," + s);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    LogUtil.e("获取用户信息成功：chat");
                    // A null or empty result is dropped, so updateAvatars never receives an empty
                    // list.
                    if(timUserProfiles != null && timUserProfiles.size() > 0)
                        getMvpView().updateAvatars(timUserProfiles);
                }
            });
        } else if (type == TIMConversationType.Group) {
            TIMGroupManager.getInstance().getGroupMembers(identify, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    if (timGroupMemberInfos != null && timGroupMemberInfos.size() > 0) {
                        // Collects every member's user id, in member order, for one batched
                        // profile request; unlike the conversation list, no cap on the count is
                        // applied.
                        final List<String> userList = new ArrayList<String>();
                        for (int i = 0; i < timGroupMemberInfos.size(); i++) {
                            userList.add(timGroupMemberInfos.get(i).getUser());
                        }
                        TIMFriendshipManager.getInstance().getUsersProfile(userList, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                if(timUserProfiles != null && timUserProfiles.size() > 0)
                                    getMvpView().updateAvatars(timUserProfiles);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The request's outcome is not passed to the view; only its subscription is kept.
     */
    public void addFriend(Map<String,String> param){
        mCompositeSubscription.add(model.addFriend(param).subscribe(
                SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {

                    }

                    @Override
                    public void onResultFailded(String info) {

                    }
                })
        ));
    }
}
