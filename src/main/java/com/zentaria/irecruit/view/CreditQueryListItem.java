/*
 * Builds one row of a credit table by inflating a layout into this LinearLayout and filling five
 * text views from a CreditTargetList. The constructor does all the work, inflating first and
 * binding second, so the row's contents are fixed once it is built. A row whose class type is
 * "TTL" gets a highlight background and bold text, which sets it apart from the other rows.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.microclass.bean.CreditTargetList;

public class CreditQueryListItem extends LinearLayout {

    /**
     * Used to get the layout inflater and the colour resource, and kept together with the source
     * record.
     */
    private Context context;
    private CreditTargetList creditTargetList;

    //课堂类型
    private TextView credit_class_type;
    //计划学分
    private TextView credit_plan_score;
    //实际GET学分
    private TextView credit_actual_score;
    //最低要求学分
    private TextView credit_min_score;
    //达成率
    private TextView credit_achieve_rate;
    private LinearLayout credit_query_item1_ll;

    public CreditQueryListItem(Context context,CreditTargetList creditTargetList) {
        super(context);

        this.context = context;
        this.creditTargetList = creditTargetList;

        initView();
        initData();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.aty_credit_query_item1, this);

        credit_class_type = (TextView)findViewById(R.id.credit_class_type);
        credit_plan_score = (TextView)findViewById(R.id.credit_plan_score);
        credit_actual_score = (TextView)findViewById(R.id.credit_actual_score);
        credit_min_score = (TextView)findViewById(R.id.credit_min_score);
        credit_achieve_rate = (TextView)findViewById(R.id.credit_achieve_rate);
        credit_query_item1_ll = (LinearLayout)findViewById(R.id.credit_query_item1_ll);

    }

    private void initData(){
        // equals is called on the value that getClassType returns, so a null class type throws a
        // NullPointerException here.
        if(creditTargetList.getClassType().equals("TTL")){
            credit_query_item1_ll.setBackgroundColor(context.getResources().getColor(R.color.salary_button_bg));
            // setFakeBoldText makes the paint draw the text in a synthetic bold, without a bold
            // typeface.
            credit_class_type.getPaint().setFakeBoldText(true);
            credit_plan_score.getPaint().setFakeBoldText(true);
            credit_actual_score.getPaint().setFakeBoldText(true);
            credit_min_score.getPaint();
            credit_min_score.getPaint().setFakeBoldText(true);
            credit_achieve_rate.getPaint();
            credit_achieve_rate.getPaint().setFakeBoldText(true);
        }
        // All rows, highlighted or not, get the five getter values as their text.
        credit_class_type.setText(creditTargetList.getClassType());
        credit_plan_score.setText(creditTargetList.getPlanScore());
        credit_actual_score.setText(creditTargetList.getActualScore());
        credit_min_score.setText(creditTargetList.getMinScore());
        credit_achieve_rate.setText(creditTargetList.getAchieveRate());

    }
}
