/*
 * Dialog for signing an NDA. The user picks a control type from a list and sees a label naming the
 * projects, then confirms. On confirm it passes the chosen control id and a comma-separated string
 * of project ids to a SignCallback. Set the title, button text, control list, project list and
 * callback before the dialog is first shown, because initViews reads them once from onCreate. The
 * fields selectedControlId and selectedIds hold the selection state. The click handler, the choice
 * dialog and updateProjectSelection all change or read them.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.NDAControlBean;
import com.zentaria.irecruit.bean.NDAProjectBean;

import java.util.List;

public class DialogNDASign extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView titleView;
	private DismissablePopupWindow projectPopup;
	private TextView controlTypeView;
	private TextView projectNameView;
	private Button confirmButton;
	private Button confirmListButton;
	private EditText passwordEdit;
	private ListView projectListView;
	private SignCallback callback;
	private String title;
	private String buttonText;
	private ProjectListAdapter adapter;

	private List<NDAControlBean> controlList;
	private List<NDAProjectBean> projectList;
	/**
	 * Set to the first control's id when controlList is non-empty, then replaced by each choice
	 * from the control dialog. It stays null if no controls were given.
	 */
	private String selectedControlId;

	private String remark;
	private String code;

	/**
	 * Comma-terminated project ids, e.g. "7,9,". Its length alone decides whether confirm calls
	 * the callback or shows a toast. It is cleared and refilled in place, never replaced.
	 */
	private StringBuffer selectedIds;

	public DialogNDASign(Context context) {
		this(context, R.style.dialog);
	}

	public DialogNDASign(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		// Created in the constructor so updateProjectSelection and onClick never find it null.
		selectedIds = new StringBuffer();
	}

	@Override
	public void onStart() {
		super.onStart();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Width is 90% of the screen width, e.g. 1080 px gives 972. The transparent background
		// lets the layout's own shape show through.
		getWindow().setLayout((int) (metrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nda_manual_sign);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		controlTypeView = (TextView) findViewById(R.id.control_type);
		projectNameView = (TextView) findViewById(R.id.project_name);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		// setTitle(String) only stores the field, so a title set after onCreate does not reach
		// this view.
		titleView.setText(title);
		if (buttonText != null) {
			confirmButton.setText(buttonText);
		}
		confirmButton.setOnClickListener(this);
		controlTypeView.setOnClickListener(this);
		projectNameView.setOnClickListener(this);

		// The popup is anchored on the project label, and its layout supplies both the list and
		// the list's confirm button.
		projectPopup = new DismissablePopupWindow(this.context, projectNameView, R.layout.simple_dropdown_list);
		projectListView = (ListView) projectPopup.getLayoutView().findViewById(R.id.listView);
		confirmListButton = (Button) projectPopup.getLayoutView().findViewById(R.id.btn_list_confirm);
		confirmListButton.setOnClickListener(this);

		// Defaults the control label and id to the first entry, so confirming without opening the
		// choice dialog still sends a control id.
		if (controlList != null && controlList.size() > 0) {
			controlTypeView.setText(controlList.get(0).getControlName());
			selectedControlId = controlList.get(0).getControlId();
		}
		// Fills the label and ids before the popup is ever opened, so a dialog given a project
		// list can be confirmed at once.
		updateProjectSelection();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.control_type:
				showControlDialog(controlList);
				break;
			case R.id.project_name:
				showProjectPopup();
				break;
			case R.id.btn_list_confirm:
				updateProjectSelection();
				break;
			case R.id.btn_confirm:
				// With no callback the confirm button does nothing and the dialog stays open.
				if (callback != null) {
					if (selectedIds.length() > 0) {
						callback.onSigned(selectedControlId, selectedIds.toString());
						dismiss();
					} else {
						// Reached when the project list was null or empty, so no id was appended.
						Toast.makeText(context, "请先选择签订类别", Toast.LENGTH_SHORT).show();
					}

				}
				break;
		}
	}

	// Rebuilds the comma-separated project ids and names, then closes the popup
	private void updateProjectSelection() {
		// Clearing first keeps repeated calls from piling up duplicate ids.
		selectedIds.delete(0, selectedIds.length());
		StringBuffer sb = new StringBuffer();
		if (projectList != null) {
			for (NDAProjectBean bean : projectList) {
				// Every bean in projectList is appended with a trailing comma, e.g. ids 7 and 9
				// give "7,9," and names "A" and "B" give "A,B,".
				selectedIds.append(bean.getProjectId()).append(",");
				sb.append(bean.getProjectName());
				sb.append(",");
			}
		}
		projectNameView.setText(sb.toString());
		if (projectPopup != null && projectPopup.isShowing()) {
			projectPopup.dismiss();
		}
	}

	private void showProjectPopup() {
		// A fresh adapter on each open makes the list reflect the current projectList.
		adapter = new ProjectListAdapter();
		projectListView.setAdapter(adapter);
		if (projectPopup != null && !projectPopup.isShowing()) {
			projectPopup.showAsDropDown(projectNameView);
		}
	}

	private void showControlDialog(List<NDAControlBean> controlList) {
		// The label and selectedControlId change only when the user makes a choice; closing the
		// choice dialog without one leaves them as they were.
		CommonChoiceDialog commonChoiceDialog = new CommonChoiceDialog(context, controlList);
		commonChoiceDialog.setListener(new CommonChoiceDialog.ChoiceListener() {
			@Override
			public void onChoice(NDAControlBean choiceBean) {
				controlTypeView.setText(choiceBean.getControlName());
				selectedControlId = choiceBean.getControlId();
			}
		});
		commonChoiceDialog.show();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
		// Before onCreate the button is null; initViews applies the stored text later.
		if (this.confirmButton != null) {
			this.confirmButton.setText(buttonText);
		}
	}

	public void setCallback(SignCallback callback) {
		this.callback = callback;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<NDAControlBean> getControlList() {
		return controlList;
	}

	/**
	 * Read only in initViews and by the choice dialog, so it must be set before the first show for
	 * the default selection.
	 */
	public void setControlList(List<NDAControlBean> controlList) {
		this.controlList = controlList;
	}

	public List<NDAProjectBean> getProjectList() {
		return projectList;
	}

	/**
	 * Read by updateProjectSelection from initViews, so set it before the first show for the label
	 * and ids to be filled.
	 */
	public void setProjectList(List<NDAProjectBean> projectList) {
		this.projectList = projectList;
	}

	public interface SignCallback {
		void onWriteViewReady(WebWriteView writeView);

		void onSigned(String controlId, String projects);
	}

	class ProjectListAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			// A null list shows as an empty dropdown rather than failing.
			return projectList == null ? 0 : projectList.size();
		}

		@Override
		public Object getItem(int position) {
			return projectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflates only when no recycled row is offered, and caches the row's views in a
				// holder kept as the view's tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.drop_list_item, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon_select);
				holder.desc = (TextView) convertView.findViewById(R.id.item_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			NDAProjectBean bean = projectList.get(position);

			return convertView;
		}

		public void refreshItem(ListView listView, int position) {
			if (listView != null) {
				int first = listView.getFirstVisiblePosition();
				int last = listView.getChildCount();

				// Maps the adapter position to a visible child, e.g. position 12 with the first
				// visible at 10 gives child 2. Rows off screen are skipped.
				int offset = position - first;
				if (offset < 0 || offset >= last) {
					return;
				}
				ViewHolder holder = (ViewHolder) listView.getChildAt(offset).getTag();
				NDAProjectBean bean = projectList.get(position);
			}
		}

		class ViewHolder {
			ImageView icon;
			TextView desc;
		}
	}
}
