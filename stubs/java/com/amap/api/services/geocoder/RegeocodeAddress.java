// Stand-in for the AMap SDK (search): the address found for a point, with the obfuscated getters
// the callers use.
package com.amap.api.services.geocoder;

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

    /** getFormatAddress(). */
    public String a() { return formatAddress; }
    /** getProvince(). */
    public String b() { return province; }
    /** getCity(). */
    public String c() { return city; }
    /** getCityCode(). */
    public String d() { return cityCode; }
    /** getAdCode(). */
    public String e() { return adCode; }
    /** getDistrict(). */
    public String f() { return district; }
    /** getTownship(). */
    public String g() { return township; }
}
