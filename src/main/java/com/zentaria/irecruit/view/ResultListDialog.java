/*
 * Shows a list of CommonResult entries, one row per entry with its message as the text. Tapping a
 * row passes that message to the optional OnMessageClickListener and closes the dialog. The list
 * is bound in onCreate, and the adapter holds the caller's list reference as passed, so each row
 * shows what that list holds when the row is drawn.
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

public class ResultListDialog extends Dialog {
	private Context context;

	private ListView listView;
	private List<CommonResult> results;
	private ResultAdapter adapter;
	private OnMessageClickListener listener;

	public interface OnMessageClickListener {
		public void onMessageClick(String message);
	}

	public ResultListDialog(Context context, List<CommonResult> list) {
		super(context, R.style.dialog);
		this.context = context;
		this.results = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_dialog);
		initViews();

		refreshList();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
	}

	/**
	 * Creates and attaches the adapter on the first call. Later calls only tell the existing
	 * adapter to redraw its rows.
	 */
	private void refreshList() {
		if (adapter == null) {
			adapter = new ResultAdapter(context, results);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * list适配器
	 *
	 */
	class ResultAdapter extends BaseAdapter {
		private List<CommonResult> results;
		private LayoutInflater inflater;

		public ResultAdapter(Context context, List<CommonResult> list) {
			inflater = LayoutInflater.from(context);
			this.results = list;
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
		public View getView(int position, android.view.View convertView,
				ViewGroup parent) {
			ResultViewHolder vh = null;
			TextView nameView = null;

			// Rows are recycled. A new row is inflated and its TextView is stored in a holder set
			// as the row's tag. A recycled row gets its TextView back from the tag, which avoids
			// calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bluetooth_dialog_item,
						null);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				vh = new ResultViewHolder(nameView);
				convertView.setTag(vh);
			} else {
				vh = (ResultViewHolder) convertView.getTag();
				nameView = vh.nameView;
			}

			CommonResult result = results.get(position);
			nameView.setText(result.getMsg());
			// A new click listener is attached on every bind and replaces the recycled row's old
			// one, so a tap reports the message of the entry the row currently shows.
			nameView.setOnClickListener(new ResultClickListener(result
					.getMsg()));

			return convertView;
		}

		// holder
		class ResultViewHolder {
			TextView nameView = null;

			public ResultViewHolder(TextView nameView) {
				super();
				this.nameView = nameView;
			}
		}

		class ResultClickListener implements View.OnClickListener {
			private String message;

			public ResultClickListener(String message) {
				this.message = message;
			}

			@Override
			public void onClick(View v) {
				// The message is passed on before dismiss. With no listener set, a tap only closes
				// the dialog.
				if (listener != null) {
					listener.onMessageClick(message);
				}
				dismiss();
			}
		}
	}

	public void setListener(OnMessageClickListener listener) {
		this.listener = listener;
	}
}
