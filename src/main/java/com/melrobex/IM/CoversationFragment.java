/*
 * Shows notices from the app server and Tencent IM conversations together in one pull-to-refresh
 * list, and handles taps, long presses and incoming messages for it. A refresh first asks
 * PresenterConversationFragment for notices. getNoticeSuccess, or getNoticeFailed through it, puts
 * them in cList and then asks ConversationPresenter for IM conversations. Those arrive in initView
 * and are appended before cList goes to the PtrFramework. conversationList backs the adapter and
 * is re-sorted by refresh after each change. Friendship events fetch the last friend request, and
 * onDestroy undoes the presenter and observer setup done in onCreateView.
 */
package com.melrobex.IM;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.IM.adapter.ConversationAdapter;
import com.melrobex.IM.domian.Conversation;
import com.melrobex.IM.domian.CustomMessage;
import com.melrobex.IM.domian.MessageFactory;
import com.melrobex.IM.domian.NomalConversation;
import com.melrobex.IM.iview.IViewConversationFragment;
import com.melrobex.IM.presenter.PresenterConversationFragment;
import com.melrobex.IM.util.PushUtil;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Notice;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.view.popupwindow.DelNoticePopupWindow;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.ResourcesUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CoversationFragment extends BaseFragment implements
        IViewConversationFragment,
        ConversationView,
        FriendshipMessageView,
        Observer {

    /**
     * Inflated once and kept, so a recreated fragment view reuses the same layout.
     */
    View mView;
    ConversationAdapter mAdapter;
    /**
     * Backing list of the adapter: the click, long-press, updateMessage and removeConversation
     * handlers all read or change this list directly.
     */
    List<Conversation> conversationList = new ArrayList<>();

    @BindView(R.id.fl_fragment_conversation_content)
    FrameLayout fl_content;

    PresenterConversationFragment mPresenter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.fragment_conversation, null);
        }
        // Binding runs on every onCreateView, even when mView is reused, so fl_content points into
        // the current mView and the new unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, mView);
        //只初始化IM在这里
        if (presenter == null) {
            // ConversationPresenter is created here, but its conversation list is only requested
            // later from getNoticeSuccess.
            presenter = new ConversationPresenter(this);
        }
        if (mPresenter == null) {
            mPresenter = new PresenterConversationFragment(this);
        } else {
            // A kept presenter is attached again to this fragment when the view is recreated.
            mPresenter.attachView(this);
        }
        if (null == ptrFramework) {
            // SINGLE_REFESH with a page size of Integer.MAX_VALUE treats the whole list as one
            // page loaded by refresh only.
            ptrFramework = new PtrFramework.Builder<Conversation>()
                    .setContext(mContext)
                    .setMode(PtrFramework.RefeshAndLoadMode.SINGLE_REFESH)
                    .setPageSize(Integer.MAX_VALUE)
                    .setHasFixedSize(false)
                    .setAdapter(getAdapter())
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            //获取Notice
                            getNotice();
                        }
                    })
                    .build();
            // The divider is inset 60dp on the left and 10dp on the right, using DensityUtil to
            // turn dp into pixels.
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(0.5f))
                    .color(ResourcesUtil.getColor(R.color.divider_line))
                    .margin(DensityUtil.dip2px(60f), DensityUtil.dip2px(10f))
                    .showLastDivider()
                    .build());
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // A view can have only one parent, so the kept PtrFramework is detached from the old
            // container before addView below; otherwise addView throws IllegalStateException.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        fl_content.addView(ptrFramework);

        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        friendshipManagerPresenter.getFriendshipLastMessage();
        // Registers for FriendshipEvent; the matching deleteObserver is in onDestroy.
        FriendshipEvent.getInstance().addObserver(this);

        return mView;
    }

    /**
     * Builds the adapter once over conversationList and wires avatar loading, taps and long
     * presses. Later calls only tell the existing adapter to redraw.
     */
    private BaseQuickAdapter getAdapter() {
        if (null == mAdapter) {
            mAdapter = new ConversationAdapter(R.layout.item_conversation, conversationList, new ConversationAdapter.UpdateAvatarListener() {
                @Override
                public void getAvatarList(int position, NomalConversation conversation) {
                    // Avatar loading is passed to mPresenter together with the row position, which
                    // later comes back through updateConversation.
                    mPresenter.getConversationAvatar(position, conversation);
                }
            });
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Conversation conversation= conversationList.get(i);
                    if(conversation instanceof Notice){
                        Notice notice=(Notice) conversation;
                        Map<String,String> map = new HashMap<>();
                        // The server call that marks a notice read is keyed by the current user's
                        // uid and the notice id as "nid".
                        map.put("uid", User.getUserInstance().getUid());
                        map.put("nid", notice.getId() + "");
                        //标记该消息已读
                        mPresenter.submitNotice(map);
                        //将Num归零
                        notice.setNum(0);
                        mAdapter.notifyItemChanged(i);
                        // Type 0 opens the system notice page. Types 1 and 2 open AskInfoActivity,
                        // 3 opens SchoolRatingInfoActivity and 4 opens ThemesInfoActivity, each
                        // with the notice's openId as "qid".
                        if(notice.getNoticeType()==0){//是系统通知，
                            IndexActivity.activityStart(getActivity(),"setting","SystemNotice",null,true,"系统通知");
                        }else{
                            Intent intent=new Intent();
                            Bundle bundle =new Bundle();
                            switch (notice.getNoticeType()){
                                case 1:
                                case 2:
                                    intent.setClass(mContext, AskInfoActivity.class);
                                    bundle.putLong("qid",notice.getOpenId());
                                    break;
                                case 3:
                                    intent.setClass(MelroBexApplication.getContext(), SchoolRatingInfoActivity.class);
                                    bundle.putLong("qid",notice.getOpenId());
                                    break;
                                case 4:
                                    intent.setClass(MelroBexApplication.getContext(), ThemesInfoActivity.class);
                                    bundle.putLong("qid",notice.getOpenId());
                                    break;
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    else if (conversation instanceof NomalConversation){
                        NomalConversation nConversation=(NomalConversation)conversation;
                        nConversation.navToDetail(getActivity());
                        //将未读消息设为已读
                        nConversation.getTIMConversation().setReadMessage();
                        mAdapter.notifyItemChanged(i);
                    }else{
                        conversation.navToDetail(getActivity());
                    }
                }
            });
            mAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View view, int i) {
                    showPopup(i);
                    // Returns true, so the long press is reported as consumed.
                    return true;
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        PushUtil.getInstance().reset();
    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        for (TIMConversation item : conversationList) {
            cList.add(new NomalConversation(item));
        }
        // Depends on cList having been created by getNoticeSuccess, which is the method that calls
        // presenter.getConversation.
        ptrFramework.refreshSuccesse(cList);
        refresh();
    }

    FriendshipManagerPresenter friendshipManagerPresenter;

    private void getNotice() {
        // The parameter map is reused between refreshes and only ever holds "uid".
        if (noticeParams == null) {
            noticeParams = new HashMap<>();
        } else {
            noticeParams.clear();
        }
        noticeParams.put("uid", User.getUserInstance().getUid());

        mPresenter.getNotice(noticeParams);
    }

    private List<Conversation> cList;
    @Override
    public void getNoticeSuccess(BaseResponse<List<Notice>> response) {
        // The list is cleared rather than replaced, so each refresh starts from an empty cList
        // before notices and then IM conversations are added.
        if (cList == null) {
            cList = new LinkedList<>();
        } else {
            cList.clear();
        }
        // Null data, as in the empty response built by getNoticeFailed, adds no notices but still
        // leads on to the IM request.
        if (response.getDatas() != null) {
            cList.addAll(response.getDatas());
        }
        presenter.getConversation();
    }

    private Map<String, String> noticeParams;

    @Override
    public void getNoticeFailed(String info) {
        ptrFramework.refreshFailded(info);
        // The IM conversations are still listed, without notices.
        getNoticeSuccess(new BaseResponse<List<Notice>>());
    }

    //这个用于处理新的Message
    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws the current list.
        if (message == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Messages from System conversations are not listed.
        if (message.getConversation().getType() == TIMConversationType.System) return;

        // Typing indicators and invalid custom messages are not listed.
        if (MessageFactory.getMessage(message) instanceof CustomMessage
                &&
                (((CustomMessage)MessageFactory.getMessage(message)).getType() == CustomMessage.Type.TYPING
                        || ((CustomMessage)MessageFactory.getMessage(message)).getType() == CustomMessage.Type.INVALID)) {
            return;
        }
        //避免所有的好友都作为通知出现在列表中
        String peer=message.getConversation().getPeer();String subId=peer.substring(0,1);
        if("2".equals(subId)){
            //是机器通知
            //删除这条通知
            presenter.delConversation(message.getConversation().getType(),peer,false);
            return;
        }
        //先将原来的删除，在插入
        NomalConversation conversation=new NomalConversation(message.getConversation());
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation co = iterator.next();
            if(conversation.equals(co)){
                conversation=(NomalConversation)co;
                iterator.remove();
                break;
            }
        }
        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void removeConversation(String identify) {
        // Only the first entry with a matching identify is removed; entries whose identify is null
        // are skipped.
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }

    @Override
    public void refresh() {
        // Uses the natural order of Conversation, so list order comes from its compareTo, not from
        // the order of insertion.
        Collections.sort(conversationList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter!=null){
            mPresenter.detachView();
        }
        FriendshipEvent.getInstance().deleteObserver(this);
        // Stops the IM conversation presenter and unbinds the views; it mirrors the setup in
        // onCreateView.
        if (presenter != null) {
            presenter.stop();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCnt) {

    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        //获取最后一条好友请求的消息
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof FriendshipEvent) {
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) o;
            // ADD and ADD_REQ fall through to READ_MSG, so each of the three types re-fetches the
            // last friend request message.
            switch (cmd.type) {
                case ADD:
                    //增加好友成功
                case ADD_REQ:
                    //添加好友请求
                case READ_MSG:
                    //已读
                    friendshipManagerPresenter.getFriendshipLastMessage();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void updateConversation(int position) {
        // Checks the position against the current data size before redrawing, because the list may
        // have shrunk since the avatar request for that position started.
        if (mAdapter != null && position < mAdapter.getData().size()) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onInitError(Throwable e) {

    }

    private DelNoticePopupWindow delNoticePopupWindow;

    private void showPopup(int i) {
        // The pressed item is stored in a field because the popup and its listener are created
        // once and reused. On click the listener reads this field, so it acts on the item pressed
        // most recently.
        conversation=(conversationList.get(i));
        if (conversation != null) {
            if (null == delNoticePopupWindow) {
                delNoticePopupWindow = new DelNoticePopupWindow(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(conversation instanceof Notice){
                            // A notice is deleted on the server and removed from the list at once,
                            // whatever the server answers.
                            Notice notice=(Notice)conversation;
                            Map<String,String> map = new HashMap<>();
                            map.put("uid", User.getUserInstance().getUid());
                            map.put("nid", notice.getId() + "");
                            //请求删除该通知
                            mPresenter.delNotice(map);
                            //从conList中删除
                            conversationList.remove(conversation);
                            mAdapter.notifyDataSetChanged();
                        }else if(conversation instanceof NomalConversation){
                            //请求删除该对话
                            if (presenter.delConversation(((NomalConversation)conversation).getType(),conversation.getIdentify(),false)) {
                                //从conversationList中删除
                                conversationList.remove(conversation);
                                //刷新
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // The popup closes after either branch, and also when the item is neither
                        // a Notice nor a NomalConversation.
                        delNoticePopupWindow.hidePopupWindow();
                    }
                });
            }
            delNoticePopupWindow.showPopupWindow(fl_content);
        }
    }
    /**
     * Last item the user long-pressed; it is set by showPopup and read by the popup's click
     * listener.
     */
    private Conversation conversation;
    ConversationPresenter presenter;
    Unbinder unbinder;
    /**
     * Kept across view recreation together with mView and mAdapter, so a returning fragment does
     * not reload its list in onCreateView.
     */
    PtrFramework<Conversation> ptrFramework;

}
