/*
 * CommonResult carrying a numeric version code, a version name and a description. The code is an
 * int, so it reads 0 until set, below any positive code; the name and description are free text.
 */
package com.zentaria.irecruit.bean;

public class VersionInfo extends CommonResult {
    private int VersionCode;
    private String Version;
    private String Desc;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersion() {
        return Version;
    }

    public String getDesc() {
        return Desc;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
