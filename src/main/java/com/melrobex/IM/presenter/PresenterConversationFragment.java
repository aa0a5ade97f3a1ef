/*
 * Loads what the conversation list needs: avatars and names for each conversation row, and the
 * notice list from the server. getConversationAvatar resolves profiles through Tencent IM
 * callbacks, writes them onto the given conversation object, then asks the view to refresh that
 * row by position. The notice methods share one NoticeModel, created on first use, and add each
 * request's subscription to the inherited mCompositeSubscription. Only getNotice reports back to
 * the view; submitNotice and delNotice do nothing with their results.
 */
package com.melrobex.IM.presenter;

import com.melrobex.IM.domian.NomalConversation;
import com.melrobex.IM.iview.IViewConversationFragment;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Notice;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.NoticeModel;
import com.melrobex.mvp.BasePresenter;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresenterConversationFragment extends BasePresenter<IViewConversationFragment>{
    /**
     * Null until the first notice call creates it; the avatar method never touches it.
     */
    private NoticeModel model ;
    public PresenterConversationFragment(IViewConversationFragment v){
        attachView(v);
    }

    /**
     * position is passed back unchanged to updateConversation so the view knows which row changed.
     * A null conversation does nothing, and at most one of the two type branches below can run.
     */
    public void getConversationAvatar(final int position, final NomalConversation conversation) {
        if (conversation != null) {
            if (conversation.getType() == TIMConversationType.Group) {
                TIMGroupManager.getInstance().getGroupMembers(conversation.getIdentify(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        if (timGroupMemberInfos != null && timGroupMemberInfos.size() > 0) {

                            List<String> userList = new ArrayList<String>();
                            // Takes at most the first four members, e.g. 7 members give 4 user ids
                            // and 3 members give 3, so a group avatar is built from up to four
                            // faces.
                            for (int i = 0; i < (timGroupMemberInfos.size() > 4 ? 4 : timGroupMemberInfos.size()); i++) {
                                userList.add(timGroupMemberInfos.get(i).getUser());
                            }
                            TIMFriendshipManager.getInstance().getUsersProfile(userList, new TIMValueCallBack<List<TIMUserProfile>>() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                    if (timUserProfiles != null && timUserProfiles.size() > 0) {
                                        // Face URLs keep the order the profiles come back in, and
                                        // the row is refreshed only when at least one profile
                                        // arrived.
                                        List<String> avatars = new ArrayList<String>();
                                        for (TIMUserProfile p : timUserProfiles) {
                                            avatars.add(p.getFaceUrl());
                                        }
                                        conversation.setGroupMemberAvatar(avatars);
                                        getMvpView().updateConversation(position);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // For a one-to-one chat the first returned profile supplies both the avatar URL and
            // the displayed peer name.
            if (conversation.getType() == TIMConversationType.C2C) {
                List<String> ul = new ArrayList<String>();
                ul.add(conversation.getIdentify());
                TIMFriendshipManager.getInstance().getUsersProfile(ul, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        if (timUserProfiles != null && timUserProfiles.size()>0) {
                            conversation.setGroupMemberAvatar(timUserProfiles.get(0).getFaceUrl());
                            conversation.setPeerName(timUserProfiles.get(0).getNickName());
                            getMvpView().updateConversation(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Success passes the whole response to getNoticeSuccess. A server-side failure passes its
     * message to getNoticeFailed, while a thrown error passes null there, so the view must accept
     * a null message.
     */
    public void getNotice(Map<String,String> params){
        if(model == null)model = new NoticeModel();
        mCompositeSubscription.add(model.getNotices(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Notice>>(){
            @Override
            public void onError(Throwable e) {
                getMvpView().getNoticeFailed(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Notice>> response) {
                getMvpView().getNoticeSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getNoticeFailed(info);
            }
        })));
    }

    /**
     * Sends the submission without reporting any result to the view.
     */
    public void submitNotice(Map<String,String> params){
        if(model == null)model = new NoticeModel();
        mCompositeSubscription.add(model.submitNotice(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultSuccessed(BaseResponse response) {

            }

            @Override
            public void onResultFailded(String info) {

            }
        })));
    }
    /**
     * Same pattern as submitNotice, sending the deletion request through the shared model.
     */
    public void delNotice(Map<String, String> params) {
        if(model == null)model = new NoticeModel();
        mCompositeSubscription.add(model.delNotice(params).
                subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultSuccessed(BaseResponse response) {

            }

            @Override
            public void onResultFailded(String info) {

            }
        })));
    }
}
