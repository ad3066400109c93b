/*
 * Renders posts that have comments awaiting audit, one card per post. Each card shows the author's
 * avatar, nickname, date, title, body and a count of unaudited comments. Each bind copies the
 * post's fields into the cached views and reloads the avatar only when its URL changed. Taps on
 * the whole card go to the PostAuditListener with the bind-time position.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.view.CircleNetworkImageView;

import java.util.List;

/**
 * Post Audit Adapter
 */
public class PostAuditAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PostDetailBean> posts;
    private PostAuditListener listener;

    public PostAuditAdapter(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPost((PostViewHolder) holder, position);
    }

    public PostAuditAdapter.PostViewHolder createPostHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerlist_comment_audit, parent, false);
        return new PostViewHolder(view);
    }

    public void bindPost(final PostViewHolder holder, final int position) {
        PostDetailBean bean = posts.get(position);
        holder.nickText.setText(bean.getPostNick());
        holder.timeText.setText(bean.getCreateDate());
        holder.titleText.setText(bean.getPostTitle());
        holder.contentText.setText(bean.getPostContent());
        // Shows "当前 N 条评论未审核 >>", which reads as N comments currently unaudited.
        holder.countText.setText("当前 " + bean.getAuditNumber() + " 条评论未审核 >>");

        // The holder's tag remembers the URL it last loaded, so a recycled holder already showing
        // this avatar skips reloading. An empty tag or a different URL triggers a fresh load with
        // placeholder and error images.
        if (TextUtils.isEmpty((String) holder.headImage.getTag()) || !bean.getHeadUrl().equals((String) holder.headImage.getTag())) {
            holder.headImage.setDefaultImageResId(R.drawable.a000063);
            holder.headImage.setErrorImageResId(R.drawable.a000063);
            holder.headImage.setImageUrl(bean.getHeadUrl(), App.getInstance().getImageLoader());
            // The tag is stored after the request so the next bind of this holder can compare
            // against it.
            holder.headImage.setTag(bean.getHeadUrl());
        }

        // Rows bound before setListener is called get no card click handler until they are
        // rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return posts == null ? 0 : posts.size();
    }

    public void setListener(PostAuditListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the card's subviews once per inflated row so that binds reuse them.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds its own reference to the row root, which is the view that receives the card click.
         */
        View itemView;
        CircleNetworkImageView headImage;
        TextView nickText;
        TextView timeText;
        TextView titleText;
        TextView contentText;
        TextView countText;

        public PostViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headImage = (CircleNetworkImageView) itemView.findViewById(R.id.provider_head);
            nickText = (TextView) itemView.findViewById(R.id.provider_nick);
            timeText = (TextView) itemView.findViewById(R.id.time_to_now);
            titleText = (TextView) itemView.findViewById(R.id.publish_title);
            contentText = (TextView) itemView.findViewById(R.id.publish_text_content);
            countText = (TextView) itemView.findViewById(R.id.total_number);
        }
    }

    public interface PostAuditListener {
        void onItemClick(View view, int position);
    }
}
