/*
 * Shows the images of one directory in a grid, lets the user pick several, and returns them by
 * broadcast. onCreate reads the limits and the directory from the launching Intent, loads
 * ImageInfo entries through FileUtil, then builds the views and the ImageGridAdapter. Taps in the
 * grid flip toggledMap and, through updateSelection, add or remove positions in selectedMap; the
 * Handler shows that map's size as the count. Thumbnails come from MediaStore on AsyncTasks and
 * are held in an LruCache keyed by image id. They load only when the grid is idle. OK broadcasts
 * the selection, while back and cancel clear both maps and finish.
 */
package com.zentaria.irecruit.pic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.irecruit.utils.FileUtil;
import com.yc.video.ui.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地图片选择页面
 */

public class LocalImgSelectActivity extends AppCompatActivity {
    private static final int MSG_UPDATE_COUNT = 10;
    /**
     * Grid position to true for every currently selected image; its key set is what sendResult
     * returns, and its size is the count shown and checked against the limit.
     */
    public Map<Integer, Boolean> selectedMap;
    /**
     * How many images the caller already holds; it is subtracted from maxImageCount to get how
     * many more may be picked here.
     */
    private int chosenCount;
    private String title;
    private Button backButton;
    private TextView suspendView;
    private TextView titleView;
    private TextView countView;
    private Button okButton;
    private ProgressDialog progressDialog;
    private GridView gridView;
    private ImageGridAdapter adapter;
    /**
     * position and position2 are never read here, only echoed back unchanged in the result
     * broadcast.
     */
    private String position;
    private String position2;
    private RelativeLayout okLayout;
    private ArrayList<ImageInfo> images = new ArrayList<>();
    private int maxImageCount = 0;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> toggledMap = new HashMap<>();
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_UPDATE_COUNT) {
                if (selectedMap.size() > 0) {
                    countView.setText("已选" + selectedMap.size() + "张");
                } else {
                    countView.setText("已选0张");
                }
                // Re-enables OK, which the OK click disables before calling sendResult, so a
                // selection change makes it usable again.
                okButton.setEnabled(true);
            }
        }
    };

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_unit_img_select);

        maxImageCount = getIntent().getIntExtra("maxImageCount", 10);
        //获取当前一共有多少张图片了
        chosenCount = getIntent().getIntExtra("chosenCount", -1);
        position = getIntent().getStringExtra("position");
        position2 = getIntent().getStringExtra("position2");
        if (chosenCount == -1){
            // Fallback counts the images already kept in the App singleton, minus one; e.g. 4
            // stored ImageInfo entries give chosenCount 3, so with the default limit of 10 up to 7
            // more can be picked.
            chosenCount = App.getInstance().imageInfos.size() - 1;
        }
        String directoryPath = getIntent().getStringExtra("directoryPath");
        selectedMap = new HashMap<>();
        loadImages(directoryPath);
        title = getIntent().getStringExtra("name");
        progressDialog = new ProgressDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("上传中...");
        initViews();
    }


    private void loadImages(String path) {
        List<ImageInfo> list = FileUtil.getImagesInDirectory(this, path);
        // When the directory yields nothing, images keeps its previous (initially empty) content
        // and only a toast is shown.
        if (list.size() > 0) {
            images.clear();
            images.addAll(list);
        } else {
            Toast.makeText(this, "该目录没有图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.title);
        suspendView = (TextView) this.findViewById(R.id.tv_suspend);
        backButton = (Button) this.findViewById(R.id.btn_back);
        countView = (TextView) this.findViewById(R.id.tvCount);
        okLayout = (RelativeLayout) this.findViewById(R.id.relativeOk);
        gridView = (GridView) this.findViewById(R.id.localImg_grid);
        okButton = (Button) this.findViewById(R.id.btnOk);
        titleView.setText(title);
        countView.setText("已选0张");
        backButton.setVisibility(View.VISIBLE);
        suspendView.setText("取消 ");
        backButton.setOnClickListener(new ButtonClickListener());
        suspendView.setOnClickListener(new ButtonClickListener());
        okButton.setOnClickListener(new ButtonClickListener());
        adapter = new ImageGridAdapter(this, images, gridView);
        gridView.setAdapter(adapter);
        // Returning true consumes every touch on the OK bar, so taps on it never fall through to
        // the grid cells underneath.
        okLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        toggledMap.clear();
        selectedMap.clear();
        // Posts the same "guanbi" event as cancel and OK, unlike the btn_back click, which
        // finishes without posting it.
        EventBus.getDefault().post(new MessageEvent("guanbi"));
        LocalImgSelectActivity.this.finish();
        progressDialog.dismiss();
    }

    private void sendResult() {
        ArrayList<ImageInfo> list = new ArrayList<>();
        Set<Integer> key = selectedMap.keySet();

        // With nothing selected, no broadcast is sent; OK stays disabled until the next count
        // update re-enables it.
        if (key.size() <= 0) {
            return;
        }
        // Order follows the HashMap's key iteration, not the order in which images were tapped;
        // each key is a grid index into images.
        Iterator<Integer> it = key.iterator();
        while (it.hasNext()) {
            Integer integer = it.next();
            list.add(images.get(integer));
        }
        Intent intent = new Intent();
        Log.e("MeFragment", "当前选中的图片数量：" + list.size() + "图片地址" + list.toString());
        intent.putExtra("selectItems", list);
        intent.putExtra("position", position);
        intent.putExtra("position2", position2);
        // Results go out as a broadcast with this action rather than through setResult, so the
        // receiver must be registered for "MyBroadcastReceiver".
        intent.setAction("MyBroadcastReceiver");
        sendBroadcast(intent);
        EventBus.getDefault().post(new MessageEvent("guanbi"));
        LocalImgSelectActivity.this.finish();
    }


    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    toggledMap.clear();
                    selectedMap.clear();
                    LocalImgSelectActivity.this.finish();
                    break;
                case R.id.btnOk:
                    okButton.setEnabled(false);
                    sendResult();
                    break;
                case R.id.tv_suspend:
                    toggledMap.clear();
                    selectedMap.clear();
                    EventBus.getDefault().post(new MessageEvent("guanbi"));
                    // Refreshes the grid after clearing the maps, so the cells drop their checks
                    // and dim filter.
                    adapter.notifyDataSetChanged();
                    LocalImgSelectActivity.this.finish();
                    break;
            }
        }
    }

    private class ImageGridAdapter extends BaseAdapter {
        private static final String TAG = "MyGridViewAdapter";
        private GridView gridView;
        private int firstVisible;
        private int visibleCount;
        private boolean loadPending = true;
        private Context context;
        private List<ImageInfo> items;
        private LruCache<String, Bitmap> bitmapCache;
        private ContentResolver resolver;
        private HashSet<ThumbnailTask> tasks;

        public ImageGridAdapter(Context context, List<ImageInfo> items, GridView gridView) {
            this.context = context;
            this.items = items;
            this.gridView = gridView;
            tasks = new HashSet<>();
            resolver = context.getContentResolver();
            // Cache budget is a fifth of the VM heap limit in bytes; e.g. a 256 MB limit gives
            // about 51 MB of thumbnails before least-recently-used entries are evicted.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int cacheSize = maxMemory / 5;
            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return bitmapSize(key, value);
                }

                // Weighs each entry by its pixel storage, rowBytes times height; e.g. a 512x384
                // ARGB_8888 bitmap has 2048-byte rows and weighs 786,432 bytes.
                protected int bitmapSize(String key, Bitmap value) {
                    int bytes = value.getRowBytes() * value.getHeight();
                    return bytes;
                }
            };
            // The adapter owns the grid's scroll listener, which drives all thumbnail loading
            // apart from the cache hits applied in getView.
            gridView.setOnScrollListener(new GridScrollListener());
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.local_unit_img_select_item, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.item_localImg);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.item_checkBox);
                holder.container = (RelativeLayout) convertView
                        .findViewById(R.id.gridItem_Real);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Restores a recycled cell's state from selectedMap, because the reused view may still
            // show another position's check and dim filter.
            if (selectedMap.containsKey(position)) {
                boolean isChecked = selectedMap.get(position);
                holder.checkBox.setChecked(isChecked);
                holder.imageView.setColorFilter(Color
                        .parseColor("#77000000"));
            } else {
                holder.checkBox.setChecked(false);
                holder.imageView.setColorFilter(null);
            }
            if (!toggledMap.containsKey(position)) {
                toggledMap.put(position, false);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i(TAG, "点击选择item:position:" + position + "状态："
                            + toggledMap.get(position));
                    // A tap on the cell body flips the checkbox by hand; updateSelection then
                    // reads the checkbox to decide whether to add or remove.
                    if (!toggledMap.get(position)) {
                        holder.checkBox.setChecked(true);
                        toggledMap.put(position, true);
                    } else {
                        holder.checkBox.setChecked(false);
                        toggledMap.put(position, false);
                    }
                    Log.e(TAG, "点击选择item:position:" + position + "改变状态："
                            + toggledMap.get(position));
                    updateSelection(holder.checkBox, holder.imageView,
                            position);
                }
            });
            // A tap on the checkbox itself has already flipped its checked state before onClick
            // runs, so only toggledMap is flipped here.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "点击选择item:position:" + position + "当前状态："
                            + toggledMap.get(position));
                    if (!toggledMap.get(position)) {
                        toggledMap.put(position, true);
                    } else {
                        toggledMap.put(position, false);
                    }
                    Log.e(TAG, "点击选择item:position:" + position + "改变状态："
                            + toggledMap.get(position));
                    updateSelection(holder.checkBox, holder.imageView,
                            position);
                }
            });
            String id = items.get(position).getId();
            // Tagging the view with the image id lets loadVisibleThumbnails and ThumbnailTask find
            // the cell by findViewWithTag; after recycling, the old id no longer matches, so a
            // late bitmap is not drawn into the wrong cell.
            holder.imageView.setTag(id);
            // Shows only a cached bitmap, or clears the cell; fetching is left to the scroll
            // listener.
            setThumbnail(id, holder.imageView);
            return convertView;

        }

        // 点击图片后更新选中状态
        private void updateSelection(CheckBox checkBox, ImageView imageView,
                                     int position) {

            // Adds a position only when it is checked and not yet in selectedMap; checking an
            // already-selected position changes nothing.
            if (checkBox.isChecked()) {
                if (!selectedMap.containsKey(position)) {
                            //通过判断，使得相机拍摄了多少张图片后，限制图片的选择数量
                            if (selectedMap.size() < maxImageCount - chosenCount){
                                items.get(position).setSelect(true);
                                selectedMap.put(position, true);
                                imageView.setColorFilter(Color.parseColor("#77000000"));
                                messageHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
                            }else{
                                // Undoes the check on both the checkbox and toggledMap so the next
                                // tap tries to select again; the toast names the overall limit,
                                // not the remaining room.
                                checkBox.setChecked(false);
                                toggledMap.put(position, false);
                                Toast.makeText(context, "最多选择" + maxImageCount + "张图片", Toast.LENGTH_SHORT).show();
                            }

                }
            } else {
                items.get(position).setSelect(false);
                selectedMap.remove(position);
                imageView.setColorFilter(null);
                messageHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
            }
            Log.i(TAG, "已存入map中的IMG" + selectedMap.toString());
        }

        private void loadVisibleThumbnails(int firstVisible, int count) {

            try {
                // Walks the visible range: cached thumbnails are applied at once, missing ones
                // each get their own ThumbnailTask.
                for (int i = firstVisible; i < firstVisible + count; ++i) {
                    String id = items.get(i).getId();
                    Bitmap bitmap = getCachedBitmap(id);
                    if (null == bitmap) {
                        ThumbnailTask task = new ThumbnailTask();
                        tasks.add(task);

                        task.execute(id);
                    } else {
                        ImageView imageView = (ImageView) gridView
                                .findViewWithTag(id);
                        if (null != bitmap && null != imageView) {
                            imageView.setImageBitmap(bitmap);
                            imageView
                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception, such as an index past the end of items, stops the rest of the
                // loop and is only printed.
                exception.printStackTrace();
            }
        }

        // 取消所有正在下载或等待下载的任务。
        public void cancelPendingTasks() {
            if (tasks != null) {
                for (ThumbnailTask task : tasks) {
                    // cancel(false) does not interrupt a running load, so a task already inside
                    // loadThumbnail still caches its bitmap for the next idle pass; a cancelled
                    // task skips onPostExecute and draws nothing.
                    task.cancel(false);
                }
            }
        }

        private void setThumbnail(String id, ImageView imageView) {
            Bitmap bitmap = getCachedBitmap(id);
            if (null != bitmap) {
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setImageDrawable(null);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }

        public void cacheBitmap(String id, Bitmap bitmap) {
            // Keeps the first bitmap stored for an id; a later one for the same id is dropped.
            if (null == getCachedBitmap(id)) {
                bitmapCache.put(id, bitmap);
            }
        }

        public Bitmap getCachedBitmap(String id) {
            return bitmapCache.get(id);
        }

        private class ViewHolder {
            ImageView imageView;
            CheckBox checkBox;
            RelativeLayout container;
        }

        // 用于下载图片缩略图的异步线程
        private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
            /**
             * Set on the background thread and read in onPostExecute to find the cell still tagged
             * with this id.
             */
            private String currentId = null;

            @Override
            protected Bitmap doInBackground(String... params) {
                return loadThumbnail(params);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                showThumbnail(result);
            }

            protected Bitmap loadThumbnail(String... params) {
                currentId = params[0];
                // The id string is parsed as the MediaStore image row id whose small thumbnail is
                // fetched.
                Bitmap bitmap = MediaStore.Images.Thumbnails
                        .getThumbnail(resolver, Long.parseLong(currentId),
                                MediaStore.Images.Thumbnails.MINI_KIND, null);
                if (bitmap != null) {
                    // Caching happens on the worker thread, before the UI step, so the bitmap is
                    // kept even if the cell has scrolled away.
                    cacheBitmap(params[0], bitmap);
                }
                return bitmap;
            }

            protected void showThumbnail(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                ImageView imageView = (ImageView) gridView
                        .findViewWithTag(currentId);
                // Draws only if a cell still carries this id's tag; otherwise the bitmap stays
                // only in the cache.
                if (null != bitmap && null != imageView) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    fadeInImage(imageView);
                }
                // Removes the finished task so cancelPendingTasks no longer reaches it.
                tasks.remove(this);
            }
        }

        private class GridScrollListener implements AbsListView.OnScrollListener {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads from the range recorded by the last onScroll when scrolling stops, and
                // cancels pending loads while the grid moves, so fling-through cells start no
                // fetches.
                if (SCROLL_STATE_IDLE == scrollState) {
                    loadVisibleThumbnails(firstVisible, visibleCount);
                } else {
                    cancelPendingTasks();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                ImageGridAdapter.this.firstVisible = firstVisibleItem;
                ImageGridAdapter.this.visibleCount = visibleItemCount;
                // loadPending makes the first onScroll that reports visible cells do the initial
                // load, once, since no idle scroll state arrives before the user first scrolls.
                if (loadPending && visibleItemCount > 0) {
                    loadVisibleThumbnails(firstVisibleItem, visibleItemCount);
                    loadPending = false;
                }
            }
        }

        // 图像淡入效果
        private void fadeInImage(ImageView imageView) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            alphaAnimation.setDuration(200L);
            // Keeps the view at full opacity after the 200 ms fade from 0.3 ends.
            alphaAnimation.setFillAfter(true);
            imageView.setAnimation(alphaAnimation);
        }
    }
}
