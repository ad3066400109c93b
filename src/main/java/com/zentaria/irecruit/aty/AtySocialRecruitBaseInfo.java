/*
 * Collects and saves the basic-information section of a social-recruitment resume. Launch goes
 * through startActivityFrom, which copies the choice lists, the existing BaseInfo and the resume
 * name into static fields before the activity starts. onCreate then fills the form, first from the
 * app and preferences and then from BaseInfo when one exists. Each picker row opens a choice
 * dialog that writes the chosen text into its view and keeps the matching value code in a field.
 * Saving posts all fields plus those codes as one JSON request; on success it broadcasts the
 * returned resume id and closes.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.BaseData;
import com.zentaria.irecruit.bean.BaseInfo;
import com.zentaria.irecruit.bean.SaveResumeBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitBaseInfo extends AtyBase {

    /**
     * Used as the tag when the save request is queued through app.addRequest.
     */
    private final String TAG = AtySocialRecruitBaseInfo.class.getSimpleName();
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.tv_sex_write)
    TextView tv_sex_write;
    @BindView(R.id.tv_place_write)
    TextView tv_place_write;
    @BindView(R.id.et_address_write)
    EditText et_address_write;
    @BindView(R.id.et_tel_write)
    EditText et_tel_write;
    @BindView(R.id.et_mail_write)
    EditText et_mail_write;
    @BindView(R.id.et_contact_write)
    EditText et_contact_write;
    @BindView(R.id.et_contact_tel_write)
    EditText et_contact_tel_write;
    @BindView(R.id.tv_top_edu_write)
    TextView tv_top_edu_write;
    @BindView(R.id.et_work_year_write)
    EditText et_work_year_write;
    @BindView(R.id.tv_englevel_write)
    TextView tv_englevel_write;
    @BindView(R.id.tv_computer_level_write)
    TextView tv_computer_level_write;
    @BindView(R.id.tv_2_foreign_write)
    TextView tv_2_foreign_write;
    @BindView(R.id.tv_2_foreign_level_write)
    TextView tv_2_foreign_level_write;

    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.rl_place)
    RelativeLayout rl_place;
    @BindView(R.id.rl_work_year)
    RelativeLayout rl_work_year;
    @BindView(R.id.rl_2_foreign)
    RelativeLayout rl_2_foreign;
    @BindView(R.id.rl_2_foreign_level)
    RelativeLayout rl_2_foreign_level;
    @BindView(R.id.rl_top_edu)
    RelativeLayout rl_top_edu;
    @BindView(R.id.rl_englevel)
    RelativeLayout rl_englevel;
    @BindView(R.id.rl_computer_level)
    RelativeLayout rl_computer_level;

    private Context context;

    /**
     * Keys that tell showChoiceDialog which view and which id field a selection belongs to; they
     * only need to be distinct from one another.
     */
    private static final int SET_SEX = 2; // 设置性别
    private static final int SET_PLACE = 1; // 设置籍贯
    private static final int SET_EDU_LEVEL = 3; // 设置最高学历
    private static final int SET_ENGLISH_LEVEL = 4; // 设置英语水平
    private static final int SET_COMPUTER_LEVEL = 5; // 设置电脑程度
    private static final int SET_FOREIGN2 = 6; // 设置二外语言
    private static final int SET_FOREIGN2_LEVEL = 7; // 设置二外语言程度

    /**
     * Empty until startActivityFrom points them at the lists held by AtySocialRecruitCreateResume;
     * that is a reference assignment, so both classes share the same list objects.
     */
    private static List<BaseData.Factor> sexList = new ArrayList<>(); // 性别
    private static List<BaseData.Factor> placeList = new ArrayList<>(); // 籍贯
    private static List<BaseData.Factor> eduLevel = new ArrayList<>(); // 最高学历
    private static List<BaseData.Factor> englishLevel = new ArrayList<>(); // 英语水平
    private static List<BaseData.Factor> computerLevel = new ArrayList<>(); // 电脑程度
    private static List<BaseData.Factor> foreign2List = new ArrayList<>(); // 二外语言
    private static List<BaseData.Factor> foreign2Level = new ArrayList<>(); // 二外程度

    /**
     * Static so startActivityFrom can set them before an instance exists; they are read later in
     * onCreate and in the save.
     */
    private static String et_resumename; // 简历名称
    private static BaseInfo baseInfo;

    private ProgressDialog pDialog;
    /**
     * The value code of the highest education, kept as an int and sent as a string; it stays 0
     * when there is no BaseInfo and nothing has been picked.
     */
    private int MaxEduId = 0;

    /**
     * Value codes for the picker rows, sent in the save request; each stays an empty string until
     * it is seeded from BaseInfo or picked in a dialog.
     */
    private String UserSexId = "";
    private String PlaceId = "";
    private String EnglishLevelId = "";
    private String ComLevelId = "";
    private String For2Id = "";
    private String For2LevelId = "";

    /**
     * Launch through this method: it fills the static fields the form depends on. If the activity
     * is started some other way, the lists keep whatever they held before, which at first is
     * empty.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitBaseInfo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        sexList = AtySocialRecruitCreateResume.sexList;
        placeList = AtySocialRecruitCreateResume.placeList;
        eduLevel = AtySocialRecruitCreateResume.eduLevel;
        englishLevel = AtySocialRecruitCreateResume.englishLevel;
        computerLevel = AtySocialRecruitCreateResume.computerLevel;
        foreign2List = AtySocialRecruitCreateResume.foreign2List;
        foreign2Level = AtySocialRecruitCreateResume.foreign2Level;
        // The resume name comes from the bundle key "et_resumename" and falls back to an empty
        // string when no bundle is given.
        et_resumename = bundle != null ? bundle.getString("et_resumename", "") : "";
        baseInfo = AtySocialRecruitCreateResume.baseInfo;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_baseinfo);

        // Binding must run before initView and initData, because both write to the bound views.
        ButterKnife.bind(this);
        this.context = this;

        initView();
        initData();
    }

    /**
     * Sets the title and shows the save label, and fills name and ID card from the app and
     * preferences as defaults; initData overwrites them when BaseInfo exists.
     */
    private void initView() {
        title.setText("填写基本信息");
        tv_suspend.setText("保存");
        tv_suspend.setVisibility(View.VISIBLE);

        tv_name.setText(app.getUserName());
        tv_idcard.setText(AppPreferences.getIdCard(context));
    }

    /**
     * Restores a previously saved resume. Without BaseInfo the form keeps the defaults from
     * initView and every id field stays empty.
     */
    private void initData() {
        if (baseInfo != null) {
            tv_name.setText(baseInfo.getUserName());
            tv_idcard.setText(baseInfo.getUserCardId());
            tv_sex_write.setText(baseInfo.getUserSex());
            tv_place_write.setText(baseInfo.getNativePlace());
            et_address_write.setText(baseInfo.getCurrentAddress());
            et_tel_write.setText(baseInfo.getUserPhone());
            et_mail_write.setText(baseInfo.getUserMail());
            et_contact_write.setText(baseInfo.getUrgentName());
            et_contact_tel_write.setText(baseInfo.getUrgentPhone());
            tv_top_edu_write.setText(baseInfo.getMaxEdu());
            // Work years and the second foreign language pass through String.valueOf before they
            // are set as text.
            et_work_year_write.setText(String.valueOf(baseInfo.getWorkYear()));
            tv_englevel_write.setText(baseInfo.getEngLevel());
            tv_computer_level_write.setText(baseInfo.getComputerLevel());
            tv_2_foreign_write.setText(String.valueOf(baseInfo.getSecForLan()));
            tv_2_foreign_level_write.setText(baseInfo.getSecForLanLevel());

            // The id fields are seeded as well as the labels, so a save that touches no picker
            // still sends the earlier value codes rather than empty ones.
            MaxEduId = baseInfo.getMaxEduId();
            UserSexId = baseInfo.getUserSexId();
            PlaceId = baseInfo.getNativePlaceId();
            EnglishLevelId = baseInfo.getEngLevelId();
            ComLevelId = baseInfo.getComputerLevelId();
            For2Id = baseInfo.getSecForLanId();
            For2LevelId = baseInfo.getSecForLanLevelId();

            // Places the cursor after the restored address text.
            et_address_write.setSelection(et_address_write.getText().toString().length());
        }
    }

    /**
     * Runs only when getNetworkstate() is true. Name, ID card and phone are checked in that order
     * before the progress dialog opens, so a failed check returns with only a toast and leaves no
     * dialog open.
     */
    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        if (getNetworkstate()) {
            if (TextUtils.isEmpty(tv_name.getText().toString())) {
                ToastUtils.showToast(
                        context, "请在我的页面完善个人信息");
                return;
            }

            if (TextUtils.isEmpty(tv_idcard.getText().toString())) {
                ToastUtils.showToast(
                        context, "请在我的页面完善个人信息");
                return;
            }

            if (TextUtils.isEmpty(et_tel_write.getText().toString())) {
                ToastUtils.showToast(
                        context, "请输入正确的手机号");
                return;
            }

            showDialog();

            JSONObject object = new JSONObject();
            try {
                object.put("UserId", app.getUserId());
                // When there is no BaseInfo the ResumeId goes out as an empty string; otherwise
                // its string form is sent.
                object.put("ResumeId", baseInfo == null || TextUtils.isEmpty(String.valueOf(baseInfo.getResumeId())) ? "" : String.valueOf(baseInfo.getResumeId()));
                object.put("UserName", app.getUserName());
                object.put("UserCardId", tv_idcard.getText().toString());
                // The picker fields send the stored value codes, not the text shown in the views.
                object.put("UserSex", UserSexId);
                object.put("UserPhone", et_tel_write.getText().toString());
                object.put("UserMail", et_mail_write.getText().toString());

                object.put("ResumeName", et_resumename);
                object.put("NativePlace", PlaceId);
                object.put("ComputerLevel", ComLevelId);
                object.put("WorkYear", et_work_year_write.getText().toString());
                object.put("EngLevel", EnglishLevelId);
                object.put("SecForeignLan", For2Id);
                object.put("SecForeignLanLevel", For2LevelId);

                object.put("CurrentAddr", et_address_write.getText().toString());
                object.put("UrgentName", et_contact_write.getText().toString());
                object.put("UrgentPhone", et_contact_tel_write.getText().toString());

                // The "" + concatenation turns the int into a string, so 0 goes out as "0".
                object.put("MaxEduId", "" + MaxEduId);

                // The Func value selects the server operation; the whole object is passed through
                // AppUtils.encryptJson as the POST body.
                object.put("Func", "SocialRecruit-SaveResumeBase");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(object),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleSaveResult(response);
                        }

                        // An unparsable response gives a null SaveResumeBase and shows the
                        // server_error text. IsOk "0" or "2" shows the message from the server,
                        // "1" stores the result, and any other value shows data_error. The
                        // progress dialog is hidden on every path.
                        public void handleSaveResult(JSONObject response) {
                            SaveResumeBase base = ResponseParser.parseResponse(response).toSaveResumeBase();
                            if (base == null) {
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                            } else {
                                switch (base.getIsOk()) {
                                    case "0":
                                    case "2":
                                        hideDialog();
                                        ToastUtils.showToast(context, base.getMsg());
                                        break;
                                    case "1":
                                        hideDialog();
                                        storeInfo(base);
                                        break;
                                    default:
                                        hideDialog();
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                        break;
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The dialog is hidden before the error is handed to ErrorHandler, so
                            // a failed request does not leave the progress dialog on screen.
                            hideDialog();
                            ErrorHandler.handleError(error, context);
                        }
                    });
            app.addRequest(request, TAG);
        }
    }

    /**
     * Broadcasts the action "zentaria.socialrecuit.action" with PERFECT set to 101 and the
     * ResumeId returned by the server, so receivers for that action learn of the save. The
     * activity then finishes.
     */
    private void storeInfo(SaveResumeBase base) {
        Intent infoIntent = new Intent("zentaria.socialrecuit.action");
        infoIntent.putExtra("PERFECT", 101);
        infoIntent.putExtra("ResumeId", base.getResumeIdOut());
        sendBroadcast(infoIntent);

        finish();
    }

    /**
     * The null check keeps repeated saves from stacking dialogs. The dismiss listener clears the
     * field when the dialog is closed any other way, so the next save can create a new one.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Dismissing also fires the dismiss listener set in showDialog; setting the field to null here
     * keeps the state right either way.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Each picker row opens only when its list is non-null and non-empty. For example, if the
     * activity was not started through startActivityFrom, the lists are empty and tapping does
     * nothing.
     */
    @OnClick(R.id.rl_sex)
    void on_rl_sex() {
        if (sexList != null && sexList.size() > 0) {
            showChoiceDialog(sexList, SET_SEX);
        }
    }

    @OnClick(R.id.rl_place)
    void on_rl_place() {
        if (placeList != null && placeList.size() > 0) {
            showChoiceDialog(placeList, SET_PLACE);
        }
    }

    @OnClick(R.id.rl_top_edu)
    void on_rl_top_edu() {
        if (eduLevel != null && eduLevel.size() > 0) {
            showChoiceDialog(eduLevel, SET_EDU_LEVEL);
        }
    }

    @OnClick(R.id.rl_englevel)
    void on_rl_englevel() {
        if (englishLevel != null && englishLevel.size() > 0) {
            showChoiceDialog(englishLevel, SET_ENGLISH_LEVEL);
        }
    }

    @OnClick(R.id.rl_computer_level)
    void on_rl_computer_level() {
        if (computerLevel != null && computerLevel.size() > 0) {
            showChoiceDialog(computerLevel, SET_COMPUTER_LEVEL);
        }
    }

    @OnClick(R.id.rl_2_foreign)
    void on_rl_2_foreign() {
        if (foreign2List != null && foreign2List.size() > 0) {
            showChoiceDialog(foreign2List, SET_FOREIGN2);
        }
    }

    @OnClick(R.id.rl_2_foreign_level)
    void on_rl_2_foreign_level() {
        if (foreign2Level != null && foreign2Level.size() > 0) {
            showChoiceDialog(foreign2Level, SET_FOREIGN2_LEVEL);
        }
    }

    /**
     * The items arrive as Object and are cast to a raw List for the dialog. The type key chosen by
     * the row decides which view and id field a selection updates; selections that are not a
     * BaseData.Factor are ignored.
     */
    private void showChoiceDialog(final Object items, final int type) {
        LeaveChoiceDialogView dialogView = new LeaveChoiceDialogView(context, (List) items);
        dialogView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
            @Override
            public void onChoiceSelected(Object obj) {
                if (obj instanceof BaseData.Factor) {
                    BaseData.Factor factor = (BaseData.Factor) obj;
                    switch (type) {
                        case SET_SEX:
                            tv_sex_write.setText(factor.getTxt());
                            UserSexId = String.valueOf(factor.getVal());
                            break;
                        case SET_PLACE:
                            tv_place_write.setText(factor.getTxt());
                            PlaceId = String.valueOf(factor.getVal());
                            break;
                        // Only the education value is kept as an int; every other selection is
                        // converted with String.valueOf.
                        case SET_EDU_LEVEL:
                            tv_top_edu_write.setText(factor.getTxt());
                            MaxEduId = factor.getVal();
                            break;
                        case SET_ENGLISH_LEVEL:
                            tv_englevel_write.setText(factor.getTxt());
                            EnglishLevelId = String.valueOf(factor.getVal());
                            break;
                        case SET_COMPUTER_LEVEL:
                            tv_computer_level_write.setText(factor.getTxt());
                            ComLevelId = String.valueOf(factor.getVal());
                            break;
                        case SET_FOREIGN2:
                            tv_2_foreign_write.setText(factor.getTxt());
                            For2Id = String.valueOf(factor.getVal());
                            break;
                        case SET_FOREIGN2_LEVEL:
                            tv_2_foreign_level_write.setText(factor.getTxt());
                            For2LevelId = String.valueOf(factor.getVal());
                            break;
                    }
                }
            }
        });
        // The dialog is shown only if it is not already showing.
        if (!dialogView.isShowing()) {
            dialogView.show();
        }
    }

    /**
     * Leaves without saving; nothing entered on this screen is sent or broadcast.
     */
    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    /**
     * Only calls the superclass. A request still in flight is not cancelled here, so its listener
     * can run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
