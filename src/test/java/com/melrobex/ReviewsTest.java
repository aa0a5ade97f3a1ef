/*
 * UI tests of driving-school reviews: the home page, the sorted feeds, likes, a review's detail
 * and replies, writing a review, school certification, sharing and reporting. Each test seeds the
 * local server with post(), school() and review(); post() fails the test unless the answer's
 * result is 0. It then logs in and drives the app through the nested Ui helpers. Before most reads
 * and after each tap, those helpers call settle(), which runs the looper until the app's OkHttp
 * calls have finished, so that the later assertions see the server's answers. Checks read both the
 * shown views and the server's lists: reviews, replies, files, certifications and reports.
 */
package com.melrobex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.liaoinstan.springview.widget.SpringView;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.domian.ThemeReplyType;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.fragment.ReportFragment;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melrobex.ReviewsTest.Ui.*;
import static org.robolectric.Shadows.shadowOf;

/** Driving-school reviews: home, feeds, likes, detail, replies, writing, certification, share, report. */
public class ReviewsTest extends AppTest {
    /** 济宁, the city of these tests' users and schools. */
    private static final long JINING = 370800;
    /**
     * The city id as the string the form fields take.
     */
    private static final String CITY = "" + JINING;

    /**
     * Home shows the city's counts, hot question, schools and reviews; its rows and tiles switch
     * pages or open screens.
     */
    @Test
    public void homeShowsTheCityAndItsTapsSwitchPages() {
        String a = server.readyUser("13900000001", "小明", JINING);
        long east = school(a, "东方驾校"), west = school(a, "西山驾校");
        // Arguments after the title: stars for all three scores, entry fee, certificate fee and
        // licence time.
        long good = review(a, east, "东方真好", 5, 3000, 4000, 2);
        review(a, west, "西山太差", 1, 5000, 6000, 1);
        post("/webapi/schoolcounseling", "uid", a, "sid", "" + east, "content", "东方驾校周末能练车吗？");
        Activity main = AppDriver.loginBySms("13900000001");
        assertEquals("1", text(main, R.id.tv_member_num));
        assertEquals("东方驾校周末能练车吗？", text(main, R.id.tv_hot_question));
        assertTrue(texts(main).containsAll(Arrays.asList("东方驾校", "西山驾校", "东方真好", "西山太差")));
        // A row opens its post; the hot-question strip opens the city's questions.
        tapText(main, "东方真好");
        // The review row opens the review's detail, keyed by its id in the "qid" extra.
        Activity info = AppDriver.follow(main);
        assertEquals(SchoolRatingInfoActivity.class, info.getClass());
        assertEquals(good, info.getIntent().getLongExtra("qid", 0));
        tap(main, R.id.ll_fragment_home_question);
        // The hot-question strip opens the index screen on its AskList page.
        assertEquals("AskList", AppDriver.follow(main).getIntent().getStringExtra(IndexActivity.INDEX_NAME));
        // 好评驾校 / 差评驾校 open the ranking in that order; a school opens its reviews.
        tap(main, R.id.ll_good);
        assertEquals("按评价从高到低", text(main, R.id.tv_header_title));
        // Back to the home page before the second ranking tile.
        menu(main, 0);
        tap(main, R.id.ll_bad);
        assertEquals("按评价从低到高", text(main, R.id.tv_header_title));
        List<String> shown = texts(main);
        // Low to high: the 1-star school comes before the 5-star one.
        assertTrue(shown.indexOf("西山驾校") < shown.indexOf("东方驾校"));
        menu(main, 0);
        tapText(main, "西山驾校");
        // A school in the ranking opens that school's own review page, which holds only its
        // reviews.
        assertEquals("本校点评", text(main, R.id.tv_content_title));
        assertEquals("西山驾校", text(main, R.id.tv_header_title));
        assertTrue(texts(main).contains("西山太差"));
        assertFalse(texts(main).contains("东方真好"));
    }

    /**
     * The newest, by-fee and by-school feeds page, refresh and switch school.
     */
    @Test
    public void feedsSortPageAndSwitchSchool() {
        String b = server.readyUser("13900000002", "小红", JINING);
        long north = school(b, "北湖驾校"), south = school(b, "南池驾校");
        // Makes north the user's school, which the by-school page shows first.
        post("/webapi/changeschool", "uid", b, "mySchool", "" + north);
        // Entry fee i and certificate fee 100 - i: north 1 has the lowest entry fee (1), north 11
        // the lowest certificate fee (89).
        for (int i = 1; i <= 11; i++) review(b, north, "北湖" + i, 3, i, 100 - i, 1);
        // South's fees of 2000 sort after all of north's under either fee.
        review(b, south, "南池1", 3, 2000, 2000, 1);
        post("/webapi/schoolcounseling", "uid", b, "sid", "" + north, "content", "北湖驾校几点开门？");
        Activity main = AppDriver.loginBySms("13900000002");
        // Newest: the topic tiles, then ten cards; the rest comes at the end of the list.
        menu(main, 2);
        // The first row is the topic tiles ("ad"), then ten reviews, newest first: 11 rows.
        List<String> rows = rows(main);
        assertEquals(Arrays.asList("ad", "南池1", "北湖11"), rows.subList(0, 3));
        assertEquals(11, rows.size());
        scrollEnd(main);
        // The oldest review arrives only with the next page.
        assertTrue(rows(main).contains("北湖1"));
        // A review posted meanwhile comes with a pull, which starts from the first page again.
        review(b, south, "南池2", 3, 2000, 2000, 1);
        pull(main);
        assertEquals(Arrays.asList("ad", "南池2", "南池1"), rows(main).subList(0, 3));
        // The refresh goes back to a first page: the tiles plus ten reviews.
        assertEquals(11, rows(main).size());
        // Page 5 lists recent reviews, which include the new one.
        menu(main, 5);
        assertTrue(rows(main).contains("南池2"));
        // By fee: entry fee, then the certificate fee after the toggle.
        menu(main, 1);
        assertEquals("按报名价格排序", text(main, R.id.tv_header_title));
        // Index 1, past the first row: north 1 has the lowest entry fee, 1.
        assertEquals("北湖1", rows(main).get(1));
        tap(main, R.id.tv_header_change);
        assertEquals("按拿证价格排序", text(main, R.id.tv_header_title));
        // After the toggle, north 11 leads with the lowest certificate fee, 89.
        assertEquals("北湖11", rows(main).get(1));
        // By school: the user's school with its hot question, then another school.
        menu(main, 3);
        assertEquals("北湖驾校", text(main, R.id.tv_header_title));
        assertFalse(rows(main).contains("南池1"));
        // The school's hot question opens the index screen on its AskListBySchool page.
        tapText(main, "北湖驾校几点开门？");
        assertEquals("AskListBySchool", AppDriver.follow(main).getIntent().getStringExtra(IndexActivity.INDEX_NAME));
        scrollEnd(main);
        // The first row plus all eleven of north's reviews: 1 + 11 = 12.
        assertEquals(12, rows(main).size());
        // Picks the city first, which also stores the city list on the phone.
        jining(main);
        top(main);
        // On the school page the header change opens the school chooser.
        tap(main, R.id.tv_header_change);
        Activity schools = AppDriver.follow(main);
        tapText(schools, "南池驾校");
        result(main, schools);
        assertEquals("南池驾校", text(main, R.id.tv_header_title));
        // The chosen school's page shows the first row and south's two reviews, newest first.
        assertEquals(Arrays.asList("ad", "南池2", "南池1"), rows(main));
    }

    /**
     * Likes on review cards, the detail and replies toggle on the server; logged out, a like asks
     * for login.
     */
    @Test
    public void likesToggleOnCardsRepliesAndAskForLogin() {
        String e = server.readyUser("13900000005", "阿强", JINING), f = server.readyUser("13900000006", "阿珍", JINING);
        long reviewId = review(f, school(f, "大成驾校"), "大成一般", 3, 1500, 1500, 1);
        post("/webapi/replyreview", "uid", f, "qid", "" + reviewId, "replyId", "" + reviewId, "content", "同感");
        // Logged out, a like asks for the login first and sends nothing.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SchoolRatingInfoActivity.class).putExtra("qid", reviewId);
        // Launched before any login.
        Activity guest = AppDriver.launch(SchoolRatingInfoActivity.class, open);
        tap(guest, R.id.tv_like_count);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, likes("reviews", reviewId));
        Activity main = AppDriver.loginBySms("13900000005");
        menu(main, 2);
        // First tap on a card likes it; the second tap takes the like back.
        tapIn(main, "大成一般", R.id.tv_like_count);
        assertEquals("点赞成功！", toast());
        assertEquals(1, likes("reviews", reviewId));
        tapIn(main, "大成一般", R.id.tv_like_count);
        assertEquals("取消点赞成功！", toast());
        assertEquals(0, likes("reviews", reviewId));
        tapText(main, "大成一般");
        Activity info = AppDriver.follow(main);
        tap(info, R.id.tv_like_count);
        // In the detail, one tap likes again; the shown count and the server both read 1.
        assertEquals("1", text(info, R.id.tv_like_count));
        assertEquals(1, likes("reviews", reviewId));
        // A like on a reply counts against the replies list.
        tapIn(info, "同感", R.id.tv_reply_likecount);
        assertEquals("点赞成功！", toast());
        assertEquals(1, likes("replies", replyId("同感")));
    }

    /**
     * The detail shows the review's fields and hot carousel and pages its replies.
     */
    @Test
    public void detailShowsTheReviewHotListAndPagesReplies() {
        String c = server.readyUser("13900000003", "老王", JINING), d = server.readyUser("13900000004", "老李", JINING);
        long s = school(c, "中山驾校");
        // Licence time 0: a review written without a licence time, checked at the end.
        long noTime = review(d, s, "中山也行", 3, 1000, 1000, 0);
        long reviewId = review(c, s, "中山不错", 4, 3200, 4100, 2);
        // Twenty-five replies: a page of twenty, then five.
        for (int i = 1; i <= 25; i++) post("/webapi/replyreview", "uid", d, "qid", "" + reviewId, "replyId", "" + reviewId, "content", "楼" + i);
        Activity main = AppDriver.loginBySms("13900000003");
        menu(main, 2);
        tapText(main, "中山不错");
        Activity info = AppDriver.follow(main);
        assertEquals("点评详情", text(info, R.id.tv_title));
        // The shown fields include the author, the label for licence time 2, the school, both
        // fees, the title, the content (title + "，说来话长") and the reply count 25.
        assertTrue(texts(info).containsAll(Arrays.asList("老王", "拿证两个月", "中山驾校", "3200", "4100", "中山不错", "中山不错，说来话长", "25")));
        // The speed bar shows the 4 stars given.
        assertEquals(4f, ((SimpleRatingBar) view(info, R.id.srb_view_rating_info_speed)).getRating(), 0);
        // Replies, newest first, twenty a page; a pull starts again from the first page.
        assertEquals("楼25", rows(info).get(0));
        assertEquals(20, rows(info).size());
        scrollEnd(info);
        assertEquals(25, rows(info).size());
        // Newest first, so the oldest reply ends up at index 24.
        assertEquals("楼1", rows(info).get(24));
        pull(info);
        // A refresh starts from the first page again, dropping back to twenty.
        assertEquals(20, rows(info).size());
        scrollEnd(info);
        assertEquals(25, rows(info).size());
        // The hot carousel holds the school's other reviews; one written without a licence time
        // opens without that label.
        top(info);
        tapText(info, "中山也行");
        Activity other = AppDriver.follow(info);
        assertEquals(noTime, other.getIntent().getLongExtra("qid", 0));
        assertEquals("中山也行", text(other, R.id.tv_view_rating_info_title));
        // With no licence time the label is hidden.
        assertFalse(other.findViewById(R.id.tv_certificate_time).isShown());
    }

    /**
     * A reply sent with text and two pictures uploads them and shows first in the list.
     */
    @Test
    public void replyWithTextAndPictures() throws Exception {
        String g = server.readyUser("13900000007", "小刚", JINING);
        long reviewId = review(g, school(g, "长青驾校"), "长青还行", 3, 1800, 1800, 1);
        // Sets up the phone's pictures for the chooser below.
        AppDriver.mediaStore(2);
        Activity main = AppDriver.loginBySms("13900000007");
        menu(main, 2);
        tapText(main, "长青还行");
        Activity info = AppDriver.follow(main);
        tap(info, R.id.edt_activity_theme_info_input);
        assertEquals("回复楼主", text(info, R.id.tv_view_theme_info_reply_title));
        tap(info, R.id.tv_view_theme_info_reply_send);
        assertEquals("回复内容不能为空！", toast());
        // Pictures: the add cell opens the phone's recent pictures; the two picked upload at once.
        Activity picker = pictureChooser(info);
        RecyclerView pics = recycler(picker);
        // Picks children 1 and 2, leaving child 0 unpicked.
        for (int i = 1; i <= 2; i++) pics.getChildAt(i).findViewById(R.id.iv_item_show_pic_choose).performClick();
        tap(picker, R.id.tv_show_camera_pic_ok);
        // Confirming closes the chooser.
        assertTrue(picker.isFinishing());
        // The file count before upload; resuming the detail starts the two uploads.
        int files = server.count("files");
        // The chooser's close does not resume the detail here, so its resume is called by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        AppDriver.until(() -> server.count("files") == files + 2);
        // The picture badge counts the two uploaded pictures.
        assertEquals("2", text(info, R.id.tv_view_theme_info_reply_imgNum));
        type(info, R.id.edt_view_theme_info_reply_input, "教练很耐心");
        tap(info, R.id.tv_view_theme_info_reply_send);
        AppDriver.until(() -> !rows(info).isEmpty());
        // The server's newest reply is the one just sent.
        Map<String, Object> reply = server.list("replies").get(server.count("replies") - 1);
        assertEquals("教练很耐心", reply.get("content"));
        assertEquals(reviewId, ((Number) reply.get("postId")).longValue());
        assertEquals(2, ((List<?>) reply.get("images")).size());
        assertEquals("教练很耐心", rows(info).get(0));
        // After sending, the reply panel is closed.
        assertFalse(info.findViewById(R.id.tv_view_theme_info_reply_title).isShown());
    }

    /** A send whose pictures fail to upload ends with a message; the wait closes, so send can be pressed again. */
    @Test
    public void aSendWhosePicturesFailToUploadEndsWithAMessage() throws Exception {
        String g = server.readyUser("13900000012", "小敏", JINING);
        review(g, school(g, "长青驾校"), "长青还行", 3, 1800, 1800, 1);
        AppDriver.mediaStore(1);
        Activity main = AppDriver.loginBySms("13900000012");
        menu(main, 2);
        tapText(main, "长青还行");
        Activity info = AppDriver.follow(main);
        tap(info, R.id.edt_activity_theme_info_input);
        type(info, R.id.edt_view_theme_info_reply_input, "教练很耐心");
        // The current proxy port, put back in finally.
        String port = System.getProperty("https.proxyPort");
        // Binds a free port and closes it at once, so nothing listens there; HTTPS through that
        // proxy port cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Drops pooled connections so the upload has to open a new one through the dead port.
        RequestClient.getOkHttpClient().connectionPool().evictAll();
        try {
            Activity picker = pictureChooser(info);
            recycler(picker).getChildAt(1).findViewById(R.id.iv_item_show_pic_choose).performClick();
            tap(picker, R.id.tv_show_camera_pic_ok);
            // The resume starts the upload, which fails.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
            settle();
            tap(info, R.id.tv_view_theme_info_reply_send);
            // The send reports that a picture failed to upload.
            AppDriver.until(() -> "发布失败！有图片上传失败！".equals(toast()));
            // The wait dialog is closed after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /** Share on a review that has not loaded (here one that doesn't exist) opens nothing. */
    @Test
    public void shareBeforeTheReviewLoadsOpensNothing() {
        server.readyUser("13900000013", "急性子", JINING);
        AppDriver.loginBySms("13900000013");
        // No review has this id, so the detail never gets its data.
        Activity info = AppDriver.launch(SchoolRatingInfoActivity.class, new Intent().putExtra("qid", 999999L));
        tap(info, R.id.iv_activity_theme_info_share);
        // The share panel is never inflated, so its button is absent.
        assertNull(info.findViewById(R.id.tv_share_sweet_weixin));
    }

    /**
     * Writing a review: each empty field is refused in order, then the review is stored with its
     * fields and scores.
     */
    @Test
    public void writeReviewRefusesEachEmptyFieldInOrder() {
        String h = server.readyUser("13900000008", "大伟", JINING);
        school(h, "光明驾校");
        // Sets the melrobex.location property for this test; finally clears it so later tests
        // don't see it.
        System.setProperty("melrobex.location", "济宁,35.4,116.6");
        try {
            Activity main = AppDriver.loginBySms("13900000008");
            jining(main);
            // Side menu → 赚取积分 → the task 点评你的驾校.
            tap(main, R.id.tv_content_left_menu);
            tap(main, R.id.tv_gold);
            Activity gold = AppDriver.follow(main);
            tapText(gold, "点评你的驾校");
            Activity form = AppDriver.follow(gold);
            // Parallel arrays: on round i the submit must give refusal i, then field i is filled,
            // so each submit meets the next empty field; slot 0 is the school chooser, so it has
            // no field id and no input.
            String[] refusals = {"请选择驾校！", "报名花费不能为空！", "拿证花费不能为空！", "点评标题不能为空！", "点评内容不能为空！"};
            int[] fields = {0, R.id.ed_activity_comment_school_entryfee, R.id.ed_activity_comment_school_certificate,
                    R.id.ed_activity_comment_school_title, R.id.ed_activity_comment_school_content};
            String[] inputs = {null, "3300", "4500", "光明很负责", "教练准时，不吃拿卡要"};
            for (int i = 0; i < refusals.length; i++) {
                tap(form, R.id.tv_activity_comment_school_submit);
                assertEquals(refusals[i], toast());
                if (i == 0) {
                    tap(form, R.id.ll_activity_comment_school_choose);
                    Activity schools = AppDriver.follow(form);
                    tapText(schools, "光明驾校");
                    result(form, schools);
                    assertEquals("光明驾校", text(form, R.id.tv_activity_comment_school_name));
                } else {
                    type(form, fields[i], inputs[i]);
                }
            }
            tap(form, R.id.ll_activity_comment_school_time);
            // The half-year choice in the time dialog, found by its text.
            click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "半年"));
            int[] bars = {R.id.rb_view_grade_speed, R.id.rb_view_grade_bribery, R.id.rb_view_grade_attitude};
            for (int i = 0; i < 3; i++) {
                View bar = view(form, bars[i]);
                // x falls at (3 + i - 0.5) fifths of the bar's width: 2.5, 3.5 and 4.5 fifths give
                // 3, 4 and 5 stars.
                float x = bar.getWidth() / 5f * (3 + i - 0.5f);
                // A lone ACTION_UP is enough for the bar to take the rating.
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
            }
            // The chosen time and the three score labels are shown.
            assertTrue(texts(form).containsAll(Arrays.asList("半年", "一般", "轻微", "非常好")));
            tap(form, R.id.tv_activity_comment_school_submit);
            AppDriver.until(() -> "点评成功！".equals(toast()));
            // A stored review closes the form.
            assertTrue(form.isFinishing());
            Map<String, Object> r = server.list("reviews").get(server.count("reviews") - 1);
            assertEquals("光明很负责", r.get("title"));
            assertEquals("光明驾校", r.get("schoolName"));
            assertEquals(3300, r.get("schoolEntryFee"));
            assertEquals(4500, r.get("schoolCertificateFee"));
            // The half-year choice is stored as 4.
            assertEquals(4, r.get("certificateTime"));
            // Scores 3, 4 and 5, as set on the three bars.
            assertEquals(Arrays.asList(3f, 4f, 5f), Arrays.asList(r.get("speedScore"), r.get("briberyScore"), r.get("attitudeScore")));
        } finally {
            System.clearProperty("melrobex.location");
        }
    }

    /**
     * Certifying a school needs two licence pictures, each cropped and uploaded, then a chosen
     * school.
     */
    @Test
    public void certifyTheSchoolWithTwoLicences() throws Exception {
        String k = server.readyUser("13900000009", "校长", JINING);
        long sch = school(k, "育才驾校");
        review(k, sch, "育才欢迎你", 3, 1200, 1200, 1);
        AppDriver.mediaStore(0);
        System.setProperty("melrobex.location", "济宁,35.4,116.6");
        try {
            Activity main = AppDriver.loginBySms("13900000009");
            jining(main);
            menu(main, 2);
            tapText(main, "育才欢迎你");
            Activity info = AppDriver.follow(main);
            // tv_shensu opens the index screen on its SchoolCertificate page.
            tap(info, R.id.tv_shensu);
            Activity cert = AppDriver.follow(info);
            assertEquals("SchoolCertificate", cert.getIntent().getStringExtra(IndexActivity.INDEX_NAME));
            tap(cert, R.id.tv_fragment_school_certificate_submit);
            // The business licence is asked for first.
            assertEquals("请上传营业执照", toast());
            // The business licence from the gallery, the transport licence from the camera, each cropped.
            int files = server.count("files");
            tap(cert, R.id.tv_school_certificate_upload1);
            // The gallery button starts an ACTION_PICK, answered below with a generated JPEG.
            popup(R.id.btn_getpic_popupwin_getpic);
            Intent pick = shadowOf(cert).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("licence.jpg"))));
            // The crop must be accepted before the upload starts.
            crop(cert);
            AppDriver.until(() -> server.count("files") == files + 1);
            tap(cert, R.id.tv_fragment_school_certificate_submit);
            assertEquals("请上道路运输经营许可证", toast());
            tap(cert, R.id.tv_school_certificate_upload2);
            popup(R.id.btn_getpic_popupwin_takepic);
            Intent take = shadowOf(cert).getNextStartedActivity();
            // The camera button asks for a file at EXTRA_OUTPUT; moving the JPEG there plays the
            // camera's part, and the result then carries no data.
            jpeg("licence.jpg").renameTo(new java.io.File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(cert).receiveResult(take, Activity.RESULT_OK, null);
            crop(cert);
            AppDriver.until(() -> server.count("files") == files + 2);
            tap(cert, R.id.tv_fragment_school_certificate_submit);
            // With both pictures uploaded, the school is the last check.
            assertEquals("请选择驾校", toast());
            tap(cert, R.id.ll_school_choose);
            Activity schools = AppDriver.follow(cert);
            tapText(schools, "育才驾校");
            result(cert, schools);
            tap(cert, R.id.tv_fragment_school_certificate_submit);
            AppDriver.until(() -> "您的认证已提交成功,请等待审核！".equals(toast()));
            Map<String, Object> c = server.list("certifications").get(server.count("certifications") - 1);
            assertEquals(sch, ((Number) c.get("sid")).longValue());
            // Both licences are stored as addresses of uploaded files.
            assertTrue(((String) c.get("yingye")).contains("/files/") && ((String) c.get("yunshu")).contains("/files/"));
            assertTrue(cert.isFinishing());
        } finally {
            System.clearProperty("melrobex.location");
        }
    }

    /**
     * A share earns the points the server stores; a report names the review, or the review and the
     * reply.
     */
    @Test
    public void shareEarnsPointsAndReportsNameTheirTarget() {
        String m = server.readyUser("13900000010", "分享者", JINING), n = server.readyUser("13900000011", "回复者", JINING);
        long reviewId = review(n, school(n, "新华驾校"), "新华很好", 3, 2500, 2500, 1);
        post("/webapi/replyreview", "uid", n, "qid", "" + reviewId, "replyId", "" + reviewId, "content", "广告请勿信");
        Activity main = AppDriver.loginBySms("13900000010");
        menu(main, 2);
        tapText(main, "新华很好");
        Activity info = AppDriver.follow(main);
        tap(info, R.id.iv_activity_theme_info_share);
        tap(info, R.id.tv_share_sweet_weixin);
        // Waits for the points, then checks that the stored points match the server's record for
        // this user.
        AppDriver.until(() -> User.getUserInstance().getIntegral() > 0);
        assertEquals(((Number) server.user("13900000010").get("integral")).intValue(), User.getUserInstance().getIntegral());
        // The share panel is closed after sharing.
        assertNull(info.findViewById(R.id.tv_share_sweet_weixin));
        // 举报 on the review names it; on a reply, the reply too.
        tap(info, R.id.tv_item_list_report);
        Activity report = AppDriver.follow(info);
        assertEquals("Report", report.getIntent().getStringExtra(IndexActivity.INDEX_NAME));
        // A report on the review: type "1", the review id, no reply id.
        assertEquals("1", report.getIntent().getStringExtra("type"));
        assertEquals("" + reviewId, report.getIntent().getStringExtra("qid"));
        assertNull(report.getIntent().getStringExtra("rid"));
        // Reporting a reply opens the report screen again, this time with the reply.
        tapIn(info, "广告请勿信", R.id.tv_reply_report);
        report = AppDriver.follow(info);
        assertTrue(((FragmentActivity) report).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ReportFragment);
        type(report, R.id.et_feedback_qq, "12345");
        type(report, R.id.et_feedback, "回复在打广告");
        tap(report, R.id.tv_fragment_feedback);
        // Waits until the newest report on the server is this user's.
        AppDriver.until(() -> server.count("reports") > 0 && m.equals(server.list("reports").get(server.count("reports") - 1).get("uid")));
        Map<String, Object> r = server.list("reports").get(server.count("reports") - 1);
        // The stored report carries type 1, the review id and the reply id.
        assertEquals(Arrays.asList(1, reviewId, replyId("广告请勿信")), Arrays.asList(r.get("type"), r.get("qid"), r.get("rid")));
    }

    // ---- helpers ----

    /** A form post straight to the backend stand-in (what other clients would have posted). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, String... kv) {
        // IOExceptions are rethrown unchecked, so callers need not declare them.
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            // The \A delimiter makes Scanner return the whole body as one token.
            Map<String, Object> res = new Gson().fromJson(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next(), Map.class);
            // Gson reads the result code as a Double, so success compares against 0.0; the whole
            // answer is the failure message.
            assertEquals(res.toString(), 0.0, res.get("result"));
            return res;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private int likes(String list, long id) {
        // Ids compared as longs; a missing id fails the test.
        for (Map<String, Object> m : server.list(list)) if (((Number) m.get("id")).longValue() == id) return ((Number) m.get("likeCount")).intValue();
        throw new AssertionError("no " + id + " in " + list);
    }

    private long replyId(String content) {
        // The first reply whose content matches exactly; none fails the test.
        for (Map<String, Object> m : server.list("replies")) if (content.equals(m.get("content"))) return ((Number) m.get("id")).longValue();
        throw new AssertionError("no reply " + content);
    }

    private long school(String uid, String name) {
        // Gson gives the new id as a Double.
        return ((Double) ((Map<?, ?>) post("/webapi/schoolsubmit", "uid", uid, "cityid", CITY, "schoolName", name).get("datas")).get("id")).longValue();
    }

    private long review(String uid, long sid, String title, int stars, int entryFee, int certFee, int time) {
        // The same star value goes to all three scores, sent as e.g. "3.0"; content is the title
        // plus "，说来话长".
        post("/webapi/schoolreview", "uid", uid, "sid", "" + sid, "speedScore", stars + ".0", "briberyScore", stars + ".0",
                "attitudeScore", stars + ".0", "schoolEntryFee", "" + entryFee, "schoolCertificateFee", "" + certFee,
                "certificateTime", "" + time, "title", title, "content", title + "，说来话长");
        List<Map<String, Object>> all = server.list("reviews");
        // The server's newest review is the one just posted.
        return ((Number) all.get(all.size() - 1).get("id")).longValue();
    }
    /** Screen helpers, kept out of the test class's own signatures (JUnit reads those outside the sandbox). */
    static final class Ui {
        /** Runs the main looper until the app's requests are answered and handled. */
        static void settle() {
            // Idles, waits for OkHttp's running calls to reach zero, then idles again so their
            // callbacks run on the main looper.
            AppDriver.idle(300);
            AppDriver.until(() -> RequestClient.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            AppDriver.idle(300);
        }

        static List<String> texts(Activity a) {
            // Settles first, so the texts read include the latest answers.
            settle();
            return AppDriver.texts(a);
        }

        /** The shown view with this id (hidden pages hold the same ids). */
        static View view(Activity a, int id) {
            settle();
            // Searches by id among shown views only, with no text to match.
            View v = find(a.getWindow().getDecorView(), id, null);
            if (v == null) throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
            return v;
        }

        static View find(View v, int id, String text) {
            // Hidden views and all their children are skipped.
            if (!v.isShown()) return null;
            // With text null the id must match; otherwise the view must be a TextView whose
            // trimmed text equals text, and the id is ignored.
            if (text == null ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = find(((ViewGroup) v).getChildAt(i), id, text);
                    if (f != null) return f;
                }
            }
            return null;
        }

        static String text(Activity a, int id) {
            return ((TextView) view(a, id)).getText().toString();
        }

        static void tap(Activity a, int id) {
            view(a, id).performClick();
            settle();
        }

        /** The shown text, scrolling the shown list to it, once it has loaded. */
        static View shownText(final Activity a, final String text) {
            // A one-slot array so the lambda can hand the found view out.
            final View[] v = new View[1];
            AppDriver.until(() -> {
                v[0] = find(a.getWindow().getDecorView(), 0, text);
                RecyclerView rv = (RecyclerView) findType(a.getWindow().getDecorView(), RecyclerView.class);
                // Scrolls the shown list one position at a time from 0 until the text appears or
                // the positions run out; each retry of the wait starts the scan again.
                for (int i = 0; v[0] == null && rv != null && i < rv.getAdapter().getItemCount(); i++) {
                    rv.scrollToPosition(i);
                    AppDriver.idle(100);
                    v[0] = find(a.getWindow().getDecorView(), 0, text);
                }
                return v[0] != null;
            });
            return v[0];
        }

        /** Taps the shown text, or the nearest clickable row around it. */
        static void tapText(Activity a, String text) {
            click(shownText(a, text));
        }

        static void click(View v) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            // The first ancestor with a click listener, or the view itself, takes the click.
            v.performClick();
            settle();
        }

        /** Taps the view {@code id} in the list row that shows {@code text}. */
        static void tapIn(Activity a, String text, int id) {
            View v = shownText(a, text);
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            // The row is the ancestor whose parent is the RecyclerView.
            v.findViewById(id).performClick();
            settle();
        }

        /** Picks a page in the main screen's title menu (0 home, 1 by fee, 2 newest, 3 by school, 4 by rating, 5 recent reviews). */
        static void menu(Activity main, int page) {
            // Opens the title menu only when it is not already open.
            if (!main.findViewById(R.id.ll_content_menu).isShown()) tap(main, R.id.tv_content_title);
            ListView lv = (ListView) view(main, R.id.lv_content_menu);
            // Position and id are both the page index.
            lv.performItemClick(lv.getChildAt(page), page, page);
            settle();
        }

        /** What the shown list holds: review titles, school names, or "ad" for the topic tiles. */
        static List<String> rows(Activity a) {
            settle();
            List<String> out = new java.util.ArrayList<>();
            for (Object o : ((BaseQuickAdapter<?>) recycler(a).getAdapter()).getData()) {
                // SchoolRatingType wraps the row's info; a null info is the topic-tile row,
                // written "ad".
                Object info = o instanceof SchoolRatingType ? ((SchoolRatingType<?>) o).getInfo() : o;
                // Reviews give their title, schools their name, and any other row is read as a
                // reply's content.
                out.add(info == null ? "ad" : info instanceof SchoolRating ? ((SchoolRating) info).getTitle()
                        : info instanceof SchoolRatingStar ? ((SchoolRatingStar) info).getSchoolName() : ((ThemeReplyType) o).getInfo().getContent());
            }
            return out;
        }

        static RecyclerView recycler(Activity a) {
            RecyclerView rv = (RecyclerView) findType(a.getWindow().getDecorView(), RecyclerView.class);
            // Fails when no list is shown.
            if (rv == null) throw new AssertionError("no shown list");
            return rv;
        }

        static View findType(View v, Class<?> type) {
            if (!v.isShown()) return null;
            if (type.isInstance(v)) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = findType(((ViewGroup) v).getChildAt(i), type);
                    if (f != null) return f;
                }
            }
            return null;
        }

        /** Scrolls the shown list to its end, where it asks for more. */
        static void scrollEnd(Activity a) {
            RecyclerView rv = recycler(a);
            // The last adapter position, where the list asks for more.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle();
        }

        static void top(Activity a) {
            recycler(a).scrollToPosition(0);
            settle();
        }

        /** Pulls the shown list down from its top and lets go. */
        static void pull(Activity a) {
            // From the top, as a real pull would start, then the SpringView's refresh.
            top(a);
            ((SpringView) findType(a.getWindow().getDecorView(), SpringView.class)).callFresh();
            settle();
        }

        /** Hands the result {@code started} finished with back to {@code from}. */
        static void result(Activity from, Activity started) {
            // The started screen must have already finished itself.
            assertTrue(started.isFinishing());
            // Hands back its result under the intent that started it.
            shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
            settle();
        }

        /** Picks 济宁 in the city list (which also stores the cities on the phone). */
        static void jining(Activity main) {
            tap(main, R.id.tv_content_city);
            Activity cities = AppDriver.follow(main);
            tapText(cities, "济宁");
            result(main, cities);
        }

        /** Taps a button of the pop-up menu shown last. */
        static void popup(int id) {
            // Robolectric keeps the pop-up window shown last; the button is found in its content.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
            settle();
        }

        /** Opens the reply's picture bar and taps its add cell; returns the picture chooser that opens. */
        static Activity pictureChooser(Activity info) {
            tap(info, R.id.rl_view_theme_info_reply_imgs);
            View grid = view(info, R.id.dvp_reply_viewpager);
            View add = ((ViewGroup) grid).getChildAt(0);
            // Down then up at 5 px inside the add cell's top-left corner, in the grid's
            // coordinates, so the grid sees a tap on that cell.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, add.getLeft() + 5, add.getTop() + 5, 0));
            }
            // The screen the tap opened is the picture chooser.
            return AppDriver.follow(info);
        }

        /** Accepts the crop screen {@code from} opened and hands its picture back. */
        static void crop(Activity from) {
            // The crop screen is the one from opened.
            Activity crop = AppDriver.follow(from);
            tap(crop, R.id.tv_activity_crop_ok);
            result(from, crop);
        }

        static java.io.File jpeg(String name) throws java.io.IOException {
            java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            // A 64×48 RGB JPEG written with ImageIO into the app's external files directory.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f;
        }

        /**
         * Sets the text directly, with no key events.
         */
        static void type(Activity a, int id, String text) {
            ((TextView) view(a, id)).setText(text);
        }
    }

}
