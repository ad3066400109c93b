/*
 * Lists unanswered questions, each with an inline reply form. Each row shows the question, plus a
 * toggle button that opens or closes a hidden answer area. The send button passes the question's
 * message id and the trimmed text typed so far to the AnswerSubmitListener registered through
 * setAnswerListener. Every bind clears the input and collapses the form, so a recycled row never
 * shows another question's draft or open state.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.QuestionUnAnswerBean;

import java.util.List;

public class QuestionUnAnswerAdapter extends BaseAdapter {

	private List<QuestionUnAnswerBean> items;
	private LayoutInflater inflater;
	/**
	 * Null until setAnswerListener is called; a send tapped before that does nothing.
	 */
	private AnswerSubmitListener answerListener;

	public QuestionUnAnswerAdapter(Context context,
			List<QuestionUnAnswerBean> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners created below can read it.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.frg_question_unanswer_item, null);
			holder = new ViewHolder();
			holder.stuName = (TextView) convertView.findViewById(R.id.stuName);
			holder.stuClass = (TextView) convertView
					.findViewById(R.id.stuClass);
			holder.questionTime = (TextView) convertView
					.findViewById(R.id.questionTime);
			holder.questionDetail = (TextView) convertView
					.findViewById(R.id.questionDetail);
			holder.answerInput = (EditText) convertView
					.findViewById(R.id.answerDetail);
			holder.answerToggleButton = (Button) convertView
					.findViewById(R.id.btn_answer);
			holder.sendButton = (Button) convertView.findViewById(R.id.btn_send);
			holder.answerLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_answer);
			holder.outerLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_outer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the send listener captures this bind's item, whose message id it reports.
		final QuestionUnAnswerBean item = items.get(position);
		holder.stuName.setText(item.getStuName());
		holder.stuClass.setText(item.getAccountNo());
		holder.questionTime.setText(item.getQuestionTime());
		holder.questionDetail.setText(item.getQuestionDetail());

		// 设置初始状态
		holder.answerInput.setText("");
		// Because this runs on every bind, a draft typed into a row is lost once the row scrolls
		// away and is bound again.
		holder.answerLayout.setVisibility(View.GONE);
		holder.answerToggleButton.setText("回复");
		// A new listener is set on each bind, replacing the previous one, so clicks act on this
		// bind's holder.
		holder.answerToggleButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The form's visibility decides the state; the button label is switched
						// with it so that each label always matches the form being open or closed.
						if (holder.answerLayout.isShown()) {
							holder.answerToggleButton.setText("回复");
							holder.answerLayout.setVisibility(View.GONE);
						} else {
							holder.answerToggleButton.setText("取消");
							holder.answerLayout.setVisibility(View.VISIBLE);
						}
					}
				});
		holder.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is still sent; trim only removes the whitespace around the text.
				if (answerListener != null) {
					answerListener.onAnswerSubmitted(item.getMsgID(),
							holder.answerInput.getText().toString().trim());
				}
			}
		});
		return convertView;
	}

	/**
	 * Can be called at any time; rows bound earlier read the field when clicked, so they use the
	 * new listener too.
	 */
	public void setAnswerListener(AnswerSubmitListener answerListener) {
		this.answerListener = answerListener;
	}

	static class ViewHolder {
		TextView stuName;
		TextView stuClass;
		TextView questionTime;
		TextView questionDetail;
		EditText answerInput;
		Button answerToggleButton;
		Button sendButton;
		LinearLayout answerLayout;
		LinearLayout outerLayout;
	}

	/**
	 * 提交答案事件监听器
	 * 
	 */
	public interface AnswerSubmitListener {
		/**
		 * qId receives the item's message id, and content receives the trimmed input, which may be
		 * empty.
		 */
		public void onAnswerSubmitted(String qId, String content);
	}

}
