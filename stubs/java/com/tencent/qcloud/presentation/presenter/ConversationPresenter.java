// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Feeds a ConversationView: new messages go to updateMessage, login/logout to refresh,
 * friendship changes to updateFriendshipMessage, until stop().
 */
public class ConversationPresenter implements Observer {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            view.updateMessage((TIMMessage) data);
        } else if (observable instanceof RefreshEvent) {
            view.refresh();
        } else if (observable instanceof FriendshipEvent) {
            view.updateFriendshipMessage();
        }
    }

    /**
     * Calls initView once with the logged-in user's conversations (no System ones, no peers
     * starting with "2"), then updateMessage with each one's latest message.
     */
    public void getConversation() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversionList()) {
            if (c.getType() != TIMConversationType.System && !c.getPeer().startsWith("2")) list.add(c);
        }
        view.initView(list);
        for (TIMConversation c : list) {
            c.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    if (!msgs.isEmpty()) view.updateMessage(msgs.get(0));
                }
            });
        }
    }

    /** withMessages false keeps the stored messages. True when the conversation was removed. */
    public boolean delConversation(TIMConversationType type, String id, boolean withMessages) {
        return withMessages ? TIMManager.getInstance().deleteConversationAndLocalMsgs(type, id)
                : TIMManager.getInstance().deleteConversation(type, id);
    }
}
