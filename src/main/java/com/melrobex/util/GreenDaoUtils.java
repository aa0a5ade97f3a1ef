/*
 * Lazily creates one greenDAO DaoSession over a writable database and hands that same session to
 * every caller.
 */
package com.melrobex.util;

import com.melrobex.dao.DaoMaster;
import com.melrobex.dao.DaoSession;
import com.melrobex.global.MelroBexApplication;

/**
 * Opens the database "db" (copied from assets by SplashActivity) once and keeps its session.
 */
public class GreenDaoUtils {

    private static GreenDaoUtils singleTon;
    private final DaoSession mDaoSession;

    private GreenDaoUtils() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MelroBexApplication.getContext(), "db");
        // getWritableDb opens or creates the database on the thread that first calls getSingleTon.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized, so two threads arriving together cannot build two sessions.
     */
    public static synchronized GreenDaoUtils getSingleTon() {
        if (singleTon == null) {
            singleTon = new GreenDaoUtils();
        }
        return singleTon;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
