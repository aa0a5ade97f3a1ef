package com.melrobex.ui.fragment.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.easypermissions.EasyPermissions;

/**
 * Base of the app's fragments. mContext is the application context, set at construction.
 */
public class BaseFragment extends Fragment {

    protected Context mContext = MelroBexApplication.getContext();

    /** Reloads the page for city cid; force = even if already loaded; obj = page-specific argument. */
    public void refreshData(long cid, boolean force, Object obj) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
