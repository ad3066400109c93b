/*
 * Holds a named place with a circular fence, made of a centre longitude, a latitude and a radius,
 * and tests whether a point lies inside that circle. The fence comes from a comma-separated string
 * passed to setCoordinates or setLocation. The remaining fields are plain descriptive values.
 */
package com.evvavio.route;

import com.velsanix.foundation.utils.GeoUtils;

public class GeoFence {
    private String name,code, address, district, type, category, tag, remark, parentId, coordinates;

    private double longitude, latitude, radius;

    private String buildingId, icon, path, description, location, cityCode, basePath;

    /**
     * The comparison is strict, so a point at exactly radius from the centre counts as outside.
     * Radius must be in the same unit that GeoUtils.distanceMeters returns.
     */
    public boolean isWithin(double lng, double lat) {
        double distance = GeoUtils.distanceMeters(longitude, latitude, lng, lat);
        return distance < radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCoordinates() {
        return coordinates;
    }

    // Expected format: "longitude,latitude,radius"
    public void setCoordinates(String coordinates) {
        // Example: "10.5,20.25,300" sets longitude 10.5, latitude 20.25 and radius 300. Any other
        // number of parts leaves the previous numbers unchanged (0 on a new object), but the raw
        // string is still stored. A non-numeric part throws NumberFormatException after the
        // earlier parts were already assigned, and a null argument throws NullPointerException.
        String[] cs = coordinates.split(",");
        if (cs.length == 3) {
            this.longitude = Double.valueOf(cs[0]);
            this.latitude = Double.valueOf(cs[1]);
            this.radius = Double.valueOf(cs[2]);
        }
        this.coordinates = coordinates;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // The building's "location" is its fence in the coordinates format.
    public void setLocation(String location) {
        // Because this also overwrites coordinates and the parsed fence, whichever of setLocation
        // and setCoordinates runs last decides the fence.
        this.location = location;
        setCoordinates(location);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
