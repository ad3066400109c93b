/*
 * A dialog that shows a news picture; tapping the picture reports the news as seen to the server,
 * opens its target screen and closes the dialog, while the close icon only closes it. setNews has
 * to come before the first show, because onCreate puts the bitmap into the image view. openNews
 * reads news, and onBackPressed clears it, so setNews must be called again before the dialog is
 * used a second time. The report request runs asynchronously through Volley, and its result only
 * shows a toast on failure.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.RecentNews;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = TrendDialog.class.getSimpleName();
    private ImageView closeButton;
    private ImageView contentImage;
    private Bitmap bitmap;
    private RecentNews news;
    /**
     * The context given to the constructor; it is used to start activities and show toasts after
     * the dialog has closed.
     */
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trend_dialog);
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.img_close);
        contentImage = (ImageView) findViewById(R.id.img_content);
        // Dialog.onCreate runs once per instance, so calling setNews with a new bitmap after the
        // first show does not change the picture.
        contentImage.setImageBitmap(bitmap);
        closeButton.setOnClickListener(this);
        contentImage.setOnClickListener(this);
    }



    private void openNews() {
        // The report is only queued here; the screen switch below does not wait for its reply.
        requestSetRecentNews();
        Intent intent = new Intent();
        // Any value other than "N" sends the user to the login selection screen instead of the
        // content.
        if(news.getNeedLogin().equals("N")){
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setFlag(1);

            if (news.getItemName() != null) {
                itemInfo.setMenuName(news.getItemName());
            } else {
                itemInfo.setMenuName("公告");
            }
            // Type "1" overrides the title; for example, itemName "Jobs" with type "1" still ends
            // up with the fallback title.
            if (news.getType() != null && news.getType().equals("1")) {
                itemInfo.setMenuName("公告");
            }

            itemInfo.setWebURL(news.getLinkTo());
            itemInfo.setMenuID(news.getMenuId());
            itemInfo.setItemId(news.getItemId());

            // With link type "N", a native activity is loaded by its class name from androidClass;
            // any other value opens linkTo in AtyWebView.
            if (news.getLinkType().equals("N")) {
                Class newsActivityClass = AppUtils.classForName(news.getAndroidClass());
                intent.setClass(appContext, newsActivityClass);
            }else {
                intent.setClass(appContext, AtyWebView.class);
            }
            intent.putExtra("itemInfo", itemInfo);
            appContext.startActivity(intent);
        } else {
            intent.setClass(appContext, AtyLoginSelect.class);
            appContext.startActivity(intent);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                onBackPressed();
                break;
            case R.id.img_content:
                // openNews must run before onBackPressed, because onBackPressed sets news to null
                // and openNews reads it.
                openNews();
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        news = null;
    }

    /**
     * Sends Func, UserNo and NewsId, encrypted by AppUtils.encryptJson, as a POST to apiV103Url.
     */
    private void requestSetRecentNews() {
        JSONObject apiInput = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            apiInput.put("Func", "Frame-SetRecentNews");
            apiInput.put("UserNo", App.getInstance().getUserId());
            apiInput.put("NewsId",news.getNewsId());
            // The encrypted body replaces the empty object only if every put above succeeded;
            // after a JSONException the empty object is posted.
            jsonBody = AppUtils.encryptJson(apiInput);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                CommonResult result = ResponseParser3.fromJson(response).parseCommonResultDirect();

                if (result != null) {
                    // isOk "0" shows the server's message; "1" and any other value do nothing.
                    if (result.getIsOk().equals("0")) {
                        //失败
                        ToastUtil.show(appContext, result.getMsg());
                    } else if (result.getIsOk().equals("1")) {
                        //成功
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, appContext);
            }
        });
        // Queued under this class's simple name as its tag.
        App.getInstance().addRequest(request, TAG);
    }

    /**
     * Protected, so only subclasses or classes in this package can create the dialog.
     */
    protected TrendDialog(Context context) {
        super(context);
        appContext = context;
    }

    public void setNews(RecentNews news, Bitmap bitmap) {
        this.news = news;
        this.bitmap = bitmap;
    }
}
