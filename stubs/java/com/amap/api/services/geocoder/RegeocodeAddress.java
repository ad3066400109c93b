// Stand-in for the AMap SDK (search): the address found for a point.
package com.amap.api.services.geocoder;

/**
 * Only these getters and no setters, unlike the SDK class.
 */
public class RegeocodeAddress {
    String formatAddress = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String adCode = "";
    String district = "";
    String township = "";

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
    public String getDistrict() { return district; }
    public String getTownship() { return township; }
}
