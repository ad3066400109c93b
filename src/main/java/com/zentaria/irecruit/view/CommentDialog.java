/*
 * Shows a two-button confirmation dialog and reports the user's choice through ConfirmListener.
 * The constructor only creates the styled Dialog, and showDialog inflates the layout, fills in the
 * optional message, wires both buttons and shows it. Cancel reports false and save reports true,
 * and either click then dismisses the dialog. A listener set with setListener before the click
 * receives the result.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class CommentDialog implements View.OnClickListener{
	
	private Context mContext;
    private Dialog mDialog;
    private TextView mContentView;
    private String mContent;
    private Button canelBtn;
    private Button saveBtn;
    private ConfirmListener mListener;
    

    public CommentDialog(Context context,String content) {
        mContext = context;
        mContent = content;
        mDialog = new Dialog(context, R.style.HRMdialog);
    }

    public void showDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_comment_dialog, null);
        mDialog.setContentView(view);
        mDialog.setTitle("提示信息");
        mContentView = (TextView) view.findViewById(R.id.tv_content);
        canelBtn = (Button) view.findViewById(R.id.btn_canel);
        saveBtn = (Button) view.findViewById(R.id.btn_save);
        
        // A null message leaves the layout's own default text in place.
        if(mContent!=null){
        	mContentView.setText(mContent);
        }
        canelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        mDialog.show();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_canel:
			if(mListener!=null){
				mListener.onResult(false);
			}
			mDialog.dismiss();
			break;	
		case R.id.btn_save:
			if(mListener!=null){
				mListener.onResult(true);
			}
			mDialog.dismiss();
			break;
		default:
			break;
		}
		
	}
    public interface ConfirmListener{
    	void onResult(boolean isConfirm);
    }

	public ConfirmListener getListener() {
		return mListener;
	}

	public void setListener(ConfirmListener mListener) {
		this.mListener = mListener;
	}


}
