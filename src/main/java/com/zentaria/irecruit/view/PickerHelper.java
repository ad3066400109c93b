/*
 * Shows a single-column option picker over a list of id/name beans and reports the chosen bean's
 * key and value to a listener. setup must run first: it stores the context and listener, builds
 * the picker, fills it with the names and shows it. Until then show and dismiss do nothing.
 * Picking an option forwards it and then dismisses the picker.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zentaria.irecruit.bean.IDandNameBean;

import java.util.ArrayList;
import java.util.List;

public class PickerHelper {
    private com.bigkoo.pickerview.view.OptionsPickerView picker;
    private Context context;
    private SelectionListener listener;

    /**
     * 初始化选择器
     */
    public void setup(Context context, final List<IDandNameBean> items, SelectionListener listener) {
        // An empty list leaves the helper unset, so no picker is built and later show or dismiss
        // calls do nothing.
        if (items.size() == 0) return;
        this.context = context;
        this.listener = listener;
        picker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this.context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes items directly because nameList below keeps the same order. For
                // example, picking the second name gives options1 = 1 and reports items.get(1).
                IDandNameBean idAndName=items.get(options1);
                // Null keys or values reach the listener as empty strings.
                String id = idAndName.getKey() == null ? "" : idAndName.getKey();
                String name = idAndName.getValue() == null ? "" : idAndName.getValue();

                if (PickerHelper.this.listener != null) {
                    PickerHelper.this.listener.onSelected(id, name);
                }
                dismiss();
            }
        })
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        List<String> nameList=new ArrayList<>();
        for (IDandNameBean name:items){
            nameList.add(name.getValue());
        }
        picker.setPicker(nameList);

        this.show();
    }


    /**
     * 展示
     */
    public void show() {
        //未显示时才显示
        if (picker != null && !picker.isShowing()) {
            picker.show();
        }
    }

    /**
     * 关闭
     */
    public void dismiss() {
        //如果context没有关闭，且picker没有close，才可以close
        if (context != null &&
                !((AppCompatActivity) context).isFinishing() &&
                picker != null &&
                picker.isShowing()) {
            // This runs only if the activity is not finishing and the picker is still showing. The
            // context must be an AppCompatActivity for the cast above to work.
            picker.dismiss();
        }
    }


    public interface SelectionListener {
        void onSelected(String id, String name);
    }
}
