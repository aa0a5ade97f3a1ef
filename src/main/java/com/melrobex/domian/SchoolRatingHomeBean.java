/*
 * Holds the data for the driving-school review home page: two counts, two lists of schools, a list
 * of ratings and a hint text. SchoolForHome is the small per-school item that both school lists
 * hold. Accessor names differ from field names: getGoodRatingList, getBadRatingList and
 * getRatingList read goodRating, badRating and rating. Anything that maps this class by field name
 * therefore sees the shorter names.
 */
package com.melrobex.domian;

import java.util.List;

/**
 * 驾校点评首页面实体类
 */

public class SchoolRatingHomeBean {
    /**
     * Integer wrappers let either count be null when it is absent, instead of 0.
     */
    private Integer MemberNums;//次数
    private Integer topics;//点评的个数
    private List<SchoolForHome> goodRating;
    private List<SchoolForHome> badRating;

    private List<SchoolRating> rating;
    private String hotQuestion;//提示信息


    public Integer getMemberNums() {
        return MemberNums;
    }

    /**
     * No this. prefix is needed, because the field MemberNums differs in case from the parameter
     * memberNums.
     */
    public void setMemberNums(Integer memberNums) {
        MemberNums = memberNums;
    }

    public Integer getTopics() {
        return topics;
    }

    public void setTopics(Integer topics) {
        this.topics = topics;
    }

    public List<SchoolForHome> getGoodRatingList() {
        return goodRating;
    }

    public void setGoodRatingList(List<SchoolForHome> goodRatingList) {
        this.goodRating = goodRatingList;
    }

    public List<SchoolForHome> getBadRatingList() {
        return badRating;
    }

    public void setBadRatingList(List<SchoolForHome> badRatingList) {
        this.badRating = badRatingList;
    }

    public List<SchoolRating> getRatingList() {
        return rating;
    }

    public void setRatingList(List<SchoolRating> ratingList) {
        this.rating = ratingList;
    }

    public String getHotQuestion() {
        return hotQuestion;
    }

    public void setHotQuestion(String hotQuestion) {
        this.hotQuestion = hotQuestion;
    }


    /**
     * Static nested, so it can be created without an outer SchoolRatingHomeBean. schoolId is kept
     * as text rather than as a number.
     */
    public static class SchoolForHome {

        private String schoolId;
        private String schoolImageUrl;
        private String schoolName;

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolImageUrl() {
            return schoolImageUrl;
        }

        public void setSchoolImageUrl(String schoolImageUrl) {
            this.schoolImageUrl = schoolImageUrl;
        }


    }
}
