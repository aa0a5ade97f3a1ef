/*
 * Exercises the account screens end to end under Robolectric. Each test drives real activities
 * through AppDriver, typing into fields and clicking, then checks toasts, the next activity
 * started, the User singleton and the records the test server keeps per phone number. Results
 * between screens are handed over with receiveResult. The User singleton and the system properties
 * that set social openids and the location are shared across tests; forgetSettings clears those
 * properties after each test, and offline points the HTTPS proxy at a server that answers 503.
 */
package com.melrobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.ui.activity.LoginActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.SetCityActivity;
import com.melrobex.ui.activity.SetPasswordActivity;
import com.melrobex.ui.activity.SetSchoolActivity;
import com.melrobex.ui.activity.SetUserInfoActivity;
import com.melrobex.ui.activity.SplashActivity;
import com.melrobex.util.GreenDaoUtils;
import com.melrobex.util.MD5Util;
import com.melrobex.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the login screen on: code, password, QQ and WeChat login, binding, password, first-run profile, city, school, auto-login. */
public class AccountTest extends AppTest {

    @Test
    public void smsCodeLoginRoutesOnState() {
        // Each test uses a different number, which keeps its server records apart from the other
        // tests'.
        String tel = "13900000101";
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(login, R.id.btn_fragment_login_getVerifycode);
        // Validation runs before any request: an empty number, then a malformed one, each gets its
        // own toast.
        assertEquals("手机号不能为空", toast());
        AppDriver.type(login, R.id.edt_pager_login_tel, "1234");
        AppDriver.click(login, R.id.btn_fragment_login_getVerifycode);
        assertEquals("请输入正确格式的手机号", toast());
        AppDriver.type(login, R.id.edt_pager_login_tel, tel);
        AppDriver.click(login, R.id.btn_fragment_login_getVerifycode);
        // The code request goes to the server, so the test waits for the confirmation toast
        // instead of asserting at once.
        AppDriver.until(() -> login.getString(R.string.verifycode_sended).equals(toast()));
        // The button turns into a countdown; the pattern accepts 50 to 59 seconds left, e.g.
        // "(59)重新获取".
        assertTrue(text(login, R.id.btn_fragment_login_getVerifycode).matches("\\(5\\d\\)重新获取"));
        // Advancing the main looper clock by 60 s runs the countdown out, so the button offers a
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(login, R.id.btn_fragment_login_getVerifycode));
        AppDriver.click(login, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        // A code shorter than 6 digits is rejected locally.
        AppDriver.type(login, R.id.edt_pager_login_code, "123");
        AppDriver.click(login, R.id.btn_login);
        assertEquals("请输入6位数的验证码", toast());
        // The server records each code it sends, so the test can type the real one.
        AppDriver.type(login, R.id.edt_pager_login_code, server.lastCode(tel));
        AppDriver.click(login, R.id.btn_login);
        // A new user has no password yet (state 1); one who finished the first run (state 0) reaches the main screen.
        assertEquals(SetPasswordActivity.class.getName(), started(login));
        // Login types across these tests: 1 password, 2 SMS code, 3 QQ, 4 WeChat.
        assertEquals(2, User.getUserInstance().getLoginType());
        assertEquals(server.lastCode(tel), User.getUserInstance().getTelepCode());
        // readyUser sets up a user who has finished the first run, in city 110100.
        server.readyUser("13900000102", "老王", 110100);
        assertEquals(MainActivity.class, AppDriver.loginBySms("13900000102").getClass());
    }

    @Test
    public void passwordLogin() {
        String tel = "13900000201";
        server.readyUser(tel, "小李", 110100);
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(login, R.id.rb_fragment_login_login);
        AppDriver.type(login, R.id.et_password_login_tel, tel);
        AppDriver.click(login, R.id.btn_login);
        // Password mode checks for an empty password before contacting the server.
        assertEquals("输入密码不能为空", toast());
        AppDriver.type(login, R.id.et_password, "wrong");
        AppDriver.click(login, R.id.btn_login);
        // The server judges a wrong password, hence the wait.
        AppDriver.until(() -> "密码错误".equals(toast()));
        AppDriver.type(login, R.id.et_password, tel);  // readyUser's password is the phone number
        AppDriver.click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(1, User.getUserInstance().getLoginType());
        // The stored password is the MD5 of the typed one, not the plain text.
        assertEquals(MD5Util.MD5(tel), User.getUserInstance().getPassword());
    }

    @Test
    public void qqLoginOfAnUnboundThenABoundAccount() {
        String tel = "13900000301";
        server.readyUser(tel, "阿强", 310100);
        // The QQ openid the login yields comes from this property.
        System.setProperty("melrobex.umeng.openid.QQ", "qq-301");
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(login, R.id.il_qq);
        // An openid bound to no phone opens the bind screen for a result instead of signing in.
        AppDriver.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent bind = shadowOf(login).peekNextStartedActivityForResult().intent;
        assertEquals("qq-301", bind.getStringExtra("openid"));
        assertEquals("qq", bind.getStringExtra("bindType"));
        // Binding to a number with a finished profile ends at the main screen.
        assertEquals(MainActivity.class.getName(), bindPhone(login, tel));
        // Bound now: the next QQ login signs in at once.
        User.getUserInstance().logoutUser();
        Activity boundLogin = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(boundLogin, R.id.il_qq);
        // No bind screen this time: the main screen starts directly.
        assertEquals(MainActivity.class.getName(), started(boundLogin));
        assertEquals(3, User.getUserInstance().getLoginType());
        assertEquals("qq-301", User.getUserInstance().getOpenId());
    }

    @Test
    public void bindWeChatAccountToPhone() throws Exception {
        String tel = "13900000401";
        System.setProperty("melrobex.umeng.openid.WEIXIN", "wx-401");
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(login, R.id.il_weixin);
        Activity bind = AppDriver.next(login);
        AppDriver.type(bind, R.id.et_tel, tel);
        AppDriver.click(bind, R.id.btn_bind);
        // Bind needs a code before it sends anything.
        assertEquals("请输入验证码", toast());
        AppDriver.type(bind, R.id.et_code, "000000");
        // With the backend unreachable, the bind request fails and the network toast appears.
        offline(() -> AppDriver.click(bind, R.id.btn_bind), () -> "网络视乎不太给力,请稍后重试".equals(toast()));
        // The dialog shown while binding is dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.click(bind, R.id.btn_getVerifycode);
        // Waits until the server has issued a code for this number.
        AppDriver.until(() -> server.lastCode(tel) != null);
        AppDriver.type(bind, R.id.et_code, server.lastCode(tel));
        AppDriver.click(bind, R.id.btn_bind);
        // After a successful bind, the bind screen finishes itself with result code 2.
        AppDriver.until(bind::isFinishing);
        assertEquals(2, shadowOf(bind).getResultCode());
        assertEquals(4, User.getUserInstance().getLoginType());
        assertEquals("wx-401", User.getUserInstance().getOpenId());
        // Feeds the bind result back to the login screen, which then routes on.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 2, null);
        // The new phone has no password yet: the login screen routes on to create one.
        assertEquals(SetPasswordActivity.class.getName(), started(login));
    }

    @Test
    public void createPassword() {
        String tel = "13900000501";
        Activity set = AppDriver.loginBySms(tel);
        AppDriver.click(set, R.id.btn_setpassword);
        // Password rules: empty is rejected, then fewer than 4 characters; "abcd" is the shortest
        // accepted.
        assertEquals("请输入密码", toast());
        AppDriver.type(set, R.id.et_password, "abc");
        AppDriver.click(set, R.id.btn_setpassword);
        assertEquals("请输入至少4位密码", toast());
        AppDriver.type(set, R.id.et_password, "abcd");
        AppDriver.click(set, R.id.btn_setpassword);
        assertEquals(SetUserInfoActivity.class.getName(), started(set));
        // The server keeps the MD5 of the password.
        assertEquals(MD5Util.MD5("abcd"), server.user(tel).get("password"));
        // With a password but no profile yet (state 2), a login goes to the first-run profile.
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(login, R.id.rb_fragment_login_login);
        AppDriver.type(login, R.id.et_password_login_tel, tel);
        AppDriver.type(login, R.id.et_password, "abcd");
        AppDriver.click(login, R.id.btn_login);
        assertEquals(SetUserInfoActivity.class.getName(), started(login));
    }

    @Test
    public void firstRunProfileWithAPresetAvatarNotAtASchool() {
        String tel = "13900000601";
        Activity info = profileScreen(tel);
        AppDriver.type(info, R.id.et_nickname, "小明");
        AppDriver.click(info, R.id.btn_commit);
        // The avatar is checked before the nickname length.
        assertEquals("还未设置头像", toast());
        pickPresetAvatar(info);
        // Picking a preset stores the same value on the server and in the User singleton.
        assertEquals(server.user(tel).get("headerimg"), User.getUserInstance().getHeaderImg());
        AppDriver.type(info, R.id.et_nickname, "明");
        AppDriver.click(info, R.id.btn_commit);
        // A single character is below the 2-character minimum.
        assertEquals("请输入至少2个字的昵称", toast());
        Dialog isSchool = commitNickname(info, "小明");
        // Answering no to the driving-school question goes straight on to the main screen.
        isSchool.findViewById(R.id.iv_no).performClick();
        // No city yet: the main screen builds and shows its home page.
        Activity main = AppDriver.next(info);
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.until(() -> AppDriver.texts(main).contains("驾校点评"));
        // The school question dialog is gone once the main screen is reached.
        assertFalse(isSchool.isShowing());
        Map<String, Object> u = server.user(tel);
        assertEquals("小明", u.get("nickname"));
        // State 0 marks a completed first run.
        assertEquals(0, ((Number) u.get("state")).intValue());
    }

    @Test
    public void firstRunAvatarFromTheGallery() throws Exception {
        String tel = "13900000701";
        Activity info = profileScreen(tel);
        // The avatar dialog offers the gallery through tv_pic.
        AppDriver.click(info, R.id.btn_select_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a blank 400×300 JPEG to the cache dir; its URI is returned as the picked
            // photo.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result leads the profile screen to start the crop screen.
        Activity crop = AppDriver.follow(info);
        AppDriver.click(crop, R.id.tv_activity_crop_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Counts the uploaded files before the crop result arrives, so exactly one new upload can
        // be checked.
        int files = server.count("files");
        // Hands the crop screen's result intent to the profile screen, which uploads the cropped
        // image.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        AppDriver.until(() -> User.getUserInstance().getHeaderImg() != null);
        assertEquals(files + 1, server.count("files"));
        assertEquals(server.user(tel).get("headerimg"), User.getUserInstance().getHeaderImg());
        // The avatar is the address of the uploaded file.
        assertTrue(User.getUserInstance().getHeaderImg().contains("/files/"));
    }

    @Test
    public void firstRunProfileAtADrivingSchool() throws Exception {
        String tel = "13900000801";
        AppDriver.launch(SetCityActivity.class, new Intent());  // caches the cities the location is matched against
        // readyUser returns the new user's uid; another user adds the school for city 110100.
        addSchool(server.readyUser("13900000802", "老张", 110100), 110100, "北京海淀驾校");
        // The location the school screen resolves to 北京, as asserted below.
        System.setProperty("melrobex.location", "北京,39.9,116.3");
        Activity info = profileScreen(tel);
        pickPresetAvatar(info);
        Dialog isSchool = commitNickname(info, "小红");
        // Answering yes opens the school screen for the located city.
        isSchool.findViewById(R.id.iv_yes).performClick();
        Activity school = AppDriver.next(info);
        assertFalse(isSchool.isShowing());
        assertEquals("北京", text(school, R.id.tv_city));
        assertEquals("定位成功", text(school, R.id.tv_loaction));
        AppDriver.until(() -> AppDriver.texts(school).contains("北京海淀驾校"));
        clickRow(school, "北京海淀驾校");
        // Clicking a row sets SET_SCHOOL_SUCCESS, which is then handed back to the profile screen.
        assertEquals(SetSchoolActivity.SET_SCHOOL_SUCCESS, shadowOf(school).getResultCode());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, SetSchoolActivity.SET_SCHOOL_SUCCESS, shadowOf(school).getResultIntent());
        // After the school is saved, the profile screen starts the next screen with a rating extra
        // of 1.
        AppDriver.until(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(info).getNextStartedActivity().getIntExtra("rating", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("北京海淀驾校", server.user(tel).get("schoolName"));
        User.getUserInstance().setUser(null);  // read back what was saved
        assertEquals(110100L, (long) User.getUserInstance().getCity().getCid());
        assertEquals("北京海淀驾校", User.getUserInstance().getSchool().getSchoolname());
    }

    @Test
    public void chooseACity() throws Exception {
        // An empty city table makes the screen fetch the cities from the server and cache them.
        GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().deleteAll();
        Activity city = AppDriver.launch(SetCityActivity.class, new Intent());
        AppDriver.until(() -> AppDriver.texts(city).contains("北京"));
        // The test server supplies five cities.
        assertEquals(5, GreenDaoUtils.getSingleTon().getmDaoSession().getCityDao().count());
        // The side bar lists the initials; touching the last one shows it and scrolls its cities into view.
        View bar = city.findViewById(R.id.qsbv_bar);
        // A touch 1 pixel above the bottom of the bar lands on its last initial.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
        // Lets the bar's touch handling and the list scroll run.
        AppDriver.idle(100);
        // The touched initial is shown on screen.
        assertTrue(AppDriver.texts(city).contains("S"));
        clickRow(city, "上海");
        assertEquals(SetCityActivity.SET_CITY_SUCCESS, shadowOf(city).getResultCode());
        // The result carries both the city id and the name.
        assertEquals(310100L, shadowOf(city).getResultIntent().getLongExtra("cid", 0));
        assertEquals("上海", shadowOf(city).getResultIntent().getStringExtra("cityname"));
        // Cached: the list shows without the server.
        Activity[] again = new Activity[1];
        // done is always true, so only the launch runs offline; the one-element array lets the
        // lambda hand the activity out.
        offline(() -> again[0] = AppDriver.launch(SetCityActivity.class, new Intent()), () -> true);
        // The cached list shows even though the backend is unreachable.
        assertTrue(AppDriver.texts(again[0]).contains("北京"));
    }

    @Test
    public void chooseADrivingSchoolAndAddAMissingOne() {
        AppDriver.loginBySms("13900000901");
        Activity school = AppDriver.launch(SetSchoolActivity.class, new Intent());
        // With no location property set, the screen has neither a city nor a location.
        assertEquals("未知", text(school, R.id.tv_city));
        assertEquals("定位失败", text(school, R.id.tv_loaction));
        AppDriver.click(school, R.id.ll_add_school);
        // Adding a school needs a city first.
        assertEquals("还未选择城市", toast());
        AppDriver.click(school, R.id.tv_change);
        Activity city = AppDriver.next(school);
        AppDriver.until(() -> AppDriver.texts(city).contains("济宁"));
        clickRow(city, "济宁");
        // Hands the city result back to the school screen, which then shows the chosen city.
        shadowOf(school).receiveResult(shadowOf(school).getNextStartedActivityForResult().intent, SetCityActivity.SET_CITY_SUCCESS, shadowOf(city).getResultIntent());
        AppDriver.until(() -> "济宁".equals(text(school, R.id.tv_city)));
        // The list is hidden because the city has no school yet.
        assertFalse(school.findViewById(R.id.rv_list).isShown());
        AppDriver.click(school, R.id.ll_add_school);
        // The add-school form is a PopupWindow, found through the application shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_popup_add_school_ok).performClick();
        // An empty name is rejected before posting.
        assertEquals("请输入驾校名称", toast());
        ((TextView) popup.findViewById(R.id.ed_popup_add_school)).setText("济宁东方驾校");
        popup.findViewById(R.id.btn_popup_add_school_ok).performClick();
        // The add goes to the server; the success toast marks its answer.
        AppDriver.until(() -> "添加成功！".equals(toast()));
        // Opened for the city (as the profile does), the list now holds the school added.
        Activity again = AppDriver.launch(SetSchoolActivity.class, new Intent().putExtra(SetSchoolActivity.CID, 370800L));
        AppDriver.until(() -> AppDriver.texts(again).contains("济宁东方驾校"));
        clickRow(again, "济宁东方驾校");
        assertEquals(SetSchoolActivity.SET_SCHOOL_SUCCESS, shadowOf(again).getResultCode());
        // The result intent carries the chosen School as a Serializable extra.
        assertEquals("济宁东方驾校", ((School) shadowOf(again).getResultIntent().getSerializableExtra("school")).getSchoolname());
    }

    @Test
    public void autoLoginAtStartForEachStoredLoginType() throws Exception {
        // Marks the guide as seen, so the splash routes on the stored login alone.
        SharedPreferencesUtil.putBoolean("first_file", "guide", false);
        String tel = "13900001001";
        server.readyUser(tel, "小周", 110100);
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        AppDriver.click(login, R.id.rb_fragment_login_login);
        AppDriver.type(login, R.id.et_password_login_tel, tel);
        AppDriver.type(login, R.id.et_password, tel);
        AppDriver.click(login, R.id.btn_login);
        // Consumes the MainActivity start, so the login has finished before the restart.
        started(login);
        // A stored password login signs in again at start.
        assertEquals(MainActivity.class.getName(), restart());
        System.setProperty("melrobex.umeng.openid.QQ", "qq-1001");
        System.setProperty("melrobex.umeng.openid.WEIXIN", "wx-1001");
        // Each social login binds the same number, then a restart must sign in again with that
        // login type.
        for (int id : new int[]{R.id.il_qq, R.id.il_weixin}) {
            // Logging out first makes the login screen ask for the social login anew.
            User.getUserInstance().logoutUser();
            login = AppDriver.launch(LoginActivity.class, new Intent());
            AppDriver.click(login, id);
            bindPhone(login, tel);
            assertEquals(id == R.id.il_qq ? 3 : 4, User.getUserInstance().getLoginType());
            assertEquals(MainActivity.class.getName(), restart());
        }
        // A stored login the server refuses ends at the login screen.
        User.getUserInstance().setLoginType(1);
        // Paired with type 1, the stored MD5 is of a password the server never had.
        User.getUserInstance().setPassword(MD5Util.MD5("not-it"));
        User.getUserInstance().putUser();
        assertEquals(LoginActivity.class.getName(), restart());
    }

    @After
    public void forgetSettings() {
        for (String key : new String[]{"melrobex.location", "melrobex.umeng.openid.QQ", "melrobex.umeng.openid.WEIXIN"}) {
            System.clearProperty(key);
        }
    }

    // ---- helpers ----

    /** Runs the looper until {@code a} starts an activity; returns its class name. */
    private static String started(Activity a) {
        AppDriver.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a later call waits for a newer start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app started anew with only what it stored; returns the screen the splash routes to. */
    private String restart() throws Exception {
        startApp();
        return started(AppDriver.launch(SplashActivity.class, new Intent()));
    }

    /** On the bind screen the login screen opened: binds {@code tel} and hands the result back; returns where login routes. */
    private String bindPhone(Activity login, String tel) {
        Activity bind = AppDriver.next(login);
        AppDriver.type(bind, R.id.et_tel, tel);
        // The number may already hold a code from an earlier bind in the same test, so the wait is
        // for a different one.
        String old = server.lastCode(tel);
        AppDriver.click(bind, R.id.btn_getVerifycode);
        AppDriver.until(() -> server.lastCode(tel) != null && !server.lastCode(tel).equals(old));
        AppDriver.type(bind, R.id.et_code, server.lastCode(tel));
        AppDriver.click(bind, R.id.btn_bind);
        AppDriver.until(bind::isFinishing);
        // Passes the bind screen's own result code back, e.g. 2 after a successful bind.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(bind).getResultCode(), null);
        return started(login);
    }

    /** A new user logged in by code who created a password: the first-run profile screen. */
    private static Activity profileScreen(String tel) {
        Activity set = AppDriver.loginBySms(tel);
        // "abcd" meets the 4-character minimum.
        AppDriver.type(set, R.id.et_password, "abcd");
        AppDriver.click(set, R.id.btn_setpassword);
        return AppDriver.next(set);
    }

    private void pickPresetAvatar(Activity info) {
        AppDriver.click(info, R.id.btn_select_header);
        Dialog d = ShadowDialog.getLatestDialog();
        // The preset avatars sit in a RecyclerView inside the dialog; find searches the dialog's
        // view tree for it.
        RecyclerView list = find(d.getWindow().getDecorView(), RecyclerView.class);
        // The presets load asynchronously, so this waits for the first row.
        AppDriver.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Choosing a preset closes the dialog once the avatar is set.
        AppDriver.until(() -> User.getUserInstance().getHeaderImg() != null);
        assertFalse(d.isShowing());
    }

    /** Types the nickname and commits; returns the "at a driving school?" dialog it leads to. */
    private static Dialog commitNickname(Activity info, String nickname) {
        AppDriver.type(info, R.id.et_nickname, nickname);
        AppDriver.click(info, R.id.btn_commit);
        // Waits until the latest dialog is the one with the yes button, not an earlier dialog.
        AppDriver.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_yes) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void clickRow(Activity a, String label) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        // Only rows currently laid out are searched, so the label must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) {
                row.performClick();
                // Lets the click's work run before the caller checks the results.
                AppDriver.idle(100);
                return;
            }
        }
        // Fails the test when no row matches.
        throw new AssertionError("no row " + label);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> cls) {
        // Depth-first search that returns the first match in pre-order, or null when there is
        // none.
        if (cls.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Runs {@code action} with the backend unreachable until {@code done} holds. */
    private static void offline(Runnable action, Callable<Boolean> done) throws IOException {
        // Port 0 takes any free port; every request gets 503 with no body.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", x -> {
            x.sendResponseHeaders(503, -1);
            x.close();
        });
        down.start();
        // Keeps the current proxy port so it can be restored.
        String port = System.getProperty("https.proxyPort");
        // Evicting pooled connections forces new ones through the new proxy port; the same is done
        // after the restore so no dead connection is reused.
        RequestClient.getOkHttpClient().connectionPool().evictAll();
        System.setProperty("https.proxyPort", String.valueOf(down.getAddress().getPort()));
        try {
            action.run();
            AppDriver.until(done);
        } finally {
            // Restored even if the action or the wait fails.
            System.setProperty("https.proxyPort", port);
            RequestClient.getOkHttpClient().connectionPool().evictAll();
            down.stop(0);
        }
    }

    /** A school another user added in a city, posted as the add-school popup posts it. */
    private void addSchool(String uid, long cid, String name) throws IOException {
        // NO_PROXY sends this request straight to the test server, bypassing the proxy properties
        // the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/webapi/schoolsubmit").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        // Form body with the school name URL-encoded as UTF-8.
        c.getOutputStream().write(("uid=" + uid + "&cityid=" + cid + "&schoolName=" + URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
        // getResponseCode sends the request and reads the status, which must be 200.
        assertEquals(200, c.getResponseCode());
    }
}
