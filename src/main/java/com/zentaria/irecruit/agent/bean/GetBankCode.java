/*
 * Extends the CommonResult reply with a user name and a list of banks, each a BankCode entry
 * holding a code and a display name.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class GetBankCode extends CommonResult {
    private String UserName;
    private List<BankCode> List;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public List<BankCode> getList() {
        return List;
    }

    public void setList(List<BankCode> list) {
        this.List = list;
    }

    /**
     * Static nested and Serializable, and it shares its name with its own BankCode field; inside
     * it, the bare name BankCode in an expression is the String field, not this class.
     */
    public static class BankCode implements Serializable {
        private String BankCode;
        private String BankName;

        public String getBankCode() {
            return BankCode;
        }

        public void setBankCode(String bankCode) {
            this.BankCode = bankCode;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String bankName) {
            this.BankName = bankName;
        }
    }
}
