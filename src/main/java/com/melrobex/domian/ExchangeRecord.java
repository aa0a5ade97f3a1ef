package com.melrobex.domian;

import java.util.Map;

//兑换中心的兑换记录
public class ExchangeRecord {
    /**
     * No accessors are declared, so these private fields can only be reached through reflection.
     */
    private Long id;
    private String orderNum;//记录号
    private String status;// 状态
    private Long createTime;// 创建时间
    private String reciverPhone;// 电话
    private String reciverAddr;// 地址
    private String reciverName;// 名字

    /**
     * 列表
     **/
    private Map<CommodityBean, Integer> list;

}
