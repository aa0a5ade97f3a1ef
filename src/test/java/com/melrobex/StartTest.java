/*
 * Runs the app from its splash screen through its start-up routes. On a first run the guide comes
 * before the login, and the guide's start button stores a false guide flag so that later launches
 * go straight to the login. With the guide flag already off and a user saved by an SMS login, a
 * fresh start signs that user back in before routing on.
 */
package com.melrobex;

import android.app.Activity;
import android.content.Intent;

import com.melrobex.domian.User;
import com.melrobex.ui.activity.GuideActivity;
import com.melrobex.ui.activity.LoginActivity;
import com.melrobex.ui.activity.SetPasswordActivity;
import com.melrobex.ui.activity.SplashActivity;
import com.melrobex.util.SharedPreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenTheLogin() {
        Activity splash = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity guide = AppDriver.next(splash);
        assertEquals(GuideActivity.class, guide.getClass());
        AppDriver.click(guide, R.id.btn_guide_start);
        // The flag is read with a default of true, so this passes only if the guide's start button
        // wrote false under "guide" in "first_file".
        assertFalse(SharedPreferencesUtil.getBoolean("first_file", "guide", true));
        assertEquals(LoginActivity.class, AppDriver.next(guide).getClass());
        // A later start skips the guide.
        assertEquals(LoginActivity.class, AppDriver.next(AppDriver.launch(SplashActivity.class, new Intent())).getClass());
    }

    @Test
    public void storedUserIsLoggedInAgainAtStart() throws Exception {
        SharedPreferencesUtil.putBoolean("first_file", "guide", false);
        AppDriver.loginBySms("13800000001");
        startApp();  // the app is started anew: only the stored user remains
        Activity next = AppDriver.next(AppDriver.launch(SplashActivity.class, new Intent()));
        // A new user has no password yet (state 1): the splash logged them in and routed on.
        assertEquals(SetPasswordActivity.class, next.getClass());
        assertTrue(User.getUserInstance().isLogin());
    }
}
