package com.melrobex.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.melrobex.global.MelroBexApplication;

/** The app's resources, read through the application context. */
public class ResourcesUtil {

    public static String getString(int id) {
        return MelroBexApplication.getContext().getString(id);
    }

    public static String[] getStringArray(int id) {
        return MelroBexApplication.getContext().getResources().getStringArray(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(MelroBexApplication.getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(MelroBexApplication.getContext(), id);
    }

    /** Detaches a view from its parent, so a cached view can be returned again by onCreateView. */
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
