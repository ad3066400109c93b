/*
 * Builds a Volley POST StringRequest with the given form fields, calls onStart, then adds the
 * request to the app's queue under this class's tag. Volley later calls onSuccess with the body
 * text or onError with the error message, each with the same url.
 */
package com.zentaria.irecruit.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zentaria.irecruit.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to an address through the app's request queue and hands the answer text to a
 * ResultCallback.
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    public static void request(final String url, Map<String, String> params, final ResultCallback callback) {
        // Copies params so later changes to the caller's map do not alter the form. A null params
        // map throws here, before onStart.
        final Map<String, String> form = new HashMap<>(params);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(url, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null message into the text "null", so onError
                        // never receives a null string.
                        callback.onError(url, String.valueOf(error.getMessage()));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }
        };
        // onStart runs before the request is queued, so it always comes before onSuccess or
        // onError.
        callback.onStart();
        App.getInstance().addRequest(request, TAG);
    }
}
