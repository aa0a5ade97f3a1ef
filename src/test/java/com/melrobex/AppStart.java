package com.melrobex;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melrobex.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the backend stand-in on 127.0.0.1, then the launcher activity, following each
 * screen it opens and printing it. Run it with the README's start command; the default test run
 * leaves it out (its name is no test's name). With -Dstart.user=PHONE, that phone is a user who
 * registered before (state 0): the login screen signs them in by SMS code as a person would, and
 * each page of the main screen is shown from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        String phone = System.getProperty("start.user");
        AppDriver.startServer();
        AppDriver.grantPermissions();
        System.out.println("backend stand-in on 127.0.0.1:" + AppDriver.server.port());
        if (phone != null) {
            AppDriver.server.readyUser(phone, "学员" + phone.substring(phone.length() - 4), 110100);
        }
        Activity screen = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int i = 0; screen != null && i < 10; i++) {
            AppDriver.idle(4000);
            System.out.println("screen: " + AppDriver.describe(screen));
            String name = screen.getClass().getSimpleName();
            Activity next = AppDriver.follow(screen);
            if (next == null && name.equals("GuideActivity")) {
                // The guide waits for its start button, which a person presses.
                AppDriver.click(screen, R.id.btn_guide_start);
                next = AppDriver.follow(screen);
            } else if (next == null && name.equals("LoginActivity") && phone != null) {
                screen.finish();
                next = AppDriver.loginBySms(phone);
            } else if (next == null && name.equals("MainActivity")) {
                ListView menu = (ListView) screen.findViewById(R.id.lv_content_menu);
                for (int p = 0; p < menu.getCount() - 1; p++) {
                    menu.performItemClick(null, p, p);
                    AppDriver.idle(3000);
                    System.out.println("page " + menu.getItemAtPosition(p) + ": " + AppDriver.texts(screen));
                }
            }
            screen = next;
        }
    }
}
