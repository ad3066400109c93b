/*
 * The manager's initial state, in which starting navigation does nothing.
 */
package com.evvavio.navstate;

public class IdleState extends NavState {
    @Override
    public void startNavigation() {
        //空实现
    }
}
