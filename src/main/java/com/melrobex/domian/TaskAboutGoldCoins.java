/*
 * Holds one gold-coin task entry: id, description, points, type number and name, status,
 * completion time and icon url, each with a getter and setter.
 */
package com.melrobex.domian;

/**
 * 和金币相关的任务列表
 */
public class TaskAboutGoldCoins {

    public String getTastImgUrl() {
        return tastImgUrl;
    }

    public void setTastImgUrl(String tastImgUrl) {
        this.tastImgUrl = tastImgUrl;
    }

    private Long id;
    private String tastDescription;//描述信息
    /**
     * The accessor names follow the field spellings (getPonits, getTastType), so renaming a field
     * means renaming its accessors too.
     */
    private Integer ponits;//所获积分
    private Integer tastType;//任务类型编号
    private String tastTypeName;//任务类型
    private String status;//状态
    /**
     * doneTime is a primitive long and reads 0 when unset, while the Long and Integer fields read
     * null.
     */
    private long doneTime;//完成时间
    private String tastImgUrl;//图标

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTastDescription() {
        return tastDescription;
    }

    public void setTastDescription(String tastDescription) {
        this.tastDescription = tastDescription;
    }

    public Integer getPonits() {
        return ponits;
    }

    public void setPonits(Integer ponits) {
        this.ponits = ponits;
    }

    public Integer getTastType() {
        return tastType;
    }

    public void setTastType(Integer tastType) {
        this.tastType = tastType;
    }

    public String getTastTypeName() {
        return tastTypeName;
    }

    public void setTastTypeName(String tastTypeName) {
        this.tastTypeName = tastTypeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }
}
