/*
 * A text-only record of score figures and a class type. It is filled and read through setters and
 * getters, with no checks and no arithmetic between fields.
 */
package com.zentaria.irecruit.microclass.bean;

public class CreditTargetList {
    private String minScore;

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    /**
     * Stored as given; nothing here computes it from planScore and actualScore, so the caller must
     * keep the three consistent.
     */
    private String achieveRate;
    private String classType;
    private String planScore;
    private String actualScore;
    /**
     * A string flag, not a boolean; any text, including null, is accepted as is.
     */
    private String isTtl;

    public String getAchieveRate() {
        return achieveRate;
    }
    public void setAchieveRate(String achieveRate) {
        this.achieveRate = achieveRate;
    }
    public String getClassType() {
        return classType;
    }
    public void setClassType(String classType) {
        this.classType = classType;
    }
    public String getPlanScore() {
        return planScore;
    }
    public void setPlanScore(String planScore) {
        this.planScore = planScore;
    }
    public String getActualScore() {
        return actualScore;
    }
    public void setActualScore(String actualScore) {
        this.actualScore = actualScore;
    }
    public String getIsTtl() {
        return isTtl;
    }
    public void setIsTtl(String isTtl) {
        this.isTtl = isTtl;
    }

}
