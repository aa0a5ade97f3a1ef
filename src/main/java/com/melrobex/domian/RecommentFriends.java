package com.melrobex.domian;

/**
 * A nearby user suggested as a friend; distance in metres, info = his latest topic.
 */
public class RecommentFriends {

    private User user;
    private int distance;
    private ShowInfo info;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public ShowInfo getInfo() {
        return info;
    }

    public void setInfo(ShowInfo info) {
        this.info = info;
    }
}
