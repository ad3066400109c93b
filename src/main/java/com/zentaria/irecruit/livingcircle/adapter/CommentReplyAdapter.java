/*
 * Renders replies to a comment as single styled text rows, built like the audit list. A shared
 * builder assembles the line, then colour and size spans are placed by searching the text for each
 * part. For the signed-in user's own reply, a trailing delete label is added, and tapping it shows
 * a short "Clicked!" toast. A tap on the whole row goes to the ReplyActionListener's onItemClick
 * with the bind-time position.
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
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;

import java.util.List;

/**
 * Comment Replies Adapter
 */
public class CommentReplyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AuditCommentBean> comments;
    /**
     * Shared across binds and cleared at the start of each one.
     */
    private StringBuilder textBuilder;
    private ReplyActionListener actionListener;

    public CommentReplyAdapter(Context context, List<AuditCommentBean> comments) {
        this.context = context;
        this.comments = comments;
        textBuilder = new StringBuilder("");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyHolder(parent, viewType);
    }

    public ReplyViewHolder createReplyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_textview_item, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReply((ReplyViewHolder) holder, position);
    }

    public void bindReply(final ReplyViewHolder holder, final int position) {
        AuditCommentBean comment = comments.get(position);
        // Clearing first keeps the previous row's text out of this one.
        textBuilder.delete(0, textBuilder.length());
        textBuilder.append(comment.getFirstName());
        if (!TextUtils.isEmpty(comment.getSecondName())) {
            textBuilder.append(" 回复 ").append(comment.getSecondName());
        }
        textBuilder.append(": ");
        textBuilder.append(comment.getContent());

        textBuilder.append("  ");
        textBuilder.append(comment.getCreateDate());

        // Ownership is decided by comparing the reply's account id with the app's user id; a null
        // account id throws here.
        if (comment.getAccountId().equals(App.getInstance().getUserId())) {
            textBuilder.append("     ").append("删除");
        }
        String text = textBuilder.toString();
        Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue02)), 0, comment.getFirstName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String secondName = comment.getSecondName();
        if (!TextUtils.isEmpty(secondName)) {
            // Colours the two-character word 回复 black, hence the +2.
            sp.setSpan(new ForegroundColorSpan(Color.BLACK), text.indexOf("回复"), text.indexOf("回复") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Adding 3 skips "回复 " so start lands on the second name; the +1 in the end index
            // takes in the colon that follows it.
            int start = text.indexOf("回复 " + secondName) + 3;
            sp.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + secondName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String content = comment.getContent();
        sp.setSpan(new ForegroundColorSpan(Color.BLACK), text.indexOf(content), text.indexOf(content) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last two characters are the delete label only because this test matches the one that
        // appended it.
        if (comment.getAccountId().equals(App.getInstance().getUserId())) {
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Toast.makeText(context, "Clicked!", Toast.LENGTH_SHORT).show();
                }
            }, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.blue02));
                    ds.setUnderlineText(false);
                }
            }, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Sets the label to 14 dip, against the 16 dip text size set below.
            sp.setSpan(new AbsoluteSizeSpan(14, true), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int start = text.indexOf(comment.getCreateDate());
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)), start, start + comment.getCreateDate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(sp);
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Adds 3 extra pixels plus a 1.1 multiplier between lines, slightly looser than the audit
        // list.
        holder.textView.setLineSpacing(3.0f, 1.1f);
        // Needed so taps on the text reach the ClickableSpan on the delete label.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The row click handler is attached only when a listener is already set at bind time.
        if (actionListener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemClick(holder.textView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return comments == null ? 0 : comments.size();
    }

    public void setActionListener(ReplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Callbacks get the tapped text view and the row's bind-time position.
     */
    public interface ReplyActionListener {
        void onItemClick(View view, int position);

        void onDelete(View view, int position);
    }
}
