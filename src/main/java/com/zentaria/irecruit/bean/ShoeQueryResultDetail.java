/*
 * Holds one query result row as twelve Strings: address, box map and way, department, start and
 * end days, floor, key borrow, lock type, number, row number and state. Each setter stores its
 * argument as given and each getter returns it as stored, null before any set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ShoeQueryResultDetail implements Serializable {
    private String ShoeAddress;
    /**
     * Stored as given; nothing here checks the form of the map value.
     */
    private String ShoeBoxMap;
    private String ShoeBoxWay;
    private String ShoeDepartment;
    /**
     * Day values are text; any date or span arithmetic needs parsing first, and nothing checks
     * that ShoeStartDays is not after ShoeEndDays.
     */
    private String ShoeEndDays;
    /**
     * Floor, number and row are text, so sorting them as Strings puts "10" before "9"; parse them
     * to numbers first when order matters.
     */
    private String ShoeFloorNumber;
    /**
     * Kept as text; tests on it must compare Strings and allow for null.
     */
    private String ShoeKeyBorrow;
    private String ShoeLockType;
    private String ShoeNumber;
    private String ShoeRowsNumber;
    private String ShoeStartDays;
    private String ShoeState;

    public void setShoeAddress(String shoeAddress) {
        this.ShoeAddress = shoeAddress;
    }

    public void setShoeBoxMap(String shoeBoxMap) {
        this.ShoeBoxMap = shoeBoxMap;
    }

    public void setShoeBoxWay(String shoeBoxWay) {
        this.ShoeBoxWay = shoeBoxWay;
    }

    public void setShoeDepartment(String shoeDepartment) {
        this.ShoeDepartment = shoeDepartment;
    }

    public void setShoeEndDays(String shoeEndDays) {
        this.ShoeEndDays = shoeEndDays;
    }

    public void setShoeFloorNumber(String shoeFloorNumber) {
        this.ShoeFloorNumber = shoeFloorNumber;
    }

    public void setShoeKeyBorrow(String shoeKeyBorrow) {
        this.ShoeKeyBorrow = shoeKeyBorrow;
    }

    public void setShoeLockType(String shoeLockType) {
        this.ShoeLockType = shoeLockType;
    }

    public void setShoeNumber(String shoeNumber) {
        this.ShoeNumber = shoeNumber;
    }

    public void setShoeRowsNumber(String shoeRowsNumber) {
        this.ShoeRowsNumber = shoeRowsNumber;
    }

    public void setShoeStartDays(String shoeStartDays) {
        this.ShoeStartDays = shoeStartDays;
    }

    public void setShoeState(String shoeState) {
        this.ShoeState = shoeState;
    }

    public String getShoeAddress() {
        return ShoeAddress;
    }

    public String getShoeBoxMap() {
        return ShoeBoxMap;
    }

    public String getShoeBoxWay() {
        return ShoeBoxWay;
    }

    public String getShoeEndDays() {
        return ShoeEndDays;
    }

    public String getShoeFloorNumber() {
        return ShoeFloorNumber;
    }

    public String getShoeKeyBorrow() {
        return ShoeKeyBorrow;
    }

    public String getShoeLockType() {
        return ShoeLockType;
    }

    public String getShoeNumber() {
        return ShoeNumber;
    }

    public String getShoeRowsNumber() {
        return ShoeRowsNumber;
    }

    public String getShoeStartDays() {
        return ShoeStartDays;
    }
}
