/*
 * Robolectric tests that drive the settings area and related screens through the real UI: push
 * toggles, feedback, update download, agreement page, about likes and complaints, chat records,
 * log out, system notices and reporting a topic. Each test logs a fresh phone number in through
 * CoinsTest helpers, taps views by id, and checks the outcome in toasts, stored XML preferences,
 * the Tencent IM SDK state or the records kept by AppDriver.server. The shared helpers open
 * settings, wait for and tap dialogs, fill the feedback form used by both feedback and report,
 * read the newest server record and count C2C messages. The class runs with a tall-screen
 * qualifier.
 */
package com.melrobex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liaoinstan.springview.widget.SpringView;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.ui.activity.SplashActivity;
import com.melrobex.util.StorageToXmlUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.melrobex.CoinsTest.find;
import static com.melrobex.CoinsTest.open;
import static com.melrobex.CoinsTest.post;
import static com.melrobex.CoinsTest.tapRow;
import static com.melrobex.CoinsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback, update, agreement, about, chat records, log out, system notices, report. */
@Config(qualifiers = "h1600dp")
public class SettingsTest extends AppTest {

    /** Logs tel in and opens 设置 from the side menu; returns {MainActivity, the settings screen}. */
    static Object[] settings(String tel) {
        // The main activity is returned in slot 0 so a caller can still inspect the side menu
        // after the settings screen finishes, as the log-out test does.
        Activity main = (Activity) CoinsTest.main(tel);
        return new Object[]{main, open(main, R.id.tv_setting)};
    }

    /**
     * Returns the newest entry of the named server record list; on an empty list get(-1) throws,
     * so call it only after the action under test has written a record.
     */
    static Map<String, Object> last(String records) {
        List<Map<String, Object>> l = AppDriver.server.list(records);
        return l.get(l.size() - 1);
    }

    /** Waits for a shown dialog holding text; returns it. */
    static Dialog dialogWith(String text) {
        // Both isShowing and the text are checked because the latest dialog may be an earlier one
        // that is still around or already dismissed.
        AppDriver.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog shown last. */
    static void dialogButton(int id) {
        // The button must exist in that dialog or findViewById returns null and the click throws;
        // the idle afterwards gives the click's follow-up work time before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppDriver.idle(300);
    }

    @Test
    public void notificationsAndTheirSoundSwitchOffAndStayOff() {
        Activity set = (Activity) settings("13700000011")[1];
        // The push toggle starts checked for a new user, so the first click turns it off.
        assertTrue(((ToggleButton) set.findViewById(R.id.tg_messgae)).isChecked());
        AppDriver.click(set, R.id.tg_messgae);
        AppDriver.click(set, R.id.tg_sound);
        // The default passed here is true, so a false result proves a false value was actually
        // stored rather than the default being read.
        assertFalse(StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE, true));
        assertFalse(StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE_SOUND, true));
        // Relaunching with the same intent checks that the toggles are restored from storage, not
        // only from the previous screen's view state.
        Activity again = AppDriver.launch(set.getClass(), set.getIntent());
        assertFalse(((ToggleButton) again.findViewById(R.id.tg_sound)).isChecked());
        AppDriver.click(again, R.id.tg_sound);
        // Here the default is false, so true proves the re-enabled sound switch was written back.
        assertTrue(StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE_SOUND, false));
    }

    /** Fills QQ and content, refusing emoji and empty fields first; returns the last toast. */
    static String submitForm(Activity form) {
        // An emoji must be refused with a toast and the field left empty.
        AppDriver.type(form, R.id.et_feedback, "好😀");
        assertEquals("不支持输入Emoji表情", toast());
        assertEquals("", text(form, R.id.et_feedback));
        // Submitting before a QQ number is entered must be refused first.
        AppDriver.click(form, R.id.tv_fragment_feedback);
        assertEquals("请输入您的QQ号码", toast());
        AppDriver.type(form, R.id.et_feedback_qq, "10001");
        AppDriver.click(form, R.id.tv_fragment_feedback);
        // The empty-content toast is returned instead of asserted, because feedback and report
        // show different messages for it.
        String emptyContent = toast();
        AppDriver.type(form, R.id.et_feedback, "内容不妥");
        AppDriver.click(form, R.id.tv_fragment_feedback);
        // A successful submit finishes the form activity.
        AppDriver.until(form::isFinishing);
        return emptyContent;
    }

    @Test
    public void feedbackIsSentWithQqAndContent() {
        Activity fb = (Activity) open(settings("13700000012")[1], R.id.rl_activity_setting_feedback);
        assertEquals("请输入您要反馈的内容", submitForm(fb));
        assertEquals("意见反馈成功", toast());
        // The server keeps the QQ number and the content as separate fields of the feedback
        // record.
        Map<String, Object> rec = last("feedback");
        assertEquals("10001", rec.get("qq"));
        assertEquals("内容不妥", rec.get("content"));
    }

    @Test
    public void updateCheckAsksForThePhonePermissionThenDownloadsAndInstalls() {
        Activity set = (Activity) settings("13700000013")[1];
        // Denying the permission makes the update tap request it instead of checking straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver.click(set, R.id.rl_activity_setting_update);
        ShadowActivity.PermissionsRequest req = shadowOf(set).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, req.requestedPermissions[0]);
        // Consumes the started permission screen so later started-activity checks only see what
        // the app starts.
        shadowOf(set).getNextStartedActivity();  // the system's permission screen
        AppDriver.grantPermissions();
        // Robolectric does not deliver the result itself, so it is passed in by hand with the
        // request's own code and a granted result.
        set.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.until(() -> "当前已是最新版本,无需升级".equals(toast()));

        // With the third argument true the update dialog must offer only the positive button.
        AppDriver.server.setUpdate(99, "2.0", true, "必须升级");
        AppDriver.click(set, R.id.rl_activity_setting_update);
        Dialog forced = dialogWith("必须升级");
        assertNull(forced.findViewById(R.id.btn_custom_dialog_negative));
        assertTrue(forced.findViewById(R.id.btn_custom_dialog_positive).isShown());
        // With the third argument false the dialog is optional; its negative button must dismiss
        // it without starting any activity.
        AppDriver.server.setUpdate(100, "2.1", false, "修复问题");
        AppDriver.click(set, R.id.rl_activity_setting_update);
        dialogWith("修复问题");
        dialogButton(R.id.btn_custom_dialog_negative);
        assertNull(shadowOf(set).getNextStartedActivity());
        AppDriver.click(set, R.id.rl_activity_setting_update);
        dialogWith("修复问题");
        dialogButton(R.id.btn_custom_dialog_positive);
        // The positive button downloads, and the wait ends once the install intent has been
        // started.
        AppDriver.until(() -> shadowOf(set).peekNextStartedActivity() != null);
        Dialog download = ShadowDialog.getLatestDialog();
        // The finished download shows 100 percent and 64.00KB, matching the 65536-byte file that
        // the install intent points to.
        assertEquals(100, ((NumberProgressBar) download.findViewById(R.id.numberbar1)).getProgress());
        assertEquals("64.00KB", ((TextView) download.findViewById(R.id.tv_total)).getText().toString());
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent uses the APK MIME type, so the system package installer handles it.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
    }

    @Test
    public void agreementShowsItsPageAndReloadsAfterAnError() throws Exception {
        Activity set = (Activity) settings("13700000014")[1];
        String port = System.getProperty("https.proxyPort");
        // The socket is closed when the try block ends, so the HTTPS proxy now points at a port
        // that this socket no longer listens on and requests fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Pooled connections are evicted so the agreement request cannot reuse a working
        // connection and has to go through the broken proxy.
        RequestClient.getOkHttpClient().connectionPool().evictAll();
        Activity ag;
        try {
            ag = (Activity) open(set, R.id.rl_activity_setting_agree);
            AppDriver.until(() -> "数据获取异常".equals(toast()));
        } finally {
            // Restored in finally so the reload below and later tests use the working proxy even
            // if the wait fails.
            System.setProperty("https.proxyPort", port);
        }
        AppDriver.click(ag, R.id.btn_reload);
        WebView wv = (WebView) ag.findViewById(R.id.wv_fragment_webview);
        AppDriver.until(() -> wv.getUrl() != null);
        assertTrue(wv.isShown());
        // After reload the WebView is visible and has loaded the agreement page.
        assertTrue(wv.getUrl().endsWith("/agreement.html"));
    }

    @Test
    public void aboutLikesAndComplainsOncePerDay() {
        Activity about = (Activity) open(settings("13700000015")[1], R.id.rl_activity_setting_about);
        AppDriver.click(about, R.id.ll_fragment_about_zan);
        AppDriver.until(() -> "点赞成功".equals(toast()));
        // A second like on the same day is refused with its own toast.
        AppDriver.click(about, R.id.ll_fragment_about_zan);
        AppDriver.until(() -> "今天已经赞过了".equals(toast()));
        AppDriver.click(about, R.id.ll_fragment_about_tucao);
        AppDriver.until(() -> "吐槽成功".equals(toast()));
        String uid = User.getUserInstance().getUid();
        // Both the like and the complaint are stored on the server under the logged-in user's uid.
        assertEquals(uid, last("likes").get("uid"));
        assertEquals(uid, last("teases").get("uid"));
    }

    /** The messages kept for the C2C conversation with peer. */
    static int messages(String peer) {
        // A one-element array lets the callback write the count; -1 remains if onError runs or the
        // callback has not run yet.
        final int[] n = {-1};
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                n[0] = list.size();
            }
        });
        // The idle lets the callback run before the count is read.
        AppDriver.idle(100);
        return n[0];
    }

    @Test
    public void chatRecordsClearTheConversationListThenTheMessages() {
        Activity set = (Activity) settings("13700000016")[1];
        String me = User.getUserInstance().getIM_id(), uid = User.getUserInstance().getUid();
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("你好");
        msg.addElement(elem);
        // Sends a text message through sendMessageAs with peer "1-friend" and the user's IM id;
        // the next assertion shows it creates exactly one conversation.
        TIMManager.getInstance().sendMessageAs("1-friend", TIMConversationType.C2C, me, msg);
        AppDriver.idle(100);
        assertEquals(1, TIMManager.getInstance().getConversionList().size());
        Activity records = (Activity) open(set, R.id.rl_activity_setting_record);
        // Clearing the list removes the conversations and any server notice for this uid, but
        // keeps the message itself, which is still counted afterwards.
        AppDriver.click(records, R.id.tv_fragment_chat_records_clear_list);
        AppDriver.until(() -> "会话消息已清空".equals(toast()));
        assertTrue(TIMManager.getInstance().getConversionList().isEmpty());
        for (Map<String, Object> n : AppDriver.server.list("notices")) assertFalse(uid.equals(n.get("uid")));
        assertEquals(1, messages("1-friend"));
        // Clearing the records deletes the stored messages, bringing the count to zero.
        AppDriver.click(records, R.id.tv_fragment_chat_records_clear_records);
        assertEquals("聊天记录已清空", toast());
        assertEquals(0, messages("1-friend"));
    }

    @Test
    public void logOutAfterConfirmingShowsLoginInTheMenu() {
        Object[] s = settings("13700000017");
        Activity main = (Activity) s[0], set = (Activity) s[1];
        AppDriver.click(set, R.id.tv_logout);
        // Cancelling the confirm dialog must leave the user logged in.
        dialogButton(R.id.btn_custom_dialog_negative);
        assertTrue(User.getUserInstance().isLogin());
        AppDriver.click(set, R.id.tv_logout);
        // Confirming shows a toast, finishes settings, logs out both the app user and the IM
        // login, and resets the menu name to the login prompt.
        dialogButton(R.id.btn_custom_dialog_positive);
        assertEquals("退出登录", toast());
        assertTrue(set.isFinishing());
        assertFalse(User.getUserInstance().isLogin());
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // Settings are login-guarded: logged out, the entry asks to log in instead.
        AppDriver.click(main, R.id.tv_setting);
        // Once logged out, the settings entry shows a login prompt and must not start any
        // activity.
        dialogWith("您还没有登录，是否现在登录？");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void systemNoticesFromAPushListLoadMoreAndOpenTheirPage() throws Exception {
        String tel = "13700000018";
        CoinsTest.main(tel);
        String uid = User.getUserInstance().getUid();
        String school = post("/webapi/schoolsubmit", "uid", uid, "cityid", "110100", "schoolName", "通知驾校");
        // Keeps only the digits after "id": in the JSON reply, so a reply like {"code":0,"id":42}
        // yields "42"; if nothing matches, the whole reply stays as it is.
        String sid = school.replaceAll(".*\"id\":(\\d+).*", "$1");
        // Ten certification submissions, after which the notice list is expected to hold 11 rows,
        // the welcome row included.
        for (int i = 0; i < 10; i++) post("/webapi/drivingcertification", "uid", uid, "sid", sid, "yingye", "a", "yunshu", "b");
        // A notification tap starts the app with open=0.
        Activity main = AppDriver.next(AppDriver.launch(SplashActivity.class, new Intent().putExtra("open", 0)));
        // Splash leads to main, and main goes on to the system notice list because of the extra.
        Activity notices = AppDriver.next(main);
        assertEquals("系统通知", text(notices, R.id.tv_title));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycle);
        List<?> rows = ((BaseQuickAdapter<?>) list.getAdapter()).getData();
        // Scrolls to the last row on every check so paging loads more rows until the welcome row
        // at the end is found.
        Callable<Boolean> welcomeShown = () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(notices, "欢迎加入") != null;
        };
        AppDriver.until(welcomeShown);
        // The list holds all 11 rows once the welcome row shows, so load-more reached the end.
        assertEquals(11, rows.size());
        post("/webapi/drivingcertification", "uid", uid, "sid", sid, "yingye", "a", "yunshu", "b");
        ((SpringView) notices.findViewById(R.id.springview)).callFresh();
        AppDriver.until(() -> welcomeShown.call() && rows.size() == 12);
        tapRow(notices, "欢迎加入");
        Activity info = AppDriver.next(notices);
        assertEquals("消息详情", text(info, R.id.tv_title));
        // Tapping a notice opens a detail page whose WebView loads a numbered notice page.
        assertTrue(((WebView) info.findViewById(R.id.wv_fragment_webview)).getUrl().matches(".*/notice/\\d+\\.html"));
    }

    @Test
    public void aTopicIsReportedFromItsPage() throws Exception {
        // The topic is posted by another user in city 330100, and the reporter logs in with the
        // same city.
        String poster = AppDriver.server.readyUser("13700000029", "发帖人", 330100);
        post("/webapi/sendtopic", "uid", poster, "type", "0", "title", "学车日记", "content", "今天练了倒库");
        Activity main = (Activity) CoinsTest.main("13700000019", 330100);
        CoinsTest.page(main, 6);
        tapRow(main, "今天练了倒库");
        Activity topic = AppDriver.next(main);
        // The report entry must be visible on the topic page before it is opened.
        CoinsTest.see(topic, "举报");
        Activity report = (Activity) open(topic, R.id.tv_item_list_report);
        assertEquals("举报", text(report, R.id.tv_title));
        // Reporting reuses the feedback form checks, with its own empty-content message.
        assertEquals("请输入您要举报的内容", submitForm(report));
        assertEquals("举报成功", toast());
        Map<String, Object> rec = last("reports");
        assertEquals("内容不妥", rec.get("content"));
        // The report record carries type 0 and the content typed into the form.
        assertEquals(0, rec.get("type"));
        // The report's qid must equal the id of the poster's topic.
        for (Map<String, Object> t : AppDriver.server.list("topics")) if (poster.equals(t.get("uid"))) assertEquals(t.get("id"), rec.get("qid"));
    }
}
