/*
 * Shows a list of posts in a RecyclerView, one inflated row per post. Each row shows the author's
 * nickname, time, title or content, a row of picture thumbnails and a round avatar. The
 * constructor computes the thumbnail size once from the screen width, and bindPost reuses that
 * size for every row. A click listener set through setListener is attached to each row as it is
 * bound.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ItemTemplate;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PostDetailBean> posts;
    private PublishClickListener listener;

    private int itemWidth;
    private int itemHeight;
    private int itemMargin;

    /**
     * Every item uses the same layout, so viewType is passed through but not used to pick one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPublishViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPost((PublishViewHolder) holder, position);
    }

    public PublishAdapter(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Three thumbnails fit across the screen with four 10dp gaps. At 1080px wide and 30px per
        // 10dp, this gives 960px, so itemWidth is 320px.
        int width = screenWidth - AppUtils.dpToPx(context, 10.0F) * 4;
        itemWidth = (int) (width * 1.0f / 3.0f);
        itemHeight = AppUtils.dpToPx(context, 115);

        itemMargin = AppUtils.dpToPx(context, 10);
    }

    public PublishViewHolder createPublishViewHolder(ViewGroup parent, int viewType) {
        return new PublishViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerlv_pulish_items, parent, false));
    }

    public void bindPost(final PublishViewHolder holder, final int position) {
        // The options bar is hidden on every bind, so a recycled row never shows it.
        holder.optionsLayout.setVisibility(View.GONE);
        final PostDetailBean post = posts.get(position);
        holder.nickText.setText(post.getPostNick());
        holder.timeText.setText(post.getCreateDate());

        // With no title, the post content moves into the title view and the separate content view
        // is hidden.
        if (TextUtils.isEmpty(post.getPostTitle())) {
            holder.contentText.setVisibility(View.GONE);
            holder.titleText.setText(post.getPostContent());
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.titleText.setText(post.getPostTitle());
            holder.contentText.setText(post.getPostContent());
        }

        // A new image adapter is built on each bind, and it captures this post's picture list.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()) {
            holder.imagesView.setAdapter(new ItemTemplate<String>(R.layout.simple_image_item, post.getContentPics()) {
                @Override
                public void convert(final int position, final String path, ViewHolder holder) {
                    ImageView imageView = (ImageView) holder.findView(R.id.imageView);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    // Each image except the last gets a right margin, so a full row of three uses
                    // only the two inner gaps.
                    if (position < post.getContentPics().size() - 1) {
                        imageParams.rightMargin = itemMargin;
                    }
                    imageView.setLayoutParams(imageParams);
                    // The tag holds the image's index in the list, and the same index is passed to
                    // loadImageInto.
                    imageView.setTag(position);

                    AppUtils.loadImageInto(position, imageView, R.drawable.image_default, path);
                }
            });

            holder.imagesView.setVisibility(View.VISIBLE);
        } else {
            holder.imagesView.setVisibility(View.GONE);
        }

        // The tag holds the last avatar URL loaded into this view. The load is skipped when a
        // recycled row already shows the same URL, and is redone when the tag is empty or differs.
        if (TextUtils.isEmpty((String) holder.headImage.getTag()) || !post.getHeadUrl().equals((String) holder.headImage.getTag())) {
            holder.headImage.setDefaultImageResId(R.drawable.a000063);
            holder.headImage.setErrorImageResId(R.drawable.a000063);
            holder.headImage.setImageUrl(post.getHeadUrl(), App.getInstance().getImageLoader());
            holder.headImage.setTag(post.getHeadUrl());
        }

        // The listener is read at bind time, so rows bound before setListener is called get no
        // click handler until they are bound again.
        if (listener != null) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured when the row was bound, not looked up again
                    // at click time.
                    listener.onItemClick(holder.root, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return posts == null ? 0 : posts.size();
    }

    public void setListener(PublishClickListener listener) {
        this.listener = listener;
    }

    public interface PublishClickListener {
        void onItemClick(View v, int position);
    }

    public static class PublishViewHolder extends RecyclerView.ViewHolder {
        CircleNetworkImageView headImage;
        TextView nickText;
        TextView timeText;
        TextView titleText;
        TextView contentText;
        NestFullListView imagesView;
        LinearLayout optionsLayout;
        View root;

        /**
         * Child views are found once per holder, and bindPost reuses them for every post this row
         * later shows.
         */
        public PublishViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            headImage = (CircleNetworkImageView) itemView.findViewById(R.id.provider_head);
            nickText = (TextView) itemView.findViewById(R.id.provider_nick);
            timeText = (TextView) itemView.findViewById(R.id.time_to_now);
            titleText = (TextView) itemView.findViewById(R.id.publish_title);
            contentText = (TextView) itemView.findViewById(R.id.publish_text_content);
            imagesView = (NestFullListView) itemView.findViewById(R.id.content_imgs);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.ll_options);
        }
    }
}
