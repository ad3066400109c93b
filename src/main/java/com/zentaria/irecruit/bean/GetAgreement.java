/*
 * Adds one list of AgreementItem entries, named List, to the CommonResult fields; the setter keeps
 * the given reference.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class GetAgreement extends CommonResult {
    private List<AgreementItem> List;

    public List<AgreementItem> getList() {
        return List;
    }

    public void setList(List<AgreementItem> list) {
        List = list;
    }
}
