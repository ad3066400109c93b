/*
 * Backs a list of editable work-history entries, one ReportOnlineInfo per row, and writes each
 * edit straight back into that bean. Free-text fields push every change through a
 * TextChangedListener bound to the row's position. The two date fields and the leave-reason field
 * instead open a date picker or a choice dialog on click and store the picked value. Leave reasons
 * are read once from OfflineDBHelper at construction, and the first one becomes the default for
 * any row whose reason is empty. getList returns the same list, carrying all edits, for the caller
 * to read back.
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
import com.zentaria.irecruit.dao.OfflineDBHelper;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportWorkAdapter extends BaseAdapter {

	private Context context;
	private List<ReportOnlineInfo> list;
	private LayoutInflater inflater;
	/**
	 * Layout resource inflated for each row; it must contain every view id looked up in getView.
	 */
	private int item;
	/**
	 * Replaced in the constructor by the database query, so reasons added to the database later
	 * are not seen by this adapter.
	 */
	private List<TLastWorkLeaveReason> tList = new ArrayList<TLastWorkLeaveReason>();
	
	public ReportWorkAdapter(Context context, List<ReportOnlineInfo> list,int item){
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    OfflineDBHelper helper = new OfflineDBHelper(context);
	    tList = helper.queryTLastWorkLeaveReason();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		EditText report_company_name;
		EditText report_position;
		EditText report_start_date;
		EditText report_end_date;
		EditText report_work_address;
		EditText report_leave_reason;
		
		// Fresh rows are inflated and their six fields are wrapped in a DataWrapper tag; recycled
		// rows get the same fields back from that tag.
		if(convertView==null){
		    convertView = inflater.inflate(item, null);
		    report_company_name = (EditText)convertView.findViewById(R.id.report_company_name);
		    report_position = (EditText)convertView.findViewById(R.id.report_position);
		    report_start_date = (EditText)convertView.findViewById(R.id.et_start_date);
		    report_end_date = (EditText)convertView.findViewById(R.id.et_end_date);
		    report_work_address = (EditText)convertView.findViewById(R.id.report_work_address);
		    report_leave_reason = (EditText)convertView.findViewById(R.id.report_leave_reason);
		    convertView.setTag(new DataWrapper(
		    		report_company_name,
		    		report_position,
		    		report_start_date,
		    		report_end_date,
		    		report_work_address,
		    		report_leave_reason));
		} else {
		    DataWrapper dWrapper = (DataWrapper)convertView.getTag();
		    report_company_name = dWrapper.report_company_name;
		    report_position = dWrapper.report_position;
		    report_start_date = dWrapper.report_start_date;
		    report_end_date = dWrapper.report_end_date;
		    report_work_address = dWrapper.report_work_address;
		    report_leave_reason = dWrapper.report_leave_reason;
		}
		// The tag is read again in both branches so the watcher slots, which live on the wrapper,
		// can be swapped.
		DataWrapper holder = (DataWrapper)convertView.getTag();
		// A recycled row still carries watchers bound to its previous position. Replacing them
		// stops typing in this row from writing into another row's bean.
		holder.company_watcher = replaceWatcher(report_company_name, holder.company_watcher, position, R.id.report_company_name);
		holder.position_watcher = replaceWatcher(report_position, holder.position_watcher, position, R.id.report_position);
		holder.address_watcher = replaceWatcher(report_work_address, holder.address_watcher, position, R.id.report_work_address);
		holder.reason_watcher = replaceWatcher(report_leave_reason, holder.reason_watcher, position, R.id.report_leave_reason);
		
		//设置点击事件
		report_start_date.setOnClickListener(new ClickListener(position, report_start_date));
		// Each bind creates new click listeners, as for the start date above, so a recycled row
		// acts on its current position. The EditText passed in is the field whose text the picked
		// value replaces.
		report_end_date.setOnClickListener(new ClickListener(position,report_end_date));
		report_leave_reason.setOnClickListener(new ClickListener(position, report_leave_reason));
		
		//需要设置默认值
		if(!tList.isEmpty() && TextUtils.isEmpty(list.get(position).getLeaveReason())){
			// Applies only when reasons exist and the row has none. The text is set before the id
			// is stored because setText fires the reason watcher, which writes the shown name into
			// leaveReason; storing the id afterwards overwrites that name.
			report_leave_reason.setText(tList.get(0).getTLWLRName());
			list.get(position).setLeaveReason(tList.get(0).getTLWLRId());
		}
		
		return convertView;
	}
	
	/**
	 * Joins the picked year, month and day as year/month/day, parses the result with
	 * DateUtil.parseDate and reformats it with the yyyy/MM/dd pattern, then lets setData store and
	 * show it. The month goes in exactly as the picker reports it.
	 */
	private void selectedDate(final int id, final int position,final TextView tv){
		DatePickerDialog datePickerDialog = new DatePickerDialog(context);
		datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
			
			@Override
			public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
				String strdate = new StringBuilder().append(Integer.toString(year)).append("/").append(Integer.toString(monthOfYear)).append("/").append(Integer.toString(dayOfMonth)).toString();
				Calendar newCalendar = DateUtil.parseDate(strdate);
				setData(id, position, DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM/dd"),tv);
			}
		});
		datePickerDialog.show();
	}
	
	/**
	 * Only the start and end date ids change anything; any other id leaves both the bean and the
	 * view untouched.
	 */
	private void setData(int id, int position, String data,TextView tv){
		switch (id) {
		case R.id.et_start_date:
			list.get(position).setStartDate(data);
			tv.setText(data);
			break;
		case R.id.et_end_date:
			list.get(position).setEndDate(data);
			tv.setText(data);
			break;

		default:
			break;
		}
		System.out.println("date "+list.toString());
	}
	
	/**
	 * Detaches the previous watcher, if any, before adding the new one. An EditText keeps every
	 * watcher added to it, so without the removal stale watchers would go on writing to old
	 * positions. The new watcher is returned so the caller can store it for the next rebind.
	 */
	private TextChangedListener replaceWatcher(EditText ed, TextChangedListener old, int position, int id){
		if(old!=null){
			ed.removeTextChangedListener(old);
		}
		TextChangedListener watcher = new TextChangedListener(position,id);
		ed.addTextChangedListener(watcher);
		return watcher;
	}
	
	/**
	 * Routes a click by the clicked view's id: both date fields open the date picker, the
	 * leave-reason field opens the choice dialog, and other views are ignored.
	 */
	class ClickListener implements View.OnClickListener {
        private int position;
        private EditText tv;

        public ClickListener(int position, EditText tv) {
            this.position = position;
            this.tv = tv;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.et_start_date:
            	selectedDate(v.getId(), position, tv);
            	System.out.println("click "+" ");
            	break;
            case R.id.et_end_date:
            	selectedDate(v.getId(), position, tv);
            	break;
            case R.id.report_leave_reason:
            	showDialog(position,tv);
            	break;
            default:
                break;
            }
        }
    }
   
    /**
     * Copies each text change of a field into the bean at its bound position, choosing the setter
     * by the field's id; ids without a case are ignored.
     */
    class TextChangedListener implements TextWatcher {

        private int position;
        private int id;

        public TextChangedListener(int position,int id) {
        	this.position=position;
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        	// Runs on every change, including programmatic setText calls, so the bean follows
        	// whatever the field shows at that moment.
        	ReportOnlineInfo reportOnlineInfo = list.get(position);
        	switch (id) {
            
				case R.id.report_company_name:
					reportOnlineInfo.setCompanyName(s.toString());
					break;
				case R.id.report_position:
					reportOnlineInfo.setPosition(s.toString());
					break;
				case R.id.report_work_address:
					reportOnlineInfo.setWorkAddress(s.toString());
					break;
				case R.id.report_leave_reason:
					reportOnlineInfo.setLeaveReason(s.toString());
					break;
				default:
					break;
				}
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
    
    /**
     * Row tag holding the six fields and the four watchers currently attached. The watcher slots
     * start null, so the first bind only adds watchers.
     */
    class DataWrapper{
    	EditText report_company_name=null;
		EditText report_position=null;
		EditText report_start_date=null;
		EditText report_end_date=null;
		EditText report_work_address=null;
		EditText report_leave_reason=null;
		TextChangedListener company_watcher=null;
		TextChangedListener position_watcher=null;
		TextChangedListener address_watcher=null;
		TextChangedListener reason_watcher=null;
		public DataWrapper(EditText report_company_name,
				EditText report_position,
				EditText report_start_date,
				EditText report_end_date,
				EditText report_work_address,
				EditText report_leave_reason) {
			this.report_company_name=report_company_name;
			this.report_position=report_position;
			this.report_start_date=report_start_date;
			this.report_end_date=report_end_date;
			this.report_work_address=report_work_address;
			this.report_leave_reason=report_leave_reason;
		}
    }
    
    /**
     * Returns the adapter's own list, with every edit already written into its beans.
     */
    public List<ReportOnlineInfo> getList() {
		return list;
	}

    private void showDialog(final int position, final EditText ed){
        // Passes the loaded reasons on through a raw-type cast rather than copying them.
        List<Object> datas = (List)tList;
        LeaveChoiceDialogView choiceDialogView = new LeaveChoiceDialogView(context, datas);
        choiceDialogView.setListener(new LeaveChoiceDialogView.ChoiceListener() {

            @Override
            public void onChoiceSelected(Object choicedItem) {
                // Items that are not TLastWorkLeaveReason are ignored. As in getView, the name
                // goes into the field before the id goes into the bean, because the text change
                // makes the watcher store the name first.
                if(choicedItem instanceof TLastWorkLeaveReason){
                	TLastWorkLeaveReason tReason = (TLastWorkLeaveReason)choicedItem;
                	ReportOnlineInfo reportOnlineInfo = list.get(position);
                	ed.setText(tReason.getTLWLRName());
                	reportOnlineInfo.setLeaveReason(tReason.getTLWLRId());
                }
            }
        });
        if(!choiceDialogView.isShowing()){
            choiceDialogView.show();
        }
    }
}
