package com.melrobex;

import android.app.Activity;
import android.content.Intent;

import com.melrobex.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the backend stand-in on 127.0.0.1, then the launcher activity, following each
 * screen it opens and printing it. Run it with the README's start command; the default test run
 * leaves it out (its name is no test's name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppDriver.startServer();
        AppDriver.grantPermissions();
        System.out.println("backend stand-in on 127.0.0.1:" + AppDriver.server.port());
        Activity screen = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int i = 0; screen != null && i < 10; i++) {
            AppDriver.idle(4000);
            System.out.println("screen: " + AppDriver.describe(screen));
            Activity next = AppDriver.follow(screen);
            if (next == null && screen.getClass().getSimpleName().equals("GuideActivity")) {
                // The guide waits for its start button, which a person presses.
                AppDriver.click(screen, screen.getResources().getIdentifier("btn_guide_start", "id", screen.getPackageName()));
                next = AppDriver.follow(screen);
            }
            screen = next;
        }
    }
}
