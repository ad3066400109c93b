package com.zentaria.irecruit.utils.callback;

/**
 * Callback kept in the CallbackRegistry for a permission or location request; it gets the
 * outcome (a CallbackType state) as its argument.
 */
public abstract class ResultCallback implements Callback<Object> {

    public abstract void executeCallback(Object param);

    @Override
    public void call(Object data) {
        executeCallback(data);
    }
}
