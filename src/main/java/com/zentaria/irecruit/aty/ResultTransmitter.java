/*
 * Callback contract for passing a result on as three strings: a key, one argument and a message.
 */
package com.zentaria.irecruit.aty;

public interface ResultTransmitter {
    void transmit(String key, String args1,String msg);
}
