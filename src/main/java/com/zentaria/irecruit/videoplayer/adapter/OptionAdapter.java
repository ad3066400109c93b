/*
 * Builds the rows of a ListView of answer options, each showing an option label and an option
 * name, and colours each row from the ListView's own checked state. getView inflates a new row on
 * every call, fills its two text views from the option bean at that position, and hands them to
 * updateOptionStyle. That method picks an orange or gray background and text colour depending on
 * whether the position is checked in the ListView given to the constructor.
 */
package com.zentaria.irecruit.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.videoplayer.bean.TestPageBean;

import java.util.List;

public class OptionAdapter extends BaseAdapter {

    private Context context;
    public List<TestPageBean.ListBeanX.ListBean> options;
    ListView listView;
    int index;



    public OptionAdapter(Context context, List<TestPageBean.ListBeanX.ListBean> options, ListView listView, int index) {
        this.context = context;
        this.options = options;
        this.listView = listView;
    }


    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the position itself, not the option bean, so callers that need the bean
        // read the public options list.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_option, null);
        TextView flagText = (TextView) view.findViewById(R.id.ctv_name);
        TextView optionsText = (TextView) view.findViewById(R.id.tv_option);
        flagText.setText(options.get(position).getOptionLabel());
        optionsText.setText(options.get(position).getOptionName());
        updateOptionStyle(position, flagText, optionsText);
        return view;

    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Called from getView for each row. contentView receives the circle background and
     * employeeText receives the text colour, both looked up through the context's resources.
     */
    public void updateOptionStyle(int position, View contentView, TextView employeeText) {

        int bg = 0;
        int color = 0;
            if (listView.isItemChecked(position))// 判断是否被选择
            {

                bg = R.drawable.bg_circle_orange_f98104;
                color = R.color.select_option_color;
            } else {
                bg = R.drawable.bg_circle_gray_bfbfbf;
                color = R.color.gray2;
            }

        contentView.setBackgroundDrawable(context.getResources().getDrawable(bg));
        employeeText.setTextColor(context.getResources().getColor(color));
    }


}
