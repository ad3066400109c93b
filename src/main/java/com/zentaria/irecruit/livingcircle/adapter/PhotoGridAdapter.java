/*
 * Adapter for a grid that shows picked photo paths followed by one "add" cell, up to MAX_PHOTOS
 * items in all. The photos list is shared with the caller: its remove button deletes entries from
 * that list directly and sends the matching change notifications. Each photo cell loads a square
 * bitmap from its path at bind time, rotates it by the picture's stored degree, and shows a remove
 * button in the top-right corner. Taps on any cell's image are passed to the ItemClickListener
 * with the cell's current position; the add cell's position equals photos.size().
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
	private Context context;
	/**
	 * Limits the total item count; once the list holds this many photos, the add cell is dropped.
	 */
	public static final int MAX_PHOTOS = 3;
	private List<String> photos;
	private int itemSize;
	private ItemClickListener listener;

	public PhotoGridAdapter(Context context, List<String> photos) {
		super();
		this.context = context;
		this.photos = photos;
		// Splits the screen width into four squares with five 10dp gaps; if 10dp converts to 30px
		// on a 1080px screen, (1080 - 150) / 4 = 232px. The division is on ints, so the remainder
		// is dropped before the float factor is applied.
		itemSize = (int) ((context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(context, 10) * 5) / 4 * 1.0f);// 设置imageView的Item大小

	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PhotoViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.rv_image_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);// 调整layoutparams的宽和高
		params.width = itemSize;
		params.height = itemSize;

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Positions below photos.size() are photos; the one position past the list is the add
		// cell.
		if (position < photos.size()) {// 如果选择图片
			// 设置删除按钮居右上角且显示
			params.rightMargin = AppUtils.dpToPx(context, 8);
			params2.rightMargin = AppUtils.dpToPx(context, 8);
			params2.gravity = Gravity.TOP | Gravity.RIGHT;
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String imagePath = photos.get(position);
			// 显示图片并调整方向
			int degree = BitmapUtils.readPictureDegree(imagePath);
			Bitmap bitmap;
			// Only a positive degree triggers rotation, which applies to the already scaled
			// bitmap.
			if (degree > 0) {
				bitmap = BitmapUtils.rotateBitmap(degree, BitmapUtils.loadScaledBitmap(imagePath, itemSize, itemSize));
			} else {
				bitmap = BitmapUtils.loadScaledBitmap(imagePath, itemSize, itemSize);
			}
			holder.imageView.setImageBitmap(bitmap);
			holder.removeButton.setVisibility(View.VISIBLE);
			holder.removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by index (List.remove(int)), at the cell's position when tapped, not the
					// one captured at bind. Going below MAX_PHOTOS brings the add cell back.
					int position = holder.getAdapterPosition();
					photos.remove(position);
					notifyItemRemoved(position);
					// With 3 photos there are 3 items and no add cell; after one removal, 2 photos
					// plus the add cell still make 3, so a removal at the tapped index and an
					// insertion at index 2 keep the notifications matching getItemCount.
					if (photos.size() == MAX_PHOTOS - 1) {
						notifyItemInserted(photos.size());
					}
				}
			});
		} else {// 否则作为添加按钮
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.imageView.setImageResource(R.mipmap.icon_photo_add);
			holder.removeButton.setVisibility(View.GONE);
		}
		holder.imageView.setLayoutParams(params);
		holder.removeButton.setLayoutParams(params2);

		// The click listener is attached only while a listener is set at bind time, so setListener
		// must run before cells bind or the existing cells get no click handler.
		if (listener != null) {
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getAdapterPosition();
					listener.onItemClick(holder.imageView, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {//设置选择图片最多几张
		// A null list gives a single add cell.
		int count = (photos == null) ? 1 : 1 + photos.size();
		Log.i("Orrin", "count = " + count);
		// With 3 photos, count is 4, above MAX_PHOTOS, so only the 3 photos are returned and the
		// add cell disappears; with 2 photos, count is 3 and the add cell stays.
		if (count > MAX_PHOTOS) {
			return photos.size();
		} else {
			return count;
		}
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public interface ItemClickListener {
		/**
		 * Receives the tapped image view and the position of the cell at tap time.
		 */
		public void onItemClick(View view, int postion);
	}

	public static class PhotoViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;// 显示图片
		ImageView removeButton;// 删除图片按钮

		public PhotoViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.ivPhotos);
			removeButton = (ImageView) itemView.findViewById(R.id.btnRemove);
		}
	}

}
