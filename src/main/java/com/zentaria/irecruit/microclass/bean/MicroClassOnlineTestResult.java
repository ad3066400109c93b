/*
 * Carries the common reply fields plus four strings: the result, reward type, count and reward
 * picture, none of which is checked or converted.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the challenge result: the score and the reward it earned.
 */
public class MicroClassOnlineTestResult extends CommonResult {
    /**
     * result is text, so callers parse it if they need a number.
     */
    private String result;
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    private String rewardType;
    public String getRewardType() {
        return rewardType;
    }
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
    /**
     * num is a string, so a reward count must be parsed before any arithmetic.
     */
    private String num;
    public String getNum() {
        return num;
    }
    public void setNum(String num) {
        this.num = num;
    }
    private String rewardPic;
    public String getRewardPic() {
        return rewardPic;
    }
    public void setRewardPic(String rewardPic) {
        this.rewardPic = rewardPic;
    }
}
