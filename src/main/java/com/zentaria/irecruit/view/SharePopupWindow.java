/*
 * Shows a bottom share sheet with two share buttons, a copy action and cancel, passing taps to a
 * ClickInterface the caller sets and logging share attempts through RecordTheNumberofWXShare. The
 * constructor inflates the layout first, then stores the title and creates the recorder, then
 * applies window styles; the click handler reads both the title and the recorder. Showing through
 * showAtLocation dims the host activity's window to 0.6 alpha, and the dismiss listener sets it
 * back to 1 through the same setBackgroundAlpha method. Static helpers check whether given
 * packages are installed, and onClickCopy writes text to the clipboard.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.RecordTheNumberofWXShare;

import java.util.List;

public class SharePopupWindow extends PopupWindow implements
		android.view.View.OnClickListener, PopupWindow.OnDismissListener {

	private View layout;
	private Activity context;

	private ImageView tv_wechat, tv_wechat_moments;
	private TextView tv_wechat0, tv_wechat_moments0, tv_copy, tv_cancel;
	private float density;
	private String title;
	private ClickInterface clickInterface;
	RecordTheNumberofWXShare recordTheNumberofWXShare;

	public SharePopupWindow(Activity context, String title) {
		super(context);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		// addView must run before setStyles, because setStyles attaches its touch listener to the
		// layout inflated here.
		addView(context);
		this.title = title;
		recordTheNumberofWXShare=new RecordTheNumberofWXShare(context);
		setStyles();
	}

	@SuppressLint("InflateParams")
	private void addView(Activity context) {
		layout = context.getLayoutInflater().inflate(
				R.layout.share_popup_window_new, null);
		tv_wechat = (ImageView) layout.findViewById(R.id.tv_wechat);
		tv_wechat_moments = (ImageView) layout
				.findViewById(R.id.tv_wechat_moments);
		tv_copy = (TextView) layout.findViewById(R.id.tv_copy);
		tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
		tv_wechat.setOnClickListener(this);
		tv_wechat_moments.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		setContentView(layout);
	}

	private void setStyles() {
		try{
			// Width comes from the first entry of the app's window size list. If that lookup
			// throws, the method returns here and none of the later settings apply: no height,
			// focus, outside touch, touch listener, animation, background or dismiss listener.
			// Dismissing would then not restore the window alpha.
			this.setWidth((int) (App.getInstance().getWindowWH().get(0) - 0 * density));			
		}catch (Exception e){
			return;
		}
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可触
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		layout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top edge of the share panel, in the layout's coordinates,
				// counts as a tap on the empty area and dismisses. Returning true consumes every
				// touch on the layout.
				int height = layout.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setAnimationStyle(R.style.take_photo_anim);
		// The literal evaluates to zero, which is a fully transparent color.
		ColorDrawable dw = new ColorDrawable(00000000);
		this.setBackgroundDrawable(dw);
		this.setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Only this entry point dims the window. PopupWindow's other show methods leave the alpha
		// unchanged.
		setBackgroundAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}

	@Override
	public void onClick(View v) {
		// When the dismiss listener is registered, this first dismiss runs onDismiss, which
		// restores full opacity before any share callback runs.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;

		case R.id.tv_wechat:
			// The share is logged before the callback with an empty first argument, the popup
			// title and a channel label. The callback gets 0 here and 1 from the moments button.
			recordTheNumberofWXShare.recordTheNumberofWXShareStart("", title, "WeChat-Friend");
			// Looking up the clicked view's own id on itself returns that view, so the animation
			// plays on the tapped icon.
			ImageView itemimg=(ImageView)v.findViewById(R.id.tv_wechat);
			Animation animation =AnimationUtils.loadAnimation(context,R.anim.item_img);
			itemimg.startAnimation(animation);
			if (clickInterface != null) {
				clickInterface.shareToWX(0);
			}
			break;

		case R.id.tv_copy:
			// With no callback set, tapping copy only dismisses the popup.
			if (clickInterface != null) {
				clickInterface.copy();
			}

			break;

		case R.id.tv_wechat_moments:
			recordTheNumberofWXShare.recordTheNumberofWXShareStart("", title, "WeChat-FriendsCircle");
			ImageView itemimgMoments=(ImageView)v.findViewById(R.id.tv_wechat_moments);
			Animation animationMoments =AnimationUtils.loadAnimation(context,R.anim.item_img);
			itemimgMoments.startAnimation(animationMoments);
			if (clickInterface != null) {
				
				clickInterface.shareToWX(1);
			}

			break;
		default:
			break;
		}
	}

	public ClickInterface getClickInterface() {
		return clickInterface;
	}

	public void setClickInterface(ClickInterface clickInterface) {
		this.clickInterface = clickInterface;
	}

	/**
	 * The host implements these callbacks. shareToWX receives 0 for the first share button and 1
	 * for the moments button.
	 */
	public interface ClickInterface {
		public void shareToWX(int index);

		void copy();
	}

	// 检查是否安装微信客户端
	public static boolean isWeChatAvilible(Context context) {
		// Scans every installed package for an exact name match and stops at the first match. It
		// returns false when the list is null or empty.
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> pinfo = pManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packageName = pinfo.get(i).packageName;
				if (packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	// 检查是否安装QQ客户端
	public static boolean isQQClientAvailable(Context context) {
		// Same linear scan as the check above, for a different package name.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packageName = pinfo.get(i).packageName;
				if (packageName.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Alpha exactly 1 counts as no dimming and clears FLAG_DIM_BEHIND. Any other value, such
		// as the 0.6 used when showing, sets the flag. The attributes are written back last so
		// both changes take effect together.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		if (bgAlpha == 1) {
			context.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			context.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		context.getWindow().setAttributes(lp);
	}

	@SuppressWarnings("deprecation")
	public void onClickCopy(String str) {
		// Uses the older android.text clipboard API, which holds plain text only. The cast assumes
		// the system service implements that type.
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(str);
	}
}
