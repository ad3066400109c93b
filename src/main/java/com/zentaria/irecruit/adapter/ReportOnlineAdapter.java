/*
 * Edits a list of past-work records inline in a ListView. Each row holds six EditTexts whose
 * changes are written straight back into the ReportOnlineInfo at that row's position. Typed fields
 * go through TextChangeWatcher. The two date fields go through a date picker dialog. The leave
 * reason goes through a choice dialog filled with reasons loaded from the local database in the
 * constructor. Rows are recycled, so each bind ties the watchers and click listeners to the
 * current position again, and getReports hands the edited list back to the caller.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ReportOnlineInfo;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportOnlineAdapter extends BaseAdapter{
	private Context context;
	private List<ReportOnlineInfo> reports;
	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * Replaced by the database result in the constructor and not reloaded afterwards; its first
	 * element is the default reason applied in getView.
	 */
	private List<TLastWorkLeaveReason> leaveReasons = new ArrayList<>();
	
	public ReportOnlineAdapter(Context context, List<ReportOnlineInfo> reports, int resId){
		this.context = context;
		this.reports = reports;
		this.layoutResId = resId;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 读取离职原因
		LocalDatabaseDao localDbDao = new LocalDatabaseDao(context);
		leaveReasons = localDbDao.getLastWorkLeaveReasons();
	}
	@Override
	public int getCount() {
		// reports must not be null; it is also written to by the watchers and dialogs through
		// get(position).
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View currentView = null;
		final EditText companyName, position1, startDate, 
		endDate, workAddress, leaveReason;
		if(convertView == null){
			currentView = inflater.inflate(layoutResId, null);
			companyName = (EditText)currentView.findViewById(R.id.report_company_name);
			position1 = (EditText)currentView.findViewById(R.id.report_position);
			startDate = (EditText)currentView.findViewById(R.id.et_start_date);
			endDate = (EditText)currentView.findViewById(R.id.et_end_date);
			workAddress = (EditText)currentView.findViewById(R.id.report_work_address);
			leaveReason = (EditText)currentView.findViewById(R.id.report_leave_reason);
			// The six views are kept in an EditTextHolder tag, so a recycled row can skip the
			// findViewById calls.
			currentView.setTag(new EditTextHolder(companyName, position1, startDate, endDate, workAddress, leaveReason));
		}else{
			currentView = convertView;
			EditTextHolder holder = (EditTextHolder)currentView.getTag();
			companyName = holder.companyName;
			position1 = holder.position;
			startDate = holder.startDate;
			endDate = holder.endDate;
			workAddress = holder.workAddress;
			leaveReason = holder.leaveReason;
		}
		// bindWatcher first removes the watcher left from the row's previous position; without
		// that, typing into a recycled row would also overwrite the record it showed before.
		bindWatcher(companyName, position, R.id.report_company_name);
		bindWatcher(position1, position, R.id.report_position);
		bindWatcher(workAddress, position, R.id.report_work_address);
		bindWatcher(leaveReason, position, R.id.report_leave_reason);
		// New listeners are set on each bind, replacing the old ones, so clicks act on the current
		// position.
		startDate.setOnClickListener(new FieldClickListener(position, startDate));
		endDate.setOnClickListener(new FieldClickListener(position, endDate));
		leaveReason.setOnClickListener( new FieldClickListener(position,leaveReason));
		// A row without a leave reason shows the first one and keeps its id.
		if(!leaveReasons.isEmpty() && TextUtils.isEmpty(reports.get(position).getLeaveReason())){
			// setText fires the watcher, which writes the reason's name into the record; the next
			// line then stores the id in its place, so the order of these two lines matters.
			leaveReason.setText(leaveReasons.get(0).getTLWLRName());
			reports.get(position).setLeaveReason(leaveReasons.get(0).getTLWLRId());
		}
		return currentView;
	}
	
	/**
	 * Holds the row position and the field from bind time. onClick picks the action from the
	 * clicked view's id, so one class serves both date fields and the leave reason.
	 */
	class FieldClickListener implements View.OnClickListener{
		private int position;
		private  EditText field;
		public FieldClickListener(int pos, EditText field){
			this.position = pos;
			this.field = field;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.et_start_date:
				showDatePicker(v.getId(), position, field);
				System.out.println("click  " );
				break;
			case R.id.et_end_date:
				showDatePicker(v.getId(), position, field);
				break;
			case R.id.report_leave_reason: 
				showLeaveChoice(position, field);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Maps each text change to one setter of the record at the stored position, chosen by the
	 * field id given at bind time; s holds the field's full new text.
	 */
	class TextChangeWatcher implements TextWatcher{
		private int position;
		private int fieldId;
		public TextChangeWatcher(int position, int fieldId){
			this.position = position;
			this.fieldId = fieldId;
		}
		

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every change, including setText calls made by getView and the dialogs, not
			// only on typing.
			ReportOnlineInfo info = reports.get(position);
			switch (fieldId) {
			case R.id.report_company_name:
				info.setCompanyName(s.toString());
				break;
			case R.id.report_position:
				info.setPosition(s.toString());
				break;
			case R.id.report_work_address:
				info.setWorkAddress(s.toString());
				break;
			case R.id.report_leave_reason:
				info.setLeaveReason(s.toString());
				break;

			default:
				break;
			}
		}
		

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}
	

	class EditTextHolder{
		EditText companyName = null;
		EditText position = null;
		EditText startDate = null;
		EditText endDate = null;
		EditText workAddress = null;
		EditText leaveReason = null;
		
		public EditTextHolder(EditText companyName, EditText position, EditText startDate, 
				EditText endDate, EditText workAddress, EditText leaveReason){
			this.companyName = companyName;
			this.position = position;
			this.startDate = startDate;
			this.endDate = endDate;
			this.workAddress = workAddress;
			this.leaveReason = leaveReason;
		}
	}
	
	/**
	 * Joins the picked parts as "year/month/day", parses that through DateUtil and formats the
	 * time back with the pattern yyyy/MM/dd before applyDate stores it.
	 */
	private void showDatePicker(final int fieldId, final int position, final TextView textView){
		com.zentaria.irecruit.view.DatePickerDialog datePicker = new com.zentaria.irecruit.view.DatePickerDialog(context);
		datePicker.setListener(new DatePickerDialog.DateSelectListener() {
			
			@Override
			public void onDateSelected(int year, int month, int dayOfMonth) {
				String strY = Integer.toString(year);
				String strM = Integer.toString(month);
				String strD = Integer.toString(dayOfMonth);
				Calendar calendar = DateUtil.parseDate(strY+"/"+strM+"/"+strD);
				long time = calendar.getTimeInMillis();
				String tomorrowCd = DateUtil.formatMillis(time, "yyyy/MM/dd");
				applyDate(fieldId,position,  tomorrowCd, textView);
			}
		});
		datePicker.show();
	}
	
	/**
	 * Writes the date to both the record and the field; any other field id changes nothing.
	 */
	private void applyDate(int fieldId, int position, String value, TextView textView){
		switch (fieldId) {
		case R.id.et_start_date:
			reports.get(position).setStartDate(value);
			textView.setText(value);
			break;
		case R.id.et_end_date:
			reports.get(position).setEndDate(value);
			textView.setText(value);
			break;

		default:
			break;
		}
		System.out.println("date "+reports.toString());
	}
	/**
	 * The dialog gets the list loaded in the constructor; a choice that is not a
	 * TLastWorkLeaveReason is ignored.
	 */
	private void showLeaveChoice(final int position, final EditText editText){
		List items = leaveReasons;
		LeaveChoiceDialogView view = new LeaveChoiceDialogView(context,items);
		
		view.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			
			@Override
			public void onChoiceSelected(Object object) {
				if(object instanceof TLastWorkLeaveReason){
					TLastWorkLeaveReason reason = (TLastWorkLeaveReason)object;
					editText.setText(reason.getTLWLRName());
					// Same order as the default in getView: setText triggers the watcher first,
					// then the id replaces what the watcher wrote.
					reports.get(position).setLeaveReason(reason.getTLWLRId());
				}
			}
		});
		if(!view.isShowing()){
			view.show();
		}
			
	}
	
	private void bindWatcher(EditText field, int position, int fieldId){
		// Each watcher is kept as a view tag keyed by fieldId; View.setTag(int, Object) requires
		// that key to be a resource id, which the R.id values are.
		Object old = field.getTag(fieldId);
		if(old instanceof TextWatcher){
			field.removeTextChangedListener((TextWatcher)old);
		}
		TextChangeWatcher watcher = new TextChangeWatcher(position, fieldId);
		field.setTag(fieldId, watcher);
		field.addTextChangedListener(watcher);
	}
	
	/**
	 * Returns the adapter's own list with every edit applied, not a copy.
	 */
	public List<ReportOnlineInfo> getReports(){
		return reports;
	}

}
