/*
 * Shows the outcome of a scan as text, chosen by the FLAG string extra from the launching intent.
 * OK shows the raw SCAN_RESULT text under its label. ERROR and Invalid hide both views and show a
 * fixed message. ERROR_NETWORK hides all three views and opens the network error dialog. Any other
 * flag value leaves the views as the layout inflated them.
 */
package com.zentaria.iportal.zxing.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.view.NetworkErrorDialog;

public class AtyScanResultTxt extends AtyBase implements View.OnClickListener {
    /**
     * Intent extra key whose value should be one of the four constants below; each comparison is
     * called on the constant, so a missing value simply matches none of them.
     */
    public static final String FLAG = "FLAG";
    /** 成功 */
    public static final String OK = "OK";
    /** 二维码无效 */
    public static final String INVALID = "Invalid";
    /** 二维码错误 */
    public static final String ERROR = "ERROR";
    /** 网络错误 */
    public static final String ERROR_NETWORK = "ERROR_NETWORK";

    private Button back;
    private TextView title;
    /** 展示扫描的数据 */
    private TextView scan_results;
    /** 显示标签 */
    private TextView tv_directions;
    /** 显示错误、失效二维码信息 */
    private TextView show_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_scan_result);
        // The activity registers itself with the app here and removes itself in onBackPressed.
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        scan_results = (TextView) findViewById(R.id.scan_result);
        tv_directions = (TextView) findViewById(R.id.tv_directions);
        show_message = (TextView) findViewById(R.id.show_message);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
    }

    private void initData() {
        title.setText("扫描结果");
        String flag = getIntent().getExtras().getString(FLAG);

        if (OK.equals(flag)) {
            scan_results.setVisibility(View.VISIBLE);
            tv_directions.setVisibility(View.VISIBLE);
            show_message.setVisibility(View.GONE);
            // SCAN_RESULT is read only in the OK case, because the other cases show fixed text.
            String scanResult = (String) getIntent().getExtras().get("SCAN_RESULT");
            scan_results.setText(scanResult);
        } else if (ERROR.equals(flag)) {
            scan_results.setVisibility(View.GONE);
            tv_directions.setVisibility(View.GONE);
            show_message.setVisibility(View.VISIBLE);
            show_message.setText("无法识别的二维码！");
        } else if (INVALID.equals(flag)) {
            scan_results.setVisibility(View.GONE);
            tv_directions.setVisibility(View.GONE);
            show_message.setVisibility(View.VISIBLE);
            show_message.setText("此二维码已过期！");
        } else if (ERROR_NETWORK.equals(flag)) {
            scan_results.setVisibility(View.GONE);
            tv_directions.setVisibility(View.GONE);
            show_message.setVisibility(View.GONE);
            // A network failure shows only the dialog; the screen behind it is blank apart from
            // the title.
            new NetworkErrorDialog(AtyScanResultTxt.this).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this activity from the app's list, which onCreate added it to.
        app.removeActivity(this);
    }
}
