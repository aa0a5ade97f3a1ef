/*
 * Robolectric tests that drive the app's points screens from a real login against the backend
 * server that AppDriver runs. Each test gives itself its own phone number. It seeds a user and
 * finished tasks on the server, logs in by SMS and reaches screens by clicking views. It then
 * checks shown text, started intents and the records the server stored. The static helpers walk
 * the live view tree and only ever see shown views, so hidden tabs and closed menus stay invisible
 * to them. post writes data straight to the server the way another client would.
 */
package com.melrobex;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.activity.SchoolRatingActivity;
import com.melrobex.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points rules, coin tasks, the points mall, the rank lists and the adviser application. */
@Config(qualifiers = "h1600dp")
public class CoinsTest extends AppTest {

    /** A ready user in 北京 logged in from the login screen; returns MainActivity. */
    static Object main(String tel) {
        return main(tel, 110100);
    }

    static Object main(String tel, long city) {
        // The name is "u" plus the digits after the seventh, so "13900000015" becomes "u0015", the
        // name the adviser rank test later looks for.
        AppDriver.server.readyUser(tel, "u" + tel.substring(7), city);
        SharedPreferencesUtil.putBoolean("first_file", "guide", false);
        return AppDriver.loginBySms(tel);
    }

    /**
     * Clicks the view with this id on from and returns the activity that AppDriver.next reports as
     * started from it, so calls chain, as in open(open(main, R.id.tv_gold), R.id.ll_tomall).
     */
    static Object open(Object from, int id) {
        AppDriver.click((Activity) from, id);
        return AppDriver.next((Activity) from);
    }

    /** The shown view holding exactly this text under root, or null. */
    static Object find(Object root, String text) {
        // Takes an activity, searched from its window's decor view, or a view; the recursion
        // passes children as views.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        // isShown is false whenever any ancestor is not visible, so a hidden subtree is skipped
        // whole and text on an unselected tab or closed menu is never found.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        // Depth-first in child order, so the first shown match in layout order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Object f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Waits until the text shows under root; returns its view. */
    static Object see(final Object root, final String text) {
        // until only reports the condition, so the view is looked up once more to return it.
        AppDriver.until(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The list row showing this text, once it shows. */
    static Object row(Object root, String text) {
        View v = (View) see(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void tapRow(Object root, String text) {
        ((View) row(root, text)).performClick();
        // The short idle lets the click's posted work and any started activity settle before the
        // caller checks.
        AppDriver.idle(200);
    }

    /** Picks a page from the main screen's page menu. */
    static void page(Object main, int index) {
        AppDriver.click((Activity) main, R.id.tv_content_title);
        ((ListView) ((Activity) main).findViewById(R.id.lv_content_menu)).performItemClick(null, index, index);
        AppDriver.idle(500);
    }

    /** Posts a form to the backend stand-in, as another client would; returns the JSON answer. */
    static String post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        // kv alternates keys and values and must hold an even count; only values are URL-encoded,
        // so post(p, "uid", "7", "type", "0") sends uid=7&type=0.
        for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // Goes to the server's loopback port with no proxy, bypassing the app's own HTTP client.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppDriver.server.port() + path).openConnection(Proxy.NO_PROXY);
        // With output enabled, HttpURLConnection sends the written body as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        // Reading the input stream sends the request and returns the reply body; a 4xx or 5xx
        // status throws an IOException here.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The shown view with this id under root. */
    static Object shown(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        if (!v.isShown()) return null;
        // Same walk as find but matched by id, so a hidden copy of a layout with the same id on
        // another page is passed over.
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Object f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    static String text(Object root, int id) {
        // Reads the untrimmed text of the first shown view with this id.
        return ((TextView) shown(root, id)).getText().toString();
    }

    @Test
    public void pointRulesListEveryTaskAndTheMallRule() {
        Activity rules = (Activity) open(main("13900000011"), R.id.tv_integral);
        assertNotNull(find(rules, "积分规则"));
        see(rules, "完善个人资料");
        assertNotNull(find(rules, "完成后一次性获得20积分"));
        ((SpringView) rules.findViewById(R.id.springview)).callFresh();
        AppDriver.idle(500);
        assertNotNull(find(rules, "点评你的驾校"));
        // One adapter item is not counted as a task, so the list must hold six tasks plus that
        // item.
        assertEquals(6, ((RecyclerView) rules.findViewById(R.id.recycle)).getAdapter().getItemCount() - 1);
    }

    @Test
    public void coinScreenShowsBalanceAndTheThreeTaskTabs() {
        String tel = "13900000012";
        Object main = main(tel);
        // Tasks 1 and 4 are marked done on the server before the screen opens; the balance must
        // then read 25, and the history lists +20 and +5.
        AppDriver.server.doTask(tel, 1);
        AppDriver.server.doTask(tel, 4);
        Activity gold = (Activity) open(main, R.id.tv_gold);
        AppDriver.until(() -> "25".equals(text(gold, R.id.tv_fragment_gold_coin)));
        assertNotNull(find(gold, "已完成"));
        // The undone and done lists sit in separate frames, so searching each frame tells which
        // list a task landed in.
        View undone = gold.findViewById(R.id.fl_fragment_gold_coin_undone), done = gold.findViewById(R.id.fl_fragment_gold_coin_done);
        see(undone, "点评你的驾校");
        assertNotNull(find(undone, "每日任务"));
        // 完善个人资料 is one of the finished tasks, so it must have left the undone list.
        assertNull(find(undone, "完善个人资料"));
        see(done, "完善个人资料");
        assertNotNull(find(done, "分享给好友"));
        ((View) find(gold, "历史记录")).performClick();
        AppDriver.idle(500);
        View history = gold.findViewById(R.id.fl_fragment_gold_coin_history);
        see(history, "+20");
        assertNotNull(find(history, "+5"));
    }

    @Test
    public void anUndoneTaskOpensWhereItIsDone() {
        Activity main = (Activity) main("13900000013");
        // Each pair is a task row and where it leads: a page name carried in INDEX_NAME, or null
        // for the school rating screen, which is checked by class.
        String[][] opens = {{"完善个人资料", "Personal"}, {"参与驾校问答", "AskList"}, {"点评你的驾校", null}};
        for (String[] o : opens) {
            // The coin screen is reopened for every task because tapping a task finishes it.
            Activity gold = (Activity) open(main, R.id.tv_gold);
            tapRow(gold, o[0]);
            assertTrue(gold.isFinishing());
            Intent next = shadowOf(gold).getNextStartedActivity();
            if (o[1] == null) assertEquals(SchoolRatingActivity.class.getName(), next.getComponent().getClassName());
            else assertEquals(o[1], next.getStringExtra(IndexActivity.INDEX_NAME));
        }
        // Types 4 and 5 hand MainActivity a result: 4 opens the page menu, 5 the newest reviews.
        Activity gold = (Activity) open(main, R.id.tv_gold);
        tapRow(gold, "分享给好友");
        // The coin screen's result is handed to main explicitly through receiveResult before the
        // test checks what main did with it.
        shadowOf(main).receiveResult(gold.getIntent(), shadowOf(gold).getResultCode(), shadowOf(gold).getResultIntent());
        AppDriver.idle(200);
        assertTrue(main.findViewById(R.id.ll_content_menu).isShown());
        gold = (Activity) open(main, R.id.tv_gold);
        tapRow(gold, "发布学车话题");
        shadowOf(main).receiveResult(gold.getIntent(), shadowOf(gold).getResultCode(), shadowOf(gold).getResultIntent());
        AppDriver.idle(500);
        assertEquals("最新点评", text(main, R.id.tv_content_title));
        assertFalse(main.findViewById(R.id.ll_content_menu).isShown());
    }

    @Test
    public void mallExchangesAGoodForAPhoneTopUp() {
        String tel = "13900000014";
        Object main = main(tel);
        // The two finished tasks bring the balance to 50, the price of 5元话费, so the exchange below
        // leaves 0.
        AppDriver.server.doTask(tel, 1);
        AppDriver.server.doTask(tel, 2);
        Activity mall = (Activity) open(open(main, R.id.tv_gold), R.id.ll_tomall);
        AppDriver.until(() -> "50".equals(text(mall, R.id.tv_fragment_mall_coins)));
        see(mall, "10元话费");
        ((View) row(mall, "5元话费")).findViewById(R.id.iv_item_mall_exchange).performClick();
        Activity ex = AppDriver.next(mall);
        // Two refused inputs, each with its expected toast: an empty number and a seven-digit one.
        String[][] refused = {{"", "手机号不能为空"}, {"1391234", "请输入正确格式的手机号"}};
        for (String[] r : refused) {
            AppDriver.type(ex, R.id.ed_recommend, r[0]);
            AppDriver.click(ex, R.id.tv_submit);
            assertEquals(r[1], toast());
        }
        AppDriver.type(ex, R.id.ed_recommend, "13912345678");
        AppDriver.click(ex, R.id.tv_submit);
        // Success finishes the exchange screen, and its toast is checked after that.
        AppDriver.until(ex::isFinishing);
        assertEquals("话费将在一个工作日内到账", toast());
        // SettingsTest.last reads the newest record of a server table; the exchange must carry the
        // typed phone and the user's uid.
        Map<String, Object> rec = SettingsTest.last("exchanges");
        assertEquals("13912345678", rec.get("phone"));
        assertEquals(AppDriver.server.user(tel).get("uid"), rec.get("uid"));
        // The mall's balance updates without reopening it: 50 minus the good's 50 gives 0.
        assertEquals("0", text(mall, R.id.tv_fragment_mall_coins));
        Activity records = (Activity) open(mall, R.id.ll_fragment_mall_exchange);
        // The exchange records row shows the good together with its price of 50.
        assertNotNull(find(row(records, "5元话费"), "50"));
    }

    @Test
    public void rankListsOpenAUsersHomePageAndTheAdviserApplication() throws Exception {
        // A second user in city 370800 posts a topic, so the posts rank has an entry; readyUser
        // returns the uid used as the author.
        String poster = AppDriver.server.readyUser("13900000025", "榜上有名", 370800);
        post("/webapi/sendtopic", "uid", poster, "type", "0", "title", "练车", "content", "今天练了倒库");
        String tel = "13900000015";
        // The tested user logs in with the same city code as the poster.
        Activity main = (Activity) main(tel, 370800);
        page(main, 8);
        assertEquals("学员排行", text(main, R.id.tv_content_title));
        // The first tab is titled and loaded as the posts rank.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shown(main, R.id.stl_tab)).getChildAt(0);
        assertEquals("发帖", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("回帖", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The poster's row shows rank 1.
        assertNotNull(find(row(main, "榜上有名"), "1"));
        tapRow(main, "榜上有名");
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalMainActivity.class.getName(), home.getComponent().getClassName());
        // The home page opens for the tapped user's uid.
        assertEquals(poster, home.getStringExtra(PersonalMainActivity.PERSONAL_UID));
        // The adviser ranks offer the application; the applicant then ranks as an adviser.
        page(main, 7);
        // Before applying, u0015, the name main gave this user, is not on the adviser ranks.
        assertNull(find(main, "u0015"));
        ((View) shown(main, R.id.tv_rank_apply)).performClick();
        Activity apply = AppDriver.next(main);
        assertEquals("申请首席顾问", text(apply, R.id.tv_title));
        AppDriver.click(apply, R.id.tv_submit_apply);
        AppDriver.until(apply::isFinishing);
        assertEquals("申请成功", toast());
        // The server's newest adviser record carries the applicant's uid.
        assertEquals(AppDriver.server.user(tel).get("uid"), SettingsTest.last("advisers").get("uid"));
        ((SpringView) shown(main, R.id.springview)).callFresh();
        // Only after a refresh does the list show the applicant.
        see(main, "u0015");
    }
}
