/*
 * Shows a second-level menu of technical-worker entries and opens the one the user taps. onCreate
 * reads the GridViewItemInfo extra, sets up the RecyclerView, and getInternal posts an encrypted
 * request for that menu's items. On a success status the response becomes a SecondMenuAdapter. A
 * tapped row is copied into a HomeItemResult and handed to FrgHome.openItem.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.bean.SecondMenuItem;
import com.zentaria.irecruit.bean.SecondMenuResult;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技术工界面
 * */

public class AtyTechnicalArea extends AtyBase implements View.OnClickListener {
    private GridViewItemInfo itemInfo;
    private RecyclerView rv_content;
    private TextView title;
    private Activity aty;
    private ProgressDialog progressDialog;
    private static final String TAG = AtyTechnicalArea.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_technical_area);
        // getInternal later calls getMenuID on this value, so the "itemInfo" extra has to be
        // present.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        aty = this;
        // initView has to run first, because initData writes to title and the response handler
        // writes to rv_content.
        initView();
        initData();
    }

    private void initData() {
        title.setText("技术工");
        getInternal();
    }

    private void initView() {
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        title = (TextView) findViewById(R.id.title);
        rv_content.setLayoutManager(new LinearLayoutManager(aty));
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    protected void getInternal() {

        JSONObject json = new JSONObject();
        // Starts as an empty object and is replaced only after every put succeeds; if a put
        // throws, the request is sent with this empty body.
        JSONObject encryptJson = new JSONObject();

        try {
            json.put("Func", "Frame-GetInternal");
            json.put("UserNo", app.getUserId());
            json.put("Site", app.getSite());
            json.put("Id", itemInfo.getMenuID());
            json.put("AppVersion", AppUtils.getAppVersionName(aty));
            encryptJson = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                encryptJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SecondMenuResult homeItemResultBase = ResponseParser.parseResponse(response).toSecondMenuResult();
                // A null result is ignored silently, "0" shows the server message, "1" installs a
                // new adapter, and any other status does nothing.
                if (homeItemResultBase != null) {
                    if (homeItemResultBase.getIsOk().equals("0")) {
                        ToastUtils.showToast(aty, homeItemResultBase.getMsg());
                    } else if (homeItemResultBase.getIsOk().equals("1")) {
                        rv_content.setAdapter(new SecondMenuAdapter(homeItemResultBase));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, aty);
            }
        });
        //加到请求队列
        app.addRequest(jsonObjectRequest, AtyTechnicalArea.TAG);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    class SecondMenuAdapter extends RecyclerView.Adapter<SecondMenuAdapter.MenuViewHolder> {

        SecondMenuResult menuResult;

        public SecondMenuAdapter(SecondMenuResult secondMenuResult) {
            this.menuResult = secondMenuResult;
        }


        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(aty).inflate(R.layout.item_aty_technical_area, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Builds the icon path by appending the item's PicUrl to bankIconBaseUrl and decodes
            // that file on every bind; if decoding returns null, the zwtb drawable is shown
            // instead.
            Bitmap bitmap = AppUtils.decodeBitmapFile(AppConfig.StoragePaths.bankIconBaseUrl + menuResult.getList().get(position).getPicUrl());
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.zwtb);
                holder.icon.setImageDrawable(drawable);
            }
            holder.titleView.setText(menuResult.getList().get(position).getItemName());
            // The listener captures this bind's position and looks up the item when the row is
            // tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick(aty, menuResult.getList().get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Any exception while reading the list, such as a null list, counts as zero rows, so a
            // response without a list shows an empty screen.
            int size = 0;
            try {
                size = menuResult.getList().size();
            } catch (Exception e) {
                size = 0;
            }

            return size;
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView titleView;

            /**
             * Looks up the icon and title views once per holder so binds can reuse them.
             */
            public MenuViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }


    /**
     * 点击menu事件
     */
    public void menuClick(Context context, SecondMenuItem secondMenuItem) {
        // Copies the tapped item's fields into a HomeItemResult, mapping ItemId to MenuId, and
        // calls openItem on a new FrgHome instance that is never attached or shown; only its
        // openItem logic is used.
        FrgHome frgHome = new FrgHome();
        HomeItemResult homeItemResult = new HomeItemResult();
        homeItemResult.setPicUrl(secondMenuItem.getPicUrl());
        homeItemResult.setLinkTo(secondMenuItem.getLinkTo());
        homeItemResult.setLinkType(secondMenuItem.getLinkType());
        homeItemResult.setItemName(secondMenuItem.getItemName());
        homeItemResult.setMenuId(secondMenuItem.getItemId());
        homeItemResult.setNeedLogin(secondMenuItem.getNeedLogin());

        homeItemResult.setAndroidClass(secondMenuItem.getAndroidClass());
        homeItemResult.setParameter(secondMenuItem.getParameter());

        frgHome.openItem(context, homeItemResult);
    }

}
