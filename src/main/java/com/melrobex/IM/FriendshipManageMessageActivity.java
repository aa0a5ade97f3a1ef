/*
 * Shows the friend-request list. onCreate binds an adapter to items and asks
 * FriendshipManagerPresenter for the requests, which arrive in onGetFriendshipMessage. Each
 * delivery replaces items wholesale, toggles the empty text and, the first time only, marks the
 * requests read. Accept and refuse call answerFriendRequest with the row's identifier. A row
 * changes only when a new list arrives in onGetFriendshipMessage.
 */
package com.melrobex.IM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.melrobex.util.GlideUtil;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友: incoming friend requests, newest first, each pending one with accept and refuse. Opening
 * the page marks them all read, which hides the marker on the contact list.
 */
public class FriendshipManageMessageActivity extends BaseFragmentActivity implements FriendshipMessageView {

    /**
     * The adapter's own data list, so it is cleared and refilled in place, never replaced.
     */
    private final List<TIMFriendFutureItem> items = new ArrayList<>();
    private BaseQuickAdapter<TIMFriendFutureItem> mAdapter;
    private TextView tv_empty;
    private FriendshipManagerPresenter presenter;
    /**
     * Makes readFriendshipMessage run once per screen even when the list is delivered several
     * times.
     */
    private boolean markedRead;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_manage_message);
        ((TextView) findViewById(R.id.tv_imown_title)).setText(R.string.imown_new_friends);
        findViewById(R.id.tv_imown_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = (TextView) findViewById(R.id.tv_friendship_manage_empty);

        mAdapter = new BaseQuickAdapter<TIMFriendFutureItem>(R.layout.item_friendship_manage_message, items) {
            @Override
            protected void convert(BaseViewHolder helper, final TIMFriendFutureItem item) {
                TIMUserProfile profile = item.getProfile();
                // Falls back to the identifier when there is no profile or the nickname is empty.
                String name = profile == null || TextUtils.isEmpty(profile.getNickName())
                        ? item.getIdentifier() : profile.getNickName();
                // Only incoming pending requests get the two buttons; every other row shows the
                // status text. All three visibilities are set on each bind because rows are
                // recycled.
                boolean pending = item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE;
                helper.setText(R.id.tv_item_friendship_manage_name, name)
                        .setText(R.id.tv_item_friendship_manage_wording, item.getAddWording())
                        .setText(R.id.tv_item_friendship_manage_status, "已处理")
                        .setVisible(R.id.btn_item_friendship_manage_accept, pending)
                        .setVisible(R.id.btn_item_friendship_manage_refuse, pending)
                        .setVisible(R.id.tv_item_friendship_manage_status, !pending)
                        .setOnClickListener(R.id.btn_item_friendship_manage_accept, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.answerFriendRequest(item.getIdentifier(), true);
                            }
                        })
                        .setOnClickListener(R.id.btn_item_friendship_manage_refuse, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.answerFriendRequest(item.getIdentifier(), false);
                            }
                        });
                ImageView avatar = helper.getView(R.id.iv_item_friendship_manage_avatar);
                GlideUtil.displayRoundedCorners(mContext, profile == null ? null : profile.getFaceUrl(), avatar, 10, 0);
            }
        };
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_friendship_manage_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);

        // Created before the request, since results come back to this screen through the
        // presenter.
        presenter = new FriendshipManagerPresenter(this);
        presenter.getFriendshipMessage();
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        // A list arriving after the screen started finishing is dropped.
        if (isFinishing()) return;
        items.clear();
        items.addAll(message);
        mAdapter.notifyDataSetChanged();
        tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        if (!markedRead) {
            markedRead = true;
            presenter.readFriendshipMessage();
        }
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
    }
}
