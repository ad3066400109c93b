/*
 * Holds a settings response: the result fields inherited from CommonResult plus one list of chat
 * setting items and one list of question items, each with a plain getter and setter.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

/**
 * 获取app配置
 */

public class ChatSettingBean extends CommonResult {


    private List<ChatSettingItemBean> list;
    private List<QuestionItemBean> list2;

    public List<QuestionItemBean> getList2() {
        return list2;
    }

    public void setList2(List<QuestionItemBean> list2) {
        this.list2 = list2;
    }

    public List<ChatSettingItemBean> getList() {
        return list;
    }

    public void setList(List<ChatSettingItemBean> list) {
        this.list = list;
    }



}
