/*
 * Supplies rows for a pop-up menu list through BaseAdapter, one row per SuspendMenuBean, showing
 * its name and an optional icon loaded from a URL. getView builds a new row view on every call and
 * fills it from the item at that position.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter {
    private Context context;
    private List<SuspendMenuBean> menuItems;

    public PopMenuAdapter(Context context, List<SuspendMenuBean> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopMenuViewHolder holder = null;
        //不复用convertView，每次都重新创建item视图
        View view = null;
        // view starts as null, so this branch runs on every call and convertView is not used. Each
        // row gets a new holder, stored as the view's tag.
        if(view == null){
            holder = new PopMenuAdapter.PopMenuViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.popmenu_list_item, parent, false);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.icon = (ImageView) view.findViewById(R.id.img_icon);
            view.setTag(holder);
        }else{
            holder = (PopMenuAdapter.PopMenuViewHolder) view.getTag();
        }

        SuspendMenuBean item = menuItems.get(position);
        holder.name.setText(item.getItemName());
        // The icon is loaded only for a non-empty URL. Otherwise it keeps whatever the newly
        // inflated layout shows. The position is stored in the tag and passed to
        // AppUtils.loadImageInto, with zwtb as the placeholder.
        if(!TextUtils.isEmpty(item.getPicUrl())){
            holder.icon.setTag(position);
            AppUtils.loadImageInto(position, holder.icon, R.drawable.zwtb, item.getPicUrl());
        }

        return view;
    }

    class PopMenuViewHolder {
        TextView name;
        ImageView icon;
    }
}
