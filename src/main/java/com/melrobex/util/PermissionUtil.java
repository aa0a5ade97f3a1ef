/*
 * Filters a permission list down to those not yet granted. In the same pass it appends a numbered
 * Chinese explanation of each one to the caller's StringBuffer, for showing to the user.
 */
package com.melrobex.util;

import android.Manifest;
import android.content.Context;

import com.melrobex.util.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static String[] getPermiss(Context context, String[] perm,StringBuffer sb) {
        List<String> list = new ArrayList<>();
        // Numbering counts only missing permissions. Example: with {CAMERA, READ_PHONE_STATE} and
        // CAMERA already granted, sb gets the header plus "\n1.获取手机信息", and the returned array
        // holds only READ_PHONE_STATE.
        int n = 1;
        sb.append("应用需要以下权限：\n");
        // A null or empty perm gives an empty array, but the header line has already been appended
        // to sb.
        if (perm != null && perm.length > 0) {
            for (String str : perm) {
                if (!EasyPermissions.hasPermissions(context, str)) {
                    sb.append("\n" + n + getString(str));
                    list.add(str);
                    n++;
                }
            }
        }
        return list.toArray(new String[list.size()]);

    }

    /**
     * Each label begins with "." so it reads after the number; any permission not listed gets the
     * generic ".相关权限".
     */
    private static String getString(String str){
        if(str.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
            return ".获取地理位置信息";
        }else if(str.equals(Manifest.permission.READ_PHONE_STATE)){
            return ".获取手机信息";
        }else if(str.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return ".获取存储权限";
        }else if(str.equals(Manifest.permission.CAMERA)){
            return ".获取相机权限";
        }
        return ".相关权限";
    }
}
