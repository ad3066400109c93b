/*
 * Extends the CommonResult reply with the cash balance and the accounts it can be paid to. The
 * balance is a string as sent, and each account's id, number, holder name, bank code and bank name
 * are strings too. None of them is checked or parsed here.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * The agent's cash balance (CashTtl) and the withdrawal accounts on file.
 */
public class GetMoneyAccount extends CommonResult {
    private String CashTtl;
    private List<MoneyAccount> List;

    public String getCashTtl() {
        return CashTtl;
    }

    public void setCashTtl(String cashTtl) {
        CashTtl = cashTtl;
    }

    public List<MoneyAccount> getList() {
        return List;
    }

    public void setList(List<MoneyAccount> list) {
        List = list;
    }

    /**
     * One account: a bank card, or an Alipay/WeChat account (BankCode "ZHIFUBAO"/"WEIXIN").
     */
    public class MoneyAccount implements Serializable {
        /**
         * MoneyAccount is an inner, not static, class: an instance can only be built through a
         * GetMoneyAccount object and keeps a reference to it. BankCode is what tells a card from
         * the two payment accounts, so code choosing a label or icon should test BankCode rather
         * than BankName.
         */
        private String Id;
        private String AccountNo;
        private String AccountName;
        private String BankCode;
        private String BankName;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getAccountNo() {
            return AccountNo;
        }

        public void setAccountNo(String accountNo) {
            AccountNo = accountNo;
        }

        public String getAccountName() {
            return AccountName;
        }

        public void setAccountName(String accountName) {
            AccountName = accountName;
        }

        public String getBankCode() {
            return BankCode;
        }

        public void setBankCode(String bankCode) {
            BankCode = bankCode;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String bankName) {
            BankName = bankName;
        }
    }
}
