/*
 * A bottom menu bar for a chat screen that turns taps on its gallery and camera buttons into
 * integer codes for one listener. The two-argument constructor inflates the layout into this view,
 * looks up the buttons, then attaches click handlers. That order matters because the handlers are
 * set on the views just found.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaria.irecruit.R;

public class ChatBottomMenuView extends LinearLayout {
    /**
     * These codes go to OnBottomItemClickListener.onClick to say which button was tapped.
     */
    public static final int FROM_CAMERA = 1;
    public static final int FROM_GALLERY = 2;
	public static final int FROM_PHRASE = 3;
    private ImageView image_bottom_group;
    private ImageView camera_bottom_group;
    private ImageView other_bottom_group;
    private OnBottomItemClickListener onBottomItemClickListener;
    private View baseView;

    public ChatBottomMenuView(Context context) {
        this(context, null);
    }

    public ChatBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findView();
        init();
    }
    
    private void findView(){
    	baseView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_bottom_more, this);
    	image_bottom_group = (ImageView) baseView.findViewById(R.id.bottom_images);
    	camera_bottom_group = (ImageView) baseView.findViewById(R.id.bottom_camera);

    }
    private void init(){
    	image_bottom_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps made before a listener is set are ignored.
				if(onBottomItemClickListener!=null)
					onBottomItemClickListener.onClick(FROM_GALLERY);
			}
		});
    	camera_bottom_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onBottomItemClickListener!=null)
					onBottomItemClickListener.onClick(FROM_CAMERA);
			}
		});
    	
    }

    /**
     * method receives FROM_GALLERY for the images button or FROM_CAMERA for the camera button.
     */
    public interface OnBottomItemClickListener {
        public void onClick(int method);
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener onBottomItemClickListener) {
        this.onBottomItemClickListener = onBottomItemClickListener;
    }
}
