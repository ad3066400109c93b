/*
 * A route-start state that loads its steps from the route page factory and ignores refreshes.
 */
package com.evvavio.navstate;

import com.evvavio.navi.RoutePageStepFactory;

public class StartState extends NavState {
    @Override
    public void onRefresh() {

    }

    public StartState()
    {
        routeBuilder = new RoutePageStepFactory();
    }
}
