/*
 * Renders comments awaiting audit, each row with a select toggle and one styled line of text. On
 * bind, the line is assembled in a shared builder and coloured by character ranges found in that
 * text. When the comment belongs to the signed-in user, a trailing delete label is made tappable.
 * Selection taps and delete taps go to the AuditActionListener with the row position.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;

import java.util.List;

/**
 * Comment Audit Adapter
 */
public class CommentAuditAdapter extends RecyclerView.Adapter {

    private Context context;
    private AuditActionListener listener;

    private List<AuditCommentBean> comments;
    /**
     * One builder is reused by every bind, so each bind clears it before appending, or the
     * previous row's text would carry over.
     */
    private StringBuilder textBuilder;

    public CommentAuditAdapter(Context context, List<AuditCommentBean> data) {
        this.context = context;
        this.comments = data;
        textBuilder = new StringBuilder("");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAuditHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudit((AuditViewHolder) holder, position);
    }

    public AuditViewHolder createAuditHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_audit_items, parent, false);
        return new AuditViewHolder(view);
    }

    /**
     * The click handlers capture the position as it was at bind time, so the callbacks report that
     * index.
     */
    public void bindAudit(final AuditViewHolder holder, final int position) {
        AuditCommentBean comment = comments.get(position);

        // A selected flag of "1" shows the selected icon and any other value the deselected one; a
        // null flag throws here.
        if (comment.getSelected().equals("1")) {
            holder.selectIcon.setImageResource(R.mipmap.icon_item_selected);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.icon_item_deselect);
        }

        // The handler is attached only if a listener is already set at bind time, so setListener
        // affects only rows bound afterwards.
        if (listener != null) {
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(holder.selectIcon, position);
                }
            });
        }

        textBuilder.delete(0, textBuilder.length());
        textBuilder.append(comment.getFirstName());
        if (!TextUtils.isEmpty(comment.getSecondName())) {
            textBuilder.append(" 回复 ").append(comment.getSecondName());
        }
        textBuilder.append(": ");
        textBuilder.append(comment.getContent());

        textBuilder.append("  ");
        textBuilder.append(comment.getCreateDate());

        // The two-character delete label must stay last, because the spans below find it as the
        // final two characters of the text.
        if (comment.getAccountId().equals(App.getInstance().getUserId())) {
            textBuilder.append("     ").append("删除");
        }
        String text = textBuilder.toString();
        Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue02)), 0, comment.getFirstName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String secondName = comment.getSecondName();
        if (!TextUtils.isEmpty(secondName)) {
            sp.setSpan(new ForegroundColorSpan(Color.BLACK), text.indexOf("回复"), text.indexOf("回复") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: in "Ann 回复 Bob: hi", indexOf gives 4 and adding 3 skips "回复 " to land on B
            // at 7. The span then runs to 11, covering "Bob:" including the colon.
            int start = text.indexOf("回复 " + secondName) + 3;
            sp.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + secondName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String content = comment.getContent();
        // The content span starts where the content first occurs anywhere in the line.
        sp.setSpan(new ForegroundColorSpan(Color.BLACK), text.indexOf(content), text.indexOf(content) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This uses the same ownership test that appended the label, so the last two characters
        // here are exactly the delete label.
        if (comment.getAccountId().equals(App.getInstance().getUserId())) {
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onDelete(holder.commentText, position);
                    }
                }
            }, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.blue02));
                    ds.setUnderlineText(false);
                }
            }, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Sets the delete label to 14 in density-independent units (the true flag), against
            // the 16 dip set below for the rest of the text.
            sp.setSpan(new AbsoluteSizeSpan(14, true), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The date is located by its first occurrence in the text and drawn in support_word_color.
        int start = text.indexOf(comment.getCreateDate());
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)), start, start + comment.getCreateDate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.commentText.setText(sp);
        holder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        holder.commentText.setLineSpacing(2.0f, 1.1f);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the
        // delete label would not respond.
        holder.commentText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setListener(AuditActionListener listener) {
        this.listener = listener;
    }

    public static class AuditViewHolder extends RecyclerView.ViewHolder {
        TextView commentText;
        ImageView selectIcon;

        public AuditViewHolder(View itemView) {
            super(itemView);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Callbacks receive the tapped view (the select icon or the comment text) and the bind-time
     * row position.
     */
    public interface AuditActionListener {
        void onSelect(View view, int position);

        void onDelete(View view, int position);
    }
}
