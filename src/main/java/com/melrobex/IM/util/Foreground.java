/*
 * Keeps one counter, changed only by the resume and pause callbacks, and answers isForeground from
 * it; the other lifecycle callbacks do nothing. Registration happens once, whichever of init and
 * get runs first.
 */
package com.melrobex.IM.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melrobex.global.MelroBexApplication;

/**
 * Tells whether one of the app's activities is resumed. It counts resumed activities through
 * ActivityLifecycleCallbacks: MelroBexApplication.onCreate registers it with init(this); get()
 * registers it late when that did not happen.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    /**
     * Count of activities resumed and not yet paused. It drops to 0 briefly between one activity's
     * pause and the next one's resume.
     */
    private int resumed;

    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get() {
        if (instance == null) {
            // A late registration misses any activity that is already resumed, so the count reads
            // 0 until a resume arrives.
            init((Application) MelroBexApplication.getContext().getApplicationContext());
        }
        return instance;
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The guard keeps the count at zero when the pause of an activity resumed before
        // registration arrives.
        if (resumed > 0) resumed--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
