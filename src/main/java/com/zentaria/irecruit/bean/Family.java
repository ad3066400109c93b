/*
 * One serializable family-member record with two int ids and eight string fields, each with a
 * plain getter and setter; GetFamily returns a list of these.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class Family implements Serializable {
    /**
     * A primitive int, so an unset Id reads 0 and cannot be told apart from a real 0; the String
     * fields read null instead.
     */
    private int Id;
    private String FamilyName;
    private String FamilyPhone;
    /**
     * RelationId and RelationDesc are set separately; nothing here keeps the number and its text
     * in step.
     */
    private int RelationId;
    private String RelationDesc;
    private String Company;
    private String CompanyAddress;
    private String Position;
    private String Duty;
    private String Address;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // Assigns without this. because the field Id and the parameter id differ in letter case,
        // which Java treats as distinct names.
        Id = id;
    }

    public String getFamilyName() {
        return FamilyName;
    }

    public void setFamilyName(String familyName) {
        FamilyName = familyName;
    }

    public String getFamilyPhone() {
        return FamilyPhone;
    }

    public void setFamilyPhone(String familyPhone) {
        FamilyPhone = familyPhone;
    }

    public int getRelationId() {
        return RelationId;
    }

    public void setRelationId(int relationId) {
        RelationId = relationId;
    }

    public String getRelationDesc() {
        return RelationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        RelationDesc = relationDesc;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getDuty() {
        return Duty;
    }

    public void setDuty(String duty) {
        Duty = duty;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
