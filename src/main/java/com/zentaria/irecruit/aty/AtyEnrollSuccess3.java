package com.zentaria.irecruit.aty;

/**
 * Registration success of AtyEnrollTypeTwo, which waits for 401.
 */
public class AtyEnrollSuccess3 extends AtyEnrollSuccess {

    @Override
    protected int doneCode() {
        return 401;
    }
}
