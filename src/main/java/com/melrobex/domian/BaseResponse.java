package com.melrobex.domian;

/**
 * Envelope of every backend answer: result 0 = success, info = message, datas = payload, total = size of the whole list.
 */
public class BaseResponse<T> {

    private int result;
    private String info;
    private T datas;
    private int total;
    private String hotQuestion;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getHotQuestion() {
        return hotQuestion;
    }
}
