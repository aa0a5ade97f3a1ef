/*
 * UI tests of the school Q&A and the topic feed, run under Robolectric through AppDriver. Each
 * test first seeds the local server by posting forms with post(), school(), user() and topic(),
 * then logs in by SMS so that the first page the app loads already holds that data. It then drives
 * the screens by clicks, taps and scrolls, and checks both the shown adapter data and the server's
 * own lists, read through last() and byId(). The list helpers (list, adapter, row, more, top,
 * pull) all work on the first shown RecyclerView that find() reaches, so they act on whichever
 * page is visible. The static seq counter keeps phone numbers and school names distinct across
 * every test in the same JVM.
 */
package com.melrobex;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import com.melrobex.domian.Question;
import com.melrobex.domian.Reply;
import com.melrobex.domian.ShowInfo;
import com.melrobex.domian.ThemeReplyType;
import com.melrobex.domian.User;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.activity.AskInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QaTopicsTest extends AppTest {

    /** The city's questions, only this city's, paged by ten and refreshed; a row opens the question. */
    @Test
    public void cityQuestionsPageAndRefresh() throws Exception {
        // Two schools in different cities, so the list can be checked to hold only the viewer's
        // city.
        long shSchool = school(310100, "浦江驾校"), jnSchool = school(370800, "东方驾校");
        String sh = user(tel(), "阿沪", 310100, shSchool);
        // A question in the other city; the viewer's list must never show it.
        post("/webapi/schoolcounseling", "uid", sh, "sid", "" + shSchool, "content", "上海的问题");
        String tel = tel();
        String a = user(tel, "阿强", 370800, jnSchool);
        // Twelve questions fill a first page of ten and leave two for the next page.
        for (int i = 1; i <= 12; i++) post("/webapi/schoolcounseling", "uid", a, "sid", "" + jnSchool, "content", "问题" + i);
        int inCity = 0;
        // Counts the server's questions whose school has this city id, including any left by
        // earlier tests on the same server; that count caps what two pages can hold.
        for (Map<String, Object> q : server.list("questions")) if (370800 == ((Number) ((Map<?, ?>) q.get("school")).get("cityId")).longValue()) inCity++;
        Activity main = AppDriver.loginBySms(tel);
        AppDriver.click(main, R.id.ll_fragment_home_question);
        Activity list = opened(main);
        // The first page is ten rows, and the newest question, 问题12, is among them.
        assertEquals(10, adapter(list).getData().size());
        assertTrue(AppDriver.texts(list).contains("问题12"));
        more(list);
        // After one more page the list holds the first twenty questions or, with only the twelve
        // above, all 12.
        assertEquals(Math.min(20, inCity), adapter(list).getData().size());
        // Each loaded question is checked against the other city's text.
        for (Object q : adapter(list).getData()) assertFalse("上海的问题".equals(((Question) q).getContent()));
        pull(list);
        // A refresh starts again from the first page, so the list drops back to ten.
        AppDriver.until(() -> adapter(list).getData().size() == 10);
        // Row 0 is the newest question, so its detail screen must show 问题12.
        row(list, 0).performClick();
        Activity info = opened(list);
        assertEquals(AskInfoActivity.class, info.getClass());
        assertTrue(AppDriver.texts(info).contains("问题12"));
    }

    /** Ask about a school; no school and no content are refused; the school's list pages. */
    @Test
    public void askAboutSchool() throws Exception {
        long sid = school(440100, "东方驾校");
        String other = user(tel(), "校友", 440100, sid);
        // Ten earlier questions, so that the one asked here makes eleven: a first page of ten and
        // one more.
        for (int i = 1; i <= 10; i++) post("/webapi/schoolcounseling", "uid", other, "sid", "" + sid, "content", "旧问题" + i);
        String tel = tel();
        // This user has no school set, so the ask screen starts with no school chosen.
        server.readyUser(tel, "小新", 440100);
        Activity main = AppDriver.loginBySms(tel);
        AppDriver.click(main, R.id.ll_fragment_home_question);
        Activity list = AppDriver.next(main);
        AppDriver.click(list, R.id.tv_ask_send);
        Activity ask = AppDriver.next(list);
        AppDriver.type(ask, R.id.ed_activity_ask_school_content, "科目二难吗？");
        AppDriver.click(ask, R.id.btn_ask_school);
        // With content typed but no school, the school refusal is the one shown first.
        assertEquals("请选择要提问的驾校", toast());
        AppDriver.click(ask, R.id.tv_ask_school);
        Activity pick = AppDriver.next(ask);
        AppDriver.idle(500);
        AppDriver.click(pick, R.id.tv_change);  // no located city: switch city, then pick the school
        Activity city = opened(pick);
        // Walks the city list by data index and clicks the row whose city name matches; the data
        // index is also the row index because row() adds the header count.
        for (int i = 0; i < adapter(city).getData().size(); i++) {
            if ("广州".equals(((com.melrobex.domian.City) adapter(city).getData().get(i)).getCityname())) row(city, i).performClick();
        }
        // Delivers the chosen city back to the picker and pauses and resumes it, so it reloads
        // that city's schools.
        back(pick, city);
        loaded(pick);
        // The picker's last row is taken as the school made by school() above, whose name is read
        // from the server's last school just below.
        row(pick, adapter(pick).getData().size() - 1).performClick();
        back(ask, pick);
        String name = (String) last("schools").get("schoolname");
        assertTrue(AppDriver.texts(ask).contains(name));
        // Clearing the content brings out the empty-content refusal once a school is chosen.
        AppDriver.type(ask, R.id.ed_activity_ask_school_content, "");
        AppDriver.click(ask, R.id.btn_ask_school);
        assertEquals("请输入您要提问的内容", toast());
        AppDriver.type(ask, R.id.ed_activity_ask_school_content, "科目二难吗？");
        AppDriver.click(ask, R.id.btn_ask_school);
        Activity bySchool = opened(ask);
        // The school's question list shows the school name, the count of eleven and the new
        // question.
        assertTrue(AppDriver.texts(bySchool).containsAll(java.util.Arrays.asList(name, "的11个问题", "科目二难吗？")));
        assertEquals(10, adapter(bySchool).getData().size());
        more(bySchool);
        // The second page adds the one remaining question: 10 + 1 = 11.
        assertEquals(11, adapter(bySchool).getData().size());
        // The question the app sent was stored against the chosen school.
        assertEquals(sid, ((Number) ((Map<?, ?>) last("questions").get("school")).get("id")).longValue());
    }

    /** A question's answers page by ten; a schoolmate answers and thanks; others may not answer. */
    @Test
    public void answerAndThank() throws Exception {
        long sid = school(110100, "东方驾校");
        String asker = user(tel(), "提问人", 110100, sid);
        post("/webapi/schoolcounseling", "uid", asker, "sid", "" + sid, "content", "夜间能练车吗");
        long qid = ((Number) last("questions").get("id")).longValue();
        // Eleven answers by the asker: ten on the first page, one on the next, and a total label
        // of 11.
        for (int i = 1; i <= 11; i++) post("/webapi/myreply", "uid", asker, "qid", "" + qid, "reply", "回答" + i);
        // The last answer posted is the newest, which the detail list shows first.
        Map<String, Object> eleventh = last("answers");
        String tel = tel();
        // A second user of the same school, who is allowed to answer.
        user(tel, "老学员", 110100, sid);
        // Opened before login, so tapping the input only brings up the login dialog.
        Activity info = AppDriver.launch(AskInfoActivity.class, new Intent().putExtra("qid", qid));
        AppDriver.click(info, R.id.et_input);  // logged out: the login dialog
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        AppDriver.loginBySms(tel);
        // Relaunched after login so the screen reads the logged-in user.
        info = AppDriver.launch(AskInfoActivity.class, new Intent().putExtra("qid", qid));
        loaded(info);
        assertTrue(AppDriver.texts(info).contains("共11条回答"));
        more(info);
        assertEquals(11, adapter(info).getData().size());
        // Row 0 holds the newest answer, the eleventh, so its like count on the server must reach
        // 1.
        row(info, 0).findViewById(R.id.tv_like_count).performClick();  // thank the asker's latest answer
        AppDriver.until(() -> ((Number) byId("answers", eleventh.get("id")).get("likeCount")).intValue() == 1);
        AppDriver.type(info, R.id.et_input, "可以，要预约");
        AppDriver.click(info, R.id.tv_send);
        // The answer is on the server as soon as the send click returns.
        assertEquals("可以，要预约", last("answers").get("content"));
        final Activity detail = info;  // the list reloads with the new answer first
        AppDriver.until(() -> list(detail) != null && "可以，要预约".equals(((Reply) adapter(detail).getData().get(0)).getContent()));
        // Row 0 is now the user's own answer, so thanking it is refused.
        row(info, 0).findViewById(R.id.tv_like_count).performClick();
        assertEquals("不可以感谢自己", toast());
        // Someone from another school may not answer.
        tel = tel();
        // Same city but a newly made school, so this user is not a schoolmate of the asker.
        user(tel, "外校", 110100, school(110100, "西城驾校"));
        AppDriver.loginBySms(tel);
        info = AppDriver.launch(AskInfoActivity.class, new Intent().putExtra("qid", qid));
        loaded(info);
        AppDriver.click(info, R.id.et_input);
        assertEquals("只有该校老学员才能回答", toast());
    }

    /** The menu's "my Q&A": my questions and my answers, each row opening its question. */
    @Test
    public void myQuestionsAndAnswers() throws Exception {
        long sid = school(110100, "东方驾校");
        // Both users share one school; the other user's question is the one answered below.
        String other = user(tel(), "别人", 110100, sid);
        String tel = tel();
        String me = user(tel, "我", 110100, sid);
        post("/webapi/schoolcounseling", "uid", other, "sid", "" + sid, "content", "别人问的");
        long theirs = ((Number) last("questions").get("id")).longValue();
        post("/webapi/schoolcounseling", "uid", me, "sid", "" + sid, "content", "我问的");
        // My answer to the other user's question, which the answers tab must show along with that
        // question's text.
        post("/webapi/myreply", "uid", me, "qid", "" + theirs, "reply", "我答的");
        Activity main = AppDriver.loginBySms(tel);
        AppDriver.click(main, R.id.tv_ask);
        Activity mine = opened(main);
        List<String> t = AppDriver.texts(mine);
        // The first tab lists my questions, so only my own question should appear there.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("我的提问", "我的回答", "我问的")));
        // The first row of the questions tab opens my question.
        row(mine, 0).performClick();
        assertTrue(AppDriver.texts(opened(mine)).contains("我问的"));
        // Switches the pager to the answers tab.
        clickText(mine, "我的回答");
        // No frame is drawn here, so the pager's smooth scroll is finished by hand.
        mine.findViewById(R.id.svp_fragment_question).computeScroll();
        AppDriver.idle(100);
        t = AppDriver.texts(mine);
        // The answers tab row shows both my answer and the question it answers.
        assertTrue(t.toString(), t.contains("我答的") && t.contains("别人问的"));
        // The row opens the question that was answered, not the answer.
        row(mine, 0).performClick();
        assertTrue(AppDriver.texts(opened(mine)).contains("别人问的"));
    }

    /** The feed's text, picture and video rows, paged; like/unlike; a picture and a row open. */
    @Test
    public void topicFeed() throws Exception {
        String a = server.readyUser(tel(), "阿强", 330100);
        // Image and video addresses served by the local server under /img/.
        String img = "http://127.0.0.1:" + AppDriver.server.port() + "/img/";
        // Nine plain topics first, so with the three below there are twelve: ten on the first page
        // and two more.
        for (int i = 1; i <= 9; i++) topic(a, 0, "话题" + i, "0", "");
        topic(a, 0, "纯文字", "0", "");
        topic(a, 0, "有图", "1", "[\"" + img + "a.png\",\"" + img + "b.png\"]");
        // Posted directly because topic() has no video fields; it is the newest topic, so it comes
        // first.
        post("/webapi/sendtopic", "uid", a, "type", "0", "title", "有视频", "content", "练车", "itemType", "2",
                "videoUrl", img + "v.mp4", "videoThumb", img + "v.png");
        String tel = tel();
        server.readyUser(tel, "小李", 330100);
        Activity main = AppDriver.loginBySms(tel);
        // Page 6 of the title menu is the topic feed used here.
        page(main, 6);
        assertEquals(10, adapter(main).getData().size());
        List<String> titles = new java.util.ArrayList<>();
        for (Object o : adapter(main).getData()) titles.add(((ShowInfo) o).getTitle());
        // Newest first: the video, then the pictures, then the plain-text topic.
        assertEquals(java.util.Arrays.asList("有视频", "有图", "纯文字"), titles.subList(0, 3));
        // The video row shows its thumbnail view.
        assertTrue(row(main, 0).findViewById(R.id.iv_img).isShown());
        // The picture row's grid holds one cell for each of the two image addresses.
        assertEquals(2, ((ViewGroup) row(main, 1).findViewById(R.id.gv_pic)).getChildCount());
        assertEquals("纯文字", text(row(main, 2), R.id.tv_comment_title));
        more(main);
        // The next page brings the remaining two: 10 + 2 = 12.
        assertEquals(12, adapter(main).getData().size());
        long id = ((ShowInfo) adapter(main).getData().get(2)).getId();
        // The first tap likes the topic and the second takes the like back, each checked by toast
        // and by the server's count.
        row(main, 2).findViewById(R.id.tv_like_count).performClick();
        assertEquals("点赞成功！", toast());
        AppDriver.until(() -> ((Number) byId("topics", id).get("likeCount")).intValue() == 1);
        row(main, 2).findViewById(R.id.tv_like_count).performClick();
        assertEquals("取消点赞成功！", toast());
        AppDriver.until(() -> ((Number) byId("topics", id).get("likeCount")).intValue() == 0);
        // Tapping the second picture opens the picture viewer, whose title then reads 2/2.
        tap(((ViewGroup) row(main, 1).findViewById(R.id.gv_pic)).getChildAt(1));
        Activity screen = opened(main);
        tap(find(screen.getWindow().getDecorView(), android.widget.ImageView.class));  // a tap shows the title bar
        assertTrue(AppDriver.texts(screen).contains("2/2"));
        // Tapping the plain-text row itself opens the topic detail.
        row(main, 2).performClick();
        Activity info = opened(main);
        assertEquals(ThemesInfoActivity.class, info.getClass());
        assertTrue(AppDriver.texts(info).contains("纯文字"));
    }

    /**
     * A topic's detail with the hot carousel and replies paged by twenty; like the
     * topic and a reply; reply with text and a picture; share for points; report.
     */
    @Test
    public void topicDetail() throws Exception {
        AppDriver.mediaStore(2);
        String a = server.readyUser(tel(), "楼主", 370800);
        topic(a, 0, "热门话题", "0", "");
        long qid = topic(a, 0, "练车日记", "0", "");
        // Twenty-one replies to the topic itself (the reply target is the topic id): twenty on the
        // first page and one more.
        for (int i = 1; i <= 21; i++) post("/webapi/replytopic", "uid", a, "qid", "" + qid, "replyId", "" + qid, "content", "回复" + i);
        String tel = tel();
        server.readyUser(tel, "小李", 370800);
        Activity main = AppDriver.loginBySms(tel);
        page(main, 6);
        // Row 0 is the newest topic, the one holding the replies.
        row(main, 0).performClick();
        Activity info = opened(main);
        List<String> t = AppDriver.texts(info);
        // The detail shows the topic and the hot carousel shows the other topic.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("练车日记", "热门话题")));
        // Replies are newest first, so the first row is the 21st.
        assertEquals("回复21", text(row(info, 0), R.id.tv_reply_content));
        assertEquals(20, adapter(info).getData().size());
        more(info);
        assertEquals(21, adapter(info).getData().size());
        // Back to the top so the topic's own like button is on screen.
        top(info);
        AppDriver.click(info, R.id.tv_like_count);
        AppDriver.until(() -> ((Number) byId("topics", qid).get("likeCount")).intValue() == 1);
        // Row 0 is the newest reply; its id is used to check that reply's like count.
        long rid = ((ThemeReplyType) adapter(info).getData().get(0)).getInfo().getId();
        row(info, 0).findViewById(R.id.tv_reply_likecount).performClick();
        AppDriver.until(() -> ((Number) byId("replies", rid).get("likeCount")).intValue() == 1);
        // A reply with text and a picture; the list reloads, and paging goes on from its new end.
        AppDriver.click(info, R.id.edt_activity_theme_info_input);
        // Sending with nothing typed and no picture is refused.
        AppDriver.click(info, R.id.tv_view_theme_info_reply_send);
        assertEquals("回复内容不能为空！", toast());
        AppDriver.click(info, R.id.rl_view_theme_info_reply_imgs);
        // The first cell of the picture pager opens the picture chooser.
        tap(((ViewGroup) info.findViewById(R.id.dvp_reply_viewpager)).getChildAt(0));
        Activity photos = opened(info);
        // Row 1 of the chooser is picked, giving one picture.
        row(photos, 1).findViewById(R.id.iv_item_show_pic_choose).performClick();
        AppDriver.click(photos, R.id.tv_show_camera_pic_ok);
        back(info, photos);
        AppDriver.type(info, R.id.edt_view_theme_info_reply_input, "加油");
        AppDriver.click(info, R.id.tv_view_theme_info_reply_send);
        // The reply is only posted after its picture has uploaded, so this waits on the server.
        AppDriver.until(() -> "加油".equals(last("replies").get("content")));
        Map<String, Object> mine = last("replies");
        assertEquals("加油", mine.get("content"));
        assertEquals(1, ((List<?>) mine.get("images")).size());
        final Activity detail = info;  // the list reloads with the new reply first
        AppDriver.until(() -> list(detail) != null && "加油".equals(((ThemeReplyType) adapter(detail).getData().get(0)).getInfo().getContent()));
        more(info);
        // The reload puts the new reply first; paging then adds the one left over: 20 + 1 + 1 =
        // 22.
        assertEquals(22, adapter(info).getData().size());
        // Share: the points the server gives are stored.
        int before = User.getUserInstance().getIntegral();
        AppDriver.click(info, R.id.iv_activity_theme_info_share);
        AppDriver.click(info, R.id.tv_share_sweet_qq);
        // The stored points rise by the 5 this server gives for a share.
        AppDriver.until(() -> User.getUserInstance().getIntegral() == before + 5);
        top(info);
        AppDriver.click(info, R.id.tv_item_list_report);
        Activity report = opened(info);
        assertTrue(AppDriver.texts(report).contains("举报"));
        // The report screen gets the topic id and type "0" as string extras.
        assertEquals("" + qid, report.getIntent().getStringExtra("qid"));
        assertEquals("0", report.getIntent().getStringExtra("type"));
        clickText(info, "热门话题");  // the hot carousel opens that topic
        // topic() gives each topic the content title + "的内容", so this is the hot topic's detail.
        assertTrue(AppDriver.texts(opened(info)).contains("热门话题的内容"));
    }

    /**
     * Post a topic with a picture from a posting tile; title and content are required; the
     * topic shows in the feed and in "my topics".
     */
    @Test
    public void postTopicWithPicture() throws Exception {
        AppDriver.mediaStore(2);
        String tel = tel();
        server.readyUser(tel, "小红", 110100);
        Activity main = AppDriver.loginBySms(tel);
        // Page 2 of the title menu has the posting tiles; row 0 holds the first tile.
        page(main, 2);
        row(main, 0).findViewById(R.id.fl_topic1).performClick();
        Activity submit = AppDriver.next(main);
        // tv_title_text2 submits; with every field empty, the title is refused first.
        AppDriver.click(submit, R.id.tv_title_text2);
        assertEquals("话题标题不能为空！", toast());
        AppDriver.type(submit, R.id.ed_activity_submit_theme_title, "第一次练车");
        AppDriver.click(submit, R.id.tv_title_text2);
        assertEquals("话题内容不能为空！", toast());
        AppDriver.type(submit, R.id.ed_activity_submit_theme_content, "倒库好难");
        AppDriver.click(submit, R.id.rl_activity_submit_theme_pic);
        tap(((ViewGroup) submit.findViewById(R.id.dvp_select_pics)).getChildAt(0));
        Activity photos = opened(submit);
        row(photos, 1).findViewById(R.id.iv_item_show_pic_choose).performClick();
        AppDriver.click(photos, R.id.tv_show_camera_pic_ok);
        back(submit, photos);
        // Once a picture is chosen, the video option is hidden.
        assertFalse(submit.findViewById(R.id.rl_activity_submit_theme_video).isShown());  // pictures or a video
        AppDriver.click(submit, R.id.tv_title_text2);
        // The submit screen finishes only after the topic is posted.
        AppDriver.until(submit::isFinishing);
        Map<String, Object> t = last("topics");
        assertEquals("第一次练车", t.get("title"));
        // The one picked picture is stored with the topic.
        assertEquals(1, ((List<?>) t.get("images")).size());
        page(main, 6);
        // The new topic heads the feed.
        assertEquals("第一次练车", ((ShowInfo) adapter(main).getData().get(0)).getTitle());
        // The name in the left menu opens the user's own page.
        main.findViewById(R.id.fl_left_menu).findViewById(R.id.tv_name).performClick();
        Activity home = opened(main);
        AppDriver.click(home, R.id.ll_fragment_personal_main_wrap_topic);
        // My topics list shows the new topic's content.
        assertTrue(AppDriver.texts(opened(home)).contains("倒库好难"));
    }

    /** Post a topic with a recorded video, then watch it: download with progress, then play. */
    @Test
    public void postVideoTopicAndWatchIt() throws Exception {
        String tel = tel();
        server.readyUser(tel, "小明", 310100);
        Activity main = AppDriver.loginBySms(tel);
        page(main, 2);
        row(main, 0).findViewById(R.id.fl_topic1).performClick();
        Activity submit = AppDriver.next(main);
        AppDriver.type(submit, R.id.ed_activity_submit_theme_title, "夜间路考");
        AppDriver.type(submit, R.id.ed_activity_submit_theme_content, "灯光操作");
        AppDriver.click(submit, R.id.rl_activity_submit_theme_video);
        AppDriver.click(submit, R.id.iv_view_record_button);
        Activity recorder = AppDriver.next(submit);
        AppDriver.click(recorder, R.id.btn_media_recorder_record);
        AppDriver.click(recorder, R.id.btn_media_recorder_done);
        back(submit, recorder);
        // With a video recorded, the picture option is hidden.
        assertFalse(submit.findViewById(R.id.rl_activity_submit_theme_pic).isShown());
        AppDriver.click(submit, R.id.tv_title_text2);
        AppDriver.until(submit::isFinishing);
        Map<String, Object> t = last("topics");
        // Item type 2 marks a video topic on the server.
        assertEquals(2, ((Number) t.get("itemType")).intValue());
        assertTrue(((String) t.get("video")).endsWith(".mp4") && ((String) t.get("videoThumb")).endsWith(".jpg"));
        page(main, 6);
        row(main, 0).performClick();
        Activity info = opened(main);
        // A ShowInfo with the same video address, used only to get the local path getSdVideo()
        // gives for it.
        ShowInfo shown = new ShowInfo();
        shown.setVideo((String) t.get("video"));
        AppDriver.click(info, R.id.ml_down);
        android.widget.VideoView vv = (android.widget.VideoView) info.findViewById(R.id.vv_video);
        org.robolectric.shadows.ShadowVideoView player = org.robolectric.Shadows.shadowOf(vv);
        // The download ends by handing the saved file to the VideoView.
        AppDriver.until(() -> shown.getSdVideo().equals(player.getVideoPath()));  // downloaded, then opened
        // Robolectric's MediaPlayer prepares only sources it knows; this registers the saved file
        // with a 3000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(shown.getSdVideo()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        mp.setDataSource(shown.getSdVideo());
        // onPrepared is fired by hand with a player on that file; the screen then starts playback.
        player.getOnPreparedListener().onPrepared(mp);  // the player has read the file
        assertTrue(vv.isPlaying());
        // The download button's progress ends at 100.
        assertEquals(100, ((com.melrobex.ui.view.widget.progressButton.MasterLayout) info.findViewById(R.id.ml_down)).cusview.getProgress());
        assertTrue(new java.io.File(shown.getSdVideo()).length() > 0);
    }

    // ---- helpers ----

    static int seq;

    /** A phone number no other test uses. */
    static String tel() {
        // Each call takes the next seq, zero-padded to four digits: the first call gives
        // 13910100001. Static, so later tests keep counting.
        return "1391010" + String.format("%04d", ++seq);
    }

    /** A new school (named {@code name} plus a number) made through a client; returns its id. */
    static long school(long city, String name) throws Exception {
        // A fresh user founds the school; the name gets seq appended (the value tel() just set),
        // so repeated names stay distinct.
        String uid = AppDriver.server.readyUser(tel(), "建校人", city);
        // The new school comes back under "datas".
        Map<?, ?> s = (Map<?, ?>) post("/webapi/schoolsubmit", "uid", uid, "cityid", "" + city, "schoolName", name + seq).get("datas");
        return ((Number) s.get("id")).longValue();
    }

    /** The last record of a server list. */
    static Map<String, Object> last(String name) {
        List<Map<String, Object>> l = AppDriver.server.list(name);
        // The server's newest record is the last one; an empty list throws.
        return l.get(l.size() - 1);
    }
    /** A ready user of a school; returns the uid. */
    static String user(String tel, String name, long city, long sid) throws Exception {
        String uid = AppDriver.server.readyUser(tel, name, city);
        // Sets the user's school, the check the Q&A uses for who may answer.
        post("/webapi/changeschool", "uid", uid, "mySchool", "" + sid);
        return uid;
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /** Posts a topic of {@code type} as another client; returns its id. */
    static long topic(String uid, int type, String title, String itemType, String imgs) throws Exception {
        // Content is always title + "的内容"; imgs is a JSON array of addresses or empty.
        post("/webapi/sendtopic", "uid", uid, "type", "" + type, "title", title, "content", title + "的内容", "itemType", itemType, "imgList", imgs);
        return ((Number) last("topics").get("id")).longValue();
    }

    /** The record with this id in a server list (topics, replies, answers). */
    static Map<String, Object> byId(String list, Object id) {
        // Ids are compared as longs since Gson parses them as Double; no match gives null.
        for (Map<String, Object> a : AppDriver.server.list(list)) if (((Number) a.get("id")).longValue() == ((Number) id).longValue()) return a;
        return null;
    }

    /** Taps the text {@code text} on the screen. */
    static void clickText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches by substring and ignoring case, hence the exact, shown-only
        // check below.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View f : found) {
            if (f.isShown() && text.equals(((android.widget.TextView) f).getText().toString())) {
                tap(f);
                return;
            }
        }
        // Fails when no shown view has exactly that text.
        throw new AssertionError("no text " + text);
    }

    /** Waits until the screen shows no loading page. */
    static void loaded(final Activity a) {
        // Waits until the loading text is gone, then idles so the loaded rows get laid out.
        AppDriver.until(() -> !AppDriver.texts(a).contains("正在加载…"));
        AppDriver.idle(100);
    }

    /** The screen {@code from} started, once it has loaded. */
    static Activity opened(Activity from) {
        Activity a = AppDriver.next(from);
        loaded(a);
        return a;
    }

    /** Scrolls the screen's list to its end, which asks for the next page, and waits for it. */
    static void more(Activity a) {
        final RecyclerView rv = list(a);
        // The data size before the scroll; the wait below ends only when a further page has been
        // appended.
        final int before = ((com.chad.library.adapter.base.BaseQuickAdapter<?>) rv.getAdapter()).getData().size();
        // Scrolling to the last adapter position, past the data to any footer, sets off the
        // adapter's load-more.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppDriver.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?>) rv.getAdapter()).getData().size() > before);
        AppDriver.idle(100);
    }

    static void top(Activity a) {
        // Idles after the scroll so the rows at the top are laid out.
        list(a).scrollToPosition(0);
        AppDriver.idle(100);
    }

    /** Pulls the screen's list down from its top: a refresh. */
    static void pull(Activity a) {
        top(a);
        // callFresh runs the SpringView's refresh as a pull would; the idle lets the reload come
        // back.
        find(a.getWindow().getDecorView(), com.liaoinstan.springview.widget.SpringView.class).callFresh();
        AppDriver.idle(500);
    }

    static com.chad.library.adapter.base.BaseQuickAdapter<?> adapter(Activity a) {
        return (com.chad.library.adapter.base.BaseQuickAdapter<?>) list(a).getAdapter();
    }

    /** Back from {@code child} to {@code from}: its result delivered, {@code from} paused and resumed. */
    static void back(Activity from, Activity child) {
        // Finishes the child if it has not finished itself, then hands its result code and data
        // back under its starting intent.
        if (!child.isFinishing()) child.finish();
        org.robolectric.shadows.ShadowActivity sc = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(from).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
        reenter(from);
    }

    /** Back to {@code a} from a screen above it: it is paused and resumed, as the system does. */
    static void reenter(Activity a) {
        // Pause then resume, so whatever the screen does in onResume runs again.
        getInstrumentation().callActivityOnPause(a);
        getInstrumentation().callActivityOnResume(a);
        AppDriver.idle(100);
    }

    static android.app.Instrumentation getInstrumentation() {
        return androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
    }

    /** Opens page {@code index} of the main screen through its title menu. */
    static void page(Activity main, int index) {
        AppDriver.click(main, R.id.tv_content_title);
        ListView lv = (ListView) main.findViewById(R.id.lv_content_menu);
        // Clicks menu item index with a null view and the index as the id.
        lv.performItemClick(null, index, index);
        AppDriver.idle(100);
        loaded(main);
    }

    /** A finger tap at the middle of {@code v}, through the window. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates: a 200×80 view at (0, 100) is tapped at (100, 140).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Down and up at the same point 50 ms apart, so the gesture reads as a tap, not a long
        // press.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        AppDriver.idle(400);  // past the double-tap wait
    }

    static RecyclerView list(Activity a) {
        // The first shown RecyclerView, depth-first, whose left edge lies inside the window.
        return find(a.getWindow().getDecorView(), RecyclerView.class);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        int[] at = new int[2];
        v.getLocationInWindow(at);  // a pager's other pages lie beside the window
        // Only shown views whose left edge x is in [0, root width) count; on a 1080-wide window, a
        // pager page at x = 1080 is skipped.
        if (cls.isInstance(v) && v.isShown() && at[0] >= 0 && at[0] < v.getRootView().getWidth()) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The row view of data item {@code i} of the screen's list, scrolled into view. */
    static View row(Activity a, int i) {
        RecyclerView rv = list(a);
        // Header views come before the data, so with one header data item 0 is adapter position 1.
        int pos = i + ((com.chad.library.adapter.base.BaseQuickAdapter<?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(pos);
        AppDriver.idle(100);
        // A position that has not been laid out has no holder, and the test fails.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("no row " + i);
        return h.itemView;
    }

    /** Posts a form to the backend stand-in, as another client would, and returns its answer. */
    static Map<?, ?> post(String path, String... kv) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Keys are written raw and values URL-encoded as UTF-8, joined with &: ("uid", "7",
            // "content", "a b") becomes uid=7&content=a+b.
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // NO_PROXY sends the request straight to the local server, whatever proxy properties are
        // set.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppDriver.server.port() + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(sb.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies until read returns -1 at the end of the body.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // Gson reads the answer into a Map whose numbers are Doubles, which is why callers cast
        // through Number.
        return new Gson().fromJson(out.toString("UTF-8"), Map.class);
    }
}
