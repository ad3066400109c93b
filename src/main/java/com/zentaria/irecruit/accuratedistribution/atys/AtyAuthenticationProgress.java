/*
 * Shows the review progress of up to two kinship-proof submissions for one employee ID card, and
 * lets the user start a new submission. onCreate reads the card number from the launching intent,
 * binds the views, then posts an encrypted request. The response callback fills a header, up to
 * two relative panels and the submit button's state. Each panel shows a name, a colored status,
 * dates, a remark and up to three clickable thumbnails. The right title opens an upload notice
 * built from the last successful response, and submit opens the authentication screen for a
 * result. When that screen returns result code 11 the same request runs again and the panels are
 * rebuilt in place, and pending requests are cancelled by tag when the activity is destroyed.
 */
package com.zentaria.irecruit.accuratedistribution.atys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.accuratedistribution.beans.GetRelationProcessBean;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.UploadNoticeDialog;
import com.evvavio.utlis.MessageUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲属关系证明流程
 */

public class AtyAuthenticationProgress extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag attached to every request this screen queues through addRequest and used again in
     * onDestroy to cancel them, so both places must use the same value.
     */
    private static final String TAG = "AtyAuthenticationProgress";
    /**
     * Header views, filled from the employee name and card number in a successful response.
     */
    private TextView tvEmpName;
    private TextView tvIdCard;
    /**
     * Fields ending in 1 belong to the first relative panel and those ending in 2 to the second.
     * Each panel has a name, a colored status, created and reviewed dates, and a remark row.
     */
    private LinearLayout llRemp1;
    private TextView tvRempName1;
    private TextView tvReviewStatus1;
    private TextView tvCreateDate1;
    private TextView tvReviewDate1;
    private TextView tvReviewRemark1;
    private LinearLayout llRemp2;
    private TextView tvRempName2;
    private TextView tvReviewStatus2;
    private TextView tvCreateDate2;
    private TextView tvReviewDate2;
    private TextView tvReviewRemark2;
    /**
     * Rows that wrap each remark text; a row is hidden when its entry has no remark.
     */
    private LinearLayout llReviewRemark1;
    private LinearLayout llReviewRemark2;
    /**
     * Three thumbnail slots per panel. The first digit is the panel and the second is the slot,
     * and slots are filled in URL order starting from slot 1.
     */
    private ImageView ivImage11, ivImage12, ivImage13;
    private ImageView ivImage21, ivImage22, ivImage23;
    /**
     * Submit button. Its listener is removed and its background turned gray when a response gives
     * the button status N.
     */
    private Button btnSubmit;

    /**
     * Application singleton that holds the request queue. It is assigned in initViews, so
     * initViews must run before loadRelationProcess or onDestroy uses it.
     */
    protected App app;
    /**
     * A new dialog is created on every load and stored here, so whichever callback runs, success
     * or error, can dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Employee card number. onCreate replaces it with the idcard extra; it is sent as EmpCard in
     * each request and passed on to the submission screen.
     */
    private String empIdCard = "";
    /**
     * Upload instructions from the last successful response, shown by the right title. It stays
     * null until such a response arrives.
     */
    private String instructions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because AppCompat
        // rejects window features once the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_authentication_progress);
        // The card number has to be read before the first request, which sends it. If the extra is
        // absent this yields null.
        empIdCard = getIntent().getStringExtra("idcard");
        // Views and app must be bound before loadRelationProcess, because its callbacks write to
        // those views and its request is queued through app.
        initViews();
        loadRelationProcess();
    }

    @Override
    protected void onDestroy() {
        // Cancel this screen's pending requests before the activity goes away. Volley does not
        // deliver cancelled requests, so no callback later updates views or dismisses a dialog of
        // a destroyed activity.
        app.cancelRequests(TAG);
        super.onDestroy();
    }

    /**
     * Looks up every view once and wires the fixed listeners. The activity itself handles clicks
     * on the right title, the back button and submit, while thumbnail listeners are set later per
     * response.
     */
    private void initViews() {
        app = App.getInstance();

        TextView title = (TextView) findViewById(R.id.tv_center_title);
        title.setText("亲属关系认证");

        TextView rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightTitle.setText("上传须知");
        // The right title opens the upload notice through onClick.
        rightTitle.setOnClickListener(this);

        tvEmpName = (TextView) findViewById(R.id.tv_EmpName);
        tvIdCard = (TextView) findViewById(R.id.tv_IdCard);

        llRemp1 = (LinearLayout) findViewById(R.id.ll_Remp1);
        tvRempName1 = (TextView) findViewById(R.id.tv_RempName1);
        tvReviewStatus1 = (TextView) findViewById(R.id.tv_ReviewStatus1);
        tvCreateDate1 = (TextView) findViewById(R.id.tv_CreateDate1);
        tvReviewDate1 = (TextView) findViewById(R.id.tv_ReviewDate1);
        tvReviewRemark1 = (TextView) findViewById(R.id.tv_ReviewRemark1);

        llRemp2 = (LinearLayout) findViewById(R.id.ll_Remp2);
        tvRempName2 = (TextView) findViewById(R.id.tv_RempName2);
        tvReviewStatus2 = (TextView) findViewById(R.id.tv_ReviewStatus2);
        tvCreateDate2 = (TextView) findViewById(R.id.tv_CreateDate2);
        tvReviewDate2 = (TextView) findViewById(R.id.tv_ReviewDate2);
        tvReviewRemark2 = (TextView) findViewById(R.id.tv_ReviewRemark2);

        llReviewRemark1 = (LinearLayout) findViewById(R.id.ll_ReviewRemark1);
        llReviewRemark2 = (LinearLayout) findViewById(R.id.ll_ReviewRemark2);
        ivImage11 = (ImageView) findViewById(R.id.iv_image11);
        ivImage12 = (ImageView) findViewById(R.id.iv_image12);
        ivImage13 = (ImageView) findViewById(R.id.iv_image13);
        ivImage21 = (ImageView) findViewById(R.id.iv_image21);
        ivImage22 = (ImageView) findViewById(R.id.iv_image22);
        ivImage23 = (ImageView) findViewById(R.id.iv_image23);

        btnSubmit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.but_back).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Returns the given thumbnails to their empty state: hidden and not clickable. Every panel
     * fill calls this before showing new images, because a reload after a submission reuses the
     * same views. Without it, an entry that now has one URL would still show the second and third
     * images and listeners from the earlier response.
     */
    private void resetImages(ImageView... views) {
        for (ImageView v : views) {
            v.setVisibility(View.GONE);
            v.setOnClickListener(null);
        }
    }

    /**
     * Shows a blocking progress dialog, builds the request and queues it; the result arrives later
     * in one of the two listeners below. It runs from onCreate and again from onActivityResult
     * after a submission, so everything it sets must tolerate a second run.
     */
    private void loadRelationProcess() {
        progressDialog = new ProgressDialog(AtyAuthenticationProgress.this, ProgressDialog.THEME_HOLO_LIGHT);
        // This message stays up until either listener dismisses the dialog.
        progressDialog.setMessage("请稍候……");
        progressDialog.show();

        // The request body is a Func name that selects the server operation plus the employee
        // card. It is passed through AppUtils.encryptJson, and the encrypted object is what gets
        // posted.
        JSONObject json = new JSONObject();
        JSONObject requestJSON = new JSONObject();
        try {
            json.put("Func", "Relationship-GetRelationProcess");
            json.put("EmpCard", empIdCard);
            // If building or encrypting throws JSONException, the trace is printed and requestJSON
            // stays the empty object created above, which is then still posted.
            requestJSON = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST to the shared API endpoint. By default Volley calls both listeners on the main
        // thread, which is why they change views directly.
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, requestJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleRelationProcess(response);
            }

            // Turns the raw response into the bean. On success it fills the header, the button
            // state and the panels; on any other IsOK value it only shows the server message, and
            // the views keep their previous content.
            public void handleRelationProcess(JSONObject rspns) {
                // Dismiss first, so the dialog closes whichever branch follows.
                progressDialog.dismiss();
                ResponseParser parser = ResponseParser.parseResponse(rspns);
                // The parser and this conversion produce the bean whose getters drive every branch
                // below.
                GetRelationProcessBean processBean = parser.toGetRelationProcessBean();

                // Only the exact string "1" counts as success; any other value, including null,
                // goes to the message branch at the end.
                if ("1".equals(processBean.getIsOK())) {

                    // Stored for the upload notice dialog opened from the right title.
                    instructions = processBean.getInstructions();
                    tvEmpName.setText(processBean.getEmpName());
                    tvIdCard.setText(processBean.getIdCard());
                    // Only the exact value "N" deactivates submit: the listener is removed so taps
                    // do nothing, and the gray drawable marks the button. Any other value leaves
                    // the button as it already is.
                    if ("N".equals(processBean.getButtonStatus())) {
                        btnSubmit.setOnClickListener(null);
                        btnSubmit.setBackground(getResources().getDrawable(R.drawable.btn_recommend_bg_gay));
                    }

                    // Each entry describes one relative's submission. A null or empty list matches
                    // neither branch below, so the panels keep whatever visibility they had
                    // before.
                    List<GetRelationProcessBean.ListBean> list = processBean.getList();
                    // With two or more entries, panels are filled by list position, not by
                    // RelationNo: entry 0 goes to panel 1 and entry 1 to panel 2. Entries beyond
                    // the second are ignored. Both panels are shown in this
                    // branch.
                    if (list != null && list.size() >= 2) {
                        llRemp1.setVisibility(View.VISIBLE);
                        llRemp2.setVisibility(View.VISIBLE);

                        tvRempName1.setText(list.get(0).getRempName());
                        tvReviewStatus1.setText(list.get(0).getReviewStatus());
                        // The review color must be a string Color.parseColor accepts, such as
                        // #RRGGBB or a color name. Anything else makes it throw
                        // IllegalArgumentException inside this callback.
                        tvReviewStatus1.setTextColor(Color.parseColor(list.get(0).getReviewColor()));
                        // Dates are shown exactly as the server sends them, with no parsing or
                        // formatting.
                        tvCreateDate1.setText(list.get(0).getCreateDate());
                        tvReviewDate1.setText(list.get(0).getReviewDate());
                        // An empty or null remark hides the whole remark row. A non-empty one is
                        // written into the row, which is then shown.
                        if (TextUtils.isEmpty(list.get(0).getReviewRemark())) {
                            llReviewRemark1.setVisibility(View.GONE);
                        } else {
                            tvReviewRemark1.setText(list.get(0).getReviewRemark());
                            llReviewRemark1.setVisibility(View.VISIBLE);
                        }
                        // Clear the first panel's thumbnails before filling them, so images from
                        // an earlier load cannot survive a shorter URL list.
                        resetImages(ivImage11, ivImage12, ivImage13);
                        if (!TextUtils.isEmpty(list.get(0).getFileUrl())) {
                            // FileUrl holds several addresses joined by semicolons; "a.jpg;b.jpg"
                            // splits into two. String.split drops trailing empty pieces, so
                            // "a.jpg;b.jpg;" also yields two. The array is final because the click
                            // listeners below capture it.
                            final String[] urls = list.get(0).getFileUrl().split(";");
                            // Each branch loads, shows and wires exactly as many image views as
                            // there are URLs, up to three. The views for missing URLs stay
                            // hidden and without a listener after the reset above.
                            if (urls.length >= 3) {
                                // Glide loads each address asynchronously into its slot, with the
                                // request tied to this activity.
                                Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage11);
                                Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage12);
                                Glide.with(AtyAuthenticationProgress.this).load(urls[2]).into(ivImage13);
                                ivImage11.setVisibility(View.VISIBLE);
                                ivImage12.setVisibility(View.VISIBLE);
                                ivImage13.setVisibility(View.VISIBLE);
                                // Each thumbnail opens AtyShowImage with its own URL in the
                                // imageUrl extra, so the full-size screen shows the picture that
                                // was tapped.
                                ivImage11.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[0]);
                                        startActivity(intent);
                                    }
                                });
                                ivImage12.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[1]);
                                        startActivity(intent);
                                    }
                                });
                                ivImage13.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[2]);
                                        startActivity(intent);
                                    }
                                });
                            } else if (urls.length == 2) {
                                Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage11);
                                Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage12);
                                ivImage11.setVisibility(View.VISIBLE);
                                ivImage12.setVisibility(View.VISIBLE);
                                ivImage11.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[0]);
                                        startActivity(intent);
                                    }
                                });
                                ivImage12.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[1]);
                                        startActivity(intent);
                                    }
                                });
                            } else if (urls.length == 1) {
                                Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage11);
                                ivImage11.setVisibility(View.VISIBLE);
                                ivImage11.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[0]);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        // The second panel is filled from entry 1 with the same steps as the
                        // first: text fields, colored status, remark row, then a reset and reload
                        // of its three thumbnails.
                        tvRempName2.setText(list.get(1).getRempName());
                        tvReviewStatus2.setText(list.get(1).getReviewStatus());
                        // The same Color.parseColor format rule applies as for the first panel.
                        tvReviewStatus2.setTextColor(Color.parseColor(list.get(1).getReviewColor()));
                        tvCreateDate2.setText(list.get(1).getCreateDate());
                        tvReviewDate2.setText(list.get(1).getReviewDate());
                        // The remark row follows the same empty-or-shown rule as the first
                        // panel's.
                        if (TextUtils.isEmpty(list.get(1).getReviewRemark())) {
                            llReviewRemark2.setVisibility(View.GONE);
                        } else {
                            tvReviewRemark2.setText(list.get(1).getReviewRemark());
                            llReviewRemark2.setVisibility(View.VISIBLE);
                        }
                        // Reset the second panel's slots for the same reason as the first panel's:
                        // a reload reuses these views.
                        resetImages(ivImage21, ivImage22, ivImage23);
                        if (!TextUtils.isEmpty(list.get(1).getFileUrl())) {
                            // Split and count as for the first panel. Slots fill from ivImage21
                            // onward in URL order, one to three of them.
                            final String[] urls = list.get(1).getFileUrl().split(";");
                            // Here too, four or more URLs show only the first three.
                            if (urls.length >= 3) {
                                Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage21);
                                Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage22);
                                Glide.with(AtyAuthenticationProgress.this).load(urls[2]).into(ivImage23);
                                ivImage21.setVisibility(View.VISIBLE);
                                ivImage22.setVisibility(View.VISIBLE);
                                ivImage23.setVisibility(View.VISIBLE);
                                ivImage21.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[0]);
                                        startActivity(intent);
                                    }
                                });
                                ivImage22.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[1]);
                                        startActivity(intent);
                                    }
                                });
                                ivImage23.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[2]);
                                        startActivity(intent);
                                    }
                                });
                            } else if (urls.length == 2) {
                                Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage21);
                                Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage22);
                                ivImage21.setVisibility(View.VISIBLE);
                                ivImage22.setVisibility(View.VISIBLE);
                                ivImage21.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[0]);
                                        startActivity(intent);
                                    }
                                });
                                ivImage22.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[1]);
                                        startActivity(intent);
                                    }
                                });
                            } else if (urls.length == 1) {
                                Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage21);
                                ivImage21.setVisibility(View.VISIBLE);
                                ivImage21.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                        intent.putExtra("imageUrl", urls[0]);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else if (list != null && list.size() == 1) {
                        // Hide both panels first so that only the one matching RelationNo becomes
                        // visible. A RelationNo other than 1 or 2 leaves both panels hidden.
                        llRemp1.setVisibility(View.GONE);
                        llRemp2.setVisibility(View.GONE);
                        // RelationNo 1 fills the first panel with the same steps used for entry 0
                        // in the two-entry branch.
                        if (list.get(0).getRelationNo() == 1) {
                            llRemp1.setVisibility(View.VISIBLE);
                            tvRempName1.setText(list.get(0).getRempName());
                            tvReviewStatus1.setText(list.get(0).getReviewStatus());
                            // The review color must again parse, or Color.parseColor throws.
                            tvReviewStatus1.setTextColor(Color.parseColor(list.get(0).getReviewColor()));
                            tvCreateDate1.setText(list.get(0).getCreateDate());
                            tvReviewDate1.setText(list.get(0).getReviewDate());
                            if (TextUtils.isEmpty(list.get(0).getReviewRemark())) {
                                llReviewRemark1.setVisibility(View.GONE);
                            } else {
                                tvReviewRemark1.setText(list.get(0).getReviewRemark());
                                llReviewRemark1.setVisibility(View.VISIBLE);
                            }
                            // Clear the first panel's slots so that a reload with fewer URLs hides
                            // the extra images and drops their listeners.
                            resetImages(ivImage11, ivImage12, ivImage13);
                            if (!TextUtils.isEmpty(list.get(0).getFileUrl())) {
                                // With "a.jpg" alone the array has length 1, so only ivImage11 is
                                // loaded, shown and made clickable below.
                                final String[] urls = list.get(0).getFileUrl().split(";");
                                if (urls.length >= 3) {
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage11);
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage12);
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[2]).into(ivImage13);
                                    ivImage11.setVisibility(View.VISIBLE);
                                    ivImage12.setVisibility(View.VISIBLE);
                                    ivImage13.setVisibility(View.VISIBLE);
                                    ivImage11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[0]);
                                            startActivity(intent);
                                        }
                                    });
                                    ivImage12.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[1]);
                                            startActivity(intent);
                                        }
                                    });
                                    ivImage13.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[2]);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (urls.length == 2) {
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage11);
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage12);
                                    ivImage11.setVisibility(View.VISIBLE);
                                    ivImage12.setVisibility(View.VISIBLE);
                                    ivImage11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[0]);
                                            startActivity(intent);
                                        }
                                    });
                                    ivImage12.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[1]);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (urls.length == 1) {
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage11);
                                    ivImage11.setVisibility(View.VISIBLE);
                                    ivImage11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[0]);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else if (list.get(0).getRelationNo() == 2) {
                            llRemp2.setVisibility(View.VISIBLE);
                            tvRempName2.setText(list.get(0).getRempName());
                            tvReviewStatus2.setText(list.get(0).getReviewStatus());
                            // Same parseColor requirement for the status color.
                            tvReviewStatus2.setTextColor(Color.parseColor(list.get(0).getReviewColor()));
                            tvCreateDate2.setText(list.get(0).getCreateDate());
                            tvReviewDate2.setText(list.get(0).getReviewDate());
                            // The remark row is hidden for an empty or null remark, as in the
                            // other branches.
                            if (TextUtils.isEmpty(list.get(0).getReviewRemark())) {
                                llReviewRemark2.setVisibility(View.GONE);
                            } else {
                                tvReviewRemark2.setText(list.get(0).getReviewRemark());
                                llReviewRemark2.setVisibility(View.VISIBLE);
                            }
                            // Clear the second panel's slots before loading this entry's images.
                            resetImages(ivImage21, ivImage22, ivImage23);
                            if (!TextUtils.isEmpty(list.get(0).getFileUrl())) {
                                // Split on semicolons as for the other panels; the URL count
                                // decides how many of ivImage21 to ivImage23 become visible and
                                // clickable.
                                final String[] urls = list.get(0).getFileUrl().split(";");
                                if (urls.length >= 3) {
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage21);
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage22);
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[2]).into(ivImage23);
                                    ivImage21.setVisibility(View.VISIBLE);
                                    ivImage22.setVisibility(View.VISIBLE);
                                    ivImage23.setVisibility(View.VISIBLE);
                                    ivImage21.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[0]);
                                            startActivity(intent);
                                        }
                                    });
                                    ivImage22.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[1]);
                                            startActivity(intent);
                                        }
                                    });
                                    ivImage23.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[2]);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (urls.length == 2) {
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage21);
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[1]).into(ivImage22);
                                    ivImage21.setVisibility(View.VISIBLE);
                                    ivImage22.setVisibility(View.VISIBLE);
                                    ivImage21.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[0]);
                                            startActivity(intent);
                                        }
                                    });
                                    ivImage22.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[1]);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (urls.length == 1) {
                                    Glide.with(AtyAuthenticationProgress.this).load(urls[0]).into(ivImage21);
                                    ivImage21.setVisibility(View.VISIBLE);
                                    ivImage21.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AtyAuthenticationProgress.this, AtyShowImage.class);
                                            intent.putExtra("imageUrl", urls[0]);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    // Failure path: show the server message. Header, panels and button keep
                    // whatever an earlier response set, and the progress dialog is already closed.
                    MessageUtils.showMessage(AtyAuthenticationProgress.this, processBean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss before handing the error on, so the dialog does not stay up whatever
                // ErrorHandler does.
                progressDialog.dismiss();
                ErrorHandler.handleError(error, AtyAuthenticationProgress.this);
            }
        });

        // Nothing is sent until the request is queued here under TAG, and onDestroy cancels it by
        // that same tag.
        app.addRequest(jsonReq, TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == 11) {
            // Sends the same request again, which creates a fresh progress dialog and rebuilds the
            // header and panels from the new response.
            loadRelationProcess();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_right_title:
                // Shows the instructions from the last successful response; before any response
                // arrives, the dialog receives null.
                new UploadNoticeDialog(AtyAuthenticationProgress.this, "上传须知", instructions).show();
                break;
            case R.id.but_back:
                // Back only closes the screen, and onDestroy then cancels any pending request.
                this.finish();
                break;
            // Reached only while the submit listener is attached, that is, unless a response gave
            // the button status N.
            case R.id.btn_submit:
                Intent intent = new Intent(AtyAuthenticationProgress.this, AtyRelationshipAuthentication.class);
                intent.putExtra("idcard",empIdCard);
                // Request code 11 is what onActivityResult matches to trigger a reload.
                startActivityForResult(intent, 11);
                break;
        }
    }
}
