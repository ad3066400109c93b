/*
 * Enumerates five language choices, each constant pairing a model key equal to its own name with a
 * fixed describe label; both are set once in the constructor and only read afterward.
 */
package com.zentaria.lib.ichat.bean;

/**
 * @Title: LanguageModel
 * @Description: 语言
 */

public enum LanguageModel {
    SimplifiedChinese("SimplifiedChinese", "Simplified"), TraditionalChinese(
            "TraditionalChinese", "Traditional"), English("English", "English"),
    Brazil("Brazil", "Portuguese"), India("India", "Tamil");

    private String model;
    private String describe;

    private LanguageModel(String model, String describe) {
        this.model = model;
        this.describe = describe;
    }

    public String getModel() {
        return model;
    }

    public String getDescribe() {
        return describe;
    }
}
