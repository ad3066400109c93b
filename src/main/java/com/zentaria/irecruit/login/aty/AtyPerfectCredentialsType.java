/*
 * Shows a list of credential types fetched from the server and returns the chosen one to the
 * calling screen as an activity result. onCreate reads a preselected type ID from the intent, then
 * initData posts an encrypted request whose response refills the shared list, marks the entry
 * matching that ID and attaches or refreshes the adapter. Tapping a row selects only that entry
 * and closes with result 601 carrying it. The back button returns 601 with the selected entry, or
 * 602 when none is selected.
 */
package com.zentaria.irecruit.login.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.bean.PerfectCredentialsBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择证件类型
 */
public class AtyPerfectCredentialsType extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyPerfectCredentialsType.class.getSimpleName();
	/**
	 * The adapter holds this same list instance, so the activity and the adapter see each other's
	 * selection flags. Responses clear and refill it in place so that reference stays valid.
	 */
	private List<PerfectCredentialsBean> list = new ArrayList<PerfectCredentialsBean>();

	private TextView title;
	private Button btn_back;
	private ListView listview_company;
	/**
	 * Null when the caller passed no "CARDTYPEID" extra; null or empty skips the preselection step
	 * in the response handler.
	 */
	private String cardTypeID;
	private TypeListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_credentials_type);

		cardTypeID = getIntent().getStringExtra("CARDTYPEID");

		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);

		btn_back = (Button) findViewById(R.id.btn_back);

		listview_company = (ListView) findViewById(R.id.listview_company);

		title.setText("选择证件类型");
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		JSONObject params = new JSONObject();
		try {
			params.put("Func", "AccountIII-GetCardTypeList");
			params.put("AccountId", App.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put above threw, the exception is only printed and the request is still built from
		// whatever fields were added.
		JSONObject jsonObject = AppUtils.encryptJson(params);

		// 1 = POST
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				PerfectBean perfectBean = ResponseParser.parseResponse(response).toPerfectCredentials();
				if (perfectBean != null) {
					if (perfectBean.getIsOk().equals("1")) {
						// A missing or empty list leaves the previous contents and the adapter as
						// they were.
						if (perfectBean.getCredentialsList() != null && perfectBean.getCredentialsList().size() > 0) {
							list.clear();
							list.addAll(perfectBean.getCredentialsList());

							// With no preselected ID, the isSelect flags stay exactly as the
							// server sent them; otherwise only the entry with the matching type ID
							// gets "1".
							if (cardTypeID != null && !cardTypeID.equals("")) {
								for (int i = 0; i < list.size(); i++) {
									if (cardTypeID.equals(list.get(i).getTypeID())) {
										list.get(i).setIsSelect("1");
									} else {
										list.get(i).setIsSelect("0");
									}
								}
							}

							// The adapter is created once; later responses only notify it, which
							// works because it wraps the same list object.
							if (adapter == null) {
								adapter = new TypeListAdapter(AtyPerfectCredentialsType.this, list);
								listview_company.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					} else if (TextUtils.equals(perfectBean.getIsOk(), "2")) {
						ToastUtils.showToast(AtyPerfectCredentialsType.this, perfectBean.getMsg());
					} else if (perfectBean.getIsOk().equals("0")) {
						ToastUtils.showToast(AtyPerfectCredentialsType.this, perfectBean.getMsg());
					}
				} else {
					ToastUtils.showToastRes(AtyPerfectCredentialsType.this, R.string.server_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ErrorHandler.handleError(volleyError, AtyPerfectCredentialsType.this);
			}
		});

		// Queued under TAG, the same tag onBackPressed passes to removeActivityAndCancel.
		app.addRequest(jsonObjectRequest, TAG);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			PerfectCredentialsBean credentials = null;
			// There is no break, so if several entries are flagged "1" the last one wins: flags
			// 1,0,1 pick index 2.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIsSelect().equals("1")) {
					credentials = list.get(i);
				}
			}
			// Result 601 carries the bean under "CREDENTIALS"; 602 carries no data. The result is
			// set before onBackPressed so the caller receives it when the activity closes.
			if (credentials != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CREDENTIALS", credentials);
				intent.putExtras(bundle);
				AtyPerfectCredentialsType.this.setResult(601, intent);
			} else {
				AtyPerfectCredentialsType.this.setResult(602);
			}

			onBackPressed();
		}
	}

	/**
	 * Binds each credential bean to a row showing its name and a selection mark, and turns a row
	 * tap into a single selection plus a result for the caller.
	 */
	protected class TypeListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<PerfectCredentialsBean> items;

		public TypeListAdapter(Context context, List<PerfectCredentialsBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and reused; the ViewHolder stored in the tag saves repeated
			// findViewById lookups on recycled views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_perfect_credentials_type_item, null);
				RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				ImageView image = (ImageView) convertView.findViewById(R.id.img_select);
				TextView name = (TextView) convertView.findViewById(R.id.tv_name);
				holder = new ViewHolder(layout, image, name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PerfectCredentialsBean bean = items.get(position);
			holder.name.setText(bean.getTypeName());

			// Selected rows show the check image and red text; other rows hide the image with GONE
			// and use black text, so recycled views never keep an old state.
			if (bean.getIsSelect().equals("1")) {
				holder.image.setVisibility(View.VISIBLE);
				holder.name.setTextColor(Color.parseColor("#DE2526"));
			} else {
				holder.image.setVisibility(View.GONE);
				holder.name.setTextColor(Color.parseColor("#000000"));
			}

			// A new listener is attached on every bind and captures the current position, so a
			// recycled row acts on the item it now shows.
			holder.layout.setOnClickListener(new ItemClickListener(position));

			return convertView;
		}

		private class ItemClickListener implements View.OnClickListener {
			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Keeps exactly one entry selected: tapping position 2 of 4 leaves the flags
				// 0,0,1,0.
				for (int i = 0; i < items.size(); i++) {
					if (i == position) {
						items.get(i).setIsSelect("1");
					} else {
						items.get(i).setIsSelect("0");
					}
				}
				// adapter is the activity field, the same instance as this adapter, so the check
				// mark is redrawn before the screen closes.
				adapter.notifyDataSetChanged();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CREDENTIALS", items.get(position));
				intent.putExtras(bundle);
				// Same result code and key as the back button's selected case, so the caller
				// handles both paths the same way.
				AtyPerfectCredentialsType.this.setResult(601, intent);
				onBackPressed();
			}
		}

		class ViewHolder {
			RelativeLayout layout = null;
			ImageView image = null;
			TextView name = null;

			public ViewHolder(RelativeLayout layout, ImageView image, TextView name) {
				this.layout = layout;
				this.image = image;
				this.name = name;
			}
		}
	}
}
