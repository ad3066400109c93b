/*
 * Shows the outcome of a temporary-card request from a static GetTempCardInfoResult.
 * startActivityFrom stores the result and idcardStr in static fields before starting the activity,
 * and initData reads them after the views are bound. An isOk of "1" shows the checking section and
 * "3" shows the rejection with a retry button. "6" fills the card view from the first status
 * entry.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.bean.TempStatus;
import com.zentaria.irecruit.view.TempBrandView;

public class AtyTempBrandResult extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_checking)
    LinearLayout ll_checking;
    @BindView(R.id.tv_checking)
    TextView tv_checking;
    @BindView(R.id.tv_checking_time)
    TextView tv_checking_time;
    @BindView(R.id.ll_reject)
    LinearLayout ll_reject;
    @BindView(R.id.tv_reject)
    TextView tv_reject;
    @BindView(R.id.tv_reject_reason)
    TextView tv_reject_reason;
    @BindView(R.id.btn_recheck)
    Button btn_recheck;
    @BindView(R.id.temp_brand_status)
    LinearLayout temp_brand_status;
    @BindView(R.id.temp_brand_view)
    TempBrandView temp_brand_view;
    /**
     * Static, set by startActivityFrom. A key missing from the bundle leaves the value from an
     * earlier launch in place, while statusTemp is set afresh for each approved result.
     */
    private static String idcardStr;
    private static GetTempCardInfoResult result;
    /**
     * Holds the first list entry of an approved result; reset at the start of each approved case.
     */
    private static TempStatus statusTemp;

    /**
     * A null bundle, or a key missing from it, leaves the static values from an earlier launch in
     * place.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtyTempBrandResult.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            if (bundle.getSerializable("result") != null)
                result = (GetTempCardInfoResult) bundle.getSerializable("result");
            if (bundle.getString("idcardStr") != null)
                idcardStr = bundle.getString("idcardStr");
        }
        context.startActivity(intent);
    }

    /**
     * Compared with result.getIsOk(); AtyTempBrandPerfect passes "1" on a successful submit.
     */
    private static final String BRAND_CHECKING = "1";
    private static final String BRAND_OK = "6";
    private static final String BRAND_REJECT = "3";
    /**
     * These two are compared with statusTemp.getOutTime(), not with isOk.
     */
    private static final String BRAND_HANDLED = "N";
    private static final String BRAND_OVERDUE = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_temp_brand_result);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // With no result at all, the checking section is shown with its default text.
        if (result == null) {
            ll_checking.setVisibility(View.VISIBLE);
        } else {
            // An isOk matching none of the three cases makes no section visible here.
            switch (result.getIsOk()) {
                case BRAND_CHECKING://审批中
                    ll_checking.setVisibility(View.VISIBLE);
                    tv_checking.setText(result.getMsg());
                    break;
                case BRAND_REJECT://审批不通过
                    ll_reject.setVisibility(View.VISIBLE);
                    tv_reject.setText(result.getMsg());
                    tv_reject_reason.setText(result.getTip());
                    // Retry sends the same idcardStr and result on to AtyTempBrandIDCard and
                    // closes this screen.
                    btn_recheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("idcardStr", idcardStr);
                            bundle.putSerializable("result", result);
                            AtyTempBrandIDCard.startActivityFrom(AtyTempBrandResult.this, bundle);
                            AtyTempBrandResult.this.finish();
                        }
                    });
                    break;
                case BRAND_OK://批准
                    // Reset first so a status kept in the static field from an earlier launch is
                    // not shown again when the list is null or empty.
                    statusTemp = null;
                    if (result.getList() != null && !result.getList().isEmpty())
                        statusTemp = result.getList().get(0);
                    if (statusTemp != null) {
                        temp_brand_status.setVisibility(View.VISIBLE);
                        temp_brand_view.setBrandDistrict(statusTemp.getSite());
                        temp_brand_view.setBrandName(statusTemp.getUserName());
                        temp_brand_view.setBrandUserid(statusTemp.getEmpNo());
                        temp_brand_view.setBrandPhoto(statusTemp.getPhoto(), this);
                        // An OutTime other than "N" or "Y" leaves the view's overdue state unset.
                        switch (statusTemp.getOutTime()) {
                            case BRAND_HANDLED:
                                temp_brand_view.setIsOverdue(false);
                                break;
                            case BRAND_OVERDUE:
                                temp_brand_view.setIsOverdue(true);
                                break;
                        }
                    } else {
                        // An approved result without any status entry closes the screen straight
                        // away.
                        finish();
                    }
                    break;
            }
        }
    }

    private void initView() {
        title.setText(getResources().getString(R.string.temp_brand_title));
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        this.finish();
    }
}
