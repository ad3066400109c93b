/*
 * Edits one profile text field: the caller passes the field name as TITLE and its current value as
 * CONTENT, and both the back button and the system back key return the trimmed text under VALUE.
 * The result code tells the caller which field was edited.
 */
package com.zentaria.irecruit.login.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

/**
 * 功能描述: 个人信息修改
 */
public class AtyPerfectModifyMsg extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyPerfectModifyMsg.class.getSimpleName();

    private TextView title;// 标题
    private TextView tv_title;// 标题文字
    private TextView tv_ok;// 确定
    private ImageView img_clean;// 清空
    private Button btn_back;// 返回
    private EditText edit_content;// 内容

    /**
     * Stays 0 when the title matches none of the five names; 0 is the value of RESULT_CANCELED.
     */
    private int resultCode = 0;

    private String titleTx = "";
    private String contentTx = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_perfect_modify_msg);// 个人信息修改
        titleTx = getIntent().getStringExtra("TITLE");
        contentTx = getIntent().getStringExtra("CONTENT");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        img_clean = (ImageView) findViewById(R.id.img_clean);
        btn_back = (Button) findViewById(R.id.btn_back);

        title.setText(titleTx);
        tv_title.setText(titleTx);
        edit_content.setText(contentTx);

        btn_back.setOnClickListener(this);
        img_clean.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // The TITLE extra must be present, since equals is called on it. Example: "邮箱" maps to 21.
        if (titleTx.equals("姓名")) {
            resultCode = 20;
        } else if (titleTx.equals("邮箱")) {
            resultCode = 21;
        } else if (titleTx.equals("QQ")) {
            resultCode = 22;
        } else if (titleTx.equals("微信")) {
            resultCode = 23;
        } else if (titleTx.equals("微博")) {
            resultCode = 24;
        }

    }

    @Override
    public void onBackPressed() {
        // Both the back button and the system back key arrive here, so the text is returned either
        // way. The result must be set before super.onBackPressed finishes the screen.
        setResult(resultCode, new Intent().putExtra(
                "VALUE", edit_content.getText().toString().trim()));

        super.onBackPressed();
        app.removeActivityAndCancel(AtyPerfectModifyMsg.this, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回按钮
                onBackPressed();
                break;
            case R.id.img_clean:// 清空
                edit_content.setText("");
                break;
            default:
                break;
        }
    }


}
