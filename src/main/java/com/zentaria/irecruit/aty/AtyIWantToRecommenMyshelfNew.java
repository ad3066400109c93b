/*
 * Shows the self-recommendation screen titled 我要自荐. onCreate inflates the layout and then initView
 * binds the name, phone, ID and spinner views. Only the back button and the scan icon report to
 * onClick: back leaves through onBackPressed, and the scan icon opens AtyScanQRCode.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Descriptions:我要自荐
 */
public class AtyIWantToRecommenMyshelfNew extends AtyBase implements OnClickListener{
	
	/**
	 * View fields stay null until findViewById assigns them after setContentView.
	 */
	private Button btn_back,btn_submit;
	private TextView title,tv_success_enroll_info;
	private EditText et_employee_name,et_employee_telphone,et_employee_ID;
	private ImageView img_scan;

	/**
	 * Their item lists are set through attachDataSource; until then they hold whatever the layout
	 * gives them.
	 */
	private NiceSpinner  employeeFactorySpinner,companyNameSpinner;
	private TextView et_employee_ID_start,et_employee_ID_end;
	/**
	 * setContentView must run before any findViewById, or the lookups return null. initView then
	 * binds the form and the scan icon.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_i_want_to_remmend_myshelf_new);
		
		btn_back=(Button)findViewById(R.id.btn_back);
	    title=(TextView)findViewById(R.id.title);
	    title.setText("我要自荐");
	    btn_back.setOnClickListener(this);
	    initView();
	}

	/**
	 * Builds one five-item list and attaches it to both spinners, so they show the same entries in
	 * the same order; both spinners must already be bound, or the calls fail on null.
	 */
	private void initData() {
		List<String> companyList = new ArrayList<String>(Arrays.asList("One",
				"Two", "Three", "Four", "Five"));
		companyNameSpinner.attachDataSource(companyList);
		employeeFactorySpinner.attachDataSource(companyList);
	}

	/**
	 * Every lookup reads the layout set in onCreate, and each cast must match that layout's widget
	 * type, or it throws ClassCastException.
	 */
	private void initView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		title=(TextView)findViewById(R.id.title);
		img_scan = (ImageView)findViewById(R.id.img_scan);
		
		companyNameSpinner = (NiceSpinner) findViewById(R.id.id_companyName_spinner);
		employeeFactorySpinner = (NiceSpinner) findViewById(R.id.id_companyFactory_spinner);
		
		et_employee_name = (EditText) findViewById(R.id.et_employee_name);
		et_employee_telphone = (EditText) findViewById(R.id.et_employee_telphone);
		et_employee_ID = (EditText) findViewById(R.id.et_employee_ID);
		et_employee_ID_start = (TextView) findViewById(R.id.et_employee_ID_start);
		et_employee_ID_end = (TextView) findViewById(R.id.et_employee_ID_end);
		
		btn_submit=(Button)findViewById(R.id.btn_submit_enroll);
		
		title.setText("我要自荐");
		
		// These two views are the only ones whose clicks reach onClick.
		img_scan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id; any other id reaches default and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_scan:
			// Uses startActivity without finishing, so this screen stays on the back stack beneath
			// the scanner.
			startActivity(new Intent(this,AtyScanQRCode.class));
			break;
		default:
			break;
		}
	}
	
	
}
