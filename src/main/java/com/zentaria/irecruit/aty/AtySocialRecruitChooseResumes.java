/*
 * Shows the user's resumes and posts the one picked as an application to the job whose id was
 * passed in. A launcher stores the job id in a static field, and onResume fetches the resume list
 * with an encrypted POST to the recruiting API, then fills the list or shows the empty panel. Row
 * taps toggle a single selected position that the activity and its adapter share. The choose
 * button sends that resume's id with the job id; on success the activity sets RESULT_OK and
 * finishes, so a caller that launched it for a result can react. One progress dialog is shown
 * while a request runs and is hidden on its response or error.
 */
package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GetResume;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ViewCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitChooseResumes extends AtyBase {
    /**
     * Tag under which both requests are queued through app.addRequest.
     */
    private final String TAG = AtySocialRecruitChooseResumes.class.getSimpleName();

    private Context context;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    @BindView(R.id.social_noresume)
    RelativeLayout social_noresume;
    @BindView(R.id.social_have_resume)
    RelativeLayout social_have_resume;
    @BindView(R.id.lv_resume)
    ListView lv_resume;
    @BindView(R.id.tv_social_crresume)
    TextView tv_social_crresume;

    private ResumeAdapter resumesAdapter;
    private List<GetResume.Resume> resumeList = new ArrayList<GetResume.Resume>();
    /**
     * Static, so it is shared across instances and can be set by the start helpers before the
     * activity exists; onCreate overwrites it from the intent when extras are present.
     */
    private static String jobId;

    /**
     * Index of the selected row in resumeList, or -1 for none; the item click listener and the
     * adapter's setChoosePosition write it, and drawing ticks and sending read it.
     */
    private int choosePositon = -1;

    private ProgressDialog pDialog;

    /**
     * The choose button only triggers the send; all checks happen in SendRecord.
     */
    @OnClick(R.id.btn_choose)
    void onClick(View view) {
        SendRecord();
    }

    /**
     * Puts the bundle in the intent and also copies its JobId into the static field; with a null
     * bundle the field keeps whatever value it had.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitChooseResumes.class);
        if (null != bundle) {
            intent.putExtras(bundle);
            jobId = bundle.getString("JobId");
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivityFrom but launched for a result, which SendRecord delivers as RESULT_OK
     * after a successful send.
     */
    public static void startActivityFromWithResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, AtySocialRecruitChooseResumes.class);
        if (null != bundle) {
            intent.putExtras(bundle);
            jobId = bundle.getString("JobId");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_chooseresumes);
        ButterKnife.bind(this);
        context = this;
        // Reads JobId from the intent again, so a launch that skipped the helpers still sets it; a
        // missing key gives null.
        if (null != getIntent().getExtras()) {
            jobId = getIntent().getStringExtra("JobId");
        }
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the list each time the screen comes back
        // to the front, for example after creating or editing a resume from it, and resets the
        // selection to -1.
        initData();
    }

    private void initView() {
        title.setText("选择简历");
    }

    private void initData() {
        // When getNetworkstate returns false nothing is requested, and the panels keep their
        // current visibility.
        if (getNetworkstate()) {
            showDialog();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId", app.getUserId());
                jsonObject.put("Func", "SocialRecruit-GetResume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is the encrypted form of the JSON built above; ResponseParser turns the
            // reply into a GetResume, with null meaning it could not be read.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(jsonObject),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideDialog();
                            ResponseParser parser = ResponseParser.parseResponse(response);
                            GetResume getResume = parser.toGetResume();
                            if (null == getResume) {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                            } else {
                                // IsOk "1" means a list came back; any other value shows the empty
                                // panel.
                                if (getResume.getIsOk().equals("1")) {
                                    social_have_resume.setVisibility(View.VISIBLE);
                                    social_noresume.setVisibility(View.GONE);
                                    // Keep the list in step with the adapter's data on every reload
                                    resumeList.clear();
                                    resumeList.addAll(getResume.getList());
                                    choosePositon = -1;
                                    // The adapter gets the response's own list, while resumeList
                                    // holds its items in the same order, so a row position indexes
                                    // either.
                                    resumesAdapter = new ResumeAdapter(context, getResume.getList());
                                    lv_resume.setAdapter(resumesAdapter);
                                    lv_resume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Tapping the selected row clears the choice, and any
                                            // other row becomes the only choice: tapping row 2
                                            // gives 2, and tapping it again gives -1.
                                            if (choosePositon == i) {
                                                choosePositon = -1;
                                            } else {
                                                choosePositon = i;
                                            }
                                            // setChoosePosition writes the same value into the
                                            // activity's field, and notifyDataSetChanged redraws
                                            // the rows so that the red tick moves.
                                            resumesAdapter.setChoosePosition(choosePositon);
                                            resumesAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // An OK response with an empty list still ends on the empty
                                    // panel, overriding the visibility set above.
                                    if (getResume.getList().size() == 0) {
                                        social_have_resume.setVisibility(View.GONE);
                                        social_noresume.setVisibility(View.VISIBLE);
                                    } else {
                                        social_have_resume.setVisibility(View.VISIBLE);
                                        social_noresume.setVisibility(View.GONE);
                                    }
                                } else {
                                    social_have_resume.setVisibility(View.GONE);
                                    social_noresume.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    ErrorHandler.handleError(error, context);
                    // On a network or server error the empty panel is shown and the old list stays
                    // hidden behind it.
                    social_have_resume.setVisibility(View.GONE);
                    social_noresume.setVisibility(View.VISIBLE);

                }
            });
            app.addRequest(request, TAG);
        }
    }

    private void SendRecord() {
        // With no selection, only a toast asks for a choice, and no request is made.
        if(choosePositon==-1) {
            ToastUtils.showToast(context, "请选择您的简历");
        }else
        if (getNetworkstate()) {
            showDialog();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId", app.getUserId());
                // choosePositon is not -1 here and came from a row of the current list, so it
                // indexes resumeList.
                jsonObject.put("ResumeId", resumeList.get(choosePositon).getResumeId());
                jsonObject.put("JobId", jobId);
                jsonObject.put("Func", "SocialRecruit-SaveSendRecord");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(jsonObject),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ResponseParser parser = ResponseParser.parseResponse(response);
                            CommonResult commonResult = parser.toCommonResultRaw();
                            if (null == commonResult) {
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                            } else {
                                String isOk = commonResult.getIsOk();
                                // "1" closes the screen with RESULT_OK; "0" and "2" show the
                                // server's message and keep the screen open for another try; any
                                // other code shows a generic data error.
                                switch (isOk) {
                                    case "1":
                                        hideDialog();
                                        setResult(RESULT_OK);
                                        finish();
                                        break;
                                    case "0":
                                    case "2":
                                        hideDialog();
                                        ToastUtils.showToast(context, commonResult.getMsg());
                                        break;
                                    default:
                                        hideDialog();
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                        break;
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(request, TAG);
        }
    }


    @OnClick(R.id.tv_social_crresume)
    void onCrresume() {
        // Opens the create screen with no Resume in the bundle, unlike the row's edit link; the
        // list reloads in onResume on return.
        AtySocialRecruitCreateResume.startActivityFrom(context,null);
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    //简历适配器
    private class ResumeAdapter extends BaseAdapter {
        private Context context;
        private boolean chosen = false;
        private List<GetResume.Resume> resumes;

        public ResumeAdapter(Context context, List<GetResume.Resume> resumes) {
            this.context = context;
            this.resumes = resumes;
        }

        @Override
        public int getCount() {
            return resumes.size();
        }

        @Override
        public Object getItem(int i) {
            return resumes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids start at 1: position 0 reports id 1.
            return i + 1;
        }

        public void setChoosePosition(int position) {
            choosePositon = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Reuses the recycled row when the list passes one and inflates only for new rows;
            // since rows are reused, every view state below is set on each call.
            convertView = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.social_resume_1, null);
            TextView choose_box = ViewCache.findCachedView(convertView, R.id.choose_box);
            RelativeLayout rl_choose_box = ViewCache.findCachedView(convertView, R.id.rl_choose_box);
            // Exactly one row, the one equal to choosePositon, gets the red tick; with -1 every
            // row is gray.
            if (choosePositon==position) {
                choose_box.setBackgroundResource(R.drawable.red_tick);
            } else {
                choose_box.setBackgroundResource(R.drawable.gray_tick);
            }

            final TextView textView = ViewCache.findCachedView(convertView, R.id.tv_resumename);
            TextView textView1 = ViewCache.findCachedView(convertView, R.id.tv_updatedate);
            TextView textView2 = ViewCache.findCachedView(convertView, R.id.tv_intent);
            LinearLayout ly_write = ViewCache.findCachedView(convertView, R.id.ly_write);
            LinearLayout ly_read = ViewCache.findCachedView(convertView, R.id.ly_read);
            final GetResume.Resume item = resumes.get(position);
            // An empty or null text becomes "", which also clears text left over from the row's
            // earlier use.
            textView.setText(TextUtils.isEmpty(item.getResumeName()) == true ? "" : item.getResumeName());
            textView1.setText(TextUtils.isEmpty(item.getUpdateDate()) == true ? "" : item.getUpdateDate());
            textView2.setText(TextUtils.isEmpty(item.getExpectJob()) ? "" : item.getExpectJob());

            // Listeners are set anew on each call so that a reused row opens the resume it now
            // shows; item is final so the listeners can capture it.
            ly_write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit link passes the row's Resume under the key "Resume" to the create
                    // screen.
                    Bundle bd = new Bundle();
                    bd.putSerializable("Resume", item);
                    AtySocialRecruitCreateResume.startActivityFrom(context, bd);
                }
            });
            ly_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The read link passes the same Resume under the same key to the read screen.
                    Bundle bd2 = new Bundle();
                    bd2.putSerializable("Resume", item);
                    AtySocialRecruitReadResume.startActivityFrom(context, bd2);
                }
            });
            return convertView;
        }
    }

    /**
     * Builds and shows a dialog only when none is held, so overlapping calls share one; the
     * dismiss listener clears the field when the dialog is dismissed by other means, such as the
     * back key.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // Guarded so that a response arriving after the dialog is gone does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
