/*
 * Data holder for one ranking row: an order number, the ranked user and a count, each stored and
 * returned unchanged through its getter and setter.
 */
package com.melrobex.domian;

/**
 * One row of a ranking.
 */
public class UserRank {

    private int orderNumber;
    private User user;
    private int count;

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
