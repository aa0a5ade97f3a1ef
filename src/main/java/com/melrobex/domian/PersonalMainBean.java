/*
 * Bundles the data for one personal-center home page into a single object: the user, two car
 * pictures, three buckets and a brand string. Each field is reached through a plain getter and
 * setter pair. Any field that was never set stays null, so readers should expect null.
 */
package com.melrobex.domian;

/**
 * 个人中心主页实体类
 */

public class PersonalMainBean {
    private User user;//用户信息
    private PictureBean myCar;//我的爱车
    /**
     * The three buckets are independent: setting one does not touch the others, even though
     * questionBeanBucket and replyBeanBucket share the same Question type.
     */
    private BeanBucket<PictureBean> pictureBeanBucket;//美图
    private BeanBucket<Question> questionBeanBucket;//我的问答
    private BeanBucket<Question> replyBeanBucket;//我的精华问答回复
    /**
     * carBrand is held as plain text, separate from the PictureBean held in myCar.
     */
    private String carBrand;
    /**
     * likeCar is a separate PictureBean from myCar; each is set and read on its own.
     */
    private PictureBean likeCar;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PictureBean getMyCar() {
        return myCar;
    }

    public void setMyCar(PictureBean myCar) {
        this.myCar = myCar;
    }

    public BeanBucket<PictureBean> getPictureBeanBucket() {
        return pictureBeanBucket;
    }

    public void setPictureBeanBucket(BeanBucket<PictureBean> pictureBeanBucket) {
        this.pictureBeanBucket = pictureBeanBucket;
    }

    public BeanBucket<Question> getQuestionBeanBucket() {
        return questionBeanBucket;
    }

    public void setQuestionBeanBucket(BeanBucket<Question> questionBeanBucket) {
        this.questionBeanBucket = questionBeanBucket;
    }

    public BeanBucket<Question> getReplyBeanBucket() {
        return replyBeanBucket;
    }

    public void setReplyBeanBucket(BeanBucket<Question> replyBeanBucket) {
        this.replyBeanBucket = replyBeanBucket;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public PictureBean getLikeCar() {
        return likeCar;
    }

    public void setLikeCar(PictureBean likeCar) {
        this.likeCar = likeCar;
    }
}
