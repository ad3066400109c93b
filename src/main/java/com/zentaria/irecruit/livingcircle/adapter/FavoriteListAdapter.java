/*
 * Shows a list of favorited posts in a RecyclerView, one row per PostDetailBean from the list
 * given to the constructor. onCreateViewHolder inflates the row, and FavoriteViewHolder looks up
 * its child views once. onBindViewHolder fills those views from the post at that position. When a
 * PostActionListener has been set, it also wires the favorite, comment, praise and whole-row
 * clicks to that listener. Toggle clicks change the favorite or praise flag on the shared bean
 * before reporting the new value, so the list itself carries the local state. setListener has to
 * be called before rows are bound for their clicks to be wired.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.CircleNetworkImageView;

import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.FavoriteViewHolder> {
    private Context context;
    /**
     * Held by reference and read on every bind. A null list reports zero items, so
     * onBindViewHolder never reads it in that case.
     */
    private List<PostDetailBean> posts;
    /**
     * Null until setListener is called. Rows bound while it is null get no click handlers.
     */
    private PostActionListener listener;

    public FavoriteListAdapter(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new FavoriteViewHolder(LayoutInflater.from(context).inflate(R.layout.favorite_rvlist_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, final int position) {
        // The click handlers below capture position, so each handler reports the position the row
        // had when it was bound.
        final PostDetailBean post = posts.get(position);
        holder.authorNick.setText(post.getPostNick());
        holder.postDate.setText(post.getCreateDate());

        // Every row gets the pressed favorite icon, label and color, without reading the post's
        // favorite flag.
        holder.favoriteIcon.setImageResource(R.mipmap.favorite_pressed);
        holder.favoriteState.setText("已收藏");
        holder.favoriteState.setTextColor(context.getResources().getColor(R.color.pressed_yellow));

        holder.commentCount.setText(post.getCommentCounts());
        holder.praiseCount.setText(post.getPraiseCounts());

        // An empty title falls back to the post content. getPostTitle must not return null here,
        // since equals is called on it.
        if(!post.getPostTitle().equals("")){
            holder.postTitle.setText(post.getPostTitle());
        }else {
            holder.postTitle.setText(post.getPostContent());
        }
        // Only the first picture is used as the cover. A null or empty list shows no cover.
        // Every branch sets visibility explicitly,
        // because a recycled row may still have its cover showing.
        if(post.getContentPics() != null && !post.getContentPics().isEmpty()){
            if (!TextUtils.isEmpty(post.getContentPics().get(0))) {
                holder.postCover.setVisibility(View.VISIBLE);
                holder.postCover.setTag(position);
                AppUtils.loadImageInto(position, holder.postCover, R.drawable.image_default, post.getContentPics().get(0));
            } else {
                holder.postCover.setVisibility(View.GONE);
            }
        }else {
            holder.postCover.setVisibility(View.GONE);
        }

        // The default image shows while the head loads, and the error image shows if the URL
        // fails. Both are set again on each bind because holders are recycled.
        holder.authorHead.setDefaultImageResId(R.drawable.zwtb);
        holder.authorHead.setErrorImageResId(R.drawable.a000063);
        holder.authorHead.setImageUrl(post.getHeadUrl(), App.getInstance().getImageLoader());

        // Handlers are attached only when a listener exists at bind time. A listener set later
        // applies from the next bind of each row.
        if (listener != null) {
            holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag "0" becomes "1", and any other value becomes "0". The bean is updated
                    // first, and then the new value is sent with the post id. getFavoriteFlag must
                    // not be null here.
                    if (post.getFavoriteFlag().equals("0")) {
                        post.setFavoriteFlag("1");
                        listener.onFavoriteClick(holder.favoriteLayout, position, post.getPostId(), "1");
                    } else {
                        post.setFavoriteFlag("0");
                        listener.onFavoriteClick(holder.favoriteLayout, position, post.getPostId(), "0");
                    }
                }
            });
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the post's current comment count string together with its id.
                    listener.onCommentClick(holder.commentLayout, position, post.getPostId(), post.getCommentCounts());
                }
            });
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Example: a null or "0" flag is stored and sent as "1", and a "1" flag is stored
                // and sent as "0".
                if (post.getPraisesFlag() == null || post.getPraisesFlag().equals("0")) {
                    post.setPraisesFlag("1");
                    listener.onPraiseClick(holder.praiseLayout, position, post.getPostId(), "1");
                } else {
                    post.setPraisesFlag("0");
                    listener.onPraiseClick(holder.praiseLayout, position, post.getPostId(), "0");
                }
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.rootView, position, post.getPostId());
                }
            });
        }
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches each row's child views, found by id once when the holder is created, so binding does
     * no lookups.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CircleNetworkImageView authorHead;
        TextView authorNick;
        TextView postDate;

        ImageView postCover;
        TextView postTitle;

        ImageView favoriteIcon;
        ImageView praiseIcon;
        TextView favoriteState;
        TextView commentCount;
        TextView praiseCount;

        LinearLayout favoriteLayout;
        LinearLayout commentLayout;
        LinearLayout praiseLayout;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            authorHead = (CircleNetworkImageView) itemView.findViewById(R.id.post_author_head);
            authorNick = (TextView) itemView.findViewById(R.id.post_author_nick);
            postDate = (TextView) itemView.findViewById(R.id.post_date);

            postCover = (ImageView) itemView.findViewById(R.id.postCover);
            postTitle = (TextView) itemView.findViewById(R.id.postTitle);

            favoriteIcon = (ImageView) itemView.findViewById(R.id.iv_favorite);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);

            favoriteState = (TextView) itemView.findViewById(R.id.favorite_state);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            praiseCount = (TextView) itemView.findViewById(R.id.praise_count);

            favoriteLayout = (LinearLayout) itemView.findViewById(R.id.ll_favorite);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise);
        }
    }
}
