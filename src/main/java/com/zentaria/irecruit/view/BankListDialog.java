/*
 * Shows a themed dialog that lists banks and reports the one the user taps. The caller passes the
 * bank list to the constructor. onCreate inflates the layout, and initView gives that same list to
 * BankAdapter, so a row position indexes both the adapter and the dialog's list. A tap goes
 * through onItemClick to the optional BankSelectListener and then closes the dialog. Each row
 * shows an icon loaded by bank code, with the bank name beside it.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.GetBankCode;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.List;

public class BankListDialog extends Dialog implements android.widget.AdapterView.OnItemClickListener{

	private static final String TAG = "BankListDialog";
	private Context context;
	private TextView titleView;
	private ListView listView;
	private BankSelectListener itemSelectListener = null;
	/**
	 * Must not be null, because the adapter calls size() on it once the list is shown. onItemClick
	 * also reads from this list.
	 */
	private List<GetBankCode.BankCode> bankList = null;
	
	public BankListDialog(Context context, List<GetBankCode.BankCode> bankList) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.bankList = bankList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_list_dialog);
		initView();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		listView = (ListView) findViewById(R.id.lv_dialog_list);
		listView.setAdapter(new BankAdapter(bankList));
		titleView.setText("选择银行");
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemSelectListener != null) {
			itemSelectListener.onBankSelected(bankList.get(position));
		}
		dismiss();
	}

	private class BankAdapter extends BaseAdapter {

		private List<GetBankCode.BankCode> bankList;

		public BankAdapter(List<GetBankCode.BankCode> bankList) {
			this.bankList = bankList;
		}

		@Override
		public int getCount() {
			return bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView = null;
            TextView nameView = null;
            
            // Rows are recycled. A new row is inflated and its two child views are cached in a
            // BankViewHolder tag, while a recycled row reuses the cached views. Both branches end
            // with an icon view and a name view ready to fill.
            if (convertView == null) {
            	convertView = LayoutInflater.from(context).inflate(R.layout.bank_list_dialog_item, null);
            	iconView = (ImageView) convertView.findViewById(R.id.img_bank_icon);
                nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                
                BankViewHolder viewHolder = new BankViewHolder(iconView, nameView);
                convertView.setTag(viewHolder);
            }else {
                BankViewHolder holder = (BankViewHolder) convertView.getTag();
                iconView = holder.iconView;
                nameView = holder.nameView;
            }
            // The icon path is the configured base path, then the bank code, then ".png". For
            // example, code C gives the base path followed by "C.png".
            iconView.setImageBitmap(AppUtils.getBitmapOrDefault(context, AppConfig.StoragePaths.bankIconBaseUrl
                    + bankList.get(position).getBankCode() + ".png"));
            nameView.setText(bankList.get(position).getBankName());
			
			return convertView;
		}
		
		class BankViewHolder {
			ImageView iconView;
			TextView nameView;
			public BankViewHolder(ImageView imageView, TextView textView) {
				this.iconView = imageView;
				this.nameView = textView;
			}
		}
		
	}
	
	/**
	 * Set this before the user taps a row. With no listener, a tap only closes the dialog.
	 */
	public void setItemSelectListener(BankSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	public interface BankSelectListener{
        public void onBankSelected(GetBankCode.BankCode bank);
    }
	
}
