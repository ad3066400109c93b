/*
 * Activity shown as a dialog that asks for a password and displays the account and user name taken
 * from the base class's app object. Confirming with a non-empty password sets RESULT_OK and leaves
 * through onBackPressed, which returns the text in the "PWD" extra. Cancel or the back key leave
 * with RESULT_CANCELED and no data. Tapping the image shows or hides a forgot-password link that
 * opens AtyForgetPwd, and the soft keyboard opens half a second after setup.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyForgetPwd;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class InputPwdDialog extends AtyBase implements View.OnClickListener {

    private Button salary_pwdlogin_submit_bt;
    private Button salary_pwdlogin_cancel_bt;
    private TextView tv_compel_account, tv_compel_name, tv_compel_forget_pwd;
    private EditText et_pwd;
    private ImageView img_compel;
    /**
     * Stays RESULT_CANCELED unless confirm accepts the input; onBackPressed reads it to choose the
     * result.
     */
    private int resultCode = AtyBase.RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_pwd_dialog);
        initView();
        initData();
    }

    private void initView() {

        tv_compel_account = (TextView) findViewById(R.id.tv_compel_account);
        tv_compel_name = (TextView) findViewById(R.id.tv_compel_name);
        tv_compel_forget_pwd = (TextView) findViewById(R.id.tv_compel_forget_pwd);
        et_pwd = (EditText) findViewById(R.id.salary_pwd_login_content);
        img_compel = (ImageView) findViewById(R.id.img_compel);
        // The keyboard request waits 500 ms and runs once on the Timer's own thread, and the timer
        // cancels itself after that run so its thread ends.
        final Timer timer = new Timer();
        // 打开软件盘
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_pwd
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_pwd, 0);
                timer.cancel();

            }
        }, 500);
        salary_pwdlogin_submit_bt = (Button) findViewById(R.id.bt_salary_pwd_login_confirm);
        salary_pwdlogin_cancel_bt = (Button) findViewById(R.id.bt_salary_pwd_login_cancel);
        salary_pwdlogin_submit_bt.setOnClickListener(this);
        salary_pwdlogin_cancel_bt.setOnClickListener(this);
        img_compel.setOnClickListener(this);
        tv_compel_forget_pwd.setOnClickListener(this);
    }

    private void initData() {
        tv_compel_account.setText(app.getAccount());
        tv_compel_name.setText(app.getUserName());
    }

    private void confirm() {
        // An empty field shows a toast and keeps the dialog open with the result unchanged.
        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            ToastUtils.showToast(this, "请输入密码");
        } else {
            resultCode = RESULT_OK;
            // Leaves through onBackPressed so the OK result and the password are set in one place.
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_salary_pwd_login_confirm:
                confirm();
                break;
            case R.id.bt_salary_pwd_login_cancel:
                onBackPressed();
                break;
            case R.id.img_compel:
                if (tv_compel_forget_pwd.getVisibility() == View.VISIBLE) {
                    tv_compel_forget_pwd.setVisibility(View.GONE);
                } else {
                    tv_compel_forget_pwd.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_compel_forget_pwd:
                startActivity(new Intent(this, AtyForgetPwd.class));
                // The link is hidden again so it is collapsed when the user comes back.
                tv_compel_forget_pwd.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed, which finishes the activity and delivers
        // whatever result is set at that point.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("PWD", et_pwd.getText().toString());
            setResult(resultCode, intent);
        } else
            setResult(resultCode);
        super.onBackPressed();
    }
}
