/*
 * Shows each reply in a list as one styled line of text in a RecyclerView row. bindItem joins the
 * reply's fields in a shared StringBuilder, then finds each part's offsets in the result and puts
 * color, size and click spans over them. When the value of getReplyContent equals the current user
 * id from App, a trailing 删除 marker is added and made clickable. An optional OnReplyClickListener,
 * set through setListener, gets clicks on the whole row along with its position.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.ReplyBean;

import java.util.List;

/**
 *回复列表展示
 */
public class ReplyTextAdapter extends RecyclerView.Adapter<ReplyTextAdapter.TextViewHolder> {
	
	private Context context;
	private List<ReplyBean> comments;
	/**
	 * Reused for every bind and cleared at the start of bindItem, so it only holds the text of the
	 * row being bound.
	 */
	private StringBuilder builder;
	
	public ReplyTextAdapter(Context ctx, List<ReplyBean> list) {
		this.context = ctx;
		this.comments = list;
		builder = new StringBuilder("");
	}
	
	@Override
	public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(TextViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		return comments == null ? 0 : comments.size();
	}

	public TextViewHolder createHolder(ViewGroup parent, int viewType) {
		return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_textview_item, parent, false));
	}
	
	/**
	 * Builds the text as id, an optional " 回复 " plus nick, ": ", head, two spaces, floor id, and
	 * maybe the 删除 marker. For id "ab", nick "cd", head "hi" and floor "3" the text is "ab 回复 cd:
	 * hi  3", with spans "ab" at [0,2), "回复" at [3,5), "cd" at [6,8), "hi" at [10,12) and "3" at
	 * [14,15).
	 */
	public void bindItem(final TextViewHolder holder, final int position) {
		final ReplyBean reply = comments.get(position);
		// Clearing first keeps text from the row bound before out of this one.
		builder.delete(0, builder.length());
		builder.append(reply.getReplyAuthorId());
		if (!TextUtils.isEmpty(reply.getReplyAuthorNick())) {
			builder.append(" 回复 ").append(reply.getReplyAuthorNick());
		}
		builder.append(": ");
		builder.append(reply.getReplyAuthorHead());
		builder.append("  ");
		builder.append(reply.getReplyFloorId());
		if (reply.getReplyContent().equals(App.getInstance().getUserId())) {
			builder.append("     ").append("删除");
		}
		String message = builder.toString();
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(message);
		spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue02)), 
				  0, 
				  reply.getReplyAuthorId().length(), 
				  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String replyNick = reply.getReplyAuthorNick();
		if (!TextUtils.isEmpty(replyNick)) {
			// Offsets are found in the finished message with indexOf, which gives the first match
			// of each substring.
			spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 
					message.indexOf("回复"), 
					message.indexOf("回复")+2, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start3 = message.indexOf("回复 "+replyNick);
			// start3 points at 回, and adding 3 skips "回复 " to reach the nick's first character.
			spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 
					start3+3, 
					replyNick.length()+start3+3, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		String contentHead = reply.getReplyAuthorHead();
		ForegroundColorSpan forSpan = new ForegroundColorSpan(Color.BLACK);
		int start = message.indexOf(contentHead);
		int end = message.indexOf(contentHead);
		spannable.setSpan(forSpan, 
				start, 
				contentHead.length()+end, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Same check as when the text was built, so here the last two characters are the added 删除.
		if (reply.getReplyContent().equals(App.getInstance().getUserId())) {

			spannable.setSpan(new ClickableSpan() {
								  @Override
								  public void onClick(View widget) {
									  Toast.makeText(context, "Clicked!", Toast.LENGTH_SHORT).show();
								  }
							  }, 
							  message.length()-2, 
							  message.length(), 
							  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Draws the 删除 marker in blue02 with underlining turned off.
			spannable.setSpan(new UnderlineSpan() {
								  @Override
								  public void updateDrawState(TextPaint ds) {
									  ds.setColor(context.getResources().getColor(R.color.blue02));
									  ds.setUnderlineText(false);
								  }
							  }, 
							  message.length()-2, 
							  message.length(), 
							  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 14 with dip set to true makes the marker 14dp, smaller than the 16dp set for the
			// rest of the row.
			spannable.setSpan(new AbsoluteSizeSpan(14, true), 
							  message.length()-2, 
							  message.length(), 
							  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int start2 = message.indexOf(reply.getReplyFloorId());
		spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)), 
						  start2, 
						  start2+reply.getReplyFloorId().length(), 
						  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.textView.setText(spannable);
		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		holder.textView.setLineSpacing(3.0f,1.1f);
		// The ClickableSpan only gets taps when the TextView has a link movement method.
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Only attached when a listener has been set by the time this row is bound.
		if (listener != null) {
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position captured when this row was bound.
					listener.onClick2(holder.textView, position);
				}
			});
		}

	}
	
	public static class TextViewHolder extends RecyclerView.ViewHolder {
		
		TextView textView;

		public TextViewHolder(View view) {
			super(view);
			// Finds the TextView with id textView in the inflated simple_textview_item layout.
			textView = (TextView)view.findViewById(R.id.textView);
		}
		
	}
	

	/**
	 * Null until setListener is called, and while it is null bindItem attaches no row click
	 * handler.
	 */
	private OnReplyClickListener listener;
	
	public void setListener(OnReplyClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnReplyClickListener {
		/**
		 * Called with the row's TextView and its position when the row is clicked.
		 */
		void onClick2(View view, int position);
	}

}
