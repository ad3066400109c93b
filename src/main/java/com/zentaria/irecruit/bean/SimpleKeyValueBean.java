/*
 * Holds one option as an Id and a Value, plus Latitude and Longitude Strings; all four are null
 * until set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class SimpleKeyValueBean implements Serializable {
    private String Id;
    private String Value;
    /**
     * Coordinates are text; Double.parseDouble turns them into numbers and throws on null or
     * non-numeric input.
     */
    private String Latitude;
    private String Longitude;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }
}
