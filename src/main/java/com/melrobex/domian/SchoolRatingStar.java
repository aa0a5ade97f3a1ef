/*
 * Holds a driving school's overall rating: two ids, the school name, four float scores and a
 * rating count, each with a getter and setter.
 */
package com.melrobex.domian;

/**
 * 驾校的综合评分
 */

public class SchoolRatingStar {
    /**
     * Every field but schoolName is a primitive, so an object that was never filled reports 0 for
     * the ids, the scores and the count, not null. A score of 0 therefore reads the same as one
     * that was never set.
     */
    private long id;
    /**
     * sid is a separate long from id, and the two are set independently.
     */
    private long sid;
    private String schoolName;
    private float schoolScore;
    private float badScore;
    private float certificateScore;
    private float studyScore;
    private int schoolRatingCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public float getSchoolScore() {
        return schoolScore;
    }

    public void setSchoolScore(float schoolScore) {
        this.schoolScore = schoolScore;
    }

    public float getBadScore() {
        return badScore;
    }

    public void setBadScore(float badScore) {
        this.badScore = badScore;
    }

    public float getCertificateScore() {
        return certificateScore;
    }

    public void setCertificateScore(float certificateScore) {
        this.certificateScore = certificateScore;
    }

    public float getStudyScore() {
        return studyScore;
    }

    public void setStudyScore(float studyScore) {
        this.studyScore = studyScore;
    }

    public int getSchoolRatingCount() {
        return schoolRatingCount;
    }

    public void setSchoolRatingCount(int schoolRatingCount) {
        this.schoolRatingCount = schoolRatingCount;
    }
}
