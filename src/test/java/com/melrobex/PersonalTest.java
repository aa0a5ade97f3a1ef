/*
 * Drives the personal home page and profile editor through the real activities against the local
 * `server` that `AppTest` provides, and checks both the screens and the data that server stores.
 * Each test first seeds users and content with `server.readyUser` and `post`, logs in through
 * `AppDriver`, and walks from screen to screen with `open` or `clickText`. Results from child
 * screens come back through `answer`, and toasts are awaited with `toastIs`. Seeding must happen
 * before the page under test is opened, because the page reads what the server holds when it
 * loads.
 */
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
    /**
     * Counts instances so that each one gets two new phone numbers. For example, the first
     * instance gets ME = 13900001000 and OTHER = 13900001001, and the next gets 13900001002 and
     * 13900001003, because `users++` runs only after OTHER is built.
     */
    private static int users;
    /** Each test has its own users: the backend stand-in lives as long as the JVM. */
    private final String ME = "1390000" + (1000 + 2 * users), OTHER = "1390000" + (1001 + 2 * users++);

    /** Another client's form post to the backend stand-in (content made by other users). */
    private String post(String path, String... kv) throws Exception {
        // Builds an `application/x-www-form-urlencoded` body from `kv` read as key, value pairs.
        // Only the values are URL-encoded. An odd count makes `kv[i + 1]` throw.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Calling `setDoOutput(true)` and writing a body makes `HttpURLConnection` send a POST to
        // the local server's port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(sb.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            String res = new String(in.readAllBytes(), "UTF-8");
            // Fails with the whole response as the message unless the backend reports
            // `"result":0`. The response is returned so callers can read it.
            assertTrue(res, res.contains("\"result\":0"));
            return res;
        }
    }

    /**
     * Builds an image URL under `/img/` on the local server, used for the `imgList` of seeded
     * topics.
     */
    private String img(String name) {
        return "http://127.0.0.1:" + server.port() + "/img/" + name + ".png";
    }

    /**
     * Takes the id of the last stored entry of `kind` and widens any `Number` to `long`. An empty
     * list throws, so something of that kind must be posted first.
     */
    private long lastId(String kind) {
        List<Map<String, Object>> l = server.list(kind);
        return ((Number) l.get(l.size() - 1).get("id")).longValue();
    }

    /** Logs ME in and opens my own home page from the menu header. */
    private Activity myHome() {
        // Registers ME before logging in, so the home page has a nickname to show and wait for.
        server.readyUser(ME, "小明", 110100);
        Activity main = AppDriver.loginBySms(ME);
        AppDriver.click(main, R.id.iv_header);
        Activity home = AppDriver.next(main);
        assertEquals(PersonalMainActivity.class, home.getClass());
        // The page loads its data asynchronously, so the nickname showing up marks that loading is
        // done.
        AppDriver.until(() -> AppDriver.texts(home).contains("小明"));
        return home;
    }

    /** Clicks the row (or any clickable ancestor) showing {@code text}. */
    private static void clickText(Activity a, String text) {
        // Matches the exact text on a shown `TextView`, then climbs the parents until it reaches
        // one with a click listener, because list rows often handle clicks on a container rather
        // than on the label.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + AppDriver.describe(a), v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Gives the UI 100 ms to react before the caller looks for the next activity.
        AppDriver.idle(100);
    }

    /**
     * Searches depth-first in child order and returns the first visible match. Views that are not
     * shown are skipped, so hidden copies of the same text do not match.
     */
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
        // Waits 300 ms so the new activity can finish its first layout and requests.
        AppDriver.idle(300);
        return next;
    }

    /**
     * Opens the profile editor through the edit icon on my own home page, so it also goes through
     * the whole `myHome` login flow.
     */
    private Activity profile() {
        Activity prof = open(myHome(), R.id.iv_fragment_personal_main_edit);
        assertTrue(AppDriver.texts(prof).contains("个人资料"));
        return prof;
    }

    private static View popup() {
        // Reads the most recent `PopupWindow` that Robolectric has recorded for the application.
        // This works only after a click has just shown a popup.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the result of {@code child}, which {@code from} started for a result, back to {@code from}. */
    private static void answer(Activity from, Activity child) {
        // Replays the child's original request intent together with its result code and result
        // data into `from`, which makes `onActivityResult` run as it would on a device.
        org.robolectric.Shadows.shadowOf(from).receiveResult(child.getIntent(), org.robolectric.Shadows.shadowOf(child).getResultCode(),
                org.robolectric.Shadows.shadowOf(child).getResultIntent());
        AppDriver.idle(100);
    }

    private static void toastIs(String text) {
        // Polls until the current toast from `toast()` equals `text`, because toasts follow
        // background requests.
        AppDriver.until(() -> text.equals(toast()));
    }

    private static void offline(boolean off) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A `null` active network means offline. Otherwise the active network is a connected Wi-Fi
        // network.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(off ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** Types {@code text} into {@code field}, submits with {@code submit} and waits for {@code toast}. */
    private static void submit(Activity a, int field, String text, int submit, String toast) {
        AppDriver.type(a, field, text);
        AppDriver.click(a, submit);
        toastIs(toast);
    }

    @Test
    public void myHomePageFromTheMenu() throws Exception {
        // OTHER's topic is posted first, so `lastId("topics")` on the next reply points at that
        // topic and not at ME's own topic posted afterwards.
        String other = server.readyUser(OTHER, "小红", 110100);
        post("/webapi/sendtopic", "uid", other, "type", "1", "title", "周末练车", "content", "科目二");
        String me = server.readyUser(ME, "小明", 110100);
        post("/webapi/replytopic", "uid", me, "qid", "" + lastId("topics"), "content", "一起去");
        post("/webapi/sendtopic", "uid", me, "type", "1", "itemType", "1", "title", "我的车", "content", "新车",
                "imgList", "[\"" + img("a") + "\",\"" + img("b") + "\"]");
        Activity home = myHome();
        List<String> t = AppDriver.texts(home);
        // The page must show the seeded nickname, both of ME's topics and ME's reply, together
        // with the other values listed.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("小明", "北京", "2", "我的车", "新车", "一起去", "周末练车")));
        // On my own page the edit icon is visible and the bottom action bar is not shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_fragment_personal_main_edit).getVisibility());
        assertFalse(home.findViewById(R.id.ll_fragment_personal_main_bottom).isShown());
        // The top bar fades in as the page scrolls.
        View bar = home.findViewById(R.id.view_hide);
        // Before any scroll the top bar is fully transparent. Scrolling by 100 pixels must raise
        // its alpha above zero.
        assertEquals(0f, bar.getAlpha(), 0f);
        ((MyScrollView) home.findViewById(R.id.sv_activity_personal_main_top_wrap)).scrollTo(0, 100);
        assertTrue(bar.getAlpha() > 0f);
    }

    @Test
    public void anotherUsersPageFromATopicFollowAndChat() throws Exception {
        // OTHER is registered with a different city id, so the page shown must be OTHER's and not
        // ME's.
        String other = server.readyUser(OTHER, "小红", 310100);
        post("/webapi/sendtopic", "uid", other, "type", "1", "title", "周末练车", "content", "科目二");
        String me = server.readyUser(ME, "小明", 110100);
        AppDriver.loginBySms(ME);
        // Opens OTHER's topic directly by its `qid`, and waits for its content before tapping the
        // author's avatar.
        Activity topic = AppDriver.launch(ThemesInfoActivity.class, new Intent().putExtra("qid", lastId("topics")));
        AppDriver.until(() -> AppDriver.texts(topic).contains("科目二"));
        Activity page = open(topic, R.id.iv_header);
        AppDriver.until(() -> AppDriver.texts(page).contains("小红"));
        assertTrue(AppDriver.texts(page).containsAll(java.util.Arrays.asList("上海", "1", "周末练车", "聊天", "关注")));
        // Another user's page hides the edit icon with `GONE`.
        assertEquals(View.GONE, page.findViewById(R.id.iv_fragment_personal_main_edit).getVisibility());
        // Follow: IM friendship first, then the server learns of it.
        AppDriver.click(page, R.id.ll_fragment_personal_main_attention);
        // Polls the server's follow records until one links ME (`uid`) to OTHER (`fid`). Then the
        // IM friendship for the `"1-"`-prefixed id must exist as well.
        AppDriver.until(() -> server.list("follows").stream().anyMatch(f -> me.equals(f.get("uid")) && other.equals(f.get("fid"))));
        assertTrue(FriendshipInfo.getInstance().isFriend("1-" + other));
        assertTrue(AppDriver.texts(page).contains("取消关注"));
        // Unfollow goes through IM only.
        AppDriver.click(page, R.id.ll_fragment_personal_main_attention);
        // No server record is awaited after an unfollow, so a fixed 300 ms wait comes before the
        // IM friendship is checked.
        AppDriver.idle(300);
        assertFalse(FriendshipInfo.getInstance().isFriend("1-" + other));
        assertTrue(AppDriver.texts(page).contains("关注"));
        Activity chat = open(page, R.id.ll_fragment_personal_main_chat);
        assertEquals(ChatMessageActivity.class, chat.getClass());
        // Chat opens with the same `"1-"`-prefixed id as its `identify` extra.
        assertEquals("1-" + other, chat.getIntent().getStringExtra("identify"));
    }

    @Test
    public void photoAlbumOpensFullScreenPictures() throws Exception {
        String me = server.readyUser(ME, "小明", 110100);
        // Two image URLs in one topic make the album grid hold exactly two cells.
        post("/webapi/sendtopic", "uid", me, "type", "1", "itemType", "1", "title", "我的车", "content", "新车",
                "imgList", "[\"" + img("a") + "\",\"" + img("b") + "\"]");
        Activity album = open(myHome(), R.id.ll_fragment_personal_main_wrap_photo);
        GridView grid = album.findViewById(R.id.gv_fragment_photo_album);
        AppDriver.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Clicking position 1, the second cell counted from zero, must start the full-screen
        // viewer. Launched with that intent, the viewer titles itself "2/2".
        grid.performItemClick(grid, 1, 1);
        Intent shown = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = AppDriver.launch(ScreenActivity.class, shown);
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void topicsAndRepliesOpenTheirPosts() throws Exception {
        String other = server.readyUser(OTHER, "小红", 110100);
        // The school name ends with ME's number, so each test creates a distinct school on the
        // shared server. OTHER's consulting question goes to that new school.
        post("/webapi/schoolsubmit", "uid", other, "cityid", "110100", "schoolName", "问答驾校" + ME);
        post("/webapi/schoolcounseling", "uid", other, "sid", "" + lastId("schools"), "content", "学费多少");
        String me = server.readyUser(ME, "小明", 110100);
        post("/webapi/sendtopic", "uid", me, "type", "1", "title", "我的车", "content", "新车");
        // OTHER replies to ME's topic, which was just posted and is therefore the last topic.
        post("/webapi/replytopic", "uid", other, "qid", "" + lastId("topics"), "content", "恭喜");
        Activity home = myHome();
        Activity topics = open(home, R.id.ll_fragment_personal_main_wrap_topic);
        AppDriver.until(() -> AppDriver.texts(topics).contains("新车"));
        assertTrue(AppDriver.texts(topics).contains("话题"));
        clickText(topics, "新车");
        Activity topicPage = AppDriver.next(topics);
        assertEquals(ThemesInfoActivity.class, topicPage.getClass());
        // The topic row must open that topic, passing its id as the `qid` extra.
        assertEquals(lastId("topics"), topicPage.getIntent().getLongExtra("qid", 0));
        // Another user's replies: a question row opens the question.
        post("/webapi/replytopic", "uid", me, "qid", "" + lastId("topics"), "content", "谢谢");
        // Opens OTHER's page directly through `PERSONAL_UID` instead of going through a topic.
        Intent i = new Intent().putExtra(PersonalMainActivity.PERSONAL_UID, other);
        Activity page = AppDriver.launch(PersonalMainActivity.class, i);
        AppDriver.until(() -> AppDriver.texts(page).contains("小红"));
        Activity replies = open(page, R.id.ll_fragment_personal_main_wrap_reply);
        AppDriver.until(() -> AppDriver.texts(replies).contains("恭喜"));
        // A row from OTHER's reply list opens `ThemesInfoActivity`. A consulting question in
        // OTHER's topic list opens `AskInfoActivity` instead.
        clickText(replies, "恭喜");
        assertEquals(ThemesInfoActivity.class, AppDriver.next(replies).getClass());
        Activity hers = open(page, R.id.ll_fragment_personal_main_wrap_topic);
        AppDriver.until(() -> AppDriver.texts(hers).contains("学费多少"));
        clickText(hers, "学费多少");
        assertEquals(AskInfoActivity.class, AppDriver.next(hers).getClass());
    }
    @Test
    public void avatarFromCameraOrGallery() throws Exception {
        // Seeds an empty media store, so the gallery branch later gets its picture only through
        // the faked pick result.
        AppDriver.mediaStore(0);
        Activity prof = profile();
        AppDriver.click(prof, R.id.ll_personal_header);
        popup().findViewById(R.id.btn_getpic_popupwin_takepic).performClick();
        Intent take = org.robolectric.Shadows.shadowOf(prof).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // Writes a 64×64 PNG at the external-storage path that the crop screen is then asserted to
        // receive. It is written before the camera result is delivered, so the file exists when
        // the app reacts.
        java.io.File shot = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "avatarImage.jpg");
        try (OutputStream o = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // A camera result of `RESULT_OK` with no data must still lead to the crop screen for the
        // saved file.
        org.robolectric.Shadows.shadowOf(prof).receiveResult(take, Activity.RESULT_OK, null);
        Activity crop = AppDriver.next(prof);
        assertEquals(android.net.Uri.fromFile(shot), crop.getIntent().getData());
        AppDriver.click(crop, R.id.tv_activity_crop_ok);
        answer(prof, crop);
        toastIs("头像修改成功");
        // After the upload, the stored header image is a `/files/` URL on the server.
        assertTrue(String.valueOf(server.user(ME).get("headerimg")).contains("/files/"));
        // The gallery hands its picture to the same crop.
        AppDriver.click(prof, R.id.ll_personal_header);
        popup().findViewById(R.id.btn_getpic_popupwin_getpic).performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(prof).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI must be passed straight on as the crop screen's data.
        org.robolectric.Shadows.shadowOf(prof).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/a.png")));
        assertEquals("file:///sdcard/a.png", AppDriver.next(prof).getIntent().getDataString());
    }

    @Test
    public void profileFromTheCoinTask() {
        server.readyUser(ME, "小明", 110100);
        // Opens the coin screen from the main screen, then opens the profile through the task row
        // that asks the user to complete their profile.
        Activity coins = open(AppDriver.loginBySms(ME), R.id.tv_gold);
        AppDriver.until(() -> AppDriver.texts(coins).contains("完善个人资料"));
        clickText(coins, "完善个人资料");
        Activity prof = AppDriver.next(coins);
        assertTrue(AppDriver.texts(prof).containsAll(java.util.Arrays.asList("个人资料", "小明", ME)));
    }

    @Test
    public void sexFromThePopup() {
        Activity prof = profile();
        AppDriver.click(prof, R.id.ll_personal_gender);
        popup().findViewById(R.id.btn_popupwin_change_sex_feman).performClick();
        toastIs("性别修改成功");
        // Choosing female stores sex 0 on the server. Choosing the same value again only shows the
        // no-change toast.
        assertEquals(0, ((Number) server.user(ME).get("sex")).intValue());
        assertTrue(AppDriver.texts(prof).contains("女"));
        AppDriver.click(prof, R.id.ll_personal_gender);
        popup().findViewById(R.id.btn_popupwin_change_sex_feman).performClick();
        toastIs("您未作出修改");
        // The profile's view may be built again on the same fragment (detached and attached).
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) prof).getSupportFragmentManager();
        android.support.v4.app.Fragment f = fm.findFragmentById(R.id.fl_content);
        // Detaching and reattaching the fragment in `fl_content` rebuilds its view on the same
        // instance, and the chosen sex must still be shown.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        assertTrue(AppDriver.texts(prof).contains("女"));
        // Offline, picking the other sex must end with the network-error toast.
        offline(true);
        AppDriver.click(prof, R.id.ll_personal_gender);
        popup().findViewById(R.id.btn_popupwin_change_sex_man).performClick();
        toastIs("网络异常");
    }

    @Test
    public void cityThenSchoolFromTheirLists() throws Exception {
        String me = server.readyUser(ME, "小明", 110100);
        // `ME.substring(7)` keeps the last four digits, for example "1000" for 13900001000, so
        // each test's school name is distinct.
        String name = "安心驾校" + ME.substring(7);
        post("/webapi/schoolsubmit", "uid", me, "cityid", "440100", "schoolName", name);
        Activity prof = profile();
        Activity city = open(prof, R.id.ll_personal_city);
        AppDriver.until(() -> AppDriver.texts(city).contains("广州"));
        clickText(city, "广州");
        // The city list was started for a result, so its choice is handed back to the profile with
        // `answer`.
        answer(prof, city);
        toastIs("城市修改成功");
        assertEquals("广州", server.user(ME).get("cityName"));
        // The city must be updated both on the server and in the app's `User` singleton.
        assertEquals("广州", com.melrobex.domian.User.getUserInstance().getCityName());
        // A first school (the user has none yet), then the same one again.
        for (String expect : new String[]{"驾校修改成功", "您未做出修改"}) {
            Activity school = open(prof, R.id.ll_personal_school);
            AppDriver.until(() -> AppDriver.texts(school).contains(name));
            clickText(school, name);
            answer(prof, school);
            toastIs(expect);
        }
        assertEquals(name, server.user(ME).get("schoolName"));
        assertTrue(AppDriver.texts(prof).containsAll(java.util.Arrays.asList("广州", name)));
        assertEquals(name, com.melrobex.domian.User.getUserInstance().getSchoolName());
    }

    @Test
    public void myCarAndTheCarILike() {
        Activity home = myHome();
        Activity prof = open(home, R.id.iv_fragment_personal_main_edit);
        AppDriver.click(prof, R.id.ll_personal_mycar);
        // Waits until the car picker footer exists and the `wp_series` wheel has data in its
        // private `data` list, read through reflection, so that confirming saves a real series.
        AppDriver.until(() -> prof.findViewById(R.id.tv_view_car_footer_ok) != null
                && !((List<?>) org.robolectric.util.ReflectionHelpers.getField(prof.findViewById(R.id.wp_series), "data")).isEmpty());
        AppDriver.click(prof, R.id.tv_view_car_footer_ok);
        toastIs("爱车修改成功");
        // Whatever series the picker defaulted to is read back from the server and must show on
        // the profile.
        Object car = ((Map<?, ?>) server.user(ME).get("car")).get("serial");
        assertTrue(AppDriver.texts(prof).contains(car));
        AppDriver.click(prof, R.id.ll_personal_cartype);
        AppDriver.idle(500);
        AppDriver.click(prof, R.id.tv_view_car_footer_ok);
        toastIs("关注车型修改成功");
        // The liked car is confirmed without changing the picker, so it gets the same series as my
        // car.
        assertEquals(car, ((Map<?, ?>) server.user(ME).get("likecar")).get("serial"));
        // The home page below shows both cars.
        AppDriver.until(() -> home.findViewById(R.id.ll_fragment_personal_main_wrap_car_like).isShown());
        assertEquals(car, ((TextView) home.findViewById(R.id.tv_fragment_personal_main_car)).getText().toString());
    }

    @Test
    public void nickNameRealNameAndAge() {
        Activity prof = profile();
        Activity nick = open(prof, R.id.ll_personal_nickname);
        // A nickname of only a space counts as empty. Resubmitting the current nickname is
        // refused.
        submit(nick, R.id.ed_nickname, " ", R.id.tv_fragment_change_nickname_submit, "请输入您要修改的昵称");
        submit(nick, R.id.ed_nickname, "小明", R.id.tv_fragment_change_nickname_submit, "您未对昵称做出修改");
        AppDriver.type(nick, R.id.ed_nickname, "大明");
        AppDriver.click(nick, R.id.tv_fragment_change_nickname_submit);
        // A valid nickname closes the screen once it is saved, so the wait on `isFinishing`
        // doubles as a wait for the server.
        AppDriver.until(nick::isFinishing);
        assertEquals("大明", server.user(ME).get("nickname"));
        Activity name = open(prof, R.id.ll_personal_name);
        submit(name, R.id.ed_name, "", R.id.tv_fragment_change_name_submit, "请输入您的真实姓名");
        AppDriver.type(name, R.id.ed_name, "王明");
        AppDriver.click(name, R.id.tv_fragment_change_name_submit);
        AppDriver.until(name::isFinishing);
        assertEquals("王明", server.user(ME).get("name"));
        Activity age = open(prof, R.id.ll_personal_age);
        submit(age, R.id.ed_age, "", R.id.tv_fragment_change_age_submit, "请输入您的年龄");
        submit(age, R.id.ed_age, "二十", R.id.tv_fragment_change_age_submit, "请输入数字");
        // Age must be numeric and between 16 and 60, so 61 is refused before any request is sent.
        submit(age, R.id.ed_age, "61", R.id.tv_fragment_change_age_submit, "允许的年龄范围 16周岁--60周岁");
        offline(true);
        submit(age, R.id.ed_age, "20", R.id.tv_fragment_change_age_submit, "网络异常");
        offline(false);
        // Back online, the field still holds "20", so submitting again without retyping saves age
        // 20.
        AppDriver.click(age, R.id.tv_fragment_change_age_submit);
        AppDriver.until(age::isFinishing);
        assertEquals(20, ((Number) server.user(ME).get("age")).intValue());
        assertTrue(AppDriver.texts(prof).containsAll(java.util.Arrays.asList("大明", "王明", "20")));
    }

    @Test
    public void phoneWithAnSmsCode() {
        Activity prof = profile();
        Activity phone = open(prof, R.id.ll_personal_tel);
        // Seven digits fail the phone format check before any code is requested.
        submit(phone, R.id.edt_tel, "1390000", R.id.btn_getVerifycode, "请输入正确格式的手机号");
        AppDriver.type(phone, R.id.edt_tel, OTHER);
        AppDriver.click(phone, R.id.btn_getVerifycode);
        toastIs("验证码已发送");
        // A two-digit code is refused as not being six digits. The real code is then read from the
        // server for OTHER's number.
        submit(phone, R.id.edt_code, "12", R.id.btn_binding, "请输入6位数的验证码");
        AppDriver.type(phone, R.id.edt_code, server.lastCode(OTHER));
        AppDriver.click(phone, R.id.btn_binding);
        AppDriver.until(phone::isFinishing);
        // After binding, the server holds a user for the new number, and the profile shows that
        // number.
        assertNotNull(server.user(OTHER));
        assertTrue(AppDriver.texts(prof).contains(OTHER));
    }

    @Test
    public void recommenderOnce() {
        server.readyUser(OTHER, "小红", 110100);
        Activity prof = profile();
        Activity rec = open(prof, R.id.ll_recommend_tel);
        // Empty input and a five-digit number are refused before submitting.
        submit(rec, R.id.ed_recommend, "", R.id.tv_submit, "手机号不能为空");
        submit(rec, R.id.ed_recommend, "12345", R.id.tv_submit, "请输入正确格式的手机号");
        AppDriver.type(rec, R.id.ed_recommend, OTHER);
        AppDriver.click(rec, R.id.tv_submit);
        AppDriver.until(rec::isFinishing);
        assertEquals(OTHER, server.user(ME).get("recommendPhone"));
        assertTrue(AppDriver.texts(prof).contains(OTHER));
        AppDriver.click(prof, R.id.ll_recommend_tel);
        // Once set, the recommender cannot be changed. The toast is checked right away, with no
        // wait or request in between.
        assertEquals("推荐人不允许修改", toast());
    }
}
