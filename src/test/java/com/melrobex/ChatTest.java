package com.melrobex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrobex.IM.ChatMessageActivity;
import com.melrobex.IM.ConversationAndContactActivity;
import com.melrobex.IM.FriendshipManageMessageActivity;
import com.melrobex.IM.ImageViewActivity;
import com.melrobex.IM.adapter.FriendProfileAdapter;
import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.LoginActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.adapter.RecommentFriendsAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: two users, one sends, the other logs in and reads (the IM service keeps state per identify). */
public class ChatTest extends AppTest {

    /** A user who finished the first run (the backend gives the IM their profile); returns the IM identify. */
    private String user(String phone, String nick) {
        return "1-" + server.readyUser(phone, nick, 110100);
    }

    private static void send(String from, String to, String text) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        m.addElement(e);
        TIMManager.getInstance().sendMessageAs(from, TIMConversationType.C2C, to, m);
        AppDriver.idle(100);
    }

    /** Logs phone in and opens the messages hub from the main screen's menu. */
    private static Activity hub(String phone) {
        Activity main = AppDriver.loginBySms(phone);
        AppDriver.click(main, R.id.tv_message);
        return AppDriver.next(main);
    }

    /** The list row showing text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no row " + text + " in " + AppDriver.describe(a));
        return v;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        AppDriver.idle(100);
    }

    @Test
    public void imSessionFollowsAppLoginLogoutAndForcedOffline() {
        String a = user("13913000001", "阿明");
        Activity main = AppDriver.loginBySms("13913000001");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(a, TIMManager.getInstance().getLoginUser());
        // Logged in elsewhere: the dialog, then the user is logged out and the login screen opens.
        TIMManager.getInstance().forceOffline();
        AppDriver.idle(200);
        assertEquals("您的账号已再其他设备登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_message)).getText().toString());
        confirm();
        assertFalse(User.getUserInstance().isLogin());
        assertEquals(LoginActivity.class, AppDriver.next(main).getClass());
        // Signing out in the settings ends the IM session (loginBySms would read a stale code for a
        // second login of the same phone, so another user signs in).
        String b = user("13913000002", "阿亮");
        main = AppDriver.loginBySms("13913000002");
        assertEquals(b, TIMManager.getInstance().getLoginUser());
        AppDriver.click(main, R.id.tv_setting);
        Activity setting = AppDriver.next(main);
        AppDriver.click(setting, R.id.tv_logout);
        confirm();
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void mainScreenOpensTheHubWithTheUnreadNoticeCount() {
        user("13913000011", "小红");  // a new user has one unread welcome notice
        Activity main = AppDriver.loginBySms("13913000011");
        final TextView entry = (TextView) main.findViewById(R.id.tv_message);
        AppDriver.until(() -> "消息(1)".equals(entry.getText().toString()));
        AppDriver.click(main, R.id.tv_message);
        Activity hub = AppDriver.next(main);
        assertEquals(ConversationAndContactActivity.class, hub.getClass());
        AppDriver.until(() -> AppDriver.texts(hub).contains("系统通知"));
        // MainActivity started with "open" 2 (a notification tap via the splash) opens it too.
        Activity again = AppDriver.launch(MainActivity.class, new Intent().putExtra("open", 2));
        assertEquals(ConversationAndContactActivity.class, AppDriver.next(again).getClass());
    }

    private static String unread(Activity hub, String name) {
        return ((TextView) row(hub, name).findViewById(R.id.tv_item_conversation_unread)).getText().toString();
    }

    @Test
    public void conversationsMixNoticesAndChatsNewestFirst() throws Exception {
        String a = user("13913000021", "小李"), b = user("13913000022", "老王"), c = user("13913000023", "阿成");
        Thread.sleep(1100);  // times are seconds
        send(b, a, "你好");
        Thread.sleep(1100);
        send(c, a, "在吗");
        final Activity hub = hub("13913000021");
        AppDriver.until(() -> AppDriver.texts(hub).contains("你好"));
        List<String> t = AppDriver.texts(hub);
        assertTrue(t.toString(), t.indexOf("阿成") < t.indexOf("老王") && t.indexOf("老王") < t.indexOf("系统通知"));
        assertEquals("1", unread(hub, "老王"));
        // A new message moves its row up, with the new summary and unread count.
        Thread.sleep(1100);
        send(b, a, "收到");
        AppDriver.until(() -> AppDriver.texts(hub).contains("收到"));
        t = AppDriver.texts(hub);
        assertTrue(t.toString(), t.indexOf("老王") < t.indexOf("阿成"));
        assertEquals("2", unread(hub, "老王"));
    }

    @Test
    public void rowsOpenByKindAndDelete() {
        String a = user("13913000031", "小周"), b = user("13913000032", "老赵");
        send(b, a, "早");
        final Activity hub = hub("13913000031");
        AppDriver.until(() -> AppDriver.texts(hub).contains("早"));
        // The welcome notice (type 0) opens the system notices and is marked read on the server.
        row(hub, "系统通知").performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SystemNotice", next.getStringExtra("IndexName"));
        AppDriver.until(() -> "0".equals(String.valueOf(notice(a).get("num"))));
        // A chat opens the chat screen and clears its unread count.
        row(hub, "老赵").performClick();
        Activity chat = AppDriver.next(hub);
        assertEquals(ChatMessageActivity.class, chat.getClass());
        assertEquals(b, chat.getIntent().getStringExtra("identify"));
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, b).getUnreadMessageNum());
        // Long-press and delete: the chat leaves the list, the notice is deleted on the server.
        row(hub, "老赵").performLongClick();
        clickPopup();
        assertFalse(AppDriver.texts(hub).contains("老赵"));
        assertTrue(TIMManager.getInstance().getConversionList().isEmpty());
        row(hub, "系统通知").performLongClick();
        clickPopup();
        assertFalse(AppDriver.texts(hub).contains("系统通知"));
        AppDriver.until(() -> notice(a) == null);
    }

    @Test
    public void chatsStayListedWhenNoticesCannotBeFetched() {
        String a = user("13913000041", "小吴"), b = user("13913000042", "老钱");
        send(b, a, "还在吗");
        Activity main = AppDriver.loginBySms("13913000041");
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");  // the backend can't be reached
        RequestClient.getOkHttpClient().connectionPool().evictAll();
        try {
            AppDriver.click(main, R.id.tv_message);
            final Activity hub = AppDriver.next(main);
            AppDriver.until(() -> AppDriver.texts(hub).contains("还在吗"));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    private Map<String, Object> notice(String identify) {
        for (Map<String, Object> n : server.list("notices")) {
            if (identify.equals("1-" + n.get("uid"))) return n;
        }
        return null;
    }

    private static void clickPopup() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_del).performClick();
        AppDriver.idle(100);
    }

    @Test
    public void contactsGroupFriendsAndAnswerRequests() {
        String a = user("13913000051", "小孙"), b = user("13913000052", "王五"), c = user("13913000053", "陈二"),
                d = user("13913000054", "赵六");
        for (String from : new String[]{b, c, d}) {
            TIMFriendshipManager.getInstance().addFriendAs(from, a, "", "请求加好友");
        }
        final Activity hub = hub("13913000051");
        AppDriver.click(hub, R.id.btn_activity_contact);
        assertEquals("好友", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.rv_fragment_contact_list);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 3);
        List<String> t = AppDriver.texts(hub);
        assertTrue(t.toString(), t.indexOf("陈二") < t.indexOf("王五") && t.indexOf("王五") < t.indexOf("赵六"));
        FriendProfileAdapter adapter = (FriendProfileAdapter) list.getAdapter();
        assertEquals('C', adapter.getHeaderId(0));
        assertEquals('W', adapter.getHeaderId(1));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_contact_headview_unread).getVisibility());
        // New friends: the requests, accept one and refuse another; opening marks them read.
        AppDriver.click(hub, R.id.ll_frameelayout_view_newFriend);
        Activity requests = AppDriver.next(hub);
        assertEquals(FriendshipManageMessageActivity.class, requests.getClass());
        row(requests, "王五").findViewById(R.id.btn_item_friendship_manage_accept).performClick();
        row(requests, "赵六").findViewById(R.id.btn_item_friendship_manage_refuse).performClick();
        AppDriver.idle(200);
        assertEquals(View.VISIBLE, row(requests, "王五").findViewById(R.id.tv_item_friendship_manage_status).getVisibility());
        assertEquals(View.VISIBLE, row(requests, "陈二").findViewById(R.id.btn_item_friendship_manage_accept).getVisibility());
        assertFalse(FriendshipInfo.getInstance().isFriend(d));
        assertFalse(AppDriver.texts(hub).contains("赵六"));
        assertEquals(View.GONE, hub.findViewById(R.id.iv_contact_headview_unread).getVisibility());
        // A friend opens the chat.
        row(hub, "王五").performClick();
        Activity chat = AppDriver.next(hub);
        assertEquals(b, chat.getIntent().getStringExtra("identify"));
    }

    @Test
    public void friendsOfTheLastUserAreGoneAfterLogout() {
        String a = user("13913000061", "小郑"), b = user("13913000062", "老冯");
        user("13913000063", "小陈");
        TIMFriendshipManager.getInstance().addFriendAs(b, a, "", "请求加好友");
        Activity main = AppDriver.loginBySms("13913000061");
        AppDriver.until(() -> FriendshipInfo.getInstance().isFriend(b));
        TIMManager.getInstance().forceOffline();
        AppDriver.idle(200);
        confirm();
        assertEquals(LoginActivity.class, AppDriver.next(main).getClass());
        final Activity hub = hub("13913000063");
        AppDriver.click(hub, R.id.btn_activity_contact);
        AppDriver.idle(300);
        assertFalse(FriendshipInfo.getInstance().isFriend(b));
        assertFalse(AppDriver.texts(hub).contains("老冯"));
    }

    /** The row of the recommended user nick, scrolled into view; null when not listed. */
    private static View recommended(Activity add, String nick) {
        ListView lv = (ListView) add.findViewById(R.id.lv_fragment_add_friend_list);
        List<?> list = ((RecommentFriendsAdapter) lv.getAdapter()).getList();
        for (int i = 0; i < list.size(); i++) {
            if (nick.equals(((RecommentFriends) list.get(i)).getUser().getNickName())) {
                lv.setSelection(i);
                AppDriver.idle(100);
                return lv.getChildAt(i - lv.getFirstVisiblePosition());
            }
        }
        return null;
    }

    @Test
    public void addFriendsFollowsRecommendedUsersAndReadsCards() throws Exception {
        String a = user("13913000071", "小何"), b = user("13913000072", "老吕"), c = user("13913000073", "老施");
        TIMFriendshipManager.getInstance().addFriendAs(c, a, "", "请求加好友");  // already a friend: left out
        Activity hub = hub("13913000071");
        AppDriver.click(hub, R.id.iv_title_add);
        final Activity add = AppDriver.next(hub);
        AppDriver.until(() -> recommended(add, "老吕") != null);
        assertNull(recommended(add, "老施"));
        AppDriver.click(add, R.id.tv_fragment_add_friend_boys);  // users who set no sex are not boys
        AppDriver.until(() -> recommended(add, "老吕") == null);
        AppDriver.click(add, R.id.tv_fragment_add_friend_recomment);
        AppDriver.until(() -> recommended(add, "老吕") != null);
        // Follow: the button, the IM friendship and the server's follow record.
        Button follow = (Button) recommended(add, "老吕").findViewById(R.id.btn_item_add_friend_view_add);
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        AppDriver.until(() -> FriendshipInfo.getInstance().isFriend(b)
                && server.list("follows").contains(map("uid", a.substring(2), "fid", b.substring(2))));
        recommended(add, "老吕").findViewById(R.id.iv_item_add_friend_view_header).performClick();
        Intent home = shadowOf(add).getNextStartedActivity();
        assertEquals(b.substring(2), home.getStringExtra(PersonalMainActivity.PERSONAL_UID));
        // My card, read back from a picture by the scanner, opens my home page.
        AppDriver.click(add, R.id.rl_fragment_add_friend_card);
        final Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("小何", ((TextView) card.findViewById(R.id.tv_dialog_my_qrcode_name)).getText().toString());
        AppDriver.until(() -> card.findViewById(R.id.pb_dialog_my_qrcode).getVisibility() == View.GONE);
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_dialog_my_qrcode)).getDrawable()).getBitmap();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.click(add, R.id.rl_fragment_add_friend_camera);
        Activity reader = AppDriver.next(add);
        Intent pick = shadowOf(reader).getNextStartedActivity();
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppDriver.idle(100);
        Intent mine = shadowOf(reader).getNextStartedActivity();
        assertTrue(toast(), mine != null && a.substring(2).equals(mine.getStringExtra(PersonalMainActivity.PERSONAL_UID)));
    }

    private static Map<String, Object> map(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new java.util.HashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** The view id in the chat's last row. */
    private static View last(Activity chat, int id) {
        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.rv_chat_message_list);
        return rv.getChildAt(rv.getChildCount() - 1).findViewById(id);
    }

    @Test
    public void chatReadsHistoryAndSendsTextAndPictures() throws Exception {
        String a = user("13913000081", "小冯"), b = user("13913000082", "老陈");
        send(b, a, "晚上好");
        final Activity hub = hub("13913000081");
        AppDriver.until(() -> AppDriver.texts(hub).contains("晚上好"));
        row(hub, "老陈").performClick();
        final Activity chat = AppDriver.next(hub);
        AppDriver.until(() -> AppDriver.texts(chat).contains("晚上好"));
        assertEquals("老陈", ((TextView) chat.findViewById(R.id.tv_imown_title)).getText().toString());
        assertEquals(View.VISIBLE, last(chat, R.id.tv_item_chat_message_time).getVisibility());
        AppDriver.type(chat, R.id.edt_chat_message_input, "你好呀");
        AppDriver.click(chat, R.id.btn_chat_message_send);
        assertEquals("你好呀", ((TextView) last(chat, R.id.tv_item_chat_message_content)).getText().toString());
        assertEquals(View.GONE, last(chat, R.id.tv_item_chat_message_time).getVisibility());  // within 5 minutes
        assertEquals(View.GONE, last(chat, R.id.pb_item_chat_message_sending).getVisibility());
        // A picture from the gallery: sent, opened full size, its original saved.
        Bitmap pic = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.click(chat, R.id.btn_chat_message_picture);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppDriver.idle(300);
        View image = last(chat, R.id.iv_item_message_img_w);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        AppDriver.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(ImageViewActivity.class, AppDriver.next(chat).getClass());
        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.rv_chat_message_list);
        rv.getChildAt(rv.getChildCount() - 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.until(() -> toast() != null && toast().startsWith("保存成功"));
        // The other user logs in and reads both; a send while IM is offline shows the error mark.
        final Activity hubB = hub("13913000082");
        AppDriver.until(() -> AppDriver.texts(hubB).contains("[图片]"));
        row(hubB, "小冯").performClick();
        final Activity chatB = AppDriver.next(hubB);
        AppDriver.until(() -> AppDriver.texts(chatB).contains("你好呀"));
        TIMManager.getInstance().logout();
        AppDriver.type(chatB, R.id.edt_chat_message_input, "喂");
        AppDriver.click(chatB, R.id.btn_chat_message_send);
        assertEquals(View.VISIBLE, last(chatB, R.id.iv_item_chat_message_sendError).getVisibility());
    }

    @Test
    public void messagesRaiseNotificationsAsTheSettingsSay() {
        String a = user("13913000091", "小褚"), b = user("13913000092", "老卫");
        Activity main = AppDriver.loginBySms("13913000091");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        send(b, a, "出来玩");
        AppDriver.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("老卫", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("出来玩", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatMessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(b, tap.getStringExtra("identify"));
        // The settings' switches: without sound it only vibrates; switched off, nothing comes.
        AppDriver.click(main, R.id.tv_setting);
        Activity setting = AppDriver.next(main);
        AppDriver.click(setting, R.id.tg_sound);
        nm.cancelAll();
        send(b, a, "快点");
        AppDriver.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(nm).getAllNotifications().get(0).defaults);
        AppDriver.click(setting, R.id.tg_messgae);
        nm.cancelAll();
        send(b, a, "人呢");
        AppDriver.idle(300);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
