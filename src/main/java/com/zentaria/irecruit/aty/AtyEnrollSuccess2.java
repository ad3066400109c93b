package com.zentaria.irecruit.aty;

/**
 * Registration success after binding (AtyEnrollTypeOneBinding, AtyEnrollTypeTwoBinding wait for 501).
 */
public class AtyEnrollSuccess2 extends AtyEnrollSuccess {

    @Override
    protected int doneCode() {
        return 501;
    }
}
