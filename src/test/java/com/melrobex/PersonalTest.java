package com.melrobex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melrobex.IM.ChatMessageActivity;
import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.activity.ScreenActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.view.widget.MyScrollView;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PersonalTest extends AppTest {
    private static final String ME = "13900000001", OTHER = "13900000002";

    /** Another client's form post to the backend stand-in (content made by other users). */
    private String post(String path, String... kv) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(sb.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            String res = new String(in.readAllBytes(), "UTF-8");
            assertTrue(res, res.contains("\"result\":0"));
            return res;
        }
    }

    private String img(String name) {
        return "http://127.0.0.1:" + server.port() + "/img/" + name + ".png";
    }

    private long lastId(String kind) {
        List<Map<String, Object>> l = server.list(kind);
        return ((Number) l.get(l.size() - 1).get("id")).longValue();
    }

    /** Logs ME in and opens my own home page from the menu header. */
    private Activity myHome() {
        server.readyUser(ME, "小明", 110100);
        Activity main = AppDriver.loginBySms(ME);
        AppDriver.click(main, R.id.iv_header);
        Activity home = AppDriver.next(main);
        assertEquals(PersonalMainActivity.class, home.getClass());
        AppDriver.until(() -> AppDriver.texts(home).contains("小明"));
        return home;
    }

    /** Clicks the row (or any clickable ancestor) showing {@code text}. */
    private static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + AppDriver.describe(a), v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.idle(100);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Activity open(Activity from, int id) {
        AppDriver.click(from, id);
        Activity next = AppDriver.next(from);
        AppDriver.idle(300);
        return next;
    }

    @Test
    public void myHomePageFromTheMenu() throws Exception {
        String other = server.readyUser(OTHER, "小红", 110100);
        post("/webapi/sendtopic", "uid", other, "type", "1", "title", "周末练车", "content", "科目二");
        String me = server.readyUser(ME, "小明", 110100);
        post("/webapi/replytopic", "uid", me, "qid", "" + lastId("topics"), "content", "一起去");
        post("/webapi/sendtopic", "uid", me, "type", "1", "itemType", "1", "title", "我的车", "content", "新车",
                "imgList", "[\"" + img("a") + "\",\"" + img("b") + "\"]");
        Activity home = myHome();
        List<String> t = AppDriver.texts(home);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("小明", "北京", "2", "我的车", "新车", "一起去", "周末练车")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_fragment_personal_main_edit).getVisibility());
        assertFalse(home.findViewById(R.id.ll_fragment_personal_main_bottom).isShown());
        // The top bar fades in as the page scrolls.
        View bar = home.findViewById(R.id.view_hide);
        assertEquals(0f, bar.getAlpha(), 0f);
        ((MyScrollView) home.findViewById(R.id.sv_activity_personal_main_top_wrap)).scrollTo(0, 100);
        assertTrue(bar.getAlpha() > 0f);
    }

    @Test
    public void anotherUsersPageFromATopicFollowAndChat() throws Exception {
        String other = server.readyUser(OTHER, "小红", 310100);
        post("/webapi/sendtopic", "uid", other, "type", "1", "title", "周末练车", "content", "科目二");
        server.readyUser(ME, "小明", 110100);
        AppDriver.loginBySms(ME);
        Activity topic = AppDriver.launch(ThemesInfoActivity.class, new Intent().putExtra("qid", lastId("topics")));
        AppDriver.until(() -> topic.findViewById(R.id.iv_header) != null);
        Activity page = open(topic, R.id.iv_header);
        AppDriver.until(() -> AppDriver.texts(page).contains("小红"));
        assertTrue(AppDriver.texts(page).containsAll(java.util.Arrays.asList("上海", "1", "周末练车", "聊天", "关注")));
        assertEquals(View.GONE, page.findViewById(R.id.iv_fragment_personal_main_edit).getVisibility());
        // Follow: IM friendship first, then the server learns of it.
        AppDriver.click(page, R.id.ll_fragment_personal_main_attention);
        AppDriver.until(() -> server.count("follows") == 1);
        assertEquals(other, server.list("follows").get(0).get("fid"));
        assertTrue(FriendshipInfo.getInstance().isFriend("1-" + other));
        assertTrue(AppDriver.texts(page).contains("取消关注"));
        // Unfollow goes through IM only.
        AppDriver.click(page, R.id.ll_fragment_personal_main_attention);
        AppDriver.idle(300);
        assertFalse(FriendshipInfo.getInstance().isFriend("1-" + other));
        assertTrue(AppDriver.texts(page).contains("关注"));
        Activity chat = open(page, R.id.ll_fragment_personal_main_chat);
        assertEquals(ChatMessageActivity.class, chat.getClass());
        assertEquals("1-" + other, chat.getIntent().getStringExtra("identify"));
    }

    @Test
    public void photoAlbumOpensFullScreenPictures() throws Exception {
        String me = server.readyUser(ME, "小明", 110100);
        post("/webapi/sendtopic", "uid", me, "type", "1", "itemType", "1", "title", "我的车", "content", "新车",
                "imgList", "[\"" + img("a") + "\",\"" + img("b") + "\"]");
        Activity album = open(myHome(), R.id.ll_fragment_personal_main_wrap_photo);
        GridView grid = album.findViewById(R.id.gv_fragment_photo_album);
        AppDriver.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid, 1, 1);
        Intent shown = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = AppDriver.launch(ScreenActivity.class, shown);
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void topicsAndRepliesOpenTheirPosts() throws Exception {
        String other = server.readyUser(OTHER, "小红", 110100);
        post("/webapi/schoolsubmit", "uid", other, "cityid", "110100", "schoolName", "东方驾校");
        post("/webapi/schoolcounseling", "uid", other, "sid", "" + lastId("schools"), "content", "学费多少");
        String me = server.readyUser(ME, "小明", 110100);
        post("/webapi/sendtopic", "uid", me, "type", "1", "title", "我的车", "content", "新车");
        post("/webapi/replytopic", "uid", other, "qid", "" + lastId("topics"), "content", "恭喜");
        Activity home = myHome();
        Activity topics = open(home, R.id.ll_fragment_personal_main_wrap_topic);
        AppDriver.until(() -> AppDriver.texts(topics).contains("新车"));
        assertTrue(AppDriver.texts(topics).contains("话题"));
        clickText(topics, "新车");
        Activity post = AppDriver.next(topics);
        assertEquals(ThemesInfoActivity.class, post.getClass());
        assertEquals(lastId("topics"), post.getIntent().getLongExtra("qid", 0));
        // Another user's replies: a question row opens the question.
        post("/webapi/replytopic", "uid", me, "qid", "" + lastId("topics"), "content", "谢谢");
        Intent i = new Intent().putExtra(PersonalMainActivity.PERSONAL_UID, other);
        Activity page = AppDriver.launch(PersonalMainActivity.class, i);
        AppDriver.until(() -> AppDriver.texts(page).contains("小红"));
        Activity replies = open(page, R.id.ll_fragment_personal_main_wrap_reply);
        AppDriver.until(() -> AppDriver.texts(replies).contains("恭喜"));
        clickText(replies, "恭喜");
        assertEquals(ThemesInfoActivity.class, AppDriver.next(replies).getClass());
        Activity hers = open(page, R.id.ll_fragment_personal_main_wrap_topic);
        AppDriver.until(() -> AppDriver.texts(hers).contains("学费多少"));
        clickText(hers, "学费多少");
        assertEquals(AskInfoActivity.class, AppDriver.next(hers).getClass());
    }
}
