package com.melrobex.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melrobex.util.ContextUtil;
import com.yixia.camera.VCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: hands out the application context, keeps the stack of live activities
 * (the last resumed one on top) and sets the recorder's video folder.
 */
public class MelroBexApplication extends Application {

    private static Context context;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ContextUtil.initContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        VCamera.setVideoCachePath(MelroBexCache.SD_VIDEO);
    }

    public static Context getContext() {
        return context;
    }

    /** The activity in front (the last one resumed), or null. */
    public static Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every live activity except the caller, which finishes itself. */
    public static void finishAllActivity(Activity caller) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != caller) {
                activity.finish();
            }
        }
    }
}
