/*
 * Binds post details into recycler rows that show the author, date, title or body, and a picture
 * strip, with the action options row hidden; row taps are reported to an OnPostClickListener.
 * Picture sizes are computed once in the constructor from the screen width and shared by every
 * nested picture binder. Every picture gets the same third-of-width size, with no special case for
 * a single picture.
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
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    private List<PostDetailBean> posts;
    private Context context;
    private int imageWidth;
    private int imageHeight;
    private int imageMargin;

    private OnPostClickListener listener;

    public PostAdapter(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
        int dpValue = AppUtils.dpToPx(context, 10);
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels - dpValue * 4;
        // With a 1080 px screen where 10 dp is 30 px, 1080 - 4 × 30 = 960, so each picture is 320
        // px wide and a fixed 115 dp tall.
        imageWidth = (int)(phoneWidth * 1.0f / 3);
        imageHeight = AppUtils.dpToPx(context, 115f);
        imageMargin = AppUtils.dpToPx(context, 10f);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recyclerlv_pulish_items, parent, false);
        PostViewHolder holder = new PostViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, final int position) {

        // The shared row layout carries action options. This list hides them on every bind so a
        // recycled row never shows them.
        holder.optionsLayout.setVisibility(View.GONE);
        final PostDetailBean post = posts.get(position);

        holder.nickView.setText(post.getPostNick());
        holder.timeView.setText(post.getCreateDate());
        // A post without a title shows its body in the title view and hides the content view.
        if (TextUtils.isEmpty(post.getPostTitle())) {
            holder.contentView.setVisibility(View.GONE);
            holder.titleView.setText(post.getPostContent());
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.titleView.setText(post.getPostTitle());
            holder.contentView.setText(post.getPostContent());
        }

        // A new binder on each bind keeps the strip in step with this post. Hiding the strip when
        // there are no pictures also hides whatever a recycled row showed before.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()) {
            holder.imageList.setAdapter(new BaseItemBinder<String>(R.layout.simple_image_item, post.getContentPics()) {
                @Override
                public void bindView(int i, final String t, ViewHolder holder) {
                    ImageView imageView = (ImageView) holder.findView(R.id.imageView);
                    LinearLayout.LayoutParams imageParams =
                            new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    // Every picture except the last gets a right margin, so three pictures take 3
                    // × 320 + 2 × 30 = 1020 px in the example.
                    if (i < post.getContentPics().size() - 1) {
                        imageParams.rightMargin = imageMargin;
                    }

                    imageView.setLayoutParams(imageParams);
                    imageView.setTag(i);
                    AppUtils.loadImageInto(i, imageView, R.drawable.image_default, t);
                }
            });
            holder.imageList.setVisibility(View.VISIBLE);
        } else {
            holder.imageList.setVisibility(View.GONE);
        }

        // The avatar reloads only when the holder's tagged URL is empty or differs from this
        // author's. The tag is then updated to the URL now requested.
        if (TextUtils.isEmpty((String) holder.headImage.getTag())
                || !post.getHeadUrl().equals((String) holder.headImage.getTag())) {
            holder.headImage.setDefaultImageResId(R.drawable.a000063);
            holder.headImage.setErrorImageResId(R.drawable.a000063);
            holder.headImage.setImageUrl(post.getHeadUrl(), App.getInstance().getImageLoader());
            holder.headImage.setTag(post.getHeadUrl());
        }

        // The row click is wired only when a listener was set before binding, and it reports the
        // position captured at bind time.
        if (listener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPostClick(holder.rootView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return posts == null ? 0 : posts.size();
    }


    public interface OnPostClickListener {
        void onPostClick(View v, int position);
    }

    public void setOnPostClickListener(OnPostClickListener listener) {
        this.listener = listener;
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {

        CircleNetworkImageView headImage;
        TextView nickView;
        TextView timeView;
        TextView titleView;
        TextView contentView;
        TextView summaryView;
        NestFullListView imageList;

        LinearLayout optionsLayout;

        View rootView;

        public PostViewHolder(View view) {
            super(view);
            rootView = view;
            headImage = (CircleNetworkImageView)view.findViewById(R.id.provider_head);
            nickView = (TextView)view.findViewById(R.id.provider_nick);
            timeView = (TextView)view.findViewById(R.id.time_to_now);
            titleView = (TextView)view.findViewById(R.id.publish_title);
            contentView = (TextView)view.findViewById(R.id.publish_text_content);
            imageList = (NestFullListView)view.findViewById(R.id.content_imgs);
            optionsLayout = (LinearLayout)view.findViewById(R.id.ll_options);
        }
    }
}
