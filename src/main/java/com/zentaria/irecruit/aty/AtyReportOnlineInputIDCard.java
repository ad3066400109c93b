/*
 * Screen for adding ID card photos. onCreate inflates its layout, then initView looks up the
 * title, the back button, the two page buttons and the front and back ID card image views, and
 * registers the activity itself as the buttons' click listener. Taps on the two image views reach
 * onRequestFrontIdcard and onRequestBackIdcard through AtyReportOnlineInputIDCard_ViewBinding,
 * which calls them from debounced listeners. A tap on the back image clears the session flag A
 * held in App.
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;

public class AtyReportOnlineInputIDCard extends AtyBase implements View.OnClickListener {
    public static final String TEMPTAG = "TempBrand/";
    private String IDCARD_FRONT_PATH = null;
    private String IDCARD_BACK_PATH = null;
    private String IDCARD_FRONT_PATH_S="";
    private String IDCARD_BACK_PATH_S="";
    private Button btn_back,bt_up_page01_IdCard,bt_next_page02_ICard;
    private TextView title;
    private int flag=1;
    private ImageView request_front_idcard,request_back_idcard;
    private static String idcardStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_idcard);
        // initView has to run after setContentView, because findViewById only finds views in the
        // layout that has already been inflated.
        initView();
        initData();
    }

    private void initView() {
        title =(TextView)findViewById(R.id.title);
        title.setText("添加身份证照片");
        btn_back = (Button) findViewById(R.id.btn_back);
        bt_up_page01_IdCard = (Button) findViewById(R.id.bt_up_page01_IdCard);
        bt_next_page02_ICard = (Button) findViewById(R.id.bt_next_page02_ICard);
        btn_back.setOnClickListener(this);
        bt_next_page02_ICard.setOnClickListener(this);
        bt_up_page01_IdCard.setOnClickListener(this);
        request_front_idcard = (ImageView) findViewById(R.id.request_front_idcard);
        request_back_idcard = (ImageView) findViewById(R.id.request_back_idcard);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @OnClick(R.id.request_front_idcard)
    void onRequestFrontIdcard() {

    }

    @OnClick(R.id.request_back_idcard)
    void onRequestBackIdcard() {
        // After any tap on the back image, App's shared flag A is false, whatever value it held
        // before.
        App.isSessionFlagA();
        App.setSessionFlagA(false);
    }
}
