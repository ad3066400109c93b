/*
 * Fills ListView rows from post details using the same row layout as the recycler adapters. Each
 * row shows nickname, refresh date, title, body, favorite label, comment and praise counts, avatar
 * and a picture strip. Rows are recycled through a holder kept in the view's tag, so views are
 * looked up only when a row is first inflated.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.List;

public class PostListAdapter extends BaseAdapter {

    private List<PostDetailBean> posts;
    private Context context;
    private int imageWidth;

    public PostListAdapter(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
        int dpValue = AppUtils.dpToPx(context, 10);
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels - dpValue * 4;
        // A third of the screen width left after four 10 dp gaps; this one number sets both the
        // width and the height of each picture.
        imageWidth = (int)(phoneWidth * 1.0f / 3);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PostListViewHolder holder;
        // A new row is inflated and its views looked up only when there is nothing to recycle.
        // Otherwise the holder stored in the tag supplies the views already found.
        if (convertView == null) {
            holder = new PostListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recyclerlv_pulish_items, parent, false);
            holder.headImage = (CircleNetworkImageView)convertView.findViewById(R.id.provider_head);
            holder.nickView = (TextView)convertView.findViewById(R.id.provider_nick);
            holder.timeView = (TextView)convertView.findViewById(R.id.time_to_now);
            holder.titleView = (TextView)convertView.findViewById(R.id.publish_title);
            holder.contentView = (TextView)convertView.findViewById(R.id.publish_text_content);
            holder.favoriteStateView = (TextView)convertView.findViewById(R.id.favorite_state);
            holder.commentCountView = (TextView)convertView.findViewById(R.id.comment_count);
            holder.praiseCountView = (TextView)convertView.findViewById(R.id.praise_count);
            holder.imageList = (NestFullListView)convertView.findViewById(R.id.content_imgs);
            convertView.setTag(holder);
        } else {
            holder = (PostListViewHolder) convertView.getTag();
        }

        final PostDetailBean post = posts.get(position);

        holder.nickView.setText(post.getPostNick());
        // This list shows the refresh date, not the creation date the recycler adapters use.
        holder.timeView.setText(post.getRefreshDate());
        holder.titleView.setText(post.getPostTitle());
        holder.contentView.setText(post.getPostContent());

        holder.favoriteStateView.setText(post.getFavoriteFlag().equals("") ? "已收藏" : "收藏");
        holder.commentCountView.setText(post.getCommentCounts());
        holder.praiseCountView.setText(post.getPraiseCounts());

        // The strip is made visible and given a new binder only for posts with pictures, and
        // hidden otherwise. This keeps a recycled row from showing another post's pictures.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()) {
            holder.imageList.setVisibility(View.VISIBLE);
            holder.imageList.setAdapter(new BaseItemBinder<String>(R.layout.simple_image_item, post.getContentPics()) {
                @Override
                public void bindView(int i, final String t, ViewHolder holder) {
                    NetworkImageView imageView = (NetworkImageView) holder.findView(R.id.imageView);
                    // Each picture is imageWidth wide and 10 px taller, in raw pixels rather than
                    // dp: with imageWidth 320 that is 320 × 330.
                    LinearLayout.LayoutParams imageParams =
                            new LinearLayout.LayoutParams(imageWidth, imageWidth + 10);
                    // Every picture but the last gets a 10 dp right margin, which keeps gaps only
                    // between pictures.
                    if (i < post.getContentPics().size() - 1) {
                        imageParams.rightMargin = AppUtils.dpToPx(context, 10);
                    }

                    imageView.setLayoutParams(imageParams);
                    imageView.setImageUrl(t, App.getInstance().getImageLoader());
                }
            });
        } else {
            holder.imageList.setVisibility(View.GONE);
        }

        // Because rows are recycled, the tag remembers which avatar URL the reused view holds. The
        // load restarts only when the tag is empty or differs, and the tag is then updated.
        if (TextUtils.isEmpty((String) holder.headImage.getTag())
                || !post.getHeadUrl().equals((String) holder.headImage.getTag())) {
            holder.headImage.setDefaultImageResId(R.drawable.a000063);
            holder.headImage.setErrorImageResId(R.drawable.a000063);
            holder.headImage.setImageUrl(post.getHeadUrl(), App.getInstance().getImageLoader());
            holder.headImage.setTag(post.getHeadUrl());
        }

        holder.commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * Plain holder stored in a row's tag; it is filled once, when the row is inflated.
     */
    static class PostListViewHolder {
        CircleNetworkImageView headImage;
        TextView nickView;
        TextView timeView;
        TextView titleView;
        TextView contentView;

        TextView spareView;
        TextView favoriteStateView;
        TextView commentCountView;
        TextView praiseCountView;
        NestFullListView imageList;
    }
}
