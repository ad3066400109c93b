/*
 * Shows uploaded document images in a grid and routes taps to either a full-screen viewer or an
 * edit callback. Each ImageInfo is drawn from the first available source: its remote URL, its
 * local file path, or a per-type placeholder icon. Tiles with a URL or file open
 * BipPicViewActivity with the path, position and mode, flagged deletable when a listener exists.
 * Empty placeholders call the listener's edit method, or show a message when there is no listener.
 * Mutators change the backing list and always refresh the grid.
 */
package com.zentaria.irecruit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.irecruit.pic.BipPicViewActivity;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.evvavio.utlis.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Passed through unchanged to the viewer under the "mposiiton" extra.
     */
    private int mode;
    private Activity activity;
    private List<ImageInfo> images;
    private ImageActionListener listener;

    public ImageGridAdapter(Activity activity, int mode, ImageActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;

        images = new ArrayList<>();
    }

    /**
     * A null or empty argument keeps the current list but still refreshes. Otherwise the adapter
     * holds the caller's list itself, so later addImages calls write into that same list.
     */
    public void setImages(List<ImageInfo> newImages) {
        if (newImages != null && !newImages.isEmpty()) {
            images = newImages;
        }

        notifyDataSetChanged();
    }

    public void addImages(List<ImageInfo> newImages) {
        if (newImages != null && !newImages.isEmpty()) {
            images.addAll(newImages);
        }

        notifyDataSetChanged();
    }

    /**
     * A null argument becomes a blank ImageInfo, so the grid still gains one tile.
     */
    public void addImage(ImageInfo image) {
        if (image == null) {
            image = new ImageInfo();
        }

        images.add(image);

        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the argument by ImageInfo's equals; a null argument is
     * replaced by a blank ImageInfo before removal.
     */
    public void removeImage(ImageInfo image) {
        if (image == null) {
            image = new ImageInfo();
        }

        images.remove(image);

        notifyDataSetChanged();
    }

    public List<ImageInfo> getImages() {
        return (images == null) ? new ArrayList<ImageInfo>() : images;
    }

    @Override
    public int getCount() {
        return (images == null) ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder tag pattern: a new row is inflated and tagged with its holder, and a
     * recycled row reuses the tagged holder.
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        View view = null;

        if (convertView == null) {
            holder = new ImageGridHolder();
            view = View.inflate(activity, R.layout.qr_unit_webview_item_img, null);
            holder.imageView = (ImageView) view.findViewById(R.id.ivImage);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageGridHolder) view.getTag();
        }
        final ImageInfo imageInfo = images.get(position);
        // Visibility is reset on every bind, because a recycled row may have been hidden by the
        // four-item rule below.
        holder.imageView.setVisibility(View.VISIBLE);

        // Only ID-card entries show their picture name under the image, which is how the two card
        // sides are told apart.
        if (imageInfo.getDataType().contains("身份证")) {
            holder.nameText.setText(imageInfo.getPicName());
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        // URL first: a loaded remote picture opens the viewer. Only when the URL is empty are the
        // local file and the placeholder considered.
        if (!StringUtils.isEmpty((CharSequence) imageInfo.getPicUrl())) {
            Glide.with(activity).load(imageInfo.getPicUrl()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(activity, BipPicViewActivity.class);
                    in.putExtra("position", position);
                    in.putExtra("mposiiton", mode);
                    in.putExtra("path", imageInfo.getPicUrl());
                    if (listener != null) {
                        // The viewer gets "1" when edits are possible (a listener exists) and "0"
                        // for read-only grids.
                        in.putExtra("isdelete", "1");
                    } else {
                        in.putExtra("isdelete", "0");
                    }
                    activity.startActivity(in);
                }
            });
        } else {
            // No URL and no local file means nothing is uploaded yet, so a type-specific
            // placeholder is shown and a tap starts editing.
            if (StringUtils.isEmpty((CharSequence) imageInfo.getFilePath())) {
                if (imageInfo.getDataType().contains("身份证")) {
                    // The ID-card placeholder depends on the side named in the picture name: the
                    // portrait side or the national-emblem side.
                    if (imageInfo.getPicName().contains("人像面")) {
                        Glide.with(activity).load(R.drawable.icon_id_card_front).into(holder.imageView);
                    } else if (imageInfo.getPicName().contains("国徽面")) {
                        Glide.with(activity).load(R.drawable.icon_idcard_back).into(holder.imageView);
                    }
                } else {
                    // When the grid holds exactly four items, non-ID placeholders are hidden, but
                    // their click handler is still set.
                    if (images.size() == 4) {
                        holder.imageView.setVisibility(View.GONE);
                    } else {
                        // The placeholder icon is picked by document type: resume, diploma,
                        // insurance record or other credential. Other types get no new image on
                        // this row.
                        if (imageInfo.getDataType().contains("个人简历")) {
                            Glide.with(activity).load(R.drawable.icon_person_jianli).into(holder.imageView);
                        } else if (imageInfo.getDataType().contains("毕业证")) {
                            Glide.with(activity).load(R.drawable.icon_diploma).into(holder.imageView);
                        } else if (imageInfo.getDataType().contains("参保记录")) {
                            Glide.with(activity).load(R.drawable.icon_insurance_records).into(holder.imageView);
                        } else if (imageInfo.getDataType().contains("其他证件")) {
                            Glide.with(activity).load(R.drawable.icon_other_identity).into(holder.imageView);
                        }
                    }
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener the grid is read-only, so tapping an empty slot only
                        // shows a notice instead of opening the editor.
                        if (listener != null) {
                            listener.onItemEdit(position);
                        } else {
                            MessageUtils.showMessage(activity, "已报道不用修改信息");
                        }
                    }
                });
            } else {
                final String img_path = "file://" + imageInfo.getFilePath();
                Glide.with(activity).load(img_path).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(activity, BipPicViewActivity.class);
                        in.putExtra("position", position);
                        in.putExtra("mposiiton", mode);
                        in.putExtra("path", img_path);
                        if (listener != null) {
                            in.putExtra("isdelete", "1");
                        } else {
                            in.putExtra("isdelete", "0");
                        }
                        activity.startActivity(in);
                    }
                });
            }
        }

        return view;
    }

    /**
     * 照片操作回调，比如编辑或删除
     */
    public interface ImageActionListener {
        void onItemEdit(int position);

        void onItemDelete(int position);
    }

    /**
     * Holds the two views of a grid cell so recycled rows skip findViewById.
     */
    class ImageGridHolder {
        ImageView imageView;
        TextView nameText;
    }
}
