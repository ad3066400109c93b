/*
 * Single-method contract that hands a value of type T to whoever implements call.
 */
package com.zentaria.irecruit.utils.callback;

public interface Callback<T> {

    public void call(T data);

}
