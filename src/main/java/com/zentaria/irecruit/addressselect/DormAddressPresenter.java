/*
 * Loads one level of a five-level address hierarchy at a time from the recruitment API for an
 * address selector. Each of the five loader methods only fixes a Type code, places the parent
 * codes it was given into the request and delegates to requestDormAddress. requestDormAddress
 * builds an encrypted POST, decrypts the "r" field of the reply and parses it into an AddressBean.
 * The HacCodeId sent with every request comes from shared state set through setHacCodeId, so it
 * has to be set before a load for that load to carry it. The callback is invoked only when the
 * server reports success.
 */
package com.zentaria.irecruit.addressselect;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DormAddressPresenter implements AddressLoader {
    private static final String logTag = "c";
    private Context context;
    private String hacCodeId;

    public DormAddressPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadProvinces(AddressLoader.ListCallback<AddressBean.AddressItem> callback) {
        // Provinces have no parent, so every code field goes out as an empty string.
        requestDormAddress(callback, "4", "", "", "", "", "");
    }

    @Override
    public void loadCities(String parentCode, AddressLoader.ListCallback<AddressBean.AddressItem> callback) {
        // The first parent code always lands in the Province field. Deeper levels add
        // secondParentCode as City, thirdParentCode as CountyDistrict and fourthParentCode as
        // TownStreet.
        requestDormAddress(callback, "0", "", "", "", "", parentCode);
    }

    @Override
    public void loadDistricts(String parentCode, String secondParentCode, AddressLoader.ListCallback<AddressBean.AddressItem> callback) {
        requestDormAddress(callback, "1", secondParentCode, "", "", "", parentCode);
    }

    @Override
    public void loadStreets(String parentCode, String secondParentCode, String thirdParentCode, AddressLoader.ListCallback<AddressBean.AddressItem> callback) {
        requestDormAddress(callback, "2", secondParentCode, thirdParentCode, "", "", parentCode);
    }

    @Override
    public void loadCommunities(String parentCode, String secondParentCode, String thirdParentCode, String fourthParentCode, AddressLoader.ListCallback<AddressBean.AddressItem> callback) {
        requestDormAddress(callback, "3", secondParentCode, thirdParentCode, fourthParentCode, "", parentCode);
    }

    /**
     * parentCode is the last parameter here but is written to the Province field, so argument
     * order does not follow the hierarchy order.
     */
    private void requestDormAddress(final AddressLoader.ListCallback<AddressBean.AddressItem> callback,
                                    String type,
                                    String secondParentCode, String thirdParentCode, String fourthParentCode, String fifthParentCode, String parentCode) {
        JSONObject jsonObject = new JSONObject();
        JSONObject encryptedObj = new JSONObject();
        try {
            jsonObject.put("Type", type);
            // hacCodeId is read when the request is built, so a later setHacCodeId affects only
            // requests made after it.
            jsonObject.put("HacCodeId", hacCodeId);
            jsonObject.put("City", secondParentCode);
            jsonObject.put("CountyDistrict", thirdParentCode);
            jsonObject.put("TownStreet", fourthParentCode);
            jsonObject.put("VillageCommunity", fifthParentCode);
            jsonObject.put("Province", parentCode);
            jsonObject.put("Func", "Register-GetDormAddr");
            // Only the encrypted wrapper is posted. If a put or the encryption throws, the trace
            // is printed and the request still goes out with the empty object created above.
            encryptedObj = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encryptedObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleAddressResponse(response);
            }

            public void handleAddressResponse(JSONObject response) {
                String jsonValue = null;
                try {
                    jsonValue = response.getString("r");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String responseBody = AppUtils.decrypt(jsonValue);
                AddressBean addressBean = JSON.parseObject(responseBody, AddressBean.class);
                if (addressBean != null) {
                    // isOk must equal "1" exactly. Any other value shows the server's message and
                    // leaves the callback uncalled, so the selector receives no list for this
                    // level. On success the list is copied into a new ArrayList before being
                    // handed on.
                    if (TextUtils.equals(addressBean.getIsOk(), "1")) {
                        callback.onLoaded(new ArrayList<>(addressBean.getList()));
                    } else {
                        ToastUtils.showToastDuration(context, addressBean.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A reply that parses to no bean shows the generic server error string instead
                    // of a server message.
                    ToastUtils.showToastDuration(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to the shared ErrorHandler, and the callback is not
                // called here either.
                ErrorHandler.handleError(error, context);
            }
        });
        App.getInstance().addRequest(request, logTag);
    }

    public void setHacCodeId(String hacCodeId) {
        this.hacCodeId = hacCodeId;
    }
}
