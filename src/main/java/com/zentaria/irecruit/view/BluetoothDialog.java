/*
 * Shows a dialog listing CommonResult entries by their message text and hands the tapped message
 * back to the caller. The constructor stores the list. onCreate inflates the layout, finds the
 * ListView and calls refreshList, which builds BluetoothAdapter2 around that same list. Taps are
 * handled per row by a ResultClickListener on the name TextView rather than by the ListView. Each
 * tap notifies the optional BluetoothSelectListener and then dismisses the dialog.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class BluetoothDialog extends Dialog {

	private Context context;
	private ListView listView;
	private BluetoothAdapter2 adapter;
	private BluetoothSelectListener itemSelectListener;
	private List<CommonResult> results;
	
	public BluetoothDialog(Context context, List<CommonResult> results) {
		super(context, R.style.dialog);
		this.context = context;
		this.results = results;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_dialog);
		initView();
		refreshList();
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.listview);
	}
	
	/**
	 * The first call creates the adapter and attaches it. Later calls only notify it, which works
	 * because the adapter keeps the dialog's list reference, so edits to that list appear after a
	 * refresh.
	 */
	private void refreshList(){
		if(adapter == null){
			adapter = new BluetoothAdapter2(context, results);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	class BluetoothAdapter2 extends BaseAdapter{

		private LayoutInflater inflater;

        private List<CommonResult> results;
		
		public BluetoothAdapter2(Context context, List<CommonResult> results){
			inflater = LayoutInflater.from(context);
			this.results = results;
		}
		
		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BluetoothViewHolder viewHolder = null;
			TextView nameView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bluetooth_dialog_item, null);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder = new BluetoothViewHolder(nameView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BluetoothViewHolder) convertView.getTag();
				nameView = viewHolder.nameView;
			}
			// A new ResultClickListener is attached on every bind. A recycled row therefore
			// reports the message of the result now at its position, not the one it was first
			// built for.
			CommonResult result = results.get(position);
			nameView.setText(result.getMsg());
			nameView.setOnClickListener(new ResultClickListener(result.getMsg()));
			return convertView;
		}
		
		class BluetoothViewHolder {
			TextView nameView = null;
			public BluetoothViewHolder (TextView view) {
				this.nameView = view;
			}
		}
		
		class ResultClickListener implements View.OnClickListener{

			private String message;
			
			public ResultClickListener(String message){
				this.message = message;
			}
			
			@Override
			public void onClick(View v) {
				
				// The listener is optional, and the dialog closes either way.
				if (itemSelectListener != null) {
                    itemSelectListener.onResultSelected(message);
                }
                BluetoothDialog.this.dismiss();
			}
		}
	}
	
	public BluetoothSelectListener getItemSelectListener() {
		return itemSelectListener;
	}

	public void setItemSelectListener(BluetoothSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	/**
	 * Receives only the message string of the chosen result, not the CommonResult itself.
	 */
	public interface BluetoothSelectListener {
		public void onResultSelected(String message);
	}

}
