/*
 * Defines small payload classes as static nested types. Each one wraps the values passed to its
 * constructor and exposes them through getters. Only SchoolRatingCurrentAndRefresh also lets its
 * fields change afterwards. Receivers tell events apart by class and, for UserEvent, by its
 * eventType code.
 */
package com.melrobex.eventbus;

import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.domian.SelectPicture;

public class Event {
    /**
     * eventType is meant to be USER_CHANGE or USER_INFO_CHANGE, but the constructor accepts any
     * int without checking.
     */
    public static class UserEvent {
        public static final int USER_CHANGE = 1;
        public static final int USER_INFO_CHANGE = 2;
        private int eventType;

        public UserEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }

    }


    public  static  class UploadImgRateEvent{
    private SelectPicture  selectPicture ;

    public UploadImgRateEvent(SelectPicture selectPicture) {
        this.selectPicture = selectPicture;
    }

    public SelectPicture getSelectPicture() {
    return selectPicture;
}
    }

    /**
     * The -1 initializer on current is always replaced by the constructor argument. obj is
     * untyped, so receivers must cast it to whatever type the sender put in.
     */
    public  static  class SchoolRatingCurrentAndRefresh{
        private int current=-1;//下标
        private boolean isRefresh;//是否重新请求
        private Object obj;

        public SchoolRatingCurrentAndRefresh(int current, boolean isRefresh, Object obj) {
            this.current = current;
            this.isRefresh = isRefresh;
            this.obj = obj;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
    /**
     * type is meant to be compared against codes such as PAGE_BY_FEE. The field initializer of 0
     * is always overwritten by the constructor.
     */
    public static class StartSchoolRatingFragmentEventForRating {
        public static final int PAGE_BY_FEE=1;//费用

        private int type=0;

        public StartSchoolRatingFragmentEventForRating(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }


    }
    public static class StartSchoolRatingFragmentBySchool {
        private School school;
        public StartSchoolRatingFragmentBySchool(School school) {
            this.school = school;
        }

        public School getSchool() {
            return school;
        }
    }

    public static class CityChange {
        private City city;

        public CityChange(City city) {
            this.city = city;
        }

        public City getCity() {
            return city;
        }
    }

    /**
     * Carries a main menu index, whose range is not checked here.
     */
    public static class MainMenuChange {
        private int position;

        public MainMenuChange(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
