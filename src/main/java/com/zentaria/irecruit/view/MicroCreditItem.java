/*
 * Shows one credit record as a row: the layout is inflated directly into this LinearLayout, and
 * its four text views are filled from the CreditQueryList passed to the constructor.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.microclass.bean.CreditQueryList;

public class MicroCreditItem extends LinearLayout {
	private Context context;
	private CreditQueryList creditQueryList;
	private TextView credit_item_course,credit_item_date,credit_item_credit,credit_item_time;

	public MicroCreditItem(Context context, CreditQueryList creditQueryList) {
		super(context);
		this.context = context;
		this.creditQueryList = creditQueryList;
		initView();
		// This runs after initView because it writes into the TextViews that initView looks up;
		// the row is filled once and is not refreshed if the record changes later.
		initData();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.aty_micro_my_credit_item, this);
		credit_item_course=(TextView) findViewById(R.id.credit_item_course);
		credit_item_date=(TextView) findViewById(R.id.credit_item_date);
		credit_item_credit=(TextView) findViewById(R.id.credit_item_credit);
		credit_item_time=(TextView) findViewById(R.id.credit_item_time);
	}
	
	
	private void initData(){
		credit_item_course.setText(creditQueryList.getCreditClass());
		credit_item_date.setText(creditQueryList.getCreditTime());
		credit_item_credit.setText(creditQueryList.getCreditCount());
		credit_item_time.setText(creditQueryList.getStudyHours());
	}
	


}
