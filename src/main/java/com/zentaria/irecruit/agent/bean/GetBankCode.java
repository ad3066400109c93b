package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;

public class GetBankCode extends CommonResult {

    public static class BankCode implements Serializable {
        private String BankCode;
        private String BankName;

        public String getBankCode() {
            return BankCode;
        }

        public String getBankName() {
            return BankName;
        }
    }
}
