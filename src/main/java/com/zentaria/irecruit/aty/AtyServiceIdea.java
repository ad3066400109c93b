/*
 * A feedback screen that reads a message type and title text from the intent and offers five emoji
 * images as a single-choice rating. Each emoji keeps its selection in an Integer tag (0 or 1) and
 * shows it by scale, and emojiScale leaves at most one of them tagged 1 and enlarged. Clicks on
 * the back button, the confirm button and all five emojis go through onClick.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.ArrayList;
import java.util.List;

public class AtyServiceIdea extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyServiceIdea.class.getSimpleName();
	private Button btn_back, btn_confirm_life_idea;
	private TextView title;
	private EditText et_problem_detail_life_idea;
	private String messageType;
	private RadioGroup radio_group_life_idea;
	private ImageView img_radio_one,img_radio_two,img_radio_three,img_radio_four,img_radio_five;
	private TextView life_idea;
	private String contentType = "22";
	/**
	 * Cleared to empty by resetEmoji and whenever emojiScale leaves no emoji selected.
	 */
	private String faceType = "";
	private String strTitle = "";
	/**
	 * Fixed order one to five, filled by initEmojiView; resetEmoji and emojiScale iterate it, so
	 * it must exist before any emoji click.
	 */
	private List<ImageView> Emojis;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_service_idea);
		messageType = getIntent().getStringExtra("MESSAGETYPE");
		strTitle = getIntent().getStringExtra("TEXT");
		initView();		
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		radio_group_life_idea = (RadioGroup) findViewById(R.id.radio_group_life_idea);
		img_radio_one = (ImageView) findViewById(R.id.img_radio_one);
		img_radio_two = (ImageView) findViewById(R.id.img_radio_two);
		img_radio_three = (ImageView) findViewById(R.id.img_radio_three);
		img_radio_four = (ImageView) findViewById(R.id.img_radio_four);
		img_radio_five = (ImageView) findViewById(R.id.img_radio_five);
		et_problem_detail_life_idea = (EditText) findViewById(R.id.et_problem_detail_life_idea);
		btn_confirm_life_idea = (Button) findViewById(R.id.btn_confirm_life_idea);
		title.setText("意见反馈");
		// Must run before the emoji click listeners are attached, since emojiScale reads the list
		// and tags it sets up.
		initEmojiView();
		btn_back.setOnClickListener(this);
		btn_confirm_life_idea.setOnClickListener(this); 
		img_radio_one.setOnClickListener(this);
		img_radio_two.setOnClickListener(this);
		img_radio_three.setOnClickListener(this);
		img_radio_four.setOnClickListener(this);
		img_radio_five.setOnClickListener(this);
		radio_group_life_idea
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_one_life_idea:
							break;
						default:
							break;
						}
					}
				});

	}
	private void initEmojiView() {
		Emojis = new ArrayList<ImageView>();
		Emojis.add(img_radio_one);
		Emojis.add(img_radio_two);
		Emojis.add(img_radio_three);
		Emojis.add(img_radio_four);
		Emojis.add(img_radio_five);

		// Tags start as Integer 0; the equals(1) checks compare with an autoboxed Integer, so the
		// tags must stay Integer values for selection to be detected.
		img_radio_one.setTag(0);
		img_radio_two.setTag(0);
		img_radio_three.setTag(0);
		img_radio_four.setTag(0);
		img_radio_five.setTag(0);
	}
	/**
	 * Shrinks every emoji tagged 1 back to normal size and clears faceType, but leaves the tags
	 * themselves at 1.
	 */
	@SuppressLint("NewApi")
	private void resetEmoji() {
		for (int index = 0; index < Emojis.size(); index++) {
			if (Emojis.get(index).getTag().equals(1)) {
				Emojis.get(index).setScaleX((float) 1.0);
				Emojis.get(index).setScaleY((float) 1.0);
			}
		}
		faceType = "";
	}
	// Toggles the tapped emoji (tag 1 = selected, enlarged) and deselects all others
	@SuppressLint("NewApi")
	private void emojiScale(View v) {
		// Example: tapping two while three is enlarged sets two to 1.5 with tag 1, and the loop
		// below returns three to 1.0 with tag 0; tapping two again shrinks it, no tag stays at 1,
		// and faceType is emptied.
		if (v.getTag().equals(1)) {
			v.setScaleX((float) 1.0);
			v.setScaleY((float) 1.0);
			v.setTag(0);
		}else {
			v.setScaleX((float) 1.5);
			v.setScaleY((float) 1.5);
			v.setTag(1);
		}
		for (int index = 0; index < Emojis.size(); index++) {
			if (Emojis.get(index).equals(v)) {
				continue;
			}
			Emojis.get(index).setTag(0);
			Emojis.get(index).setScaleX((float) 1.0);
			Emojis.get(index).setScaleY((float) 1.0);
		}
		Boolean resetType = false;
		// Scans for any remaining selection; faceType is cleared only when none is found, so
		// deselecting the current emoji resets it.
		for (int index = 0; index < Emojis.size(); index++) {
			if (Emojis.get(index).getTag().equals(1)) {
				resetType = true;
			}
		}
		if (!resetType) {
			faceType = "";
		}
	}
	private void initData() {
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm_life_idea:
			initData();
			break;
		case R.id.img_radio_one:
			emojiScale(v);
			break;
		case R.id.img_radio_two:
			emojiScale(v);
			break;
		case R.id.img_radio_three:
			emojiScale(v);
			break;
		case R.id.img_radio_four:
			emojiScale(v);
			break;
		case R.id.img_radio_five:
			emojiScale(v);
			break;
		default:
			break;
		}

	}

}
