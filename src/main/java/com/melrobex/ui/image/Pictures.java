/*
 * Holds picture-selection state as mutable static fields: a limit of 9 and three lists that any
 * code in the process reads and changes.
 */
package com.melrobex.ui.image;

import com.melrobex.domian.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理图片的选择
 */
public class Pictures {

    public static int maxNum = 9;

    public static List<PictureBean> tempSelectList = new ArrayList<PictureBean>();
    public static List<PictureBean> tempDeleteList = new ArrayList<PictureBean>();
    public static List<PictureBean> tempAddList = new ArrayList<PictureBean>();


}
