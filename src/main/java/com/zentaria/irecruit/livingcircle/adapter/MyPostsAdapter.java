/*
 * Shows the user's own posts grouped by date. Each RecyclerView row is a MyPostGroupByDate with
 * day and month labels and a nested NestFullListView of its posts. Each post is bound through an
 * ItemTemplate that shows either the reject reason or the comment and praise controls. That
 * template nests another ItemTemplate for the post's pictures. Picture sizes are computed once in
 * the constructor from the screen width. Clicks are routed to the PostActionListener given to
 * setListener, and a picture tap casts the context to Activity to show a full-image fragment.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ItemTemplate;
import com.zentaria.irecruit.frg.FrgFullImage;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
import com.zentaria.irecruit.livingcircle.bean.MyPostGroupByDate;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.List;

public class MyPostsAdapter extends RecyclerView.Adapter<MyPostsAdapter.MyPostsViewHolder> {
    private Context context;
    private List<MyPostGroupByDate> groups;
    private PostActionListener listener;

    /**
     * Width in pixels of one picture in a row of three, set in the constructor.
     */
    int imageWidth;
    /**
     * Ten pixels taller than imageWidth. This 10 is raw pixels and is not converted from dp.
     */
    int imageHeight;
    /**
     * Right margin between pictures: 10 dp converted through AppUtils.dpToPx.
     */
    int imageSpacing;

    public MyPostsAdapter(Context context, List<MyPostGroupByDate> groups) {
        this.context = context;
        this.groups = groups;

        // Takes the screen width, subtracts 60 dp and four 10 dp gaps, and splits the rest in
        // three. Example: on a 1080 px screen where dpToPx gives 180 for 60 and 30 for 10, the
        // result is (1080 − 180 − 120) / 3 = 260, so imageHeight is 270.
        imageWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels -
                AppUtils.dpToPx(context, 60) - AppUtils.dpToPx(context, 10) * 4) * 1.0f / 3);
        imageHeight = imageWidth + 10;
        imageSpacing = AppUtils.dpToPx(context, 10);
    }

    @Override
    public MyPostsViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MyPostsViewHolder(LayoutInflater.from(context).inflate(R.layout.myposts_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyPostsViewHolder holder, final int position) {
        MyPostGroupByDate group = groups.get(position);
        holder.dayView.setText(group.getDayName());
        holder.monthView.setText(group.getMonthName());

        // A null or empty post list hides the nested list. Otherwise a fresh ItemTemplate is set
        // on every bind.
        if (group.getPostList() != null && !group.getPostList().isEmpty()) {
            holder.postsListView.setAdapter(new ItemTemplate<PostDetailBean>(R.layout.mypost_nest_item, group.getPostList()) {
                @Override
                public void convert(final int position, final PostDetailBean post, final com.zentaria.irecruit.adapter.ViewHolder h) {
                    h.setText2(R.id.postTitle, post.getPostTitle());
                    h.setText2(R.id.tv_status, post.getState());
                    h.setText2(R.id.post_content, post.getPostContent());

                    TextView rejectReasonView = (TextView) h.findView(R.id.reject_reason);
                    // A post with no refuse reason shows the options row with its counts and
                    // praise state. A post with a refuse reason shows the reason and hides the
                    // options, and its praise and comment views get no new handlers.
                    if (TextUtils.isEmpty(post.getRefuseReason())) {
                        rejectReasonView.setVisibility(View.GONE);
                        h.setVisible(R.id.options_ll, true);
                        h.setText2(R.id.comment_count, post.getCommentCounts());
                        h.setText2(R.id.praise_count, post.getPraiseCounts());

                        ImageView praiseIcon = (ImageView) h.findView(R.id.iv_praise);
                        // Only the exact value "1" shows the pressed icon. Null or any other value
                        // shows the default icon.
                        if ("1".equals(post.getPraisesFlag())) {
                            praiseIcon.setImageResource(R.mipmap.praise_pressed);
                        } else {
                            praiseIcon.setImageResource(R.mipmap.praise_default);
                        }

                        final LinearLayout commentLayout = (LinearLayout) h.findView(R.id.ll_comment);
                        final LinearLayout praiseLayout = (LinearLayout) h.findView(R.id.ll_praise);

                        if (listener != null) {
                            praiseLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The local flag is flipped first, and then the new value is
                                    // reported. Any value other than "0" counts as set, and a null
                                    // flag counts as unset.
                                    if (post.getPraisesFlag() == null || post.getPraisesFlag().equals("0")) {
                                        post.setPraisesFlag("1");
                                        listener.onPraiseClick(praiseLayout, position, post.getPostId(), "1");
                                    } else {
                                        post.setPraisesFlag("0");
                                        listener.onPraiseClick(praiseLayout, position, post.getPostId(), "0");
                                    }
                                }
                            });
                            commentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listener.onCommentClick(commentLayout, position, post.getPostId(), post.getCommentCounts());
                                }
                            });
                        }
                    } else {
                        rejectReasonView.setVisibility(View.VISIBLE);
                        rejectReasonView.setText("拒绝理由： " + post.getRefuseReason());
                        h.setVisible(R.id.options_ll, false);
                    }

                    // One handler serves both the content text and the container. It calls the
                    // listener directly, so taps on either need setListener to have been called
                    // first.
                    View.OnClickListener itemClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(h.getRootView(), position, post.getPostId());
                        }
                    };
                    h.setOnClickListener2(R.id.post_content, itemClickListener);
                    h.setOnClickListener2(R.id.rl_container, itemClickListener);

                    NestFullListView imagesView = (NestFullListView) h.findView(R.id.imgs_container);
                    // Pictures are shown only for a non-null, non-empty list, and each picture
                    // becomes one item of a nested ItemTemplate.
                    if (post.getContentPics() != null && post.getContentPics().size() > 0) {
                        imagesView.setVisibility(View.VISIBLE);
                        imagesView.setAdapter(new ItemTemplate<String>(R.layout.simple_image_item, post.getContentPics()) {
                            @Override
                            public void convert(final int position, final String path, com.zentaria.irecruit.adapter.ViewHolder h) {
                                ImageView imageView = (ImageView) h.findView(R.id.imageView);
                                LinearLayout.LayoutParams params;
                                // A single picture is three picture widths wide, has a 10 dp left
                                // margin and is center-cropped; for example, 260 becomes 780 by
                                // 270. With several pictures, each one gets imageWidth, and every
                                // picture except the last gets imageSpacing on its right.
                                if (post.getContentPics().size() == 1) {
                                    int width = imageWidth * 3;
                                    params = new LinearLayout.LayoutParams(width, imageHeight);
                                    params.leftMargin = AppUtils.dpToPx(context, 10);
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                                    if (position < post.getContentPics().size() - 1) {
                                        params.rightMargin = imageSpacing;
                                    }
                                }

                                imageView.setLayoutParams(params);
                                // The picture index is stored as the view's tag and also passed to
                                // AppUtils.loadImageInto, with image_default as the placeholder.
                                imageView.setTag(position);
                                AppUtils.loadImageInto(position, imageView, R.drawable.image_default, path);

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The full-image fragment opens only when a listener is
                                        // set, although the listener itself is not called. The
                                        // fragment's arguments carry the picture path and the type
                                        // "network".
                                        if (listener != null) {
                                            Bundle args = new Bundle();
                                            args.putString("bitmapPath", path);
                                            args.putString("type", "network");
                                            // context is cast to Activity here, so the adapter
                                            // must be built with an Activity context for picture
                                            // taps to work.
                                            FrgFullImage.getInstance(context, args).show(((Activity) context).getFragmentManager(), "1");
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        imagesView.setVisibility(View.GONE);
                    }
                }
            });
            holder.postsListView.setVisibility(View.VISIBLE);
        } else {
            holder.postsListView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the day and month labels and the nested post list of one date-group row.
     */
    public static class MyPostsViewHolder extends RecyclerView.ViewHolder {
        TextView dayView;
        TextView monthView;
        NestFullListView postsListView;

        public MyPostsViewHolder(View itemView) {
            super(itemView);

            dayView = (TextView) itemView.findViewById(R.id.tv_day);
            monthView = (TextView) itemView.findViewById(R.id.tv_month);
            postsListView = (NestFullListView) itemView.findViewById(R.id.nest_posts);
        }
    }
}
