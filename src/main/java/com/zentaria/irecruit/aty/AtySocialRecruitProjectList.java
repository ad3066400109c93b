/*
 * Shows the project-experience entries of one resume in a list and lets the user add, edit or
 * delete them. The resume id comes in through startActivityFrom and is kept in a static field,
 * which initData and cancel then send with every request, so startActivityFrom must run before the
 * activity is created. initData posts an encrypted request through app.addRequest, fills the
 * shared projectlist from the reply and binds a fresh adapter. It runs on create and again
 * whenever the "zentaria.socialrecuit.project.action" broadcast arrives. A row's delete goes
 * through a confirm dialog into cancel, while add and edit both open AtySocialRecruitAddProject
 * with the resume id, plus the project id for edits.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zentaria.irecruit.bean.ProjectExp;
import com.zentaria.irecruit.bean.ProjectExperience;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.ConfirmCancelDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 项目经验
 */
public class AtySocialRecruitProjectList extends AtyBase {
	/**
	 * These views are bound by ButterKnife.bind in onCreate and stay null until then.
	 */
	@BindView(R.id.listView)
	ListView listView;
	@BindView(R.id.ll_no_choose)
	LinearLayout ll_no_choose;
	@BindView(R.id.no_choose)
	TextView no_choose;
	@BindView(R.id.iv_social_noresume)
	ImageView iv_social_noresume;
	@BindView(R.id.tv_suspend)
	TextView tv_suspend;
	@BindView(R.id.btn_back)
	Button btn_back;
	@BindView(R.id.title)
	TextView title;
	/**
	 * Replaced by a new instance on every successful non-empty load and on every edit toggle;
	 * cancel assumes one has already been set.
	 */
	private ProjectListAdapter projectlistAdapter;
	/**
	 * The adapter holds this same list object, so entries removed in cancel disappear from the
	 * rows after notifyDataSetChanged.
	 */
	private List<ProjectExp> projectlist = new ArrayList<ProjectExp>();
	private Context context;
	private ProgressDialog pDialog;
	/**
	 * Static so the value stored by startActivityFrom, before any instance exists, is visible to
	 * the new activity. It is shared by all instances and keeps the last id passed with a non-null
	 * bundle.
	 */
	private static String resumeId;
	/**
	 * Passed as the tag of every request this screen queues through app.addRequest.
	 */
	private static final String TAG = AtySocialRecruitProjectList.class.getSimpleName();

	/**
	 * Opens the add screen with only the resume id and no projectId, so it starts a new entry.
	 */
	@OnClick(R.id.ll_no_choose)
	void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("ResumeId", resumeId);
		AtySocialRecruitAddProject.startActivityFrom(context, bundle);
	}

	public static void startActivityFrom(Context context, Bundle bundle) {
		Intent intent = new Intent(context, AtySocialRecruitProjectList.class);
		if (bundle != null) {
			intent.putExtras(bundle);
			// Only a non-null bundle updates the id; with a null bundle the activity reuses
			// whatever id an earlier call left.
			resumeId = bundle.getString("ResumeId", null);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_social_recruit_edulist);
		ButterKnife.bind(this);
		// Must be set before initData, because the request callbacks and the adapter use it for
		// toasts and inflation.
		context = this;
		initView();
		initData();

	}

	private void initView() {
		tv_suspend.setVisibility(View.VISIBLE);
		tv_suspend.setText(R.string.edit);
		tv_suspend.setVisibility(View.GONE);
		title.setText("项目经历");
		no_choose.setText("添加项目经历");
		// Registered once per creation and paired with unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter("zentaria.socialrecuit.project.action");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	// Reloads the list when a project has been added or edited
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};

	private void initData() {
		// When offline nothing is sent and no progress dialog appears, so the list keeps its
		// current contents.
		if (getNetworkstate()) {
			showDialog();
			JSONObject json = new JSONObject();
			try {
				json.put("UserId", app.getUserId());
				json.put("ResumeId", resumeId);
				// Func names the server operation. The whole object is passed through
				// AppUtils.encryptJson before posting.
				json.put("Func", "SocialRecruit-GetProjectExperience");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
					AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// A null result means the reply could not be turned into a
							// ProjectExperience, which is reported as a server error.
							ProjectExperience data = ResponseParser.parseResponse(response).toProjectExperience();
							if (data == null) {
								hideDialog();
								ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
								return;
							}
							// The status is a string: "1" fills the list, "0" and "2" show the
							// server's own message, and any other value shows data_error.
							switch (data.getIsOk()) {
							case "1":
								hideDialog();
								if (data.getList() != null && data.getList().size() != 0) {
									// Only a result with exactly one entry sends the PERFECT=105
									// broadcast. For example, a reload after adding the first
									// project has size 1 and sends it, while a reload with two
									// entries does not.
									if (data.getList().size() == 1) {
										Intent intent = new Intent("zentaria.socialrecuit.action");
										intent.putExtra("PERFECT", 105);
										sendBroadcast(intent);
									}
									iv_social_noresume.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									// Clear and addAll keep the same list object that cancel and
									// the adapter work on.
									projectlist.clear();
									projectlist.addAll(data.getList());
									projectlistAdapter = new ProjectListAdapter(context, projectlist, false);
									listView.setAdapter(projectlistAdapter);
								} else {
									// An empty or missing list shows the placeholder image instead
									// of the rows.
									iv_social_noresume.setVisibility(View.VISIBLE);
									tv_suspend.setVisibility(View.INVISIBLE);
									listView.setVisibility(View.GONE);
									ll_no_choose.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Bundle bundle = new Bundle();
											bundle.putString("ResumeId", resumeId);
											AtySocialRecruitAddProject.startActivityFrom(context, bundle);
										}
									});
								}
								break;

							case "0":
							case "2":
								hideDialog();
								ToastUtils.showToast(context, data.getMsg());
								break;

							default:
								hideDialog();
								ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
								break;
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideDialog();
							ErrorHandler.handleError(error, context);
						}
					});
			// Volley delivers both callbacks on the main thread, so they can touch views directly.
			app.addRequest(request, TAG);
		}
	}

	/**
	 * index is the row position captured when the row was bound. On success the entry with dataId
	 * leaves the shared list. A non-"1" result shows nothing, and no progress dialog is used.
	 */
	private void cancel(final String dataId, final int index) {
		if (getNetworkstate()) {
			JSONObject json = new JSONObject();
			try {
				json.put("UserId", app.getUserId());
				json.put("DataId", dataId);
				json.put("ResumeId", resumeId);
				json.put("Func", "SocialRecruit-DelProjectExperience");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
					AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							CommonResult data = ResponseParser.parseResponse(response).toCommonResultRaw();
							if (data == null) {
								ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
								return;
							}
							if (data.getIsOk().equals("1")) {
								ToastUtils.showToast(context, data.getMsg());
								// Matches by id rather than by the bound position, so the correct
								// entry is removed even if the list changed after the row was
								// drawn. For example, in [A, B, C] deleting B stops at i = 1 and
								// leaves [A, C]. TextUtils.equals also treats two null ids as
								// equal.
								for (int i = 0; i < projectlist.size(); i++) {
									if (TextUtils.equals(dataId, projectlist.get(i).getId())) {
										projectlist.remove(i);
										break;
									}
								}
								projectlistAdapter.notifyDataSetChanged();
								listView.setAdapter(projectlistAdapter);
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ErrorHandler.handleError(error, context);
						}
					});
			app.addRequest(request, TAG);
		}
	}

	/**
	 * Only one dialog exists at a time, so a second call while it is showing does nothing. The
	 * dismiss listener clears the field when the dialog is closed some other way, for example by
	 * the back key.
	 */
	private void showDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(AtySocialRecruitProjectList.this, ProgressDialog.THEME_HOLO_LIGHT);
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
	 * The field is cleared only when the dialog is still showing. Otherwise the dismiss listener
	 * has already done it.
	 */
	private void hideDialog() {
		if (pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
		}
	}

	/**
	 * Reads directly from the list it is given, which here is always projectlist, so the rows
	 * reflect that list's current contents.
	 */
	private class ProjectListAdapter extends BaseAdapter {
		private Context context;
		private List<ProjectExp> projects;
		private boolean editable = false;

		public ProjectListAdapter(Context context, List<ProjectExp> projectlist, boolean editable) {
			this.context = context;
			this.projects = projectlist;
			this.editable = editable;
		}

		@Override
		public int getCount() {

			return projects.size();
		}

		@Override
		public Object getItem(int i) {
			return projects.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the id. It is not the server's project id.
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// Inflates a new row only when no recycled view is offered; otherwise the recycled row
			// is filled again below.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.social_edu, null);
			}
			TextView time = ViewCache.findViewCached(view, R.id.tv_time);
			TextView unit = ViewCache.findViewCached(view, R.id.tv_where);
			TextView oid = ViewCache.findViewCached(view, R.id.tv_doing);
			// Captured as final so the delete confirmation acts on the entry this row showed when
			// it was bound.
			final ProjectExp project = projects.get(position);
			time.setText(project.getProjectDate());
			unit.setText(project.getProjectName());
			// Project rows show only the date and the name, so the third text and the info block
			// are hidden.
			oid.setVisibility(View.GONE);
			LinearLayout lyContent = ViewCache.findViewCached(view, R.id.ll_content);
			View lyInfo = ViewCache.findViewCached(view, R.id.ly_info);
			LinearLayout lyDel = ViewCache.findViewCached(view, R.id.ly_del);
			LinearLayout lyEdit = ViewCache.findViewCached(view, R.id.ly_edit);
			lyInfo.setVisibility(View.GONE);
			lyDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmCancelDialog dialog = new ConfirmCancelDialog(AtySocialRecruitProjectList.this, "", "您确定删除项目经历吗？");
					dialog.setListener(new ConfirmCancelDialog.ConfirmListener() {

						@Override
						public void dialog_Confirm() {
							// Sends the project's id, which cancel uses to find the entry to
							// remove.
							cancel(project.getId(), position);
						}

						@Override
						public void cancel_Confirm() {
						}
					});
					dialog.show();
				}
			});
			lyEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("ResumeId", resumeId);
					// Unlike delete, this reads projectlist at click time using the bound
					// position.
					bundle.putString("projectId", projectlist.get(position).getId());
					AtySocialRecruitAddProject.startActivityFrom(context, bundle);
				}
			});

			return view;
		}

	}

	/**
	 * Both branches rebuild the adapter over the same projectlist. Only the editable flag and the
	 * label change, alternating between "编辑" and "完成".
	 */
	@OnClick(R.id.tv_suspend)
	void on_tv_suspend() {
		if (tv_suspend.getText().toString().equals("编辑")) {
			projectlistAdapter = new ProjectListAdapter(context, projectlist, true);
			listView.setAdapter(projectlistAdapter);
			tv_suspend.setText("完成");
		} else {
			projectlistAdapter = new ProjectListAdapter(context, projectlist, false);
			listView.setAdapter(projectlistAdapter);
			tv_suspend.setText("编辑");
		}

	}

	@OnClick(R.id.btn_back)
	void on_btn_back() {
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initView, so the receiver stops reloading once the screen is
		// gone.
		unregisterReceiver(broadcastReceiver);
	}
}
