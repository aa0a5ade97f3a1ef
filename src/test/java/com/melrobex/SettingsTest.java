package com.melrobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melrobex.util.SharedPreferencesUtil;
import com.melrobex.util.StorageToXmlUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private Activity settings(String tel) {
        server.readyUser(tel, "set" + tel.substring(7), 110100);
        SharedPreferencesUtil.putBoolean("first_file", "guide", false);
        Activity main = AppDriver.loginBySms(tel);
        AppDriver.click(main, R.id.tv_setting);
        return AppDriver.next(main);
    }

    private Activity open(Activity from, int id) {
        AppDriver.click(from, id);
        return AppDriver.next(from);
    }

    String post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void explore2() throws Exception {
        String other = server.readyUser("13700000009", "poster", 110100);
        String tel = "13700000002";
        Activity set = settings(tel);
        String uid = (String) server.user(tel).get("uid");
        String school = post("/webapi/schoolsubmit", "uid", uid, "cityid", "110100", "schoolName", "海淀驾校");
        System.out.println("SCH " + school);
        String sid = school.replaceAll(".*\"id\":(\\d+).*", "$1");
        for (int i = 0; i < 10; i++) post("/webapi/drivingcertification", "uid", uid, "sid", sid, "yingye", "a", "yunshu", "b");
        System.out.println("SN " + server.count("systemnotices"));
        post("/webapi/sendtopic", "uid", other, "type", "0", "title", "我的学车日记", "content", "今天练了倒库");
        Activity splash = AppDriver.launch(com.melrobex.ui.activity.SplashActivity.class, new Intent().putExtra("open", 0));
        Activity main = AppDriver.next(splash);
        Activity sn = AppDriver.next(main);
        AppDriver.idle(500);
        System.out.println("SNL " + AppDriver.describe(sn));
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) sn.findViewById(R.id.recycle);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppDriver.idle(1000);
        System.out.println("SNL2 " + rv.getAdapter().getItemCount() + AppDriver.describe(sn));
        CoinsTest.tapRow(sn, "欢迎加入");
        Activity info = AppDriver.next(sn);
        System.out.println("INFO " + AppDriver.describe(info) + ((android.webkit.WebView) info.findViewById(R.id.wv_fragment_webview)).getUrl());

        AppDriver.click(main, R.id.tv_content_title);
        android.widget.ListView lv = (android.widget.ListView) main.findViewById(R.id.lv_content_menu);
        lv.performItemClick(lv.getChildAt(6), 6, 6);
        AppDriver.idle(1000);
        System.out.println("STUDY " + AppDriver.describe(main));
        CoinsTest.tapRow(main, "今天练了倒库");
        Activity topic = AppDriver.next(main);
        AppDriver.idle(500);
        System.out.println("TOPIC " + AppDriver.describe(topic));
        Activity rep = open(topic, R.id.tv_item_list_report);
        System.out.println("REP " + AppDriver.describe(rep));
        AppDriver.type(rep, R.id.et_feedback_qq, "12345");
        AppDriver.type(rep, R.id.et_feedback, "广告");
        AppDriver.click(rep, R.id.tv_fragment_feedback);
        AppDriver.idle(500);
        System.out.println("REPD " + toast() + server.list("reports"));
        AppDriver.click(main, R.id.tv_setting);
        set = AppDriver.next(main);
        AppDriver.click(set, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        AppDriver.idle(500);
        System.out.println("OUT " + AppDriver.describe(main));
    }

    public void explore() {
        Activity set = settings("13700000001");
        AppDriver.click(set, R.id.tg_messgae);
        System.out.println("PUSH " + StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE, true));
        Activity fb = open(set, R.id.rl_activity_setting_feedback);
        System.out.println("FB " + AppDriver.describe(fb));
        AppDriver.type(fb, R.id.et_feedback, "好😀");
        System.out.println("EMOJI " + toast() + " [" + ((android.widget.TextView) fb.findViewById(R.id.et_feedback)).getText() + "]");
        AppDriver.type(fb, R.id.et_feedback_qq, "12345");
        AppDriver.type(fb, R.id.et_feedback, "很好用");
        AppDriver.click(fb, R.id.tv_fragment_feedback);
        AppDriver.idle(500);
        System.out.println("FBD " + toast() + fb.isFinishing() + server.list("feedback"));

        AppDriver.click(set, R.id.rl_activity_setting_update);
        AppDriver.idle(500);
        System.out.println("UPD " + toast());
        server.setUpdate(99, "2.0", false, "修复问题");
        AppDriver.click(set, R.id.rl_activity_setting_update);
        AppDriver.idle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DLG " + AppDriver.texts(set) + d);
        View ok = d.findViewById(R.id.btn_custom_dialog_positive);
        ok.performClick();
        AppDriver.idle(2000);
        Dialog d2 = ShadowDialog.getLatestDialog();
        System.out.println("DL " + d2 + " " + d2.isShowing());
        Intent inst = shadowOf(set).getNextStartedActivity();
        System.out.println("INSTALL " + inst);

        Activity ag = open(set, R.id.rl_activity_setting_agree);
        AppDriver.idle(500);
        System.out.println("AG " + AppDriver.describe(ag) + " " + ((android.webkit.WebView) ag.findViewById(R.id.wv_fragment_webview)).getUrl());
        Activity about = open(set, R.id.rl_activity_setting_about);
        AppDriver.click(about, R.id.ll_fragment_about_zan);
        AppDriver.idle(300);
        System.out.println("ZAN " + toast());
        AppDriver.click(about, R.id.ll_fragment_about_zan);
        AppDriver.idle(300);
        System.out.println("ZAN2 " + toast());
        AppDriver.click(about, R.id.ll_fragment_about_tucao);
        AppDriver.idle(300);
        System.out.println("TUCAO " + toast() + server.list("likes") + server.list("teases"));
        Activity chat = open(set, R.id.rl_activity_setting_record);
        AppDriver.click(chat, R.id.tv_fragment_chat_records_clear_list);
        AppDriver.idle(500);
        System.out.println("CLR " + toast());
        AppDriver.click(chat, R.id.tv_fragment_chat_records_clear_records);
        AppDriver.idle(500);
        System.out.println("CLR2 " + toast());
        AppDriver.click(set, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        AppDriver.idle(500);
        System.out.println("OUT " + toast() + set.isFinishing());
    }
}
