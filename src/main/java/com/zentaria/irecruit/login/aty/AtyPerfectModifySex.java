/*
 * Lets the user pick one of three sex options, starting from the value passed as CONTENT. Tapping
 * a row shows that row's check icon, hides the other two and stores its label in sex. Only the
 * back button returns a result: code 30 with sex under VALUE. The system back key also reaches
 * onBackPressed, but it closes the screen without setting one.
 */
package com.zentaria.irecruit.login.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

/**
 * 功能描述: 个人信息修改
 */
public class AtyPerfectModifySex extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyPerfectModifySex.class.getSimpleName();

    private TextView title;// 标题
    private TextView tv_ok;// 确定
    private LinearLayout ll_visitor_info_sex_01;// 选择男
    private LinearLayout ll_visitor_info_sex_02;// 选择女
    private LinearLayout ll_visitor_info_sex_03;// 选择保密
    private ImageView iv_visitor_info_sex_01;// 男的图标
    private ImageView iv_visitor_info_sex_02;// 女的图标
    private ImageView iv_visitor_info_sex_03;// 保密的图标
    private Button btn_back;// 返回
    /**
     * Current selection. It starts as the CONTENT extra, and after any tap it is "男", "女" or "保密".
     */
    private String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_perfect_modify_sex);// 个人信息性别修改
        // CONTENT must be present, since initView calls equals on this value.
        sex = getIntent().getStringExtra("CONTENT");
        initView();
    }

    private void initView() {
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        title = (TextView) findViewById(R.id.title);
        ll_visitor_info_sex_01 = (LinearLayout) findViewById(R.id.ll_visitor_info_sex_01);
        ll_visitor_info_sex_02 = (LinearLayout) findViewById(R.id.ll_visitor_info_sex_02);
        ll_visitor_info_sex_03 = (LinearLayout) findViewById(R.id.ll_visitor_info_sex_03);
        iv_visitor_info_sex_01 = (ImageView) findViewById(R.id.iv_visitor_info_sex_01);
        iv_visitor_info_sex_02 = (ImageView) findViewById(R.id.iv_visitor_info_sex_02);
        iv_visitor_info_sex_03 = (ImageView) findViewById(R.id.iv_visitor_info_sex_03);
        btn_back = (Button) findViewById(R.id.btn_back);

        title.setText("性别");

        // Only "男" and "女" are marked here. Any other value, "保密" included, leaves the icons as
        // the layout defines them until a row is tapped.
        if (sex.equals("男")) {
            iv_visitor_info_sex_01.setVisibility(View.VISIBLE);
            iv_visitor_info_sex_02.setVisibility(View.GONE);
            iv_visitor_info_sex_03.setVisibility(View.GONE);
        } else if (sex.equals("女")) {
            iv_visitor_info_sex_01.setVisibility(View.GONE);
            iv_visitor_info_sex_02.setVisibility(View.VISIBLE);
            iv_visitor_info_sex_03.setVisibility(View.GONE);
        }
        tv_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_visitor_info_sex_03.setOnClickListener(this);
        ll_visitor_info_sex_02.setOnClickListener(this);
        ll_visitor_info_sex_01.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(AtyPerfectModifySex.this, TAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:// 返回按钮
                // Returns the input unchanged if no row was tapped. The result is set before
                // onBackPressed finishes the screen.
                setResult(30, new Intent().putExtra("VALUE", sex));
                onBackPressed();
                break;
            case R.id.ll_visitor_info_sex_01:// 选中男
                iv_visitor_info_sex_01.setVisibility(View.VISIBLE);
                iv_visitor_info_sex_02.setVisibility(View.GONE);
                iv_visitor_info_sex_03.setVisibility(View.GONE);
                sex = "男";
                break;
            case R.id.ll_visitor_info_sex_02:// 选中女
                iv_visitor_info_sex_01.setVisibility(View.GONE);
                iv_visitor_info_sex_02.setVisibility(View.VISIBLE);
                iv_visitor_info_sex_03.setVisibility(View.GONE);
                sex = "女";
                break;
            // Same pattern as the two rows above: exactly one icon is left visible, matching the
            // value stored in sex.
            case R.id.ll_visitor_info_sex_03:// 选中保密
                iv_visitor_info_sex_01.setVisibility(View.GONE);
                iv_visitor_info_sex_02.setVisibility(View.GONE);
                iv_visitor_info_sex_03.setVisibility(View.VISIBLE);
                sex = "保密";
                break;
            default:
                break;
        }
    }


}
