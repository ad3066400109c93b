/*
 * Shows the result of a lucky turntable draw in a dialog that the back key cannot dismiss. The
 * result object passed to the constructor is read once in onCreate, after the views are looked up,
 * to fill the award image and texts. The close image is the dialog's only exit; it calls cancel.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.LuckyTurntableAwardResultInfo;
import com.zentaria.irecruit.utils.AppUtils;

public class LuckyTurntableAwardDialog extends Dialog implements View.OnClickListener {
	private TextView awardInfoText, noAwardText, awardItemText;
	private ImageView awardImage;
	private ImageView closeButton;
	private LuckyTurntableAwardResultInfo awardInfo;
	private Context context;

	public LuckyTurntableAwardDialog(Context context, LuckyTurntableAwardResultInfo awardInfo) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.awardInfo = awardInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_turntable_dialog);
		// Swaps the theme's window background for an empty drawable, so only the inflated layout
		// is drawn.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Views must be found before bindAwardData writes into them.
		initViews();
		bindAwardData();
	}

	private void initViews() {
		closeButton = (ImageView)findViewById(R.id.img_close);
		awardImage = (ImageView) findViewById(R.id.img_award);
		awardInfoText = (TextView) findViewById(R.id.tv_award_info);
		noAwardText = (TextView) findViewById(R.id.tv_no_award_info);
		awardItemText = (TextView) findViewById(R.id.tv_award_itme);

		closeButton.setOnClickListener(this);
		// Back presses and outside touches no longer cancel the dialog, so the close image is the
		// only way out.
		setCancelable(false);
	}

	private void bindAwardData() {
		// no_lucky_dog is passed as the default image alongside the award picture.
		AppUtils.loadImageWithDefault(awardImage, R.drawable.no_lucky_dog, awardInfo.getAwardPic());
		// 是否中奖  1:中奖

		if(awardInfo.getIsAward().equals("1")){
			awardItemText.setText("恭喜您获得");
			awardInfoText.setVisibility(View.VISIBLE);
			awardInfoText.setText(awardInfo.getAwardName());
		}else{
			noAwardText.setText("怎么没中奖？");
			awardItemText.setText("下次您再来试试吧！");
		}
	}

	@Override
	public void show() {
		super.show();


	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// Only the close image is handled; clicks on any other id are ignored.
			case R.id.img_close:
				cancel();
				break;
		}

	}
}
