package com.melrobex;

import com.melrobex.domian.User;
import com.melrobex.server.StubServer;
import com.melrobex.util.GreenDaoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Base of the tests: a fresh backend stand-in, the permissions granted, no user stored. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServerAndApp() throws Exception {
        server = AppDriver.startServer();
        // A new install: the app's database is opened anew in this test's data folder.
        Field db = GreenDaoUtils.class.getDeclaredField("singleTon");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((GreenDaoUtils) db.get(null)).getmDaoSession().getDatabase().close();
        }
        db.set(null, null);
        startApp();
    }

    /** The app started anew: the permissions granted, only what it stored kept. */
    public void startApp() throws Exception {
        AppDriver.grantPermissions();
        // The app keeps its user in a static; a new test starts with none, as a new install would.
        Field user = User.class.getDeclaredField("mUser");
        user.setAccessible(true);
        user.set(null, null);
    }

    @After
    public void closeActivities() {
        AppDriver.closeAll();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

}
