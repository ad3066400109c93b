/*
 * Wraps the tab bar entries as a list, null until setList assigns one.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class HomeTabBarList extends CommonResult {
    private List<HomeTabBar> List;

    public List<HomeTabBar> getList() {
        return List;
    }

    public void setList(List<HomeTabBar> list) {
        List = list;
    }
}
