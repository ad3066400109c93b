/*
 * Builds the skill list of the entry report from three dependent picks. Picking a category opens
 * the name choices, and picking a name opens the level choices; only a complete triple can be
 * added. The pick in progress is kept in editing, and finished ones go into majors, which is the
 * same list object that reportOnlineBean holds. Because of that, every add changes what nextPage
 * and upBack hand on. The launching intent also stores the extras of every step and is returned as
 * the result when the page is left.
 */
package com.zentaria.irecruit.aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.MajorFieldBean;
import com.zentaria.irecruit.bean.ReportOnlineBean;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry report step between relatives and relatives in the group: the employee's skills. Each skill
 * is a category, a name and a level picked from the local dictionary (TCommon: the categories have
 * TCTYPEID SKILL_ROOT_TYPE, names have their category's id, levels their name's id). The list
 * travels on as the ReportOnlineBean under "majorBeans"; WorkInfo sends it as Spetype/Spename/Spedes.
 * Result codes as in the other steps: 1 back with this step's input, 101 the report was submitted.
 */
public class AtyReportOnlineInputSkillExpertise extends AtyBase implements View.OnClickListener {

    static final String SKILL_ROOT_TYPE = "SkillCategory";

    /**
     * This is the launching intent. It also collects the extras that later steps return, and
     * upBack hands it back as the result.
     */
    private Intent intent;
    private ReportOnlineBean reportOnlineBean;
    /**
     * This is the bean's own list, not a copy, so each add here also shows in the bean that is
     * sent on.
     */
    private List<MajorFieldBean> majors;
    /**
     * Holds the pick in progress. A new category replaces it with a fresh bean, and so does a
     * successful add.
     */
    private MajorFieldBean editing = new MajorFieldBean();
    private TextView skill_category, skill_name, skill_desc, skill_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_skill_expertise);
        intent = getIntent();
        reportOnlineBean = (ReportOnlineBean) intent.getSerializableExtra("majorBeans");
        // On a first visit there is no bean or list yet. Both are created here so that majors is
        // never null.
        if (reportOnlineBean == null) {
            reportOnlineBean = new ReportOnlineBean();
        }
        if (reportOnlineBean.getMajorFieldBeans_list() == null) {
            reportOnlineBean.setMajorFieldBeans_list(new ArrayList<MajorFieldBean>());
        }
        majors = reportOnlineBean.getMajorFieldBeans_list();
        ((TextView) findViewById(R.id.title)).setText("技能专长");
        skill_category = (TextView) findViewById(R.id.skill_category);
        skill_name = (TextView) findViewById(R.id.skill_name);
        skill_desc = (TextView) findViewById(R.id.skill_desc);
        skill_list = (TextView) findViewById(R.id.skill_list);
        skill_category.setOnClickListener(this);
        skill_name.setOnClickListener(this);
        skill_desc.setOnClickListener(this);
        findViewById(R.id.skill_add).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        showMajors();
    }

    /** The next step; the social-hire form goes to its own copy. */
    protected Class<?> nextStep() {
        return AtyReportOnlineInputGroupRelatives.class;
    }

    /**
     * Any view without its own case, such as btn_back and btn_prev, falls to the default branch
     * and goes back with this step's input.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skill_category:
                choose(SKILL_ROOT_TYPE, 0);
                break;
            case R.id.skill_name:
                // Names are looked up under the chosen category's id, so the category must come
                // first; levels need the name in the same way.
                if (TextUtils.isEmpty(editing.getMajorCateId())) {
                    ToastUtils.showToast(this, "请先选择专业类别");
                } else {
                    choose(editing.getMajorCateId(), 1);
                }
                break;
            case R.id.skill_desc:
                if (TextUtils.isEmpty(editing.getMajorNameId())) {
                    ToastUtils.showToast(this, "请先选择专业名称");
                } else {
                    choose(editing.getMajorNameId(), 2);
                }
                break;
            case R.id.skill_add:
                addMajor();
                break;
            case R.id.btn_next:
                nextPage();
                break;
            default:
                upBack();
                break;
        }
    }

    /**
     * Lists the dictionary children of typeId and lets the user pick one. Level 0 sets the
     * category, level 1 the name, and any other level the skill level. No dialog opens when the
     * type has no entries.
     */
    private void choose(String typeId, final int level) {
        final List<TCommonType> options = new LocalDatabaseDao(this).getCommonTypes(typeId);
        if (options == null || options.isEmpty()) {
            ToastUtils.showToast(this, "暂无可选项");
            return;
        }
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getTCCHILDNAME();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TCommonType picked = options.get(which);
                if (level == 0) {
                    // A new category starts a new bean, which drops the name and level that
                    // belonged to the old category.
                    editing = new MajorFieldBean();
                    editing.setMajorCateId(picked.getTCCHILDID());
                    editing.setMajorCategory(picked.getTCCHILDNAME());
                } else if (level == 1) {
                    editing.setMajorNameId(picked.getTCCHILDID());
                    editing.setMajorName(picked.getTCCHILDNAME());
                    // A new name clears the level, because levels are looked up under the name;
                    // the category is kept.
                    editing.setMajorDescId(null);
                    editing.setMajorDesc(null);
                } else {
                    editing.setMajorDescId(picked.getTCCHILDID());
                    editing.setMajorDesc(picked.getTCCHILDNAME());
                }
                skill_category.setText(editing.getMajorCategory());
                skill_name.setText(editing.getMajorName());
                skill_desc.setText(editing.getMajorDesc());
            }
        }).show();
    }

    private void addMajor() {
        // The level id can only be set after a name, and a name only after a category. Because a
        // new category or a new name clears what depends on it, checking the level id alone checks
        // the whole triple.
        if (TextUtils.isEmpty(editing.getMajorDescId())) {
            ToastUtils.showToast(this, "请选择完整的技能专长");
            return;
        }
        // The id joins the three ids; for example, category C1, name N4 and level L2 give
        // "C1|N4|L2". The duplicate check below goes through MajorFieldBean's equals.
        editing.setId(editing.getMajorCateId() + "|" + editing.getMajorNameId() + "|" + editing.getMajorDescId());
        if (majors.contains(editing)) {
            ToastUtils.showToast(this, "该技能专长已添加");
            return;
        }
        majors.add(editing);
        // A fresh bean keeps later picks from changing the entry that was just added to the list.
        editing = new MajorFieldBean();
        skill_category.setText("");
        skill_name.setText("");
        skill_desc.setText("");
        showMajors();
    }

    private void showMajors() {
        StringBuilder text = new StringBuilder();
        for (MajorFieldBean major : majors) {
            text.append(major.getMajorCategory()).append(" - ").append(major.getMajorName())
                    .append(" - ").append(major.getMajorDesc()).append('\n');
        }
        // trim drops the last newline. An empty list gives an empty text.
        skill_list.setText(text.toString().trim());
    }

    /** Carries every value of the earlier steps (and of the later ones, once returned) forward. */
    private void nextPage() {
        Intent next = new Intent(this, nextStep());
        if (intent.getExtras() != null) {
            next.putExtras(intent.getExtras());
        }
        next.putExtra("majorBeans", reportOnlineBean);
        // Request code 2 lets onActivityResult pick out the answer of the next step.
        startActivityForResult(next, 2);
    }

    private void upBack() {
        intent.putExtra("majorBeans", reportOnlineBean);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        upBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2) {
            return;
        }
        // Result 2 means the next step went back with its input. Result 102 means the report was
        // submitted there; it is passed up as 101, so each earlier step closes in turn.
        if (resultCode == 2 && data != null && data.getExtras() != null) {
            // The later step handed its input back: keep it for the next nextPage and for upBack.
            intent.putExtras(data.getExtras());
            // This is put again after putExtras because the returned extras may carry a majorBeans
            // of their own, and that would replace the bean this step still edits.
            intent.putExtra("majorBeans", reportOnlineBean);
        } else if (resultCode == 102) {
            setResult(101);
            finish();
        }
    }
}
