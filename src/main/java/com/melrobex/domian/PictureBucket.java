package com.melrobex.domian;

import java.util.List;

/**
 * 美图页面
 *
 */
public class PictureBucket {
    /*
     *数量
     */
    public int count = 0;
    /*
     *车型名称
     */
    public String bucketName = "";
    /*
     *图片信息
     */
    public List<PictureBean> picList;
}
