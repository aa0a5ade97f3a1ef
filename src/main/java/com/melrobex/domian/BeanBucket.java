package com.melrobex.domian;

import java.util.List;

/**
 * A few items of a list plus the size of the whole list.
 */
public class BeanBucket<T> {

    private int count;
    private List<T> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
