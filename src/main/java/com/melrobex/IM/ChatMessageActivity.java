/*
 * Runs the chat screen for the one conversation named by the launching intent's "identify" and
 * "type" extras. open resets the shared messages list and profiles map. loadHistory then pages
 * older messages in at the top, while send and update append new ones at the bottom. ChatAdapter
 * renders the same messages list, so each change is followed by notifyDataSetChanged. Each Message
 * is linked to the one before it through setHasTime, and prepends and deletions re-link the row at
 * the seam. Sender profiles arrive through updateAvatars, and a follow request's result comes back
 * in onAddFriend.
 */
package com.melrobex.IM;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.IM.adapter.ChatAdapter;
import com.melrobex.IM.domian.CustomMessage;
import com.melrobex.IM.domian.FriendProfile;
import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.IM.domian.GroupInfo;
import com.melrobex.IM.domian.ImageMessage;
import com.melrobex.IM.domian.Message;
import com.melrobex.IM.domian.MessageFactory;
import com.melrobex.IM.domian.TextMessage;
import com.melrobex.IM.iview.IViewChatActivity;
import com.melrobex.IM.presenter.PresenterChatActivity;
import com.melrobex.R;
import com.melrobex.domian.User;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat with one peer (extras "identify" and "type"): history, new messages as they arrive,
 * sending text and pictures. Long-press a message to delete it, or to save a picture. A C2C peer
 * who is not a friend can be followed from the title bar.
 */
public class ChatMessageActivity extends BaseFragmentActivity implements IViewChatActivity, FriendshipManageView, Observer {

    /**
     * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_PICTURE = 1;
    /**
     * History page size; a page shorter than this marks the conversation as fully loaded through
     * noMore.
     */
    private static final int PAGE = 20;

    /**
     * identify, type and conversation are always set together by open; loadHistory's callback
     * compares conversation by reference to drop pages of a conversation no longer shown.
     */
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;

    /**
     * Shown messages, oldest first; this same list instance is the adapter's data, so it is only
     * ever mutated in place.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Sender profiles by identifier, filled by updateAvatars and cleared when another conversation
     * is opened; read by applyProfile and showTitle.
     */
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private ChatAdapter mAdapter;
    private RecyclerView rv_list;
    private LinearLayoutManager layoutManager;
    private EditText edt_input;
    private TextView tv_title;
    private TextView tv_follow;
    /**
     * loading keeps at most one history request outstanding, and noMore stops paging after a short
     * page.
     */
    private boolean loading;
    private boolean noMore;
    /**
     * True between onResume and onPause, so an incoming message marks the conversation read only
     * while the screen is showing.
     */
    private boolean visible;

    private PresenterChatActivity presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
     * hence the check.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        tv_title = (TextView) findViewById(R.id.tv_imown_title);
        tv_follow = (TextView) findViewById(R.id.tv_imown_action);
        tv_follow.setText(R.string.imown_follow);
        edt_input = (EditText) findViewById(R.id.edt_chat_message_input);
        rv_list = (RecyclerView) findViewById(R.id.rv_chat_message_list);

        findViewById(R.id.tv_imown_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_chat_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edt_input.getText().toString().trim();
                if (text.length() > 0) {
                    edt_input.setText("");
                    send(new TextMessage(text));
                }
            }
        });
        findViewById(R.id.btn_chat_message_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICTURE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ChatMessageActivity.this, "没有可用的相册", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when not logged in; the button stays disabled while the request
                // runs and is re-enabled only by a failed onAddFriend.
                if (!User.getUserInstance().isLogin()) return;
                tv_follow.setEnabled(false);
                friendshipManagerPresenter.addFriend(identify, "", "", "请求加好友");
            }
        });

        mAdapter = new ChatAdapter(messages);
        // A long press opens the delete/save menu; returning true consumes the event.
        mAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                showMenu(position);
                return true;
            }
        });
        layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // A negative dy means scrolling toward older rows; repeated calls while a page loads
            // are dropped by loadHistory's own flags.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Older messages load when the list is scrolled to its top.
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) loadHistory();
            }
        });

        // The presenters must exist before open runs, since open calls presenter.getAvatars.
        presenter = new PresenterChatActivity(this);
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        // Observation starts before the first open so messages arriving during the history load
        // are not missed; it ends in onDestroy.
        MessageEvent.getInstance().addObserver(this);
        open(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent switches conversation only when its identify differs; the type is not
        // compared, and a null identify keeps the current chat.
        setIntent(intent);
        String id = intent.getStringExtra("identify");
        if (id != null && !id.equals(identify)) {
            open(intent);
        }
    }

    /** Shows the conversation named by the intent, from its newest messages. */
    private void open(Intent intent) {
        // Without an identify the screen closes; a missing type falls back to C2C.
        identify = intent.getStringExtra("identify");
        if (identify == null) {
            finish();
            return;
        }
        type = (TIMConversationType) intent.getSerializableExtra("type");
        if (type == null) type = TIMConversationType.C2C;
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // Resetting loading here lets the new conversation page at once; a page still arriving for
        // the old one is discarded by the conv check in loadHistory.
        messages.clear();
        profiles.clear();
        mAdapter.notifyDataSetChanged();
        noMore = false;
        loading = false;
        showTitle();
        tv_follow.setEnabled(true);
        // Follow is offered only in a one-to-one chat with someone other than the logged-in user
        // who is not yet a friend.
        tv_follow.setVisibility(type == TIMConversationType.C2C
                && !identify.equals(TIMManager.getInstance().getLoginUser())
                && !FriendshipInfo.getInstance().isFriend(identify) ? View.VISIBLE : View.GONE);
        loadHistory();
        conversation.setReadMessage();
        presenter.getAvatars(type, identify);
    }

    /**
     * Title source: a group uses its group name; a C2C chat uses the friend's name, else the
     * fetched nickname, else identify when the name is null or empty.
     */
    private void showTitle() {
        String name = null;
        if (type == TIMConversationType.Group) {
            name = GroupInfo.getInstance().getGroupName(identify);
        } else {
            FriendProfile friend = FriendshipInfo.getInstance().getProfile(identify);
            TIMUserProfile p = profiles.get(identify);
            if (friend != null) name = friend.getName();
            else if (p != null) name = p.getNickName();
        }
        tv_title.setText(TextUtils.isEmpty(name) ? identify : name);
    }

    /**
     * A null oldest asks for the newest page; otherwise it asks for the page before the first
     * shown message. On error only loading is reset, so a later scroll retries.
     */
    private void loadHistory() {
        if (loading || noMore) return;
        loading = true;
        final TIMConversation conv = conversation;
        final TIMMessage oldest = messages.isEmpty() ? null : messages.get(0).getMessage();
        conv.getMessage(PAGE, oldest, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                loading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // A stale result leaves loading untouched, since open has already reset it for the
                // new conversation.
                if (conv != conversation || isFinishing()) return;
                loading = false;
                // For example, a PAGE of 20 returning 12 messages sets noMore, and no further
                // requests are made.
                if (list.size() < PAGE) noMore = true;
                // The list comes newest first; it is put before what is shown, oldest first.
                List<Message> older = new ArrayList<>();
                // Walks the page backwards to get oldest first: newest-first [m3,m2,m1] becomes m1
                // (linked to null), m2 (to m1), m3 (to m2). Skipped items do not break the chain,
                // because each link uses the last item added.
                for (int i = list.size() - 1; i >= 0; i--) {
                    Message m = wrap(list.get(i));
                    if (m == null) continue;
                    m.setHasTime(older.isEmpty() ? null : older.get(older.size() - 1).getMessage());
                    older.add(m);
                }
                if (!older.isEmpty() && !messages.isEmpty()) {
                    // The previously first row was linked to null; it now follows the newest item
                    // of the page.
                    messages.get(0).setHasTime(older.get(older.size() - 1).getMessage());
                }
                boolean first = messages.isEmpty();
                messages.addAll(0, older);
                mAdapter.notifyDataSetChanged();
                // The first page jumps to the bottom. Later pages keep the old first row in view,
                // since it now sits at index older.size().
                if (first) scrollToEnd();
                else layoutManager.scrollToPositionWithOffset(older.size(), 0);
            }
        });
    }

    /** The chat item for msg, with its avatar, or null when it is not shown. */
    private Message wrap(TIMMessage msg) {
        // Returns null when the factory yields nothing, and for custom messages of any type other
        // than SYSTEM, so those are never listed.
        Message m = MessageFactory.getMessage(msg);
        if (m == null) return null;
        if (m instanceof CustomMessage && ((CustomMessage) m).getType() != CustomMessage.Type.SYSTEM) return null;
        applyProfile(m);
        return m;
    }

    private void applyProfile(Message m) {
        // Own messages use the user's IM profile when it has a face URL, else the app user's
        // header image. Others take the profiles entry if present, or stay unchanged until
        // updateAvatars.
        if (m.isSelf()) {
            TIMUserProfile myself = FriendshipInfo.getInstance().getMyself();
            if (myself != null && !TextUtils.isEmpty(myself.getFaceUrl())) {
                m.setSenderProfile(myself);
            } else {
                m.setAvatar(User.getUserInstance().getHeaderImg());
            }
        } else {
            TIMUserProfile p = profiles.get(m.getSender());
            if (p != null) m.setSenderProfile(p);
        }
    }

    /**
     * The message is shown before the network answers; both callbacks only refresh the list, and a
     * failed message stays in it.
     */
    private void send(Message m) {
        TIMMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1).getMessage();
        m.setHasTime(last);
        applyProfile(m);
        messages.add(m);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
        conversation.sendMessage(m.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void scrollToEnd() {
        // Does nothing on an empty list, where position -1 would be invalid.
        if (!messages.isEmpty()) rv_list.scrollToPosition(messages.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, a cancelled pick, and a result without a uri.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        String path = localPath(data.getData());
        if (path == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        send(new ImageMessage(path, false));
    }

    /** A file path for the picked picture: a file uri as is, other content copied to the cache. */
    private String localPath(Uri uri) {
        // A file uri is used as its own path. Other content is copied to a uniquely named cache
        // file, and null is returned when the stream cannot be opened or copying throws.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void showMenu(final int position) {
        // The position may be stale by the time the long-click arrives, so it is bounds-checked.
        if (position < 0 || position >= messages.size()) return;
        final Message m = messages.get(position);
        // Menu index 0 is always delete; index 1, save, exists only for image messages.
        String[] items = m instanceof ImageMessage ? new String[]{"删除", "保存"} : new String[]{"删除"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    m.remove();
                    // The row is looked up again because the list may have changed while the menu
                    // was open.
                    int i = messages.indexOf(m);
                    if (i >= 0) {
                        messages.remove(i);
                        if (i < messages.size()) {
                            // The row that moved into the gap is re-linked; deleting index 2 of 5
                            // links the new index 2 to index 1, and deleting index 0 links the new
                            // first row to null.
                            messages.get(i).setHasTime(i == 0 ? null : messages.get(i - 1).getMessage());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    m.save();
                }
            }
        }).show();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null data means a general refresh. Otherwise only messages whose conversation matches
        // both type and peer are handled.
        if (!(observable instanceof MessageEvent)) return;
        if (data == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        TIMConversation c = msg.getConversation();
        if (c == null || c.getType() != type || !c.getPeer().equals(identify)) return;
        for (Message m : messages) {
            // A message sent from here is already shown.
            if (m.getMessage() == msg) {
                // A match by reference is a message already in the list, so only a refresh is
                // needed.
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
        Message m = wrap(msg);
        if (m == null) return;
        m.setHasTime(messages.isEmpty() ? null : messages.get(messages.size() - 1).getMessage());
        messages.add(m);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
        // The conversation is marked read only while visible; onResume covers messages that
        // arrived in the background.
        if (visible) conversation.setReadMessage();
    }

    @Override
    public void updateAvatars(List<TIMUserProfile> userProfiles) {
        for (TIMUserProfile p : userProfiles) {
            profiles.put(p.getIdentifier(), p);
        }
        for (Message m : messages) {
            applyProfile(m);
        }
        showTitle();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // On success the follow button hides. For an identify starting with "1-", the remainder is
        // also sent to the app server as fid, so "1-42" sends fid "42" with the user's uid. On
        // failure the button is re-enabled and a toast is shown.
        if (status == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
            tv_follow.setVisibility(View.GONE);
            if (identify.startsWith("1-")) {
                Map<String, String> p = new HashMap<>();
                p.put("uid", User.getUserInstance().getUid());
                p.put("fid", identify.substring(2));
                presenter.addFriend(p);
            }
        } else {
            tv_follow.setEnabled(true);
            Toast.makeText(this, "关注失败，请稍候再次尝试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The interface requires these friendship callbacks; this screen ignores them.
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
    }

    @Override
    public void onInitError(Throwable e) {
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // conversation is null when open finished the screen for a missing identify.
        if (conversation != null) conversation.setReadMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops observing so a destroyed screen receives no message events, then detaches the chat
        // presenter.
        MessageEvent.getInstance().deleteObserver(this);
        presenter.detachView();
    }
}
