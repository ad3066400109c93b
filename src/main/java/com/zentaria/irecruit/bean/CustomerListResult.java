/*
 * Adds a tips string and a list of CustomerService entries to the CommonResult fields. Both stay
 * null until their setters run, and the setter keeps the given list reference.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/** The online customer-service list with its prompt text. */
public class CustomerListResult extends CommonResult {
    private String tips;
    private List<CustomerService> customerList;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<CustomerService> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<CustomerService> customerList) {
        this.customerList = customerList;
    }
}
