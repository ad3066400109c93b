/*
 * Feeds a banner carousel that appears endless. getCount reports Integer.MAX_VALUE and getView
 * maps each position back into the real data with a modulo, so scrolling wraps around. With a data
 * list, each banner's picture loads from its URL with a local default image, and a tap is passed
 * to the registered BannerItemListener. Without a list, three bundled drawables rotate instead.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<Object> items = null;
    private BannerItemListener listener = null;
    private Object source = null;
    /**
     * The fallback images used only when items is null. Position 4 gives 4 % 3 = 1, the second
     * entry.
     */
    private static final int[] bannerImages = {R.drawable.ad, R.drawable.ad, R.drawable.ad};

    public BannerAdapter(Context context, List<Object> items, final Object source) {
        this.context = context;
        this.items = items;
        // source is used only in the instanceof check in getView, which decides whether items are
        // read as HomeItemResult.
        this.source = source;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取条目数
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A huge count lets the view scroll far in either direction; getView then wraps each
        // position with a modulo.
        return Integer.MAX_VALUE;
    }

    /**
     * 获取条目对应的数据
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // The data is not returned, only the position as an Integer, so callers cannot take a
        // banner from getItem.
        return position;
    }

    /**
     * 获取条目的ID
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取条目对应的视图
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ImageView imgView;
        // 判断缓存中是否有View对象
        if (convertView == null) {
            view = inflater.inflate(R.layout.image_item, null);
            imgView = (ImageView) view.findViewById(R.id.imgView);
            // The holder stored in the tag lets a reused view skip findViewById.
            view.setTag(new BannerViewHolder(imgView));// 绑定ViewHolder对象
        } else {
            // This only works for views that were inflated by this adapter, since their tag holds
            // a BannerViewHolder.
            imgView = ((BannerViewHolder) view.getTag()).imageView; // 取出ViewHolder对象
        }

        // 设置图片
        if (this.items != null) {
            // The list is read as HomeItemResult only when source is one. Otherwise nothing is
            // bound and a recycled view keeps its old image.
            if (source instanceof HomeItemResult) {
                List<Object> banners = this.items;
                // Wraps the endless position to a real entry. With 3 banners, position 7 gives 7 %
                // 3 = 1, the second banner.
                HomeItemResult item = ((HomeItemResult) banners.get(position % banners.size()));
                if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(item.getPicUrl())) {
                    // When the URL is empty no load runs, so the view keeps whatever image it
                    // already shows.
                    AppUtils.loadImageWithDefault(imgView, R.drawable.ad, ((HomeItemResult) banners.get(position % banners.size())).getPicUrl());
                }
                // A new click handler is bound on every call so a recycled view always reports the
                // banner it now shows.
                imgView.setOnClickListener(new BannerClickListener(((HomeItemResult) banners.get(position % banners.size())), imgView));
            }
        } else {
            // Bundled images get no click handler here.
            imgView.setImageResource(bannerImages[position % bannerImages.length]);
        }
        return view;
    }

    /**
     * The listener can be set or replaced at any time, since the click handler reads this field
     * only when a tap happens.
     */
    public void setBannerListener(BannerItemListener listener) {
        this.listener = listener;
    }

    public interface BannerItemListener {
        void onItemClick2(HomeItemResult item);
    }

    public class BannerViewHolder {
        ImageView imageView = null;

        public BannerViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * An inner, non-static class, so it reads the adapter's current listener at click time.
     */
    protected class BannerClickListener implements View.OnClickListener {
        private ImageView view;
        private HomeItemResult item;

        public BannerClickListener(HomeItemResult item, ImageView view) {
            this.item = item;
            this.view = view;
        }

        @Override
        public void onClick(View v) {

            // With no listener set, the tap is ignored.
            if (BannerAdapter.this.listener != null) {
                BannerAdapter.this.listener.onItemClick2(item);
            }
        }
    }

}
