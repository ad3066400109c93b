/*
 * Lets the user write a notice, pick recipient groups from a checklist and send the notice.
 * onCreate looks up the views and loads the groups with one encrypted request. The groups go into
 * the shared list that the checklist adapter also holds, and each tap on a row writes a "1" or "0"
 * flag into that group. On submit, the click handler checks the title, the body and the picks,
 * joins the ids of flagged groups into num, and then submitData posts the notice with num as its
 * recipients.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.EnrollPoint;
import com.zentaria.irecruit.bean.NotifyEditor;
import com.zentaria.irecruit.bean.NotifyEditorList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知发布界面
 *
 */
public class AtyTraineeNotifyEditor extends AtyBase implements View.OnClickListener {
	
	private static final String TAG = "AtyTraineeNotifyEditor";
	private ProgressDialog progressDialog;
	private Button btn_back;
	private TextView title;
	private TextView tv_select;
	private TextView tv_submit;
	private EditText et_inform_title;
	private EditText et_inform_context;
	private ListView listview_select;
	/**
	 * Recipient groups from the load request. The adapter is given this same list, so the flags
	 * set by row taps are the ones the submit handler reads.
	 */
	private List<NotifyEditorList> list = new ArrayList<NotifyEditorList>();
	/**
	 * Comma-joined ids of the chosen groups, built in onClick just before submitData reads it.
	 */
	private String num = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_trainee_notify_editor);
		
		initView();
		initData();
	}
	
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		tv_select = (TextView) findViewById(R.id.tv_select);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		et_inform_title = (EditText) findViewById(R.id.et_inform_title);
		et_inform_context = (EditText) findViewById(R.id.et_inform_context);
		listview_select = (ListView) findViewById(R.id.listview_select);
		
		title.setText("通知编辑");
		
		// Tag 1 means the next tap on the selector hides the checklist, and tag 2 means it shows
		// it again. The tags are Integers and are compared with equals(1), which boxes 1 to an
		// Integer.
		tv_select.setTag(1);
		
		btn_back.setOnClickListener(this);
		tv_select.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}
	
	/**
	 * Called once from onCreate. Groups are appended with addAll, so a second call would list each
	 * group twice.
	 */
	private void initData() {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载数据……");
		progressDialog.show();
		JSONObject json = new JSONObject();
        // Stays an empty object if a put throws, and that empty object is then posted.
        JSONObject jsonObject = new JSONObject();
        try {
			json.put("Func", "Cadet-GetBatch");
			json.put("UserNo", App.getInstance().getUserId());
			jsonObject = AppUtils.encryptJson(json);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(JsonRequest.Method.POST, ApiUrls.iRecruitApiUrl,jsonObject,
	            new Response.Listener<JSONObject>() {
	                public void onResponse(JSONObject response) {
	                	handleResponse(response);
	                };
	                public void handleResponse(JSONObject response) {
	                	progressDialog.dismiss();
	                	NotifyEditor notify_editor = ResponseParser.parseResponse(response).toNotifyEditor();
	                	// IsOk "1" with a non-empty list attaches the adapter. An empty or null
	                	// list attaches none, so the checklist has no rows. IsOk "0" shows the
	                	// server message.
	                	if (notify_editor != null) {
	                		if (notify_editor.getIsOk().equals("1")) {
	                			if (notify_editor.getList() != null&&notify_editor.getList().size()>0) {
	                				list.addAll(notify_editor.getList());
	                				listview_select.setAdapter(new EditorListAdapter(AtyTraineeNotifyEditor.this, list));
	                			}
	                		} else if (notify_editor.getIsOk().equals("0")) {
	                			ToastUtils.showToast(AtyTraineeNotifyEditor.this, notify_editor.getMsg());
	                		}
	                	}
	                }
	            },
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	progressDialog.dismiss();
	                    ErrorHandler.handleError(error,AtyTraineeNotifyEditor.this);
	                }
	            });
	        // 将请求添加到请求队列中
	        app.addRequest(jsonArrayRequest, TAG);	
	}
	
	/**
	 * Posts the notice. Every space is removed from the title, not only those at the ends, while
	 * the body is only trimmed; this matches the checks in onClick. num must already hold the
	 * joined ids.
	 */
	private void submitData() {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载数据……");
		progressDialog.show();
		JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
			json.put("Func", "Cadet-InsertInform");
			json.put("UserNo", App.getInstance().getUserId());
			json.put("InformTitle", et_inform_title.getText().toString().replaceAll(" ", ""));
			json.put("InformContent", et_inform_context.getText().toString().trim());
			json.put("InformFor", num);
			jsonObject = AppUtils.encryptJson(json);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(JsonRequest.Method.POST, ApiUrls.iRecruitApiUrl,jsonObject,
	            new Response.Listener<JSONObject>() {
	                public void onResponse(JSONObject response) {
	                	handleResponse(response);
	                };
	                public void handleResponse(JSONObject response) {
	                	progressDialog.dismiss();
	                	EnrollPoint enroll_point = ResponseParser.parseResponse(response).toEnrollPoint();
	                	if (enroll_point != null) {
	                		if (enroll_point.getIsOk().equals("1")) {
	                			// On success both text fields are cleared but the group flags stay
	                			// set, so a second notice goes to the same groups unless the user
	                			// changes them.
	                			et_inform_title.setText("");
		            			et_inform_context.setText("");
	                			ToastUtils.showToast(AtyTraineeNotifyEditor.this, enroll_point.getMsg());
	                		} else if (enroll_point.getIsOk().equals("0")) {
	                			ToastUtils.showToast(AtyTraineeNotifyEditor.this, enroll_point.getMsg());
	                		}
	                	}
	                }
	            },
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	progressDialog.dismiss();
	                    ErrorHandler.handleError(error,AtyTraineeNotifyEditor.this);
	                }
	            });
	        // 将请求添加到请求队列中
	        app.addRequest(jsonArrayRequest, TAG);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed and passes this screen and TAG, the tag both requests are
		// queued under, to the app object.
		app.removeActivityAndCancel(this, TAG);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_select:
			if (tv_select.getTag().equals(1)) {
				tv_select.setTag(2);
				listview_select.setVisibility(View.GONE);
			} else {
				tv_select.setTag(1);
				listview_select.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_submit:
			((InputMethodManager)AtyTraineeNotifyEditor.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_inform_title.getWindowToken(), 0);
			((InputMethodManager)AtyTraineeNotifyEditor.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_inform_context.getWindowToken(), 0);
			// The checks run in the order title, body, recipients, and only the first failure is
			// shown. A title made only of spaces counts as empty.
			if (et_inform_title.getText().toString().replaceAll(" ", "").equals("")) {
				ToastUtils.showToast(AtyTraineeNotifyEditor.this, "请输入标题!");
			} else if (et_inform_context.getText().toString().trim().equals("")) {
				ToastUtils.showToast(AtyTraineeNotifyEditor.this, "请输入正文!");
			} else {
				// num is reset before the loop so ids from an earlier submit do not carry over.
				// Each flagged group adds its id and a comma: groups 3 and 7 give "3,7,", which is
				// cut to "3,7"; a single group 5 gives "5".
				num = "";
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getFlag().equals("1")) {
						num += list.get(i).getInformForId() + ",";
					}
				}
				// An empty num means no group is flagged, and no request is sent.
				if (num.equals("")) {
					ToastUtils.showToast(AtyTraineeNotifyEditor.this, "请选择发送对象!");
				} else {
					num = num.substring(0, num.length()-1);
					submitData();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checklist adapter over the given list. Each row shows a group description and a round image
	 * that toggles that group's flag.
	 */
	protected class EditorListAdapter extends BaseAdapter {
	    
		private List<NotifyEditorList> items;
	    private Context context;
	    private LayoutInflater inflater;
	    
	    
	    public EditorListAdapter(Context context, List<NotifyEditorList> items) {
	    	this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}
	    
	    public int getCount() {
	        return this.items.size();
	    }
	    
	    public Object getItem(int position) {
	        return this.items.get(position);
	    }
	    
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	EditorViewHolder holder = null;
	    	View view = null;
	    	TextView txt_name = null;
	    	ImageView img_select = null;
	    	FrameLayout fl_select = null;
	    	if (convertView == null) {
	    		view = this.inflater.inflate(R.layout.aty_trainee_notify_editor_item, null);
	    		txt_name = (TextView) view.findViewById(R.id.tv_name);
	    		img_select = (ImageView) view.findViewById(R.id.img_select);
	    		fl_select = (FrameLayout) view.findViewById(R.id.frame_select);
	    		holder = new EditorViewHolder(txt_name, img_select, fl_select);
	    		view.setTag(holder);
	    	} else {
	    		view = convertView;
	    		holder = (EditorViewHolder) view.getTag();
	    		txt_name = holder.nameView;
	    		img_select = holder.selectImage;
	    		fl_select = holder.selectLayout;
	    	}
	        txt_name.setText(items.get(position).getBatDesc());
	        // Each bind sets the tag and image from the item's flag, so the row shows the state of
	        // the item it now holds.
	        if ("1".equals(items.get(position).getFlag())) {
	        	img_select.setTag(2);
	        	img_select.setImageResource(R.drawable.red_yes_yuan);
	        } else {
	        	img_select.setTag(1);
	        	img_select.setImageResource(R.drawable.red_no_yuan);
	        }
	        // A new listener is attached on every bind with the current position and image, so a
	        // recycled row toggles the group it shows now, not the one it showed before.
	        fl_select.setOnClickListener(new ItemCheckListener(position, img_select));
	        return view;
	    }
	    
	    /**
	     * The image tag holds the row state, 1 for unchecked and 2 for checked, kept in step with
	     * the group's flag and the drawable shown.
	     */
	    private class ItemCheckListener implements View.OnClickListener {
			
			private ImageView checkImage;
			private int position;
			
			public ItemCheckListener(int position, ImageView checkImage) {
				this.checkImage = checkImage;
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				// A tap on an unchecked row sets the flag to "1" and shows red_yes_yuan. A tap on
				// a checked row sets "0" and shows red_no_yuan. The change is made in items, the
				// same list the activity's submit handler scans.
				if (checkImage.getTag().equals(1)) {
					items.get(position).setFlag("1");
					checkImage.setTag(2);
					checkImage.setImageResource(R.drawable.red_yes_yuan);
				} else {
					items.get(position).setFlag("0");
					checkImage.setTag(1);
					checkImage.setImageResource(R.drawable.red_no_yuan);
				}
			}
		}
	    
	    class EditorViewHolder {
	    	TextView nameView = null;
	    	ImageView selectImage = null;
	    	FrameLayout selectLayout = null;
	    	
	    	public EditorViewHolder(TextView txt, ImageView img, FrameLayout fl) {
	    		this.nameView = txt;
	    		this.selectImage = img;
	    		this.selectLayout = fl;
	    	}
	    }

	}
}
