/*
 * Popup for picking one control type and any number of projects from lists the callback supplies,
 * then passing the control id and the comma-joined project ids to onSubmit. The constructor only
 * records the activity. bindData pulls the lists and title, inflates the layout, configures the
 * window and builds both grid adapters, and it must run before showing. Selections are written
 * into the beans themselves, isSet "Y"/"N" for controls and flag "1"/"0" for projects, so the
 * callback's lists see them. showAtLocation dims the activity window and onDismiss restores it.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.NDAControlBean;
import com.zentaria.irecruit.bean.NDAProjectBean;

import java.util.List;

/**
 *		保密协议弹窗
 */
public class NdaPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{
	/**
	 * Supplies the title and both lists when bindData runs and receives the selection on submit;
	 * the lists are kept by reference and changed in place.
	 */
	public interface NdaSelectionCallback {
		void onSubmit(String controlId, String projectIds);
		List<NDAControlBean> getControlList();
		List<NDAProjectBean> getProjectList();
		String getTitle();
	}

	//类型数据列表
	private List<NDAControlBean> controlList;
	//专案数据列表
	private List<NDAProjectBean> projectList;
	//选中的控件ID
	private String selectedControlId = "";
	//选中的专案id
	private String selectedProjectIds = "";
	//全选的按钮
	private CheckBox selectAllBox;
	// True while the checked state is synced from the project flags, so the flags are left as they are
	private boolean syncingSelectAll = false;
	private Button submitButton;
	private NdaSelectionCallback callback;
	//gridview控件类型
    private MyGridView controlGrid;
	//gridview专案
	private MyGridView projectGrid;
    private TextView titleView;
    private TextView otherTextView;
	
	/**
	 * Display density, used to take one density-independent pixel off the popup width.
	 */
	private float density;

	private View popupView;

	private Activity activity;
	//控件类型gridview适配器
	private ControlAdapter controlAdapter;
	//专案适配器
	private ProjectAdapter projectAdapter;
	/**
	 * No content view exists until bindData inflates one.
	 */
	public NdaPopupWindow(Activity activity){
		super(activity);		
		this.activity = activity;
		density = activity.getResources().getDisplayMetrics().density;
	}
	/**
	 * 初始化弹出界面
	 * @param activity
	 */
	@SuppressLint("InflateParams")
	private void initView(final Activity activity){		

		// Each call inflates a new layout and replaces the content view, so views from an earlier
		// bindData are dropped.
		popupView = activity.getLayoutInflater().inflate(R.layout.aty_nda_popupwindow, null);		
		titleView = (TextView)popupView.findViewById(R.id.tv_popup_title);
		controlGrid = (MyGridView) popupView.findViewById(R.id.gridview_type);
		projectGrid = (MyGridView) popupView.findViewById(R.id.gridview_project);
		submitButton = (Button) popupView.findViewById(R.id.btn_submit);
		selectAllBox = (CheckBox) popupView.findViewById(R.id.checkbox);
		
		submitButton.setOnClickListener(this);
		
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
				if(syncingSelectAll){
					return;
				}
				// A user check marks every project "1" and an uncheck marks every one "0"; the
				// grid then redraws and the drawable is swapped to match.
				if(isCheck){
					selectAllBox.setButtonDrawable(R.drawable.nda_yes);	
					for(int i = 0; i < projectList.size(); i++){									
						projectList.get(i).setFlag("1");
					}
					projectAdapter.notifyDataSetChanged();
				}else{					
					for(int i = 0; i < projectList.size(); i++){									
						projectList.get(i).setFlag("0");

					}		
					projectAdapter.notifyDataSetChanged();
					selectAllBox.setButtonDrawable(R.drawable.nda_no);	
				}
			}
		});

		this.setContentView(popupView);
	
	}
	// 绑定类型数据和专案数据，关联回调
	public void bindData(NdaSelectionCallback ndaCallback){
		callback = ndaCallback;		
		// A null callback leaves the popup without lists, layout or adapters.
		if(callback != null){
			// 获得控件数据列表
			controlList = callback.getControlList();
			// 获得专案列表
			projectList = callback.getProjectList();
			// 初始化弹出界面
			initView(activity);

			titleView.setText(callback.getTitle());
			// 设置窗口
			setupWindow();
			// 新的界面需要新的适配器
			controlAdapter = null;
			projectAdapter = null;
			// 刷新数据
			refreshAdapters();
		}

	}
	 // 刷新列表数据
	private void refreshAdapters(){
		// 控件适配器为空，重新赋值
		if(controlAdapter == null){
			controlAdapter = new ControlAdapter(activity, controlList);
			controlGrid.setAdapter(controlAdapter);
		}else{
			// 适配器有值，刷新
			controlAdapter.notifyDataSetChanged();
		}
		// 专案
		if(projectAdapter == null){
			projectAdapter = new ProjectAdapter(activity, projectList);	
			projectGrid.setAdapter(projectAdapter);
		}else{
			projectAdapter.notifyDataSetChanged();
		}
		// Starts true and turns false at any "0", so flags "1","0","1" give false, and an empty
		// project list leaves the box checked.
		boolean flag = true;
		for(int i = 0; i < projectList.size(); i++){
			//根据“0”，“1”判断控件状态是否选中
			if(TextUtils.equals(projectList.get(i).getFlag(), "0")){
				//只要遇到"0"就更改flag
				flag = false;
			}
		}
		// 是否全选
		syncingSelectAll = true;
		// With the guard set, onCheckedChanged returns at once, so only the box state changes
		// here, not the flags.
		selectAllBox.setChecked(flag);
		syncingSelectAll = false;
		if(flag){
			selectAllBox.setButtonDrawable(R.drawable.nda_yes);
		}else{
			selectAllBox.setButtonDrawable(R.drawable.nda_no);
		}
		
	}

	/**
	 * Width is the first entry of the App integer list minus one dp, e.g. 1080 - 1 × 3.0 = 1077 at
	 * density 3. Height is the second entry divided by 5 before multiplying by 4, so 1920 gives
	 * 384 × 4 = 1536. If reading the width throws, setup stops and height, focus, touch handling,
	 * animation and the dismiss listener stay unset.
	 */
	private void setupWindow() {
		//设置宽度
		try{
			setWidth((int)(App.getInstance().getIntegerList().get(0) -1.0f*density));
		}catch(Exception e){
			return;
		}		
		//设置高度
		setHeight(App.getInstance().getIntegerList().get(1)/5 * 4);
		//可以获取焦点
		setFocusable(true);
		//监听窗口外部触摸
		setOutsideTouchable(true);
		// 点击外部消失
		popupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// An ACTION_UP above the top of the ll_share view dismisses the popup; returning
				// true consumes every touch on the root.
				int height = popupView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y <height) {
						dismiss();
					}
				}				
				return true;
			}

		});
		//设置动画
		setAnimationStyle(R.style.take_photo_anim);
		//pop背景
		setBackgroundDrawable(new ColorDrawable(0));
		//设置监听pop dismissed
		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity before the popup appears; onDismiss undoes it.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}
	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);

	}

	/**
	 * Alpha 1.0 clears FLAG_DIM_BEHIND and any other value adds it; the changed attributes are
	 * then written back to the activity window.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params=activity.getWindow().getAttributes();
		params.alpha=alpha;
		if(alpha==1.0f){
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);     
		}else{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);     
		}
		activity.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit) {
			selectedControlId = "";
			selectedProjectIds = "";
			
			// The last control marked "Y" wins, though the control click handler keeps at most one
			// marked.
			for(int i = 0; i < controlList.size(); i++){
				if("Y".equalsIgnoreCase(controlList.get(i).getIsSet())){
					selectedControlId = controlList.get(i).getControlId();
				}
			}
			
			// No control chosen: a toast shows and the popup stays open.
			if(TextUtils.isEmpty(selectedControlId)){
				Toast.makeText(activity, "请选择员工类别!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Adds the id of each project flagged "1" followed by a comma, e.g. "12,15,"; the
			// trailing comma is cut after the empty check, giving "12,15".
			for(int i = 0; i < projectList.size(); i++){
				if(TextUtils.equals(projectList.get(i).getFlag(), "1")){
					selectedProjectIds = selectedProjectIds + projectList.get(i).getProjectId() + ",";
				}
			}
			
			if(TextUtils.isEmpty(selectedProjectIds)){
				Toast.makeText(activity, "请选择专案!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			selectedProjectIds = selectedProjectIds.substring(0, selectedProjectIds.length() - 1);
			
			
			// Dismissing after the callback also restores the window alpha through onDismiss.
			callback.onSubmit(selectedControlId, selectedProjectIds);
			this.dismiss();
		}
	}
	
	/**
	 * Shows controlList as grid cells, drawn as unselected for isSet "N" and selected for any
	 * other value; a click makes that cell the single selection or clears it.
	 */
	class ControlAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<NDAControlBean> controls = null;
		public ControlAdapter(Context context, List<NDAControlBean> controlList){
			inflater = LayoutInflater.from(context);
			this.controls = controlList;
		}
		@Override
		public int getCount() {
			int count = 0;
			try {
				// With a null list, size() throws and the catch gives 0, so null and empty both
				// count 0.
				boolean isNotNull = controls != null & controls.size() > 0;
				if (isNotNull) {
					count = controls.size();
				}
			} catch (Exception e){
				count = 0;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return controls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			ControlClickListener controlClickListener;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.aty_nda_popupwindow_item, null);
				textView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(new ControlViewHolder(textView));
			}
			else {
				ControlViewHolder holder = (ControlViewHolder) convertView.getTag();
				textView = holder.nameView;
			}
			final NDAControlBean control = controls.get(position);
			
			textView.setText(control.getControlName());
			if("N".equalsIgnoreCase(control.getIsSet())){
				textView.setBackgroundResource(R.drawable.nda_popup_no);	
				textView.setTextColor(activity.getResources().getColor(R.color.nda_tx01));
			}else{
				textView.setBackgroundResource(R.drawable.nda_popup_yes);
				textView.setTextColor(activity.getResources().getColor(R.color.nda_tx05));
			}
			// A new listener is set on every bind because recycled rows move between positions;
			// capturing the current position keeps clicks on the right bean.
			controlClickListener = new ControlClickListener(position);
			textView.setOnClickListener(controlClickListener);
			return convertView;
		}
		
		
		class ControlViewHolder {  
	        TextView nameView = null; 
	        public ControlViewHolder(TextView nameView) {  
	            this.nameView = nameView; 	        
	        }
		}
		
		/******* 功能:监听控件类型列表点击事件 ***********/
		class ControlClickListener implements View.OnClickListener{

			private int position;
			public ControlClickListener(int position){
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				// Toggles the clicked control and forces all others to "N", so at most one stays
				// "Y": [Y,N,N] clicked at 1 becomes [N,Y,N], and clicked at 0 becomes [N,N,N].
				for(int i = 0; i < controlList.size(); i++){
					if(i == position){
						if("N".equalsIgnoreCase(controlList.get(i).getIsSet())){
							controlList.get(i).setIsSet("Y");
						}else{
							controlList.get(i).setIsSet("N");
						}
					}else{
						controlList.get(i).setIsSet("N");
					}
				}
				controlAdapter.notifyDataSetChanged();
			}		
		}

	}
	
	/**
	 * Shows projects as grid cells, drawn as unselected for flag "0" and selected for any other
	 * value; a click toggles the flag and syncs the select-all box.
	 */
	class ProjectAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<NDAProjectBean> projects = null;
		public ProjectAdapter(Context context, List<NDAProjectBean> projects){
			inflater = LayoutInflater.from(context);
			this.projects = projects;
		}
		@Override
		public int getCount() {
			// With a null list, size() throws and 0 is returned.
			try{
				return projects.size();
			}
			catch(Exception e){
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			ProjectClickListener projectClickListener;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.aty_nda_popupwindow_item, null);
				textView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(new ProjectViewHolder(textView));
			}
			else {
				ProjectViewHolder holder = (ProjectViewHolder) convertView.getTag();
				textView = holder.nameView;
			}
			final NDAProjectBean project = projects.get(position);
			
			textView.setText(project.getProjectName());
			if(TextUtils.equals(project.getFlag(), "0")){
				textView.setBackgroundResource(R.drawable.nda_popup_no);	
				textView.setTextColor(activity.getResources().getColor(R.color.nda_tx01));
			}else{
				textView.setBackgroundResource(R.drawable.nda_popup_yes);
				textView.setTextColor(activity.getResources().getColor(R.color.nda_tx05));
			}
			
			// As with the control rows, the listener is rebuilt on each bind so its captured
			// position matches the row's current bean.
			projectClickListener = new ProjectClickListener(position);
			textView.setOnClickListener(projectClickListener);
			return convertView;
		}
		
		
		class ProjectViewHolder {  
	        TextView nameView = null; 
	        public ProjectViewHolder(TextView nameView) {  
	            this.nameView = nameView; 	        
	        }
		}
		
		/********* 功能:点击控件项触发事件 **************/
		class ProjectClickListener implements View.OnClickListener{

			private int position;
			public ProjectClickListener(int position){
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				// The clicked flag is toggled before it is tested, so the new value counts toward
				// select-all. The drawable and the checkbox's checked state are both updated.
				boolean isSelectAll = true;
				for(int i = 0; i < projectList.size(); i++){
					if(i == position){
						if(TextUtils.equals(projectList.get(i).getFlag(), "0")){
							projectList.get(i).setFlag("1");
						}else{
							projectList.get(i).setFlag("0");
						}
					}
					
					if(TextUtils.equals(projectList.get(i).getFlag(), "0")){
						//只要遇到0就表示不是全选
						isSelectAll = false;
					}
				}
				syncingSelectAll = true;
				selectAllBox.setChecked(isSelectAll);
				syncingSelectAll = false;
				if(isSelectAll){
					selectAllBox.setButtonDrawable(R.drawable.nda_yes);
				}else{
					selectAllBox.setButtonDrawable(R.drawable.nda_no);
				}
				
				projectAdapter.notifyDataSetChanged();
			}		
		}
	}
	
}
