/*
 * Backs an image carousel that appears endless by reporting Integer.MAX_VALUE items and mapping
 * each position onto the real list with modulo. The type of the source object picks both the row
 * layout and how items are read: home items supply a picture URL, and video thumbnails supply an
 * image and a type that decides clickability. With no list at all, the carousel cycles through
 * fixed placeholder drawables. Taps on a slide reach the registered OnImageClickListener with the
 * underlying item.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.videoplayer.bean.ThumbBean;
import com.leon.lfilepickerlibrary.utils.StringUtils;

import java.util.List;

/**
 * 轮播图片适配器
 */
public class ImagePagerAdapter extends BaseAdapter {
    com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * Used only when items is null; the slides cycle through these three by position modulo 3.
     */
    private static final int[] PLACEHOLDER_IMAGES = new int[]{ R.drawable.ad,R.drawable.ad, R.drawable.ad};
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    private OnImageClickListener listener = null;
    private List<Object> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only its class matters here: it picks the layout and the cast applied to every list element,
     * so all elements must match that type.
     */
    private Object source;

    public ImagePagerAdapter(Context context, List<Object> items, Object source) {
        this.context = context;
        this.items = items;
        this.source = source;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A huge count lets the pager scroll in both directions without reaching an end; every lookup
     * below folds the position back with modulo the list size.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageViewHolder imgHolder;
        if (view == null) {
            // The layout is chosen only when a row is first inflated, so recycled rows keep it.
            // Both layouts must contain imgView.
            if (source instanceof ThumbBean.ListBean) {
                view = inflater.inflate(R.layout.image_item_video, null);
            } else {
                view = inflater.inflate(R.layout.image_item, null);
            }

            ImageView imageView = view.findViewById(R.id.imgView);
            imgHolder = new ImageViewHolder(imageView);
            view.setTag(imgHolder);
        } else {
            imgHolder = (ImageViewHolder) view.getTag();
        }

        ImageView imageView = imgHolder.imageView;

        if (items != null) {
            if (source instanceof HomeItemResult) {
                List<Object> tempItems = items;
                // Position is folded into the list, so with 3 items position 7 shows item 7 % 3 =
                // 1. An empty URL falls back to the ad drawable instead of a network load.
                if (!StringUtils.isEmpty((CharSequence) ((HomeItemResult) tempItems.get(position % tempItems.size())).getPicUrl()))
                    AppUtils.loadImageWithDefault(imageView, R.drawable.ad, ((HomeItemResult) tempItems.get(position % tempItems.size())).getPicUrl());
                else
                    imageView.setImageResource(R.drawable.ad);
                imageView.setOnClickListener(new ImageClickListener(tempItems.get(position % tempItems.size()), imageView));
            } else if (source instanceof ThumbBean.ListBean) {
                List<Object> tempItems = items;
                // An empty thumbnail list shows the default banner and sets no click handler.
                if (CollectionUtils.isEmpty(items)) {
                    Glide.with(context).load(R.drawable.icon_banner).into(imageView);
                } else {
                    if (!StringUtils.isEmpty((CharSequence) ((ThumbBean.ListBean) tempItems.get(position % tempItems.size())).getThumbImage()))
                        AppUtils.loadImageWithDefault(imageView, R.drawable.icon_banner, ((ThumbBean.ListBean) tempItems.get(position % tempItems.size())).getThumbImage());
                    else
                        imageView.setImageResource(R.drawable.icon_banner);
                    // Only thumbnails with type "1" or "2" are clickable. Others clear the handler
                    // so a recycled view does not keep a previous slide's click.
                    if (!StringUtils.isEmpty((CharSequence) ((ThumbBean.ListBean) tempItems.get(position % tempItems.size())).getThumbType()) && (((ThumbBean.ListBean) tempItems.get(position % tempItems.size())).getThumbType().equals("1") || ((ThumbBean.ListBean) tempItems.get(position % tempItems.size())).getThumbType().equals("2"))) {
                        imageView.setOnClickListener(new ImageClickListener(tempItems.get((position % tempItems.size())%tempItems.size()), imageView));
                    } else {
                        imageView.setOnClickListener(null);
                    }
                }
            }
        } else {
            // Null items: placeholder index is position % 3, for example position 4 shows the
            // second entry.
            imageView.setImageResource(PLACEHOLDER_IMAGES[position % PLACEHOLDER_IMAGES.length]);
        }
        return view;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(Object item);
    }

    /**
     * Captures the item at bind time and reads the adapter's listener at click time, so a listener
     * set after binding still receives clicks.
     */
    protected class ImageClickListener implements View.OnClickListener {
        private int position;
        private Object item;
        private ImageView imageView;

        public ImageClickListener(Object item, ImageView imageView) {
            this.item = item;
            this.imageView = imageView;
        }


        @Override
        public void onClick(View view) {
            if (listener != null) {

                listener.onImageClick(item);
            }
        }
    }

    /**
     * Stored as the row's tag so recycled rows reuse the found image view.
     */
    public class ImageViewHolder {
        ImageView imageView = null;

        public ImageViewHolder(ImageView imgView) {
            this.imageView = imgView;
        }
    }
}
