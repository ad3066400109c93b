/*
 * Shows a read-only preview of a social-recruitment resume, fetched from the server and laid out
 * in up to seven section blocks. A caller either uses startActivityFrom or puts a serializable
 * "Resume" extra in the intent; either way the static resume field ends up holding the resume
 * whose id initData sends. initData posts an encrypted JSON request through the app's request
 * queue, with a progress dialog shown while it runs. Every response or error path dismisses that
 * dialog. A success code hands the parsed ResumeInfo to storeResume, which fills text views and
 * attaches one of four inner list adapters per section that has data.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.BaseInfo;
import com.zentaria.irecruit.bean.Edu;
import com.zentaria.irecruit.bean.Family;
import com.zentaria.irecruit.bean.GetResume;
import com.zentaria.irecruit.bean.JobIntent;
import com.zentaria.irecruit.bean.ProjectExp;
import com.zentaria.irecruit.bean.ResumeInfo;
import com.zentaria.irecruit.bean.WorkExp;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CommonUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社会招聘预览简历
 */

public class AtySocialRecruitReadResume extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.title)
    TextView title;

    /**
     * Holds the activity itself so the anonymous Volley listeners and the inner adapters can reach
     * resources, show toasts and inflate rows.
     */
    private Context context;
    /**
     * Set by startActivityFrom before the activity starts, and again in onCreate when the intent
     * extras hold one. initData depends on this static already holding the resume to preview.
     */
    private static GetResume.Resume resume;
    /**
     * Used as the tag when the request is queued through app.addRequest.
     */
    private final String TAG = AtySocialRecruitReadResume.class.getSimpleName();

    /**
     * Each riv_list container is made visible by storeResume only when its section has data;
     * otherwise it keeps the visibility the layout gives it.
     */
    @BindView(R.id.riv_list)
    LinearLayout riv_list;              //个人信息内容module

    @BindView(R.id.riv_list2)
    LinearLayout riv_list2;              //求职意向内容module

    @BindView(R.id.riv_list3)
    LinearLayout riv_list3;              //教育经历内容module

    @BindView(R.id.riv_list4)
    LinearLayout riv_list4;              //工作经历内容module

    @BindView(R.id.riv_list5)
    LinearLayout riv_list5;              //项目经历内容module

    @BindView(R.id.riv_list6)
    LinearLayout riv_list6;              //家庭成员module

    @BindView(R.id.riv_list7)
    LinearLayout riv_list7;              //自我评价内容module

    /**
     * Avatar view; its background alpha is set to zero only when a head icon file decodes, so the
     * picture replaces the default background.
     */
    @BindView(R.id.head)
    ImageView head;

    @BindView(R.id.tv_resume_name)
    TextView tv_resume_name;    //简历名称

    @BindView(R.id.tv_name)
    TextView tv_name;   //姓名

    @BindView(R.id.tv_idcard)
    TextView tv_idcard;     //身份证

    @BindView(R.id.tv_sex)
    TextView tv_sex;    //性别

    @BindView(R.id.tv_tel)
    TextView tv_tel;    //手机号码

    @BindView(R.id.tv_mail)
    TextView tv_mail;   //电子邮箱

    @BindView(R.id.tv_urgent)
    TextView tv_urgent; //紧急联系人

    @BindView(R.id.tv_urgent_tel)
    TextView tv_urgent_tel; //紧急联系人手机号码

    @BindView(R.id.tv_native_place)
    TextView tv_native_place;   //籍贯

    @BindView(R.id.tv_top_edu)
    TextView tv_top_edu;    //最高学历

    @BindView(R.id.tv_work_year)
    TextView tv_work_year;  //工作年限

    @BindView(R.id.tv_englevel)
    TextView tv_englevel;   //英语水平

    @BindView(R.id.tv_computer_level)
    TextView tv_computer_level; //电脑水平

    @BindView(R.id.tv_2_foreign)
    TextView tv_2_foreign;  //第二外语

    @BindView(R.id.tv_2_foreign_level)
    TextView tv_2_foreign_level;    //第二外语水平

    @BindView(R.id.tv_family_addr)
    TextView tv_family_addr;    //家庭住址

    /**
     * Gets a male or female drawable only for an exact match on the sex value; any other value
     * leaves the layout's default.
     */
    @BindView(R.id.iv_sex_social)
    ImageView iv_sex_social;

    @BindView(R.id.tv_intent_state)
    TextView tv_intent_state;   //目前状态

    @BindView(R.id.tv_job)
    TextView tv_job;    //现任职位

    @BindView(R.id.tv_intent_job)
    TextView tv_intent_job; //求职意向职位

    @BindView(R.id.tv_onguard_time)
    TextView tv_onguard_time;   //到岗时间

    @BindView(R.id.tv_salary)
    TextView tv_salary; //期望月薪

    @BindView(R.id.tv_place)
    TextView tv_place;  //当前工作地点

    @BindView(R.id.tv_intent_place)
    TextView tv_intent_place;   //意向工作地点

    @BindView(R.id.lv_edu)
    MyListView lv_edu;   //教育经历

    /**
     * Filled by WorkAdapter in storeResume; like the other list views here, it gets an adapter
     * only when its section has entries.
     */
    @BindView(R.id.lv_work)
    MyListView lv_work;

    /**
     * Filled by ProjectAdapter in storeResume.
     */
    @BindView(R.id.lv_project)
    MyListView lv_project;

    @BindView(R.id.lv_family)
    MyListView lv_family; //家庭成员

    @BindView(R.id.tv_self_appraise)
    TextView tv_self_appraise;  //自我评价

    /**
     * Non-null only while a dialog is on screen; cleared both by hideDialog and by the dismiss
     * listener set in showDialog, so a dialog dismissed any other way does not leave a stale
     * reference.
     */
    private ProgressDialog pDialog;

    /**
     * Sets the static resume before the activity starts, so initData has a value even before the
     * intent is read. A null bundle starts the activity without extras and leaves any earlier
     * static value in place.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitReadResume.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            resume = (GetResume.Resume) bundle.getSerializable("Resume");
        }
        context.startActivity(intent);
    }

    /**
     * setContentView must come before ButterKnife.bind, and binding must come before initView and
     * initData, because both of those touch bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_readresume);
        ButterKnife.bind(this);

        this.context = this;
        // The intent extra replaces the static value only when present, so a launch without extras
        // reuses what startActivityFrom stored.
        GetResume.Resume fromIntent = (GetResume.Resume) getIntent().getSerializableExtra("Resume");
        if (fromIntent != null) {
            resume = fromIntent;
        }
        initView();
        initData();
    }

    /**
     * Only sets the screen title; everything else is filled after the network reply.
     */
    private void initView() {
        title.setText("预览简历");
    }

    /**
     * Does nothing when getNetworkstate reports no network, so no dialog and no request appear in
     * that case. Otherwise it shows the dialog first and then queues one POST whose body is the
     * encrypted form of the JSON built below.
     */
    private void initData() {
        if (getNetworkstate()) {
            showDialog();

            JSONObject json = new JSONObject();
            try {
                json.put("UserId", app.getUserId());
                // resume is dereferenced without a check, so it must have been set by
                // startActivityFrom or from the intent extras in onCreate.
                json.put("ResumeId", resume.getResumeId());
                json.put("Func", "SocialRecruit-GetResumeInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null result means the response could not be turned into a ResumeInfo,
                    // which is reported as a server error.
                    ResumeInfo info = ResponseParser.parseResponse(response).toResumeInfo();
                    if (info == null) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        // "1" is the only code that populates the screen; "0" and "2" show the
                        // server's own message, and any other code shows the generic data error.
                        // Each branch dismisses the dialog first.
                        switch (info.getIsOk()) {
                            case "0":
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(context, info.getMsg());
                                break;
                            case "1":
                                hideDialog();
                                storeResume(info);
                                break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(context,context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    // Network and HTTP failures are handed to ErrorHandler after the dialog is
                    // closed.
                    ErrorHandler.handleError(error, context);
                }
            });
            // The request is only queued here; its listeners run later on the response, so the
            // rest of the UI stays as initView left it until then.
            app.addRequest(jsonObjectRequest, TAG);
        }
    }

    /**
     * Fills each section independently: a section whose list is null or empty, or whose self
     * appraisal is empty, stays as the layout left it. Only the first element of the personal-info
     * and job-intent lists is shown.
     */
    private void storeResume(ResumeInfo info) {

        //personalInfo
        if (info.getList() != null && info.getList().size() > 0) {
            riv_list.setVisibility(View.VISIBLE);

            // The head picture path is built from the logged-in user's id via App.getInstance, not
            // from the previewed resume. A missing or undecodable file returns null and leaves the
            // default avatar.
            Bitmap head_pic = BitmapFactory.decodeFile(AppConfig.StoragePaths.getHeadIconPath(App.getInstance().getUserId()));
            if (head_pic != null){
                head.getBackground().setAlpha(0);
                head.setImageBitmap(head_pic);
            }

            BaseInfo baseInfo = info.getList().get(0);

            tv_resume_name.setText(CommonUtils.emptyIfNull(baseInfo.getResumeName()));
            tv_name.setText(CommonUtils.emptyIfNull(baseInfo.getUserName()));
            tv_idcard.setText(CommonUtils.emptyIfNull(baseInfo.getUserCardId()));
            tv_sex.setText(CommonUtils.emptyIfNull(baseInfo.getUserSex()));
            // The two comparisons use the same emptyIfNull value as tv_sex, so a null sex matches
            // neither branch.
            if ("男".equals(CommonUtils.emptyIfNull(baseInfo.getUserSex()))) {
                iv_sex_social.setBackgroundResource(R.drawable.nan_social);
            } else if ("女".equals(CommonUtils.emptyIfNull(baseInfo.getUserSex()))) {
                iv_sex_social.setBackgroundResource(R.drawable.nv_social);
            }

            tv_tel.setText(CommonUtils.emptyIfNull(baseInfo.getUserPhone()));
            tv_mail.setText(CommonUtils.emptyIfNull(baseInfo.getUserMail()));
            tv_urgent.setText(CommonUtils.emptyIfNull(baseInfo.getUrgentName()));
            tv_urgent_tel.setText(CommonUtils.emptyIfNull(baseInfo.getUrgentPhone()));
            tv_native_place.setText(CommonUtils.emptyIfNull(baseInfo.getNativePlace()));
            tv_top_edu.setText(CommonUtils.emptyIfNull(baseInfo.getMaxEdu()));
            // The work year is turned into a string with String.valueOf before emptyIfNull, so
            // this text is whatever that conversion yields.
            tv_work_year.setText(CommonUtils.emptyIfNull(String.valueOf(baseInfo.getWorkYear())));

            tv_englevel.setText(CommonUtils.emptyIfNull(baseInfo.getEngLevel()));
            tv_computer_level.setText(CommonUtils.emptyIfNull(baseInfo.getComputerLevel()));
            tv_2_foreign.setText(CommonUtils.emptyIfNull(baseInfo.getSecForLan()));
            tv_2_foreign_level.setText(CommonUtils.emptyIfNull(baseInfo.getSecForLanLevel()));

            tv_family_addr.setText(CommonUtils.emptyIfNull(baseInfo.getCurrentAddress()));
        }

        //jobIntent
        if (info.getList2() != null && info.getList2().size() > 0) {
            riv_list2.setVisibility(View.VISIBLE);

            JobIntent jobIntent = info.getList2().get(0);
            tv_intent_state.setText(CommonUtils.emptyIfNull(jobIntent.getState()));
            tv_job.setText(CommonUtils.emptyIfNull(jobIntent.getCurrentJob()));
            tv_intent_job.setText(CommonUtils.emptyIfNull(jobIntent.getExpectJob()));
            tv_onguard_time.setText(CommonUtils.emptyIfNull(jobIntent.getInJobTime()));
            // Expected salary goes through String.valueOf the same way as the work year above.
            tv_salary.setText(CommonUtils.emptyIfNull(String.valueOf(jobIntent.getExpectSalary()))); //薪水
            tv_place.setText(CommonUtils.emptyIfNull(jobIntent.getCurrentWorkPlace()));
            tv_intent_place.setText(CommonUtils.emptyIfNull(jobIntent.getExpectWorkPlace()));
        }

        //EduList
        if (info.getList3() != null && info.getList3().size() > 0) {
            riv_list3.setVisibility(View.VISIBLE);

            // Copies the entries into a new ArrayList, so the adapter holds its own list rather
            // than the ResumeInfo's list object.
            List<Edu> eduList = new ArrayList<>();
            eduList.addAll(info.getList3());
            EduAdapter eduAdapter = new EduAdapter(context,eduList);
            lv_edu.setAdapter(eduAdapter);
        }

        //WorkExpList
        if (info.getList4() != null && info.getList4().size() > 0) {
            riv_list4.setVisibility(View.VISIBLE);

            // Same copy-then-adapt pattern as the education list, using WorkAdapter.
            List<WorkExp> workExpList = new ArrayList<>();
            workExpList.addAll(info.getList4());
            WorkAdapter workAdapter = new WorkAdapter(context,workExpList);
            lv_work.setAdapter(workAdapter);
        }

        //Project Exp
        if (info.getList5() != null && info.getList5().size() > 0) {
            riv_list5.setVisibility(View.VISIBLE);

            // Same copy-then-adapt pattern, using ProjectAdapter.
            List<ProjectExp> projectExpList = new ArrayList<>();
            projectExpList.addAll(info.getList5());

            ProjectAdapter projectAdapter = new ProjectAdapter(context,projectExpList);
            lv_project.setAdapter(projectAdapter);
        }

        //Family
        if (info.getList6() != null && info.getList6().size() > 0) {
            riv_list6.setVisibility(View.VISIBLE);

            // Same copy-then-adapt pattern, using FamilyAdapter.
            List<Family> familyList = new ArrayList<>();
            familyList.addAll(info.getList6());

            FamilyAdapter familyAdapter = new FamilyAdapter(context,familyList);
            lv_family.setAdapter(familyAdapter);
        }

        //Self Appraise
        if (!TextUtils.isEmpty(info.getSelfAppraise())) {
            riv_list7.setVisibility(View.VISIBLE);
            tv_self_appraise.setText("　　" + info.getSelfAppraise());
        }

        // Returns the scroll view to the top once the sections have been filled, so the preview
        // opens at its start.
        scrollView.smoothScrollTo(0,0);
    }

    /**
     * Returns "" for null or empty input and the input otherwise; for example, null gives "" and
     * "abc" gives "abc". The work, project and family adapters use it, while the education adapter
     * uses CommonUtils.emptyIfNull.
     */
    private String IfEmptyToBlank(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    /**
     * Creates a dialog only when none exists, so repeated calls never stack dialogs. The dismiss
     * listener nulls the field, so the next call builds a fresh one.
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
     * Does nothing when no dialog is showing, which lets every response branch call it without
     * checks.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Closes the preview; no state is saved.
     */
    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    /**
     * Adapter over the copied education list. Positions run from 0 to size minus 1, and each
     * item's id is simply its position.
     */
    private class EduAdapter extends BaseAdapter{
        private List<Edu> edus;
        /**
         * Shadows the activity's context field; storeResume passes that same activity.
         */
        private Context context;

        public EduAdapter(Context context, List<Edu> edus) {
            this.context = context;
            this.edus = edus;
        }

        @Override
        public int getCount() {
            return edus.size();
        }

        @Override
        public Object getItem(int position) {
            return edus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates the education row layout
            // only when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.read_resume_edu, null);
            }
            // Each lookup goes through ViewCache with the row view, for both fresh and recycled
            // rows.
            TextView tv_time = (TextView) ViewCache.findViewCached(convertView, R.id.tv_time_from_to);
            TextView tv_edu = (TextView) ViewCache.findViewCached(convertView, R.id.tv_edu);
            TextView tv_major = (TextView) ViewCache.findViewCached(convertView, R.id.tv_major);
            TextView tv_edu_mode = (TextView) ViewCache.findViewCached(convertView, R.id.tv_edu_form);
            TextView tv_school_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_school_name);
            TextView tv_school_addr = (TextView) ViewCache.findViewCached(convertView, R.id.tv_school_addr);

            Edu edu = edus.get(position);

            tv_time.setText(CommonUtils.emptyIfNull(edu.getEduDate()));
            tv_edu.setText(CommonUtils.emptyIfNull(edu.getEduLevel()));
            // The separator is always added, so an empty major still shows the dot after the
            // level.
            tv_major.setText("  ·  " + CommonUtils.emptyIfNull(edu.getMajorName()));
            tv_edu_mode.setText(CommonUtils.emptyIfNull(edu.getEduType()));
            tv_school_name.setText(CommonUtils.emptyIfNull(edu.getSchoolName()));
            tv_school_addr.setText(CommonUtils.emptyIfNull(edu.getSchoolAddr()));
            return convertView;
        }
    }

    /**
     * Adapter over the copied work-experience list; it follows the same recycle-and-fill pattern
     * as EduAdapter, but with the work row layout.
     */
    private class WorkAdapter extends BaseAdapter{
        private List<WorkExp> works;
        private Context context;

        public WorkAdapter(Context context, List<WorkExp> works) {
            this.context = context;
            this.works = works;
        }

        @Override
        public int getCount() {
            return works.size();
        }

        @Override
        public Object getItem(int position) {
            return works.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills twelve text fields from one WorkExp. Each value passes through IfEmptyToBlank, so
         * null values render as empty text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.read_resume_work, null);
            }
            TextView tv_time = (TextView) ViewCache.findViewCached(convertView, R.id.tv_time_from_to_work);
            TextView tv_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_company_name);
            TextView tv_property = (TextView) ViewCache.findViewCached(convertView, R.id.tv_company_property);
            TextView tv_sort = (TextView) ViewCache.findViewCached(convertView, R.id.tv_company_sort);
            TextView tv_scale = (TextView) ViewCache.findViewCached(convertView, R.id.tv_company_scale);
            TextView tv_depart = (TextView) ViewCache.findViewCached(convertView, R.id.tv_company_depart);
            TextView tv_job_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_name);
            TextView tv_salary = (TextView) ViewCache.findViewCached(convertView, R.id.tv_salary);
            TextView tv_manange = (TextView) ViewCache.findViewCached(convertView, R.id.tv_manange);
            TextView tv_manange_tel = (TextView) ViewCache.findViewCached(convertView, R.id.tv_manange_tel);
            TextView tv_quit_reason = (TextView) ViewCache.findViewCached(convertView, R.id.tv_quit_reason);
            TextView tv_detail = (TextView) ViewCache.findViewCached(convertView, R.id.tv_work_detail);

            WorkExp workExp = works.get(position);

            tv_time.setText(IfEmptyToBlank(workExp.getWorkDate()));
            tv_name.setText(IfEmptyToBlank(workExp.getCompanyName()));
            tv_property.setText(IfEmptyToBlank(workExp.getCompanyProperty()));
            // As with the education major, the separator is shown even when the company type is
            // empty.
            tv_sort.setText("  ·  " + IfEmptyToBlank(workExp.getCompanyType()));
            tv_scale.setText(IfEmptyToBlank(workExp.getEmpNum()));
            tv_depart.setText(IfEmptyToBlank(workExp.getDeptName()));
            tv_job_name.setText(IfEmptyToBlank(workExp.getJobName()));
            tv_salary.setText(IfEmptyToBlank(workExp.getSalary()));
            tv_manange.setText(IfEmptyToBlank(workExp.getManagerName()));
            tv_manange_tel.setText(IfEmptyToBlank(workExp.getManagerTel()));
            tv_quit_reason.setText(IfEmptyToBlank(workExp.getLeaveReason()));
            tv_detail.setText(IfEmptyToBlank(workExp.getWorkExperienceDetail()));
            return convertView;
        }
    }

    /**
     * Adapter over the copied project list; it follows the same recycle-and-fill pattern, using
     * the project row layout.
     */
    private class ProjectAdapter extends BaseAdapter{
        private List<ProjectExp> projects;
        private Context context;

        public ProjectAdapter(Context context, List<ProjectExp> projects) {
            this.context = context;
            this.projects = projects;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reads four fields from one ProjectExp; getWorkDate supplies the time range shown in the
         * tv_time_from_to view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.read_resume_project, null);
            }
            TextView tv_project = (TextView) ViewCache.findViewCached(convertView, R.id.tv_project);
            TextView tv_time = (TextView) ViewCache.findViewCached(convertView, R.id.tv_time_from_to);
            TextView tv_character = (TextView) ViewCache.findViewCached(convertView, R.id.tv_project_character);
            TextView tv_detail = (TextView) ViewCache.findViewCached(convertView, R.id.tv_detail);

            ProjectExp projectExp = projects.get(position);
            tv_project.setText(IfEmptyToBlank(projectExp.getProjectName()));
            tv_time.setText(IfEmptyToBlank(projectExp.getWorkDate()));
            tv_character.setText(IfEmptyToBlank(projectExp.getProjectRole()));
            tv_detail.setText(IfEmptyToBlank(projectExp.getProjectDetail()));
            return convertView;
        }
    }

    /**
     * Adapter over the copied family-member list; it follows the same recycle-and-fill pattern,
     * using the family row layout.
     */
    private class FamilyAdapter extends BaseAdapter{
        private List<Family> families;
        private Context context;

        public FamilyAdapter(Context context, List<Family> families) {
            this.context = context;
            this.families = families;
        }

        @Override
        public int getCount() {
            return families.size();
        }

        @Override
        public Object getItem(int position) {
            return families.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills eight text fields from one Family entry. tv_zhiwei gets getPosition and tv_zhiwu
         * gets getDuty, both blanked when empty.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.read_resume_family, null);
            }

            TextView tv_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_name);
            TextView tv_relation = (TextView) ViewCache.findViewCached(convertView, R.id.tv_relation);
            TextView tv_tel = (TextView) ViewCache.findViewCached(convertView, R.id.tv_tel);
            TextView tv_company = (TextView) ViewCache.findViewCached(convertView, R.id.tv_fuwudanwei);
            TextView tv_addr = (TextView) ViewCache.findViewCached(convertView, R.id.tv_danweidizhi);
            TextView tv_zhiwei = (TextView) ViewCache.findViewCached(convertView, R.id.tv_zhiwei);
            TextView tv_zhiwu = (TextView) ViewCache.findViewCached(convertView, R.id.tv_zhiwu);
            TextView tv_zhuzhi = (TextView) ViewCache.findViewCached(convertView, R.id.tv_zhuzhi);

            Family family = families.get(position);

            tv_name.setText(IfEmptyToBlank(family.getFamilyName()));
            tv_relation.setText(IfEmptyToBlank(family.getRelationDesc()));
            tv_tel.setText(IfEmptyToBlank(family.getFamilyPhone()));
            tv_company.setText(IfEmptyToBlank(family.getCompany()));
            tv_addr.setText(IfEmptyToBlank(family.getCompanyAddress()));
            tv_zhiwei.setText(IfEmptyToBlank(family.getPosition()));
            tv_zhiwu.setText(IfEmptyToBlank(family.getDuty()));
            tv_zhuzhi.setText(IfEmptyToBlank(family.getAddress()));

            return convertView;
        }
    }
}
