/*
 * Keeps the signed-in user's profile as one process-wide instance that is also cached on disk.
 * getUserInstance lazily rebuilds it from a private SharedPreferences entry holding Base64-encoded
 * Gson JSON. If there is no entry, it creates a blank user whose uid is "-1". putUser writes the
 * current singleton back in the same format, and logoutUser deletes the entry and drops the
 * instance. isLogin, equals and hashCode depend only on uid, so that field alone tells a blank
 * user from a signed-in one.
 */
package com.melrobex.domian;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melrobex.util.ContextUtil;

public class User {
    public static final int LOGINTYPE_ACCOUNT=1;
    public static final int LOGINTYPE_QUICK=2;
    public static final int LOGINTYPE_QQ=3;
    public static final int LOGINTYPE_WEIXIN=4;

    public static final int SET_INFO_COMPLETED=0;
    public static final int SET_INFO_PASSWORD=1;
    public static final int SET_INFO_NICKNAME=2;

    public static final int SCHOOL_NO=0;
    public static final int SCHOOL_YES=1;
    /**
     * "-1" is the sentinel for no signed-in user, read by isLogin and by the fallback in getIM_id.
     * Gson builds the object through the no-argument constructor, so stored JSON without a uid
     * keeps this default.
     */
    private String uid="-1";
    private String nickname;
    /**
     * Gson reads this value from either "headerimg" or "headerImg" but always writes "headerimg".
     * usersig below follows the same rule.
     */
    @SerializedName(value ="headerimg", alternate = {"headerImg"})
    private String headerimg;
    private String phone;
    private String telepCode;
    private String password;
    private String openId;

    private int sex;
    private int state;
    private int status;
    private int loginType;//登录类型 1.手机，2.快速登录 3 QQ 4微信
    private int isSchoolRating;
    private int age;
    private String name;
    private Serial car;
    private Serial likecar;
    private City city;
    private String cityName;
    private School school;
    private String schoolName;
    private int integral;
    @SerializedName(value ="usersig", alternate = {"userSig"})
    private String usersig;//腾讯云登录签名
    private String IM_id;//腾讯云登录用户名

    private long lastLoginTime;//上一次登陆时间

    //用户单例
    private  static User mUser;

    /**
     * Preference file and key under which the encoded JSON is stored. getUserInstance, putUser and
     * logoutUser must all use the same pair.
     */
    private static String cache_fileName = Base64.encodeToString("USER".getBytes(), Base64.DEFAULT);
    private static String cacheName = "info";

    /**
     * Returns a new blank user on every call, separate from the singleton and never cached. It is
     * the only public way to get a fresh object, since the constructor is private.
     */
    public static  User getU(){
        User u = new User();
        return u;
    }
    /**
     * Loads at most once: after mUser is set, later calls return it without reading preferences
     * until logoutUser clears it.
     */
    public static User getUserInstance() {
        try {
            if (mUser == null) {
                SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(cache_fileName, Context.MODE_PRIVATE);
                String string = sp.getString(cacheName, null);

                // A missing or empty entry, including one removed by logoutUser, falls through to
                // a blank user.
                if (!TextUtils.isEmpty(string)) {
                    /*
                     * 根据sp的内容，重新生成User对应的变量，给User赋值
                     * 具体做法，根据sp的内容，通过gson，生成User的json串，并生成User对象
                     */
                    String jsonStr = new String(Base64.decode(string, Base64.DEFAULT));
                    Gson gson = new Gson();
                    mUser = gson.fromJson(jsonStr, User.class);
                } else {
                    mUser = new User();
                }
            }
        } catch (Exception e) {
            // Reached on any failure while reading, Base64-decoding or parsing the cache. The user
            // is then treated as logged out instead of the error propagating.
            mUser = new User();
        }
        return mUser;
    }

    /**
     * Replaces the shared instance in memory only, even though it is called on an instance. Call
     * putUser afterwards to keep it across restarts.
     */
    public void setUser(User user){
        mUser=user;
    }

    private User() {
    }
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
    public String getRecommendPhone() {
        return recommendPhone;
    }

    public void setRecommendPhone(String recommendPhone) {
        this.recommendPhone = recommendPhone;
    }
    private String recommendPhone;
    public String getIM_id() {
        // Falls back to "1-" plus uid when no id is stored. For example, uid "42" gives "1-42",
        // and a logged-out user gives "1--1".
        return TextUtils.isEmpty(IM_id)?"1-"+uid: IM_id;
    }

    public void setIM_id(String IM_id) {
        this.IM_id = IM_id;
    }

    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }
    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * Serializes the static singleton, not the receiver. Changes made on any object other than the
     * one from getUserInstance or setUser are not saved.
     */
    public void putUser() {
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(cache_fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        /*
         * 根据User的当前对象生成对应的json串，并进行写入xml
         * 具体做法，通过gson，将用户对象转换为user的json串，并将改json串写入到 sp的xml中
         */
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mUser);
        // Stored as Base64 of the JSON bytes in the platform default charset, the inverse of the
        // decode in getUserInstance. commit writes synchronously, and its result is ignored.
        edit.putString(cacheName, Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT));
        edit.commit();
    }

    /**
     * Putting null removes the key, and mUser is dropped, so the next getUserInstance returns a
     * blank user with uid "-1". User objects already held by callers keep their old data.
     */
    public void logoutUser() {
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(cache_fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(cacheName, null);
        edit.commit();
        mUser = null;	//清空用户对象
    }
    /**
     * Any uid other than the "-1" sentinel counts as logged in, so a real uid must be set when
     * logging in.
     */
    public boolean isLogin(){
        return !(("-1").equals(getUid()));
    }

    public int getIsSchoolRating() {
        return isSchoolRating;
    }

    public void setIsSchoolRating(int isSchoolRating) {
        this.isSchoolRating = isSchoolRating;
    }
    public  String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    /**
     * Backed by the field car, so Gson uses the JSON key "car" whatever this accessor is called.
     * The like-car pair likewise uses "likecar".
     */
    public Serial getMyCar() {
        return car;
    }

    public void setMyCar(Serial myCar) {
        this.car = myCar;
    }

    public Serial getLikeCar() {
        return likecar;
    }

    public void setLikeCar(Serial likeCar) {
        this.likecar = likeCar;
    }


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTelepCode() {
        return telepCode;
    }

    public void setTelepCode(String telepCode) {
        this.telepCode = telepCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    /**
     * Alias of getPhone and setPhone: both pairs read and write the same phone field.
     */
    public String getTelephone() {
        return phone;
    }

    public void setTelephone(String telephone) {
        this.phone = telephone;
    }

    public String getHeaderImg() {
        return headerimg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerimg = headerImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Maps sex to a display label: 0 gives female, 1 gives male, and any other value, negatives
     * included, gives the keep-private label.
     */
    public String getSeXStr() {
        String returnStr;
        switch (sex) {
            case 0:
                returnStr = "女";
                break;
            case 1:
                returnStr = "男";
                break;
            default:
                returnStr = "保密";
                break;
        }
        return returnStr;
    }

    /**
     * Two users are equal when their uid strings match, and every other field is ignored. hashCode
     * hashes the same uid and returns 0 when it is null.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof  User){
            User otherUser= (User) o;
            return (uid.equals(otherUser.uid));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public String toString() {
        return "User{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headerimg='" + headerimg + '\'' +
                ", phone='" + phone + '\'' +
                ", telepCode='" + telepCode + '\'' +
                ", password='" + password + '\'' +
                ", openId='" + openId + '\'' +
                ", sex=" + sex +
                ", state=" + state +
                ", status=" + status +
                ", loginType=" + loginType +
                ", isSchoolRating=" + isSchoolRating +
                ", age=" + age +
                ", name='" + name + '\'' +
                ", car=" + car +
                ", likecar=" + likecar +
                ", city=" + city +
                ", cityName='" + cityName + '\'' +
                ", school=" + school +
                ", schoolName='" + schoolName + '\'' +
                ", integral=" + integral +
                ", usersig='" + usersig + '\'' +
                ", IM_id='" + IM_id + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                '}';
    }
}
