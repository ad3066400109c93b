/*
 * Adds one list of HomePageScreen entries to the CommonResult fields; setList keeps the caller's
 * reference without copying.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class GetHomePageScreen extends CommonResult {
    private List<HomePageScreen> List;

    public List<HomePageScreen> getList() {
        return List;
    }

    public void setList(List<HomePageScreen> list) {
        List = list;
    }
}
