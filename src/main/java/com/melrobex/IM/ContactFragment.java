package com.melrobex.IM;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.IM.adapter.FriendProfileAdapter;
import com.melrobex.IM.domian.FriendProfile;
import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 通讯录列表界面
 */
public class ContactFragment extends BaseFragment implements Observer, FriendshipMessageView {
    @BindView(R.id.rv_fragment_contact_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_frameelayout_view_newFriend)
    LinearLayout ll_newfriend;
    @BindView(R.id.iv_contact_headview_unread)
    ImageView iv_unRead;

    Unbinder unbinder;
    View mView;

    FriendProfileAdapter mAdapter;

    FriendshipManagerPresenter friendshipManagerPresenter;

    /**
     * The adapter and the item click listener share this list instance. Reassigning it after
     * initRecyclerView would make clicks index a different list from the one shown.
     */
    List<FriendProfile> friends = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the fragment view is recreated. Binding, observer
        // registration and the presenter still run on every onCreateView call.
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.framelayout_view, null);
        }

        unbinder = ButterKnife.bind(this, mView);

        // java.util.Observable ignores an observer that is already added, so repeated onCreateView
        // calls do not register twice. Both are removed only in onDestroy.
        FriendshipInfo.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);

        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        // Fetches the pending-request count that drives the unread marker on the new-friend row.
        friendshipManagerPresenter.getFriendshipLastMessage();

        friends = FriendshipInfo.getInstance().getFriendProfiles();

        initRecyclerView();

        //-----------------监听事件-------------
        ll_newfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开被添加的好友列表
                Intent intent = new Intent(getContext(), FriendshipManageMessageActivity.class);
                startActivity(intent);
            }
        });

        if (friends.size() == 0) {
            //没有好友
        }

        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if(mAdapter != null)
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView(){
        // The layout manager, adapter and sticky headers are set up once. Later calls only
        // refresh.
        if(mAdapter == null){
            rv_list.setLayoutManager(new LinearLayoutManager(MelroBexApplication.getContext(), LinearLayoutManager.VERTICAL, false));
            mAdapter = new FriendProfileAdapter(R.layout.item_contact, friends);

            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    FriendProfile item = friends.get(i);
                    if(item != null){
                        //点击打开该好友聊天的界面
                        ChatMessageActivity.navToChat(getContext(), item.getIdentify(), TIMConversationType.C2C);
                    }
                }
            });

            rv_list.setAdapter(mAdapter);

            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            rv_list.addItemDecoration(headersDecor);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A redraw is enough here only while the adapter still holds the list that
        // getFriendProfiles returned.
        if(observable instanceof FriendshipInfo){
            //读取好友关系链存储，刷新
            mAdapter.notifyDataSetChanged();
        }else if(observable instanceof FriendshipEvent){
            //刷新
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd)data;
            // Only these events refresh the unread request marker. Other event types are ignored.
            switch (cmd.type){
                case ADD:
                case ADD_REQ:
                case READ_MSG:
                    friendshipManagerPresenter.getFriendshipLastMessage();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        FriendshipEvent.getInstance().deleteObserver(this);
        FriendshipInfo.getInstance().deleteObserver(this);
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
        // ButterKnife sets bound views to null on unbind, so a reply that arrives after onDestroy
        // is dropped here.
        if(iv_unRead != null){
            if(unreadCount > 0){
                iv_unRead.setVisibility(View.VISIBLE);
            }else {
                iv_unRead.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }
}
