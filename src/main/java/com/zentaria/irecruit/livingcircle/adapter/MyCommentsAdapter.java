/*
 * Lists the user's comments in a RecyclerView, one row per PostCommentBean, with each comment's
 * replies in a nested NestFullListView. onBindViewHolder fills in the post's author, date and
 * title. It builds a colored line for each reply through an ItemTemplate. It shows a "view all"
 * label when the total count is larger than the number of replies loaded. It reloads the author
 * head only when its URL changes. Row clicks and "view all" clicks go to the OnItemClickListener,
 * which has to be set before binding. All reply lines share one StringBuilder field, and each line
 * empties it before building.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ItemTemplate;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.PostCommentBean;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.List;

public class MyCommentsAdapter extends RecyclerView.Adapter<MyCommentsAdapter.CommentViewHolder> {
    private Context context;
    private List<PostCommentBean> comments;
    private OnItemClickListener listener;
    /**
     * Scratch buffer shared by all reply lines. convert clears it first, so no text carries over
     * from the previous reply.
     */
    private StringBuilder textBuilder;
    /**
     * Read from resources once in the constructor and reused for both name spans of every reply.
     */
    private int highlightColor;

    public MyCommentsAdapter(Context context, List<PostCommentBean> comments) {
        this.context = context;
        this.comments = comments;
        textBuilder = new StringBuilder("");
        highlightColor = context.getResources().getColor(R.color.blue02);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comments_rvlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        PostCommentBean postComment = comments.get(position);
        holder.authorNick.setText(postComment.getPostAuthorNick());
        holder.postDate.setText(postComment.getCreateDate());
        // A null or empty title falls back to the comment text.
        holder.postTitleView.setText(TextUtils.isEmpty(postComment.getPostTitle()) ?
                postComment.getCommentContent() : postComment.getPostTitle());
        // A new ItemTemplate is created on each bind with the current reply list. A null or empty
        // list hides the nested list instead.
        if (postComment.getResponseList() != null && !postComment.getResponseList().isEmpty()) {
            holder.responseListView.setAdapter(new ItemTemplate<AuditCommentBean>(
                    R.layout.comments_response_nestlv_item, postComment.getResponseList()) {
                @Override
                public void convert(int pos, AuditCommentBean reply, com.zentaria.irecruit.adapter.ViewHolder holder) {
                    // The line is built as "<first> 回复 <second>: <content>  <date>", and the " 回复 <second>"
                    // part appears only when the nick is non-empty. For example, "u1 回复 u2: ok  3"
                    // highlights 0–2 for the id, 3–5 in black, 6–8 highlighted, 10–12 in black,
                    // and 14–15 in the floor color.
                    textBuilder.delete(0, textBuilder.length());
                    textBuilder.append(reply.getFirstName());
                    if (!TextUtils.isEmpty(reply.getSecondName())) {
                        textBuilder.append(" 回复 ").append(reply.getSecondName());
                    }
                    textBuilder.append(": ");
                    textBuilder.append(reply.getContent());
                    textBuilder.append("  ");
                    textBuilder.append(reply.getCreateDate());

                    String result = textBuilder.toString();
                    // Each span range comes from indexOf on the finished string, which finds the
                    // first match. If a name or the content also appears earlier in the line, the
                    // color is applied at that earlier place.
                    Spannable span = Spannable.Factory.getInstance().newSpannable(result);
                    //为ID设置高亮颜色
                    span.setSpan(new ForegroundColorSpan(highlightColor),
                            0, reply.getFirstName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //为 回复 设置黑色的字体颜色
                    if (!TextUtils.isEmpty(reply.getSecondName())) {
                        span.setSpan(new ForegroundColorSpan(Color.BLACK),
                                result.indexOf("回复"), result.indexOf("回复") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //为被回复的用户名设置高亮颜色
                        String replyAuthorNick = reply.getSecondName();
                        span.setSpan(new ForegroundColorSpan(highlightColor),
                                result.indexOf(replyAuthorNick), result.indexOf(replyAuthorNick) + replyAuthorNick.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //为 内容 设置黑色的字体颜色
                    String replyAuthorHead = reply.getContent();
                    span.setSpan(new ForegroundColorSpan(Color.BLACK),
                            result.indexOf(replyAuthorHead), result.indexOf(replyAuthorHead) + replyAuthorHead.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //为 floors 设置不同的颜色
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.support_word_color)),
                            result.length() - reply.getCreateDate().length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView responseView = (TextView) holder.findView(R.id.tv_former);
                    responseView.setText(span);
                    //使文本的超链接可点击,即使用该方法
                    responseView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
            holder.responseListView.setVisibility(View.VISIBLE);
        } else {
            holder.responseListView.setVisibility(View.GONE);
        }

        // The label appears only when both values exist and the total is larger than the loaded
        // replies. For example, a total of "5" with 2 replies shows the label with 5, while "2"
        // with 2 replies hides it. getTtlCount must hold a decimal integer, or parseInt throws
        // NumberFormatException.
        if (postComment.getTtlCount() != null && postComment.getResponseList() != null) {
            if (Integer.parseInt(postComment.getTtlCount()) > postComment.getResponseList().size()) {
                holder.moreComments.setText("查看全部" + postComment.getTtlCount() + "条评论");
                holder.moreComments.setVisibility(View.VISIBLE);
                // The click handler is attached only when a listener exists, and it reports the
                // outer row position from this bind.
                if (listener != null) {
                    holder.moreComments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCommentClick(position);
                        }
                    });
                }
            } else {
                holder.moreComments.setVisibility(View.GONE);
            }
        } else {
            holder.moreComments.setVisibility(View.GONE);
        }

        // The head view's tag holds the URL last loaded into it. Loading runs only when the tag is
        // empty or differs from this post's URL, so rebinding a recycled row for the same author
        // leaves the image as it is. getPostAuthorHead must not be null once the tag is set,
        // because equals is called on it.
        if (TextUtils.isEmpty((String) holder.authorHead.getTag()) ||
                !postComment.getPostAuthorHead().equals((String) holder.authorHead.getTag())) {
            holder.authorHead.setDefaultImageResId(R.drawable.a000063);
            holder.authorHead.setErrorImageResId(R.drawable.a000063);
            holder.authorHead.setImageUrl(postComment.getPostAuthorHead(),  App.getInstance().getImageLoader());
            holder.authorHead.setTag(postComment.getPostAuthorHead());
        }

        // As with "view all", the row handler is attached only if a listener exists at bind time,
        // and it reports the position from that bind.
        if (listener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.rootView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a tap on the whole row and for a tap on the "view all" label, each given the
     * row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onCommentClick(int position);
    }

    /**
     * Holds a row's child views, looked up by id once.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CircleNetworkImageView authorHead;
        TextView authorNick;
        TextView postDate;
        TextView postTitleView;
        NestFullListView responseListView;
        TextView moreComments;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            authorHead = (CircleNetworkImageView) itemView.findViewById(R.id.postAuthorHead);
            authorNick = (TextView) itemView.findViewById(R.id.postAuthorNick);
            postDate = (TextView) itemView.findViewById(R.id.postDate);
            postTitleView = (TextView) itemView.findViewById(R.id.comment_post_title);
            responseListView = (NestFullListView) itemView.findViewById(R.id.post_comments);
            moreComments = (TextView) itemView.findViewById(R.id.tv_all_comments);
        }
    }
}
