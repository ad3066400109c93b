/*
 * Shows a full-screen splash dialog with one image taken from the first entry of a screen list.
 * The user can close it, or tap the image to open the page it links to. The caller passes the data
 * with setScreenInfo and then calls show; show opens the window and only afterwards binds the
 * views and loads the picture with Glide. Tapping the image builds an item descriptor, starts
 * either a native activity or the web view activity, then dismisses. Dismissing drops the stored
 * list, so it has to be set again before the next show.
 */
package com.zentaria.irecruit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GetHomePageScreen;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomePageScreen;
import com.zentaria.irecruit.utils.AppUtils;

/**
 * 首页开屏对话框
 */

public class HomeScreenDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = TrendDialog.class.getSimpleName();
    private ImageView closeButton,contentImage;
    private GetHomePageScreen screenInfo;
    private HomePageScreen screen;
    /**
     * Glide options: the image is center-cropped, and the same default cover is shown while
     * loading, after a load error, and when the URL is null.
     */
    private RequestOptions requestOptions=new RequestOptions()
    		.centerCrop()
    		.placeholder(R.drawable.default_cover_5x4)
    		.error(R.drawable.default_cover_5x4)
			.fallback(R.drawable.default_cover_5x4);
    private boolean firstShow = true;
    private Context context;
	public HomeScreenDialog(Context context) {
		super(context, R.style.fullScreenDialog);
		this.context = context;
	}

	//设置开屏数据
	public void setScreenInfo(GetHomePageScreen infos){
		this.screenInfo = infos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_dialog);
		Window win = this.getWindow();//可以在此设置显示动画
        WindowManager.LayoutParams lp = win.getAttributes();
        // Zero decor padding plus MATCH_PARENT width and height make the content fill the whole
        // screen, and the transparent decor background keeps the theme's window color from showing
        // around the layout.
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
	}


	@Override
	public void show() {
		// The context is cast to Activity, so the dialog must be built with an Activity; if that
		// activity is destroyed, nothing is shown and nothing is bound.
		if(!AppUtils.isActivityDestroyed((Activity) context)){
			super.show();
			// Views are bound after super.show because the first show runs onCreate, which
			// inflates the layout that findViewById searches.
			bindViews();
			if (firstShow) {
				firstShow = !firstShow;
			}				
		}
	}
	private void bindViews() {
		closeButton=(ImageView) findViewById(R.id.img_close);
		contentImage=(ImageView) findViewById(R.id.img_content);
		// Only the first item is used, so screenInfo must be set and its list non-empty; after a
		// dismiss this means calling setScreenInfo again.
		screen = screenInfo.getList().get(0);
		closeButton.setOnClickListener(this);
		contentImage.setOnClickListener(this);
		if(!AppUtils.isActivityDestroyed((Activity) context)){
			Glide.with(context).load(screen.getPicUrl()).apply(requestOptions).into(contentImage);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:

			dismiss();

			break;
		case R.id.img_content:

			openTarget();
			dismiss();
		default:
			break;
		}

	}

	private void openTarget() {
		// 跳转传参
		Intent intent=new Intent();
		GridViewItemInfo menuinfo = new GridViewItemInfo();		
		menuinfo.setFlag(1);
		if (screen != null) {
			if (screen.getScreenName() != null) {
				menuinfo.setMenuName(screen.getScreenName());
			}else{
				menuinfo.setMenuName("公告");
			}
			menuinfo.setWebURL(screen.getLinkTo());
			menuinfo.setMenuID(screen.getMenuId());
			menuinfo.setItemId(screen.getItemId());
			
			// Link type "N" opens the activity whose class name the item supplies; any other type,
			// including null, opens the web view with the link as its URL.
			if("N".equals(screen.getLinkType())){ //原生
				Class clazz=AppUtils.classForName(screen.getAndroidClassName());
				intent.setClass(context, clazz);		
			}else{
				intent.setClass(context, AtyWebView.class);		
			}
			intent.putExtra("itemInfo", menuinfo);
			context.startActivity(intent);
		}
		
	}

	@Override
	public void dismiss() {
		// Clearing the data here is what forces a fresh setScreenInfo before the next show; the
		// screen field keeps the last item, so openTarget, which runs before this, still has it.
		screenInfo = null;
		super.dismiss();
		
	}
	
}
