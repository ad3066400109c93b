/*
 * Holds three name strings for one person; fastjson's @JSONField maps them to the JSON keys
 * EmpName, EnName and ChineseName, which match the field names exactly.
 */
package com.zentaria.lib.ichat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LanguageTypeBean implements Serializable {
    @JSONField(name = "EmpName")
    private String EmpName;
    @JSONField(name = "EnName")
    private String EnName;
    @JSONField(name = "ChineseName")
    private String ChineseName;

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        EnName = enName;
    }

    public String getChineseName() {
        return ChineseName;
    }

    public void setChineseName(String chineseName) {
        ChineseName = chineseName;
    }

    @Override
    public String toString() {
        // Emits the same three keys in JSON-like form. Values are inserted without escaping, and a
        // null field appears as the quoted text null rather than a JSON null.
        return "{" +
                "\"EmpName\":\"" + EmpName + '\"' +
                ",\"EnName\":\"" + EnName + '\"' +
                ",\"ChineseName\":\"" + ChineseName + '\"' +
                '}';
    }
}
