/*
 * Robolectric tests for MainActivity and the screens it launches. Each test logs a fresh user in
 * by SMS against the server AppDriver runs, then checks shown text, started intents, saved
 * preferences and server tables. Test data is seeded through server helpers or by posting forms to
 * the server's web API, so the app only sees it through its own requests. Results from child
 * activities are passed back to the main screen explicitly with returnResult. Back keys, dialogs
 * and text taps go through the private helpers at the end.
 */
package com.melrobex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrobex.IM.ChatMessageActivity;
import com.melrobex.IM.ConversationAndContactActivity;
import com.melrobex.domian.User;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.LoginActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.SetCityActivity;
import com.melrobex.ui.activity.SetSchoolActivity;
import com.melrobex.ui.activity.ShowWebViewActivity;
import com.melrobex.ui.activity.SplashActivity;
import com.melrobex.util.SharedPreferencesUtil;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its content pages, the slide-out menu and the shell's own jobs. */
public class MainScreenTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, and this counter is static, so each instance's
     * tel takes the next number: 13907071000, 13907071001 and so on.
     */
    private static int seq;
    /** Each test its own user: the backend stand-in lives as long as the JVM. */
    private final String tel = "1390707" + (1000 + seq++);

    @Test
    public void contentHostsThePagesAndHandsThemTheCity() throws Exception {
        String uid = server.readyUser(tel, "小明", 440100);
        // The school name carries the phone number, so each test's school is distinct on the
        // shared server.
        String school = "海淀驾校" + tel;
        review(uid, school, "教练很耐心");
        Activity main = main();
        List<String> texts = AppDriver.texts(main);
        // Once logged in, the screen shows the default page and the user's city name.
        assertTrue(texts.toString(), texts.contains("驾校点评") && texts.contains("广州"));
        // The member count must equal the number of server users whose city cid is 440100, as
        // counted by members().
        assertEquals(members(440100), text(main, R.id.tv_member_num));
        // The title opens the menu: the pages and the city switch, nothing more.
        AppDriver.click(main, R.id.tv_content_title);
        texts = AppDriver.texts(main);
        for (String page : new String[]{"按价格", "最新点评", "本校点评", "按评价", "近期点评", "我在学车", "顾问排行", "学员排行",
                "切换城市（广州）"}) {
            assertTrue(page, texts.contains(page));
        }
        // Ten rows: one more than the nine names checked above.
        assertEquals(10, ((ListView) main.findViewById(R.id.lv_content_menu)).getCount());
        clickText(main, "最新点评");
        // The 最新点评 page loads the review seeded above.
        AppDriver.until(() -> AppDriver.texts(main).contains("教练很耐心"));
        // The home page's "good schools" strip posts SchoolRatingCurrentAndRefresh(4, true, 0).
        AppDriver.click(main, R.id.tv_content_title);
        clickText(main, "驾校点评");
        AppDriver.click(main, R.id.ll_good);
        AppDriver.until(() -> AppDriver.texts(main).contains(school));
        // The strip switches the page to 按评价, which lists the seeded school.
        assertEquals("按评价", text(main, R.id.tv_content_title));
    }

    @Test
    public void citySwitchStoresTheCityForTheApp() {
        server.readyUser(tel, "小明", 440100);
        Activity main = main();
        AppDriver.click(main, R.id.tv_content_title);
        clickText(main, "切换城市（广州）");
        Activity setCity = AppDriver.next(main);
        assertEquals(SetCityActivity.class, setCity.getClass());
        AppDriver.until(() -> AppDriver.texts(setCity).contains("杭州"));
        clickText(setCity, "杭州");
        // SetCity finishes with the chosen city as its result, and only after main receives it are
        // the preferences and MainActivity's city updated.
        returnResult(main, setCity);
        assertEquals(330100L, SharedPreferencesUtil.getLong("city", "cid", 0));
        assertEquals("杭州", SharedPreferencesUtil.getString("city", "cname", null));
        assertEquals(330100L, (long) MainActivity.getInstance().getCity().getCid());
        assertTrue(AppDriver.texts(main).contains("杭州"));
        // The expected count comes from the server's users, so a city with no users expects "0".
        AppDriver.until(() -> members(330100).equals(text(main, R.id.tv_member_num)));
        // The main screen opened again keeps the chosen city.
        Activity again = AppDriver.launch(MainActivity.class, new Intent());
        assertTrue(AppDriver.texts(again).contains("杭州"));
    }

    @Test
    public void menuHeaderShowsTheUserAndRefreshesPoints() throws Exception {
        String uid = server.readyUser(tel, "小明", 440100);
        Activity main = main();
        assertEquals("小明", text(main, R.id.tv_name));
        // Points earned elsewhere arrive when the menu opens.
        post("/webapi/sharesuccess", "uid", uid);
        int points = ((Number) server.user(tel).get("integral")).intValue();
        // A positive value proves the share credited points, so the wait below cannot pass on an
        // unchanged zero.
        assertTrue(points > 0);
        AppDriver.click(main, R.id.tv_content_left_menu);
        AppDriver.until(() -> User.getUserInstance().getIntegral() == points);
        // Logged out (settings): "立即登录", which asks to log in and opens the login screen on top.
        AppDriver.click(main, R.id.tv_setting);
        Activity setting = AppDriver.follow(main);
        AppDriver.click(setting, R.id.tv_logout);
        // Logout asks for confirmation, and clickDialog presses the dialog's positive button.
        clickDialog();
        assertEquals("立即登录", text(main, R.id.tv_name));
        AppDriver.click(main, R.id.tv_name);
        clickDialog();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("notStart", false));
        // Entries behind a login ask for it too; the points rules open without.
        AppDriver.click(main, R.id.tv_ask);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // rules screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        AppDriver.click(main, R.id.tv_integral);
        assertEquals("PointRuler", shadowOf(main).getNextStartedActivity().getStringExtra(IndexActivity.INDEX_NAME));
    }

    @Test
    public void sideBarAdOpensItsPage() {
        server.readyUser(tel, "小明", 440100);
        Activity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_barnner).getVisibility());
        AppDriver.click(main, R.id.iv_barnner);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the URL's ending is checked, so the server's host and port do not matter.
        assertTrue(web.getStringExtra("WV_URL").endsWith("/ad.html"));
    }

    @Test
    public void sharingTheAppEarnsPoints() {
        String uid = server.readyUser(tel, "小明", 440100);
        Activity main = main();
        AppDriver.click(main, R.id.tv_share);
        assertTrue(main.findViewById(R.id.tv_share_sweet_weixin).isShown());
        AppDriver.click(main, R.id.tv_share_sweet_weixin);
        // Choosing a share target removes the sheet from the view tree, not just hides it, so
        // findViewById returns null.
        assertNull(main.findViewById(R.id.tv_share_sweet_weixin));
        // The server credits the points first, then the app's User must catch up to the server's
        // value; the newest ledger entry belongs to this user.
        AppDriver.until(() -> ((Number) server.user(tel).get("integral")).intValue() > 0);
        AppDriver.until(() -> User.getUserInstance().getIntegral() == ((Number) server.user(tel).get("integral")).intValue());
        assertEquals(uid, server.list("ledger").get(server.count("ledger") - 1).get("uid"));
    }

    @Test
    public void changeSchoolFromTheMenu() throws Exception {
        String uid = server.readyUser(tel, "小明", 440100);
        String old = "东山驾校" + tel, school = "广州海淀驾校" + tel;
        // review seeds the old school and returns its id, which changeschool then sets as the
        // user's school.
        post("/webapi/changeschool", "uid", uid, "mySchool", review(uid, old, "东山一般"));
        review(uid, school, "海淀很好");
        AppDriver.launch(SplashActivity.class, new Intent());  // a new install: the bundled database with its cities
        Activity main = main();
        AppDriver.click(main, R.id.tv_content_title);
        clickText(main, "本校点评");
        AppDriver.until(() -> AppDriver.texts(main).contains("东山一般"));
        // tv_school opens the school picker for the current city.
        AppDriver.click(main, R.id.tv_school);
        Activity setSchool = AppDriver.next(main);
        assertEquals(SetSchoolActivity.class, setSchool.getClass());
        AppDriver.until(() -> AppDriver.texts(setSchool).contains(school));
        assertEquals("广州", text(setSchool, R.id.tv_city));
        // The letter bar holds the initials, 东 D and 广 G; its last letter is shown when touched.
        View bar = setSchool.findViewById(R.id.qsbv_bar);
        // A down event 5 px in and one pixel above the bottom edge lands on the bar's last letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
        assertTrue(AppDriver.texts(setSchool).contains("G"));
        clickText(setSchool, school);
        returnResult(main, setSchool);
        // Waits for the 修改成功 toast, then checks the local User and the server's school record.
        AppDriver.until(() -> "修改成功".equals(toast()));
        assertEquals(school, User.getUserInstance().getSchoolName());
        assertNotNull(((Map<?, ?>) server.user(tel).get("school")));
        // 本校点评 shows the new school.
        AppDriver.until(() -> AppDriver.texts(main).contains("海淀很好") && !AppDriver.texts(main).contains("东山一般"));
        assertEquals(school, text(main, R.id.tv_header_title));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the coin tasks' list shows all rows
    public void menuEntriesOpenTheirScreens() {
        server.readyUser(tel, "小明", 440100);
        Activity main = main();
        // Each menu entry is paired with the page name its IndexActivity intent carries; since
        // getNextStartedActivity pops each intent, every click is checked on its own.
        int[] ids = {R.id.tv_integral, R.id.tv_ask, R.id.tv_exchange, R.id.tv_setting};
        String[] names = {"PointRuler", "MyQuestion", "Mall", "Setting"};
        for (int i = 0; i < ids.length; i++) {
            AppDriver.click(main, ids[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(names[i], next.getStringExtra(IndexActivity.INDEX_NAME));
        }
        AppDriver.click(main, R.id.tv_integral);
        Activity rules = AppDriver.follow(main);
        assertTrue(AppDriver.texts(rules).contains("积分规则"));
        // Coin tasks: the "share" task opens the content menu, the "post" task the newest page.
        AppDriver.click(main, R.id.tv_gold);
        Activity gold = AppDriver.next(main);
        assertEquals("GoldCoins", gold.getIntent().getStringExtra(IndexActivity.INDEX_NAME));
        AppDriver.until(() -> AppDriver.texts(gold).contains("分享给好友"));
        clickText(gold, "分享给好友");
        returnResult(main, gold);
        // The share task's result leaves the content menu open on main.
        assertTrue(main.findViewById(R.id.lv_content_menu).isShown());
        AppDriver.click(main, R.id.tv_gold);
        Activity gold2 = AppDriver.next(main);
        AppDriver.until(() -> AppDriver.texts(gold2).contains("发布学车话题"));
        clickText(gold2, "发布学车话题");
        returnResult(main, gold2);
        assertEquals("最新点评", text(main, R.id.tv_content_title));
        assertFalse(main.findViewById(R.id.lv_content_menu).isShown());
    }

    @Test
    public void locationAndDailyActiveAreReported() {
        String uid = server.readyUser(tel, "小明", 440100);
        // Set only while main() runs and cleared even if login fails, so it does not carry into
        // later tests in the same JVM.
        System.setProperty("melrobex.location", "北京,39.9,116.4");
        try {
            main();
        } finally {
            System.clearProperty("melrobex.location");
        }
        // Exactly one location is expected, while every login may add a daily-active record, so
        // only the newest one is checked.
        AppDriver.until(() -> server.count("locations") == 1 && server.count("dailyactive") > 0);
        Map<String, Object> at = server.list("locations").get(0);
        assertEquals(uid, at.get("uid"));
        // The property's third field, 116.4, must arrive as the longitude, within 1e-6.
        assertEquals(116.4, ((Number) at.get("longitude")).doubleValue(), 1e-6);
        assertEquals(uid, server.list("dailyactive").get(server.count("dailyactive") - 1).get("uid"));
    }

    @Test
    public void notificationExtrasOpenTheirScreens() throws Exception {
        server.readyUser(tel, "小明", 440100);
        main();
        startApp();
        // A notice push starts the app with open 0: the splash logs in again and the main screen
        // opens the system notices.
        Intent push = new Intent().putExtra("open", 0);
        Activity main = AppDriver.next(AppDriver.launch(SplashActivity.class, push));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("SystemNotice", shadowOf(main).getNextStartedActivity().getStringExtra(IndexActivity.INDEX_NAME));
        // open 1 starts a chat and passes identify through; open 2 starts the conversation list.
        Intent chat = shadowOf(AppDriver.launch(MainActivity.class, new Intent().putExtra("open", 1).putExtra("identify", "42")))
                .getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("42", chat.getStringExtra("identify"));
        assertEquals(ConversationAndContactActivity.class.getName(), shadowOf(AppDriver.launch(MainActivity.class,
                new Intent().putExtra("open", 2))).getNextStartedActivity().getComponent().getClassName());
        // Without identify, or with rating 1, nothing opens; rating 1 shows the own-school page.
        assertNull(shadowOf(AppDriver.launch(MainActivity.class, new Intent().putExtra("open", 1))).getNextStartedActivity());
        Activity rating = AppDriver.launch(MainActivity.class, new Intent().putExtra("open", 0).putExtra("rating", 1));
        assertNull(shadowOf(rating).getNextStartedActivity());
        assertTrue(AppDriver.texts(rating).contains("本校点评"));
    }

    @Test
    public void forcedOfflineLogsOutToTheLoginScreen() {
        server.readyUser(tel, "小明", 440100);
        Activity main = main();
        // Expiry first shows an alert with the message checked below; confirming the dialog after
        // forceOffline logs out, starts LoginActivity and finishes main.
        TIMManager.getInstance().userSigExpired();
        AppDriver.idle(200);
        assertEquals("登录过期，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        TIMManager.getInstance().forceOffline();
        AppDriver.idle(200);
        clickDialog();
        assertFalse(User.getUserInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheSheetThenTheMenuThenExitsOnTheSecondPress() {
        server.readyUser(tel, "小明", 440100);
        Activity main = main();
        AppDriver.click(main, R.id.tv_share);
        back(main);
        assertNull(main.findViewById(R.id.tv_share_sweet_weixin));
        AppDriver.click(main, R.id.tv_content_left_menu);
        back(main);
        assertFalse(((MainActivity) main).getSlidingMenu().isMenuShowing());
        AppDriver.click(main, R.id.tv_content_title);
        back(main);
        assertFalse(main.findViewById(R.id.lv_content_menu).isShown());
        // Each back press closes one overlay without finishing main.
        assertFalse(main.isFinishing());
        back(main);
        // The first back press with nothing open only warns by toast; the second one finishes
        // main.
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionAnswerRunsTheFragmentsWaitingMethod() {
        // The server's update record is seeded before login; the final toast shows the check found
        // no newer version.
        server.setUpdate(0, "1.0", false, "");
        server.readyUser(tel, "小明", 440100);
        Activity main = main();
        // READ_PHONE_STATE is denied, so the update tap asks for it instead of checking at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver.click(main, R.id.tv_setting);
        Activity setting = AppDriver.follow(main);
        ShadowToast.reset();
        AppDriver.click(setting, R.id.rl_activity_setting_update);
        // No toast yet, because the update check waits for the permission answer.
        assertNull(toast());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
        AppDriver.grantPermissions();
        // Delivers a granted answer with the request code the screen asked with, which runs the
        // waiting check.
        setting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.until(() -> "当前已是最新版本,无需升级".equals(toast()));
    }

    // ---- helpers ----

    /** The user (in 广州, apart from other areas' tests) logged in on the login screen; returns the main screen. */
    private Activity main() {
        // The guide is marked as seen so the login lands on MainActivity, as asserted; the
        // one-second idle gives the first page loads time.
        SharedPreferencesUtil.putBoolean("first_file", "guide", false);
        Activity main = AppDriver.loginBySms(tel);
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.idle(1000);
        return main;
    }

    /** How many users the backend has in a city, as the home page counts them. */
    private String members(long cid) {
        int n = 0;
        for (Map<String, Object> u : server.list("users")) {
            Object city = u.get("city");
            // Users without a city map count nothing; with two users in 440100 and one in 330100,
            // members(440100) returns "2", a string ready to compare with the TextView.
            n += city instanceof Map && ((Number) ((Map<?, ?>) city).get("cid")).longValue() == cid ? 1 : 0;
        }
        return String.valueOf(n);
    }

    private static String text(Object activity, int id) {
        // Unlike CoinsTest.text, this looks the view up by id alone, shown or not.
        return ((TextView) ((Activity) activity).findViewById(id)).getText().toString();
    }

    /**
     * Sends a full down-and-up pair, as a real key press does, then idles so any toast or finish
     * gets posted.
     */
    private static void back(Object activity) {
        ((Activity) activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((Activity) activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle(100);
    }

    private static void clickDialog() {
        // Expects the newest dialog to use the custom layout that has btn_custom_dialog_positive.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_custom_dialog_positive).performClick();
        AppDriver.idle(200);
    }

    /** Hands what {@code child} finished with back to {@code from}, which started it for a result. */
    private static void returnResult(Object from, Object child) {
        Activity c = (Activity) child;
        // The child must already be finishing, so the result read below is final.
        assertTrue(c.isFinishing());
        shadowOf((Activity) from).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AppDriver.idle(300);
    }

    /** Clicks the shown text: its list row, or the nearest clickable view holding it. */
    private static void clickText(Object activity, String text) {
        // Breadth-first, so the shallowest shown match is the one clicked.
        Deque<View> todo = new ArrayDeque<>();
        todo.add(((Activity) activity).getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (!v.isShown()) {
                continue;
            }
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
                // At each level the item click comes before the view's own listener, so a row with
                // its own listener is still clicked as a list item.
                for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                    ViewParent p = c.getParent();
                    if (p instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) p;
                        // The adapter position of the row feeds both performItemClick and
                        // getItemIdAtPosition.
                        int pos = list.getPositionForView(c);
                        list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                        AppDriver.idle(200);
                        return;
                    }
                    if (c.hasOnClickListeners()) {
                        c.performClick();
                        AppDriver.idle(200);
                        return;
                    }
                }
            }
            // A matched text with no clickable ancestor falls through here, and the search goes on
            // with later views.
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        // The failure lists every text on screen to show what was there instead.
        throw new AssertionError("no " + text + " in " + AppDriver.texts((Activity) activity));
    }

    /** A new school in 广州 with one review titled {@code title}; returns the school's id. */
    private String review(String uid, String name, String title) throws Exception {
        post("/webapi/schoolsubmit", "uid", uid, "cityid", "440100", "schoolName", name);
        // The newest server school is taken as the one just submitted, so no other school may be
        // submitted between these two posts.
        String sid = server.list("schools").get(server.count("schools") - 1).get("id").toString();
        post("/webapi/schoolreview", "uid", uid, "sid", sid, "title", title, "content", "三个月拿证", "speedScore", "5",
                "briberyScore", "5", "attitudeScore", "4", "schoolEntryFee", "4000", "schoolCertificateFee", "4500", "certificateTime", "3");
        return sid;
    }

    /** A form post to the backend stand-in, as another client would send it. */
    private String post(String path, String... kv) throws Exception {
        // Same form encoding as CoinsTest.post; here the output stream is closed before the reply
        // is read.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
