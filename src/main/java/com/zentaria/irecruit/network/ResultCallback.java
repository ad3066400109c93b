package com.zentaria.irecruit.network;

/**
 * Answers of an ApiClient request; onStart comes first, then onSuccess or onError, each with the
 * address that was asked.
 */
public interface ResultCallback {

    void onStart();

    void onSuccess(String requestUrl, String result);

    void onError(String requestUrl, String error);
}
