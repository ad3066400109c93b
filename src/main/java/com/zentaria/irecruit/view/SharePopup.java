/*
 * Builds a share sheet with two share icons, a copy action and a cancel action, and dims the host
 * activity's window while the sheet is on screen. The constructor inflates the views, stores the
 * share text, creates a ShareStatusUpdater and then sizes the window. setupWindow must run after
 * initViews because it attaches a touch listener to contentView. Each tap closes the sheet and
 * hands the chosen action to the ShareCallback; the two share icons first record a share start.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.ShareStatusUpdater;

import java.util.List;

public class SharePopup extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener{
	private View contentView;
	private Activity activity;
	private float density;
	private String shareContent;
	/**
	 * Receives a share-start record each time a share icon is tapped: an empty first argument, the
	 * share text and a channel label.
	 */
	ShareStatusUpdater shareTracker;
	private TextView wechatTitle;
	private TextView momentsTitle;
	private TextView copyView;
    private TextView cancelView;
	private ImageView wechatIcon;
	private ImageView momentsIcon;
	
	public interface ShareCallback{
		public void shareToWX(int flag);
		public void copy();
	}
	
	private ShareCallback callback;
	
	public SharePopup(Activity activity,String shareContent) {
		super(activity);
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
		initViews(activity);
		this.shareContent=shareContent;
		shareTracker = new ShareStatusUpdater(activity);
		setupWindow();
	}

	@SuppressLint("InflateParams")
	private void initViews(Activity activity){
		LayoutInflater inflater = activity.getLayoutInflater();
		contentView = inflater.inflate(R.layout.share_popup_window_new, null);
		wechatIcon = (ImageView) contentView.findViewById(R.id.tv_wechat);
		momentsIcon = (ImageView) contentView.findViewById(R.id.tv_wechat_moments);
		copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
		wechatIcon.setOnClickListener(this);
		momentsIcon.setOnClickListener(this);
		copyView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
		setContentView(contentView);
	}

	private void setupWindow(){
		try {
			// Window width comes from the first entry of the App's integer list; subtracting
			// 0*density leaves it unchanged, so 1080 stays 1080. If the lookup throws, the method
			// returns at once. Height, focus, outside touch, the touch listener, animation,
			// background and dismiss listener are then all left unset.
			int width = App.getInstance().getIntegerList().get(0);	
			setWidth((int) (width-0*density));
		} catch (Exception e) {
			return;
		}
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		contentView.setOnTouchListener(new View.OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = contentView.findViewById(R.id.ll_share).getTop();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(event.getY()<top){
						dismiss();
					}
				}
				return true;
			}
		});
		this.setAnimationStyle(R.style.take_photo_anim);
		// Colour 0 is fully transparent, so only the dimmed activity shows around the sheet.
		this.setBackgroundDrawable(new ColorDrawable(0));
		// The popup listens to its own dismissal, so onDismiss restores full alpha however the
		// sheet closes.
		this.setOnDismissListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dimming is applied only through this override; other show methods inherited from
		// PopupWindow leave the activity at full alpha.
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}

	@Override
	public void onClick(View v) {
		// The sheet closes before any branch runs, so every tap, including copy, ends with it
		// hidden.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_wechat:
			shareTracker.updateShareStart("",shareContent,"WeChat-Friend");
			final Animation animation = AnimationUtils.loadAnimation(this.activity,R.anim.item_img);
			ImageView img = (ImageView) v.findViewById(R.id.tv_wechat);
			img.startAnimation(animation);
			if(callback!=null){
				// Flag 0 is sent for the friend share and flag 1 for the moments share below; the
				// callback decides what each flag means.
				callback.shareToWX(0);
			}
			break;
		case R.id.tv_wechat_moments:
			shareTracker.updateShareStart("",shareContent,"WeChat-FriendsCircle");
			final Animation animation2 = AnimationUtils.loadAnimation(this.activity,R.anim.item_img);
			ImageView img2 = (ImageView) v.findViewById(R.id.tv_wechat_moments);
			img2.startAnimation(animation2);
			if(callback!=null){
				callback.shareToWX(1);
			}
			break;
		case R.id.tv_copy:
			// Copying is left to the callback: it puts the link its screen shares on the clipboard.
			if(callback!=null){
				callback.copy();
			}
			break;
        case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	public ShareCallback getCallback() {
		return callback;
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}
	
	public void copyToClipboard(String str){
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str);
	}

	/**
	 * Scans every installed package with flags 0, so no extra details are loaded. It returns true
	 * at the first exact package-name match, and false when the list is null or nothing matches.
	 * isQQInstalled works the same way with a different name.
	 */
	public static boolean isWeChatInstalled(Context context){
		boolean flag = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				String packageName = packages.get(i).packageName;
				if (packageName.equals("com.tencent.mm")) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	public static boolean isQQInstalled(Context context){
		boolean flag = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				String packageName = packages.get(i).packageName;
				if (packageName.equals("com.tencent.mobileqq")) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Sets the activity window's alpha and toggles FLAG_DIM_BEHIND: exactly 1 clears the flag, and
	 * any other value, such as 0.6, adds it. setAttributes then applies both changes.
	 */
	public void setBackgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		if(bgAlpha==1){
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}else{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}
}
