/*
 * Binds customer-service menu entries as clickable question rows through BaseItemBinder. A tap
 * either opens the auto-answer screen with the entry's type id, question id, name and the
 * configured site, or opens a web view on the entry's URL. The link type decides which screen is
 * used.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyCustomerServiceAutoAnswer;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CustomMenuItem;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import java.util.List;

public class MenuItemAdapter extends BaseItemBinder<CustomMenuItem> {
    private Context context;
    /**
     * Set through setSite and read when a row is tapped, so it must be set before the user taps;
     * until then the extra is null.
     */
    private String site;
    public MenuItemAdapter(Context contex, int resId, List<CustomMenuItem> data) {
        super(resId, data);
        this.context = contex;
    }

    public void setSite(String site){
        this.site=site;
    }

    @Override
    public void bindView(int position, final CustomMenuItem item, ViewHolder helper) {
        helper.setText2(R.id.questionDesc, item.getName());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only the exact link type "N" goes to the auto-answer screen; any other value,
                // including null, is treated as a web link.
                if ("N".equals(item.getLinkType())) {
                    intent.setClass(context, AtyCustomerServiceAutoAnswer.class);
                    intent.putExtra("type_id", item.getTypeId());
                    intent.putExtra("content", item.getName());
                    intent.putExtra("question_id", item.getQuestionId());
                    intent.putExtra("site",site);
                    context.startActivity(intent);
                } else {
                    // The URL and name are wrapped in a GridViewItemInfo because AtyWebView reads
                    // its input from the "itemInfo" extra.
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setWebURL(item.getWebUrl());
                    info.setMenuName(item.getName());
                    openWebView(info);
                }
            }
        };

        // Only the question text view is clickable, not the whole row.
        helper.findView(R.id.questionDesc).setOnClickListener(listener);
    }

    private void openWebView(GridViewItemInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, AtyWebView.class);
        intent.putExtra("itemInfo", info);
        context.startActivity(intent);
    }
}
