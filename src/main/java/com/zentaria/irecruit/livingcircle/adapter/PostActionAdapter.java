/*
 * Binds post details into recycler rows that show the author avatar, nickname, date, title,
 * optional body, a picture strip, and praise, favorite and comment actions; taps go to a
 * PostActionListener. Picture sizes are computed once in the constructor from the screen width,
 * and every nested picture binder reuses them. A post with a non-empty state shows that state in
 * brackets before its title and refuses praise and favorite toggles with a toast. Praise and
 * favorite taps flip the flag stored on the bean itself, then report the new value to the
 * listener.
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
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.frg.FrgFullImage;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.List;

public class PostActionAdapter extends RecyclerView.Adapter<PostActionAdapter.PostActionViewHolder> {

    private List<PostDetailBean> posts;
    private Context context;
    /**
     * Width of one picture when several are shown: a third of the screen width left after four 10
     * dp gaps.
     */
    private int imageWidth;
    private int imageHeight;
    private int imageMargin;

    private PostActionListener listener;

    public PostActionAdapter(Context context, List<PostDetailBean> posts) {
        this.context = context;
        this.posts = posts;
        // With a 1080 px wide screen where 10 dp is 30 px, phoneWidth is 1080 - 120 = 960 and
        // imageWidth is 320. The height stays a fixed 115 dp whatever the width.
        int dpValue = AppUtils.dpToPx(context, 10);
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels - dpValue * 4;
        imageWidth = (int) (phoneWidth * 1.0f / 3);
        imageHeight = AppUtils.dpToPx(context, 115f);
        imageMargin = AppUtils.dpToPx(context, 10f);
    }

    @Override
    public PostActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recyclerlv_pulish_items, parent, false);
        PostActionViewHolder holder = new PostActionViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final PostActionViewHolder holder, final int position) {

        final PostDetailBean post = posts.get(position);

        holder.nickView.setText(post.getPostNick());
        holder.timeView.setText(post.getCreateDate());
        // Without a title, the body text moves into the title view and the separate content view
        // is hidden, so a post never shows its body twice.
        if (TextUtils.isEmpty(post.getPostTitle())) {
            // A non-empty state goes in front in brackets, so state X with body Hi becomes "[X]
            // Hi".
            if (!"".equals(post.getState())) {
                holder.titleView.setText("[" + post.getState() + "] " + post.getPostContent());
            } else {
                holder.titleView.setText(post.getPostContent());
            }

            holder.contentView.setVisibility(View.GONE);

        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            if (!"".equals(post.getState())) {
                holder.titleView.setText("[" + post.getState() + "] " + post.getPostTitle());
            } else {
                holder.titleView.setText(post.getPostTitle());
            }
            holder.contentView.setText(post.getPostContent());

        }

        // A favorite flag of "0" means not favorited and gets the plain label, default color and
        // default icon. Any other value shows the favorited label in yellow with the pressed icon.
        if (post.getFavoriteFlag().equals("0")) {
            holder.favoriteStateView.setText("收藏");
            holder.favoriteStateView.setTextColor(context.getResources().getColor(R.color.defaultTextColor));
            holder.favoriteIcon.setImageResource(R.mipmap.favorite_default);
        } else {
            holder.favoriteStateView.setText("已收藏");
            holder.favoriteStateView.setTextColor(context.getResources().getColor(R.color.pressed_yellow));
            holder.favoriteIcon.setImageResource(R.mipmap.favorite_pressed);
        }

        // Praise follows the same rule: "0" shows the default icon, anything else the pressed one.
        if (post.getPraisesFlag().equals("0")) {
            holder.praiseIcon.setImageResource(R.mipmap.praise_default);
        } else {
            holder.praiseIcon.setImageResource(R.mipmap.praise_pressed);
        }

        holder.commentCountView.setText(post.getCommentCounts());
        holder.praiseCountView.setText(post.getPraiseCounts());

        // A fresh binder is set on every bind, so the strip always reflects this post's pictures.
        // With no pictures the strip is hidden, which also hides any pictures a recycled row
        // showed before.
        if (post.getContentPics() != null && !post.getContentPics().isEmpty()) {
            holder.imageList.setAdapter(new BaseItemBinder<String>(R.layout.simple_image_item, post.getContentPics()) {
                @Override
                public void bindView(int i, final String url, ViewHolder holder) {
                    ImageView imageView = (ImageView) holder.findView(R.id.imageView);
                    LinearLayout.LayoutParams imageParams;
                    // A single picture spans the full strip, 3 × imageWidth (960 px in the example
                    // above), cropped to fill and indented by 10 dp. When there are several
                    // pictures, each takes imageWidth.
                    if (post.getContentPics().size() == 1) {
                        int width = imageWidth * 3;
                        imageParams = new LinearLayout.LayoutParams(width, imageHeight);
                        imageParams.leftMargin = AppUtils.dpToPx(context, 10f);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        // Only the gaps between pictures get a right margin. With three pictures,
                        // indexes 0 and 1 get imageMargin and index 2 does not, giving 3 × 320 + 2
                        // × 30 = 1020 px in the example.
                        if (i < post.getContentPics().size() - 1) {
                            imageParams.rightMargin = imageMargin;
                        }
                    }

                    imageView.setLayoutParams(imageParams);
                    imageView.setTag(i);
                    AppUtils.loadImageInto(i, imageView, R.drawable.image_default, url);

                    // Tapping a picture opens it full screen from its network URL, but only while
                    // a listener is set. The context is cast to Activity to reach its fragment
                    // manager, so the adapter must be created with an Activity.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("bitmapPath", url);
                                bundle.putString("type", "network");
                                FrgFullImage.getInstance(context, bundle).show(((Activity)context).getFragmentManager(), "1");
                            }
                        }
                    });
                }
            });
            holder.imageList.setVisibility(View.VISIBLE);
        } else {
            holder.imageList.setVisibility(View.GONE);
        }

        // The avatar is requested again only when the holder's tag is empty or holds a different
        // URL, so rebinding a holder for the same author does not restart the load. The tag then
        // records the URL now shown.
        if (TextUtils.isEmpty((String) holder.headImage.getTag())
                || !post.getHeadUrl().equals((String) holder.headImage.getTag())) {
            holder.headImage.setDefaultImageResId(R.drawable.a000063);
            holder.headImage.setErrorImageResId(R.drawable.a000063);
            holder.headImage.setImageUrl(post.getHeadUrl(), App.getInstance().getImageLoader());
            holder.headImage.setTag(post.getHeadUrl());
        }

        // Click handlers are attached only if a listener was set before this bind.
        // setOnPostActionListener therefore has to be called before rows are bound, or the rows
        // must be rebound afterwards.
        if (listener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and post are captured when the row is bound, so a tap reports the
                    // values from that bind.
                    listener.onItemClick(holder.rootView, position, post.getPostId());
                }
            });

            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(holder.commentLayout, position, post.getPostId(), post.getCommentCounts());
                }
            });

            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only posts with an empty state can be praised. The flag on the bean is
                    // flipped first and the new value, "1" or "0", is passed on; the icon itself
                    // changes only when the row is bound again.
                    if ("".equals(post.getState())) {
                        if (post.getPraisesFlag().equals("0")) {
                            post.setPraisesFlag("1");
                            listener.onPraiseClick(holder.praiseLayout, position, post.getPostId(), "1");
                        } else {
                            post.setPraisesFlag("0");
                            listener.onPraiseClick(holder.praiseLayout, position, post.getPostId(), "0");
                        }
                    } else {
                        Toast.makeText(context, "未审核通过的帖子不能进行点赞收藏操作", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Favorite toggling follows the same rule and order as praise above.
                    if ("".equals(post.getState())) {
                        if (post.getFavoriteFlag().equals("0")) {
                            post.setFavoriteFlag("1");
                            listener.onFavoriteClick(holder.favoriteLayout, position, post.getPostId(), "1");
                        } else {
                            post.setFavoriteFlag("0");
                            listener.onFavoriteClick(holder.favoriteLayout, position, post.getPostId(), "0");
                        }
                    } else {
                        Toast.makeText(context, "未审核通过的帖子不能进行点赞收藏操作", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return posts == null ? 0 : posts.size();
    }

    public void setOnPostActionListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated row, so each later bind only sets their contents.
     */
    public static class PostActionViewHolder extends RecyclerView.ViewHolder {

        CircleNetworkImageView headImage;
        TextView nickView;
        TextView timeView;
        TextView titleView;
        TextView contentView;
        TextView summaryView;
        TextView favoriteStateView;
        TextView commentCountView;
        TextView praiseCountView;
        ImageView favoriteIcon;
        ImageView praiseIcon;
        NestFullListView imageList;

        LinearLayout favoriteLayout;
        LinearLayout commentLayout;
        LinearLayout praiseLayout;

        View rootView;

        public PostActionViewHolder(View view) {
            super(view);
            rootView = view;
            headImage = (CircleNetworkImageView) view.findViewById(R.id.provider_head);
            nickView = (TextView) view.findViewById(R.id.provider_nick);
            timeView = (TextView) view.findViewById(R.id.time_to_now);
            titleView = (TextView) view.findViewById(R.id.publish_title);
            contentView = (TextView) view.findViewById(R.id.publish_text_content);
            favoriteStateView = (TextView) view.findViewById(R.id.favorite_state);
            commentCountView = (TextView) view.findViewById(R.id.comment_count);
            praiseCountView = (TextView) view.findViewById(R.id.praise_count);
            favoriteIcon = (ImageView) view.findViewById(R.id.iv_favorite);
            praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
            imageList = (NestFullListView) view.findViewById(R.id.content_imgs);

            favoriteLayout = (LinearLayout) view.findViewById(R.id.ll_favorite);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
            praiseLayout = (LinearLayout) view.findViewById(R.id.ll_praise);
        }
    }
}
