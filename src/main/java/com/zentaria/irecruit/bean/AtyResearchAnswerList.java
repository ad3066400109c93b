/*
 * Holds one answer option of a survey question: its id, name, order, scope, a default flag and a
 * click flag, all kept as Strings.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AtyResearchAnswerList implements Serializable {
    private String OptionId;
    private String OptionName;
    /**
     * The order is stored as text, so comparing it directly compares strings: "10" sorts before
     * "9" unless callers parse it to a number first.
     */
    private String OptionOrder;
    private String OptionScope;
    private String IsDefault;
    /**
     * FlagClick is changeable state on the option, read back through getFlagClick. Like IsDefault,
     * it is a String rather than a boolean.
     */
    private String FlagClick;

    public void setOptionId(String optionId) {
        this.OptionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.OptionName = optionName;
    }

    public void setOptionOrder(String optionOrder) {
        this.OptionOrder = optionOrder;
    }

    public void setOptionScope(String optionScope) {
        this.OptionScope = optionScope;
    }

    public void setIsDefault(String isDefault) {
        this.IsDefault = isDefault;
    }

    public void setFlagClick(String flagClick) {
        this.FlagClick = flagClick;
    }

    public String getFlagClick() {
        return FlagClick;
    }

    public String getOptionName() {
        return OptionName;
    }

    public String getOptionOrder() {
        return OptionOrder;
    }

    public String getOptionId() {
        return OptionId;
    }

    public String getIsDefault() {
        return IsDefault;
    }
}
