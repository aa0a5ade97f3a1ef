package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrobex.R;
import com.melrobex.domian.User;
import com.melrobex.util.SharedPreferencesUtil;

/**
 * First-run guide opened by SplashActivity. Its start button marks the guide as seen and routes
 * the way the splash screen routes a later start.
 */
public class GuideActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uiown_activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.putBoolean("first_file", "guide", false);
                startNextActivity();
            }
        });
    }

    /**
     * Logged in: state 1 sets a password, 2 completes the profile, anything else opens the main
     * screen. Logged out: the login screen (Splash already logged IM out).
     */
    private void startNextActivity() {
        Intent intent = new Intent();
        User user = User.getUserInstance();
        if (user.isLogin()) {
            switch (user.getState()) {
                case 1:
                    intent.setClass(this, SetPasswordActivity.class);
                    break;
                case 2:
                    intent.setClass(this, SetUserInfoActivity.class);
                    break;
                default:
                    intent.setClass(this, MainActivity.class);
                    break;
            }
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
