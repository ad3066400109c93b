/*
 * Shows a form where the logged-in user recommends a person by name, phone, ID number, date,
 * department, relationship, reward type, factory and a second phone. On creation, initView binds
 * the widgets to this activity as click or check listener, then initData fills defaults from the
 * local database and sends a GET request whose answer fills the second phone, reward and factory
 * choices. The chosen ids and typed text live in fields that recommend reads, validates in a fixed
 * order and encrypts into a second GET request. Both requests are queued under TAG, and each
 * response is parsed into a bean whose status string decides between updating the form, an exit
 * dialog or a toast.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.irecruit.bean.IWantRecommandRewardsFactory;
import com.zentaria.irecruit.bean.IWantRecommandRewardsType;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.InternalRecommendBookDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * One activity object is the click listener for the date view and every button, and the change
 * listener for the commitment checkbox; onClick tells the views apart by switching on the view id.
 */
public class AtyIWantTORecommend extends AtyBase implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Passed to app.addRequest for both network calls and to removeActivityAndCancel on back, so
     * both places name the same group of requests.
     */
    private static final String TAG = AtyIWantTORecommend.class.getSimpleName();
    public CheckBox cb_want_recommend_book;
    public EditText et_want_recommend_name, et_want_recommend_phone,
            et_want_recommend_idcard, et_want_recommend_phone2;
    public TextView et_want_recommend_date, title;
    public Button bt_want_recommend_department, bt_want_recommend_factory,
            bt_want_recommend_relationship, bt_want_recommend_reward,
            bt_want_recommend_submit, btn_back;
    public ProgressDialog progressDialog;
    public List<TCommonType> list_tCommonType;
    public List<IWantRecommandRewardsType> rewardsType;
    public List<IWantRecommandRewardsFactory> factorys;
    /**
     * Ids sent to the server for the four picker buttons. Each starts from a default list item set
     * in initData or in the first response, and showDialog replaces it when the user picks another
     * entry; until one of those happens it is null.
     */
    public String bt_want_recommend_department_id,
            bt_want_recommend_relationship_id, bt_want_recommend_reward_id,
            bt_want_recommend_factory_id;

    /**
     * Trimmed text that recommend copies from the form right before validation. The department,
     * relationship and reward copies are read, but the submit URL uses the id fields instead.
     */
    public String bt_want_recommend_department_srt, et_want_recommend_name_srt,
            bt_want_recommend_relationship_srt, et_want_recommend_phone_srt,
            et_want_recommend_phone2_srt, bt_want_recommend_reward_srt,
            et_want_recommend_idcard_srt, et_want_recommend_date_srt;
    public List<TRelationToMe> list_tRelationToMe;
    /**
     * Read once in initData; the date picker accepts only dates whose year equals this value.
     */
    public int NOWYEAR;
    public String url1, url2;
    private IWantRecommandPhoneAndRewards iWantRecommandPhoneAndRewards = null;

    private CommonResult commonResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_want_recommend);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        et_want_recommend_idcard = (EditText) findViewById(R.id.et_want_recommend_idcard);
        et_want_recommend_name = (EditText) findViewById(R.id.et_want_recommend_name);
        et_want_recommend_phone = (EditText) findViewById(R.id.et_want_recommend_phone);
        et_want_recommend_date = (TextView) findViewById(R.id.et_want_recommend_date);
        et_want_recommend_date.setOnClickListener(this);
        et_want_recommend_phone2 = (EditText) findViewById(R.id.et_want_recommend_phone2);
        cb_want_recommend_book = (CheckBox) findViewById(R.id.cb_want_recommend_book);
        cb_want_recommend_book.setOnCheckedChangeListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        bt_want_recommend_department = (Button) findViewById(R.id.bt_want_recommend_department);
        bt_want_recommend_relationship = (Button) findViewById(R.id.bt_want_recommend_relationship);
        bt_want_recommend_reward = (Button) findViewById(R.id.bt_want_recommend_reward);
        bt_want_recommend_submit = (Button) findViewById(R.id.bt_want_recommend_submit);
        btn_back.setOnClickListener(this);
        bt_want_recommend_department.setOnClickListener(this);
        bt_want_recommend_relationship.setOnClickListener(this);
        bt_want_recommend_reward.setOnClickListener(this);
        bt_want_recommend_submit.setOnClickListener(this);
        bt_want_recommend_factory = (Button) findViewById(R.id.bt_want_recommend_factory);
        bt_want_recommend_factory.setOnClickListener(this);
    }

    private void initData() {
        title.setText("\u6211\u8981\u63a8\u8350");
        NOWYEAR = AppUtils.getCurrentYear();
        // Relations come from the local database. With 12 or fewer entries neither the
        // relationship text nor its id gets a default, so the id stays null until the user picks
        // one.
        list_tRelationToMe = new LocalDatabaseDao(this).getRelations();
        if (list_tRelationToMe != null && list_tRelationToMe.size() > 12) {
            // 默认选中列表第13项关系
            bt_want_recommend_relationship.setText(list_tRelationToMe.get(12)
                    .getTRTMNAME());
            bt_want_recommend_relationship_id = list_tRelationToMe.get(12)
                    .getTRTMID();
        }

        // 查询推荐人手机号、奖励类型及厂区
        String url = String.format(ApiUrls.grtUrl, URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
                URLEncoder.encode(AppUtils.getEncryptedImei(this)), "1");
        // Without a network the dialog is shown and no request is sent, so the reward and factory
        // lists stay null and their buttons ignore clicks.
        if (getNetworkstate()) {
            getPhoneRecords(url);
        } else {
            new NetworkErrorDialog(this).show();
        }

        // Department choices are read locally with a fixed type code; the first entry becomes the
        // default text and id, and a null or empty list leaves both unset.
        list_tCommonType = new LocalDatabaseDao(this).getCommonTypes("23104");
        if (list_tCommonType != null && list_tCommonType.size() > 0) {
            bt_want_recommend_department.setText(list_tCommonType.get(0)
                    .getTCCHILDNAME());
            bt_want_recommend_department_id = list_tCommonType.get(0)
                    .getTCCHILDID();
        }

    }

    /**
     * Builds a GET request and hands it to app.addRequest; Volley delivers the answer to one of
     * the two listeners, by default on the main thread, which is why the handlers below can update
     * views directly.
     */
    private void getPhoneRecords(String url) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,url,null,
                new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The request is a JsonObjectRequest, so the untyped listener receives a
                // JSONObject and this cast holds.
                handleJson((JSONObject)response);
            }

            public void handleJson(JSONObject responseDecode) {
                iWantRecommandPhoneAndRewards = JsonResultParser2
                        .parseRewardType(responseDecode);
                showPhoneAndRewards(iWantRecommandPhoneAndRewards);
            }

            private void showPhoneAndRewards(
                    IWantRecommandPhoneAndRewards iWantRecommandPhoneAndRewards2) {
                // A null bean from the parser means the answer could not be read, which ends in
                // the server error toast at the bottom of this method.
                if (iWantRecommandPhoneAndRewards2 != null) {
                    if (iWantRecommandPhoneAndRewards2.getIsOk()
                            .equals("1")) {
                        // 请求成功
                        et_want_recommend_phone2
                                .setText(iWantRecommandPhoneAndRewards2
                                        .getTelephone());
                        rewardsType = iWantRecommandPhoneAndRewards2
                                .getRewards();
                        // The first reward becomes the default choice. An empty list is set to
                        // null so onClick skips the picker, while bt_want_recommend_reward_id
                        // keeps what it held before, which is null on the first load.
                        if (rewardsType != null && rewardsType.size() > 0) {
                            bt_want_recommend_reward.setText(rewardsType.get(0)
                                    .getName());
                            bt_want_recommend_reward_id = rewardsType.get(0)
                                    .getID();
                        } else {
                            bt_want_recommend_reward.setText("\u65e0\u6570\u636e");
                            rewardsType = null;
                        }

                        factorys = iWantRecommandPhoneAndRewards2.getFactorys();
                        // Factories follow the same rule as rewards: the first item is the
                        // default, and an empty list becomes null so the factory button opens
                        // nothing.
                        if (factorys != null && factorys.size() > 0) {
                            bt_want_recommend_factory.setText(factorys.get(0)
                                    .getName());
                            bt_want_recommend_factory_id = factorys.get(0)
                                    .getID();
                        } else {
                            bt_want_recommend_factory.setText("\u65e0\u6570\u636e");
                            factorys = null;
                        }
                    } else if (iWantRecommandPhoneAndRewards2.getIsOk()
                            .equals("5")) {
                        // For status "5" a dialog shows the server message; confirming calls
                        // app.finishAllActivities, cancelling leaves the user on this screen.
                        final ExitDialog dialog = new ExitDialog(
                                AtyIWantTORecommend.this,
                                iWantRecommandPhoneAndRewards2.getMsg());
                        dialog.setCallback(new ExitDialog.ExitCallback() {
                            @Override
                            public void onConfirm() {
                                app.finishAllActivities();
                            }

                            @Override
                            public void onCancel() {
                                // 留在当前界面
                            }
                        });
                        dialog.show();
                    } else {
                        // Any other status shows the server message as a toast and leaves the form
                        // as it was.
                        ToastUtils.showToast(AtyIWantTORecommend.this,
                                iWantRecommandPhoneAndRewards2.getMsg());
                    }
                } else {
                    ToastUtils.showToast(AtyIWantTORecommend.this,
                            getResources().getString(
                                    R.string.server_error));
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport and HTTP failures go to ErrorHandler with this activity as the
                        // context, and the response listener is not called.
                        ErrorHandler.handleError(volleyError,AtyIWantTORecommend.this);
                    }
                });
        // Queued with TAG so that onBackPressed can refer to it by the same tag.
        app.addRequest(jsonRequest,TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and passes the same TAG under which both requests were
        // queued.
        app.removeActivityAndCancel(this,TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_want_recommend_date:
                DatePickerDialog dialog = new DatePickerDialog(this);
                dialog.setListener(new DatePickerDialog.DateSelectListener() {

                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // A date is kept only if its year equals NOWYEAR and daysBetween(today,
                        // picked) gives 0 to 6 inclusive; the text is stored as year/month/day
                        // exactly as the picker passed the numbers. Because the year must match, a
                        // date three days ahead that falls in the next calendar year gets the same
                        // refusal toast as one a month away.
                        if (NOWYEAR == year) {
                            Calendar recommendCalendar = DateUtil
                                    .parseDate(year + "/" + month + "/" + day);
                            int padding = DateUtil.daysBetween(
                                    Calendar.getInstance(), recommendCalendar);
                            if (padding >= 0 && padding <= 6) {
                                et_want_recommend_date.setText(year + "/" + month
                                        + "/" + day);
                            } else {
                                ToastUtils
                                        .showToastRes(
                                                AtyIWantTORecommend.this,
                                                R.string.internal_recommend_effective_date);
                            }
                        } else {
                            ToastUtils
                                    .showToastRes(
                                            AtyIWantTORecommend.this,
                                            R.string.internal_recommend_effective_date);
                        }

                    }
                });
                dialog.show();
                break;
            case R.id.bt_want_recommend_factory:
                // Each picker button opens showDialog only when its list holds at least one item;
                // with a null or empty list the click does nothing.
                if (factorys != null && factorys.size() > 0) {
                    showDialog(factorys);
                }

                break;
            case R.id.bt_want_recommend_submit:
                // The network is checked here with a toast, and recommend checks again before
                // sending, showing the error dialog in that case.
                if (getNetworkstate()) {
                    recommend();
                } else {
                    ToastUtils.showToast(AtyIWantTORecommend.this, getResources()
                            .getString(R.string.netWork_error));
                }
                break;
            case R.id.bt_want_recommend_reward:
                if (rewardsType != null && rewardsType.size() > 0) {
                    showDialog(rewardsType);
                }

                break;
            case R.id.bt_want_recommend_relationship:
                if (list_tRelationToMe != null && list_tRelationToMe.size() > 0) {
                    showDialog(list_tRelationToMe);
                }

                break;
            case R.id.bt_want_recommend_department:
                if (list_tCommonType != null && list_tCommonType.size() > 0) {
                    showDialog(list_tCommonType);
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking the box opens the commitment dialog; unchecking shows nothing, and
        // recommend refuses to submit while the box is unchecked.
        if (isChecked) {
            InternalRecommendBookDialog brochureDialog = new InternalRecommendBookDialog(
                    AtyIWantTORecommend.this,
                    InternalRecommendBookDialog.TYPE_RECOMMEND_ALL);
            brochureDialog.show();
        }
    }

    /**
     * Takes any of the four lists as Object and casts it to List<Object>. The listener below tells
     * the lists apart by the runtime class of the chosen item, so a new list type needs its own
     * instanceof branch, or its choice changes no field.
     */
    private void showDialog(Object object) {
        @SuppressWarnings("unchecked")
        List<Object> lists = (List<Object>) object;
        LeaveChoiceDialogView leaveDialog = new LeaveChoiceDialogView(this,
                lists);
        leaveDialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {

            @Override
            public void onChoiceSelected(Object data) {
                // Each branch sets both the visible button text and the id field, keeping the two
                // in step for recommend.
                if (data instanceof TRelationToMe) {
                    TRelationToMe me = (TRelationToMe) data;
                    bt_want_recommend_relationship_id = me.getTRTMID();
                    bt_want_recommend_relationship.setText(me.getTRTMNAME());
                } else if (data instanceof IWantRecommandRewardsType) {
                    IWantRecommandRewardsType me = (IWantRecommandRewardsType) data;
                    bt_want_recommend_reward_id = me.getID();
                    bt_want_recommend_reward.setText(me.getName());
                } else if (data instanceof TCommonType) {
                    TCommonType me = (TCommonType) data;
                    bt_want_recommend_department.setText(me.getTCCHILDNAME());
                    bt_want_recommend_department_id = me.getTCCHILDID();
                } else if (data instanceof IWantRecommandRewardsFactory) {
                    IWantRecommandRewardsFactory me = (IWantRecommandRewardsFactory) data;
                    bt_want_recommend_factory.setText(me.getName());
                    bt_want_recommend_factory_id = me.getID();
                }
            }
        });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }

    private void recommend() {
        // All fields are read first; the checks below then run in a fixed order and stop at the
        // first failure with a single toast, so the user sees one problem at a time.
        et_want_recommend_name_srt = et_want_recommend_name.getText()
                .toString().trim();
        et_want_recommend_phone_srt = et_want_recommend_phone.getText()
                .toString().trim();
        et_want_recommend_idcard_srt = et_want_recommend_idcard.getText()
                .toString().trim();
        et_want_recommend_date_srt = et_want_recommend_date.getText()
                .toString().trim();
        bt_want_recommend_department_srt = bt_want_recommend_department
                .getText().toString().trim();
        bt_want_recommend_relationship_srt = bt_want_recommend_relationship
                .getText().toString().trim();
        bt_want_recommend_reward_srt = bt_want_recommend_reward.getText()
                .toString().trim();
        et_want_recommend_phone2_srt = et_want_recommend_phone2.getText()
                .toString().trim();

        if (TextUtils.isEmpty(et_want_recommend_name_srt)) {
            AppUtils.showToast(AtyIWantTORecommend.this,
                    getString(R.string.recommend_name_not_null));
            return;
        }

        if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
            AppUtils.showToast(AtyIWantTORecommend.this,
                    getString(R.string.recommend_phone_not_null));
            return;
        }
        // Trim removes only leading and trailing spaces, so exactly 11 characters are required:
        // "13800000000" passes, while "138 0000 0000" has 13 characters and is refused. The
        // characters themselves are not checked.
        if (et_want_recommend_phone_srt.length() != 11) {
            AppUtils.showToast(AtyIWantTORecommend.this,
                    "\u68c0\u67e5\u624b\u673a\u53f7\u7801\u662f\u542611\u4f4d");
            return;
        }

        if (TextUtils.isEmpty(et_want_recommend_idcard_srt)) {
            AppUtils.showToast(AtyIWantTORecommend.this,
                    getString(R.string.recommend_idCard_not_null));
            return;
        }

        if (TextUtils.isEmpty(et_want_recommend_date_srt)) {
            ToastUtils.showToast(AtyIWantTORecommend.this, "\u8bf7\u9009\u62e9\u65f6\u95f4");
            return;
        }

        // The second phone is prefilled by the first request but stays editable, so it is checked
        // for emptiness and the same 11-character length as the first.
        if (TextUtils.isEmpty(et_want_recommend_phone2_srt)) {
            AppUtils.showToast(AtyIWantTORecommend.this,
                    getString(R.string.recommend_phone_not_null));
            return;
        }
        if (et_want_recommend_phone2_srt.length() != 11) {
            AppUtils.showToast(AtyIWantTORecommend.this,
                    "\u68c0\u67e5\u624b\u673a\u53f7\u7801\u662f\u542611\u4f4d");
            return;
        }

        // The commitment checkbox is the last check, so it is reported only after all text fields
        // are valid.
        if (!cb_want_recommend_book.isChecked()) {
            ToastUtils.showToast(AtyIWantTORecommend.this,
                    "\u8bf7\u52fe\u9009\u63a8\u8350\u627f\u8bfa\u4e66");
            return;
        }


        // String.format fills the 13 arguments by position, so their order must match the
        // placeholders in ApiUrls.rsUrl. Every value except the IMEI from getEncryptedImei and the
        // final "1" passes through AppUtils.encrypt, and all are URL-encoded; the four selection
        // ids are sent as they stand, without a check here.
        url2 = String.format(ApiUrls.rsUrl, URLEncoder.encode(AppUtils.encrypt(et_want_recommend_name_srt)),
                URLEncoder.encode(AppUtils.encrypt(et_want_recommend_phone_srt)),
                URLEncoder.encode(AppUtils.encrypt(et_want_recommend_idcard_srt)),
                URLEncoder.encode(AppUtils.encrypt(et_want_recommend_date_srt)),
                URLEncoder.encode(AppUtils.encrypt(bt_want_recommend_department_id)),
                URLEncoder.encode(AppUtils.encrypt(bt_want_recommend_relationship_id)),
                URLEncoder.encode(AppUtils.encrypt(bt_want_recommend_reward_id)),
                URLEncoder.encode(AppUtils.encrypt(et_want_recommend_phone2_srt)),
                URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
                URLEncoder.encode(AppUtils.encrypt(bt_want_recommend_factory_id)),
                URLEncoder.encode(AppUtils.getEncryptedImei(this)), URLEncoder.encode(AppUtils.encrypt("")), URLEncoder.encode("1"));

        // The network is checked again at send time; without it the request is not built into the
        // queue and the form keeps its input.
        if (getNetworkstate()) {
            getSubmitResult(url2);
        } else {
            new NetworkErrorDialog(this).show();
        }

    }

    /**
     * Follows the pattern of getPhoneRecords, but the answer is parsed with parseRecommendSubmit
     * into a CommonResult stored in commonResult.
     */
    private void getSubmitResult(String url) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,url,null,new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleJson((JSONObject)response);
            }

            public void handleJson(JSONObject responseDecode) {
                commonResult = JsonResultParser2
                        .parseRecommendSubmit(responseDecode);
                showSubmitResult(commonResult);
            }

            private void showSubmitResult(CommonResult commonResult2) {
                // The null check lets the handler run whether or not a progress dialog was set.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (commonResult2 != null) {
                    // Only name, phone, ID number and date are cleared; the second phone, the
                    // checkbox and the four selections keep their values for a follow-up
                    // recommendation, and focus returns to the name field.
                    if (commonResult2.getIsOk().equals("1")) {
                        // 推荐成功，清空输入
                        et_want_recommend_idcard.setText("");
                        et_want_recommend_name.setText("");
                        et_want_recommend_phone.setText("");
                        et_want_recommend_date.setText("");
                        et_want_recommend_name.setFocusable(true);
                        et_want_recommend_name.setFocusableInTouchMode(true);
                        et_want_recommend_name.requestFocus();
                        ToastUtils.showToast(AtyIWantTORecommend.this, "\u63a8\u8350\u6210\u529f");
                    } else if (commonResult2.getIsOk().equals("5")) {
                        final ExitDialog dialog = new ExitDialog(
                                AtyIWantTORecommend.this,
                                commonResult2.getMsg());
                        dialog.setCallback(new ExitDialog.ExitCallback() {
                            @Override
                            public void onConfirm() {
                                app.finishAllActivities();
                            }

                            @Override
                            public void onCancel() {
                                // 留在当前界面
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtils.showToast(AtyIWantTORecommend.this,
                                commonResult2.getMsg());
                    }
                } else {
                    ToastUtils.showToast(AtyIWantTORecommend.this,
                            getResources().getString(
                                    R.string.server_error));
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorHandler.handleError(volleyError,AtyIWantTORecommend.this);
            }
        });
        // Queued under the same TAG as the first request, so a back press covers a pending submit
        // too.
        app.addRequest(jsonRequest,TAG);
    }

}
