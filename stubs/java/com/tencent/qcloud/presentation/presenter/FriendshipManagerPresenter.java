// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.Collections;
import java.util.List;

/** Friend requests for a FriendshipMessageView; adding and removing friends for a FriendshipManageView. */
public class FriendshipManagerPresenter {
    private FriendshipMessageView messageView;
    private FriendshipManageView manageView;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        messageView = view;
    }

    public FriendshipManagerPresenter(FriendshipManageView view) {
        manageView = view;
    }

    private void getFutureFriends(final boolean lastOnly) {
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                if (lastOnly) messageView.onGetFriendshipLastMessage(null, 0);
                else messageView.onGetFriendshipMessage(Collections.<TIMFriendFutureItem>emptyList());
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                if (!lastOnly) {
                    messageView.onGetFriendshipMessage(items);
                    return;
                }
                long unread = 0;
                for (TIMFriendFutureItem item : items) {
                    if (!item.isRead() && item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) unread++;
                }
                messageView.onGetFriendshipLastMessage(items.isEmpty() ? null : items.get(0), unread);
            }
        });
    }

    /** onGetFriendshipLastMessage(newest request or null, unread pending count). */
    public void getFriendshipLastMessage() {
        getFutureFriends(true);
    }

    /** onGetFriendshipMessage(all requests, newest first). */
    public void getFriendshipMessage() {
        getFutureFriends(false);
    }

    /** Marks every request read; FriendshipEvent then sends READ_MSG. */
    public void readFriendshipMessage() {
        TIMFriendshipManager.getInstance().readFutureFriends(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** Accepts (friends stay or become friends) or refuses (the friendship ends); then onGetFriendshipMessage. */
    public void answerFriendRequest(String identify, boolean accept) {
        TIMFriendshipManager.getInstance().addFriendResponse(identify,
                accept ? TIMFriendResponseType.AgreeAndAdd : TIMFriendResponseType.Reject, new TIMValueCallBack<TIMFriendStatus>() {
                    @Override
                    public void onError(int code, String desc) {
                        getFriendshipMessage();
                    }

                    @Override
                    public void onSuccess(TIMFriendStatus status) {
                        getFriendshipMessage();
                    }
                });
    }

    /** groupName is not used (no friend groups). onAddFriend(TIM_FRIEND_STATUS_SUCC) on success. */
    public void addFriend(String identify, String remark, String groupName, String addWording) {
        TIMFriendshipManager.getInstance().addFriend(identify, remark, addWording, new TIMValueCallBack<TIMFriendStatus>() {
            @Override
            public void onError(int code, String desc) {
                manageView.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendStatus status) {
                manageView.onAddFriend(status);
            }
        });
    }

    public void delFriend(String identify) {
        TIMFriendshipManager.getInstance().delFriend(identify, new TIMValueCallBack<TIMFriendStatus>() {
            @Override
            public void onError(int code, String desc) {
                manageView.onDelFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendStatus status) {
                manageView.onDelFriend(status);
            }
        });
    }
}
