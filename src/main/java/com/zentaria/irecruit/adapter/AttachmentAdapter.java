/*
 * Feeds a RecyclerView grid of up to three attachment tiles plus a trailing "add" tile. Each tile
 * at an index inside the list shows the attachment: a Word or PDF icon, or a remote image fetched
 * through the app-wide Volley ImageLoader. The extra tile past the end shows the add picture and
 * hides its cancel button. The adapter shares the caller's list and removes from it directly when
 * no listener is set. When an AttachmentListener is set, clicks on a tile and its cancel button
 * are forwarded to it with the current adapter position.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.Attachment;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter {
    private List<Attachment> attachments;
    private Context context;
    private AttachmentListener listener;

    public AttachmentAdapter(Context context, List<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    /**
     * Inflated without a parent, so the root layout's own size parameters are not applied from a
     * parent; the holder looks up the image and cancel views once here.
     */
    public AttachmentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(context).inflate(R.layout.read_resume_attachment,null);
        AttachmentViewHolder holder = new AttachmentViewHolder(view);
        return holder;
    }

    /**
     * Positions below the list size are attachment tiles and the one position equal to the size is
     * the add tile. For example, with two attachments, positions 0 and 1 are files and position 2
     * is the add tile.
     */
    public void bindAttachment(final AttachmentViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        int w = params.width;
        int h = params.height;
        if (position < attachments.size()) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String file = attachments.get(position).getPicUrl();
            // Paths with "http" are treated as remote. Office and PDF files get a fixed icon, and
            // anything else is loaded as an image, with zwtb shown both while loading and on
            // error.
            if (file.contains("http") || file.contains("https")){
                if (file.endsWith("doc") || file.endsWith("docx")) {
                    holder.image.setImageResource(R.drawable.ic_word);
                }else if(file.endsWith("pdf")){
                    holder.image.setImageResource(R.drawable.ic_pdf);
                }else {
                    ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.image,R.drawable.zwtb, R.drawable.zwtb);
                    App.getInstance().getImageLoader().get(file, imageListener);
                }
            }else{
                // Local paths only get an icon for doc, docx or pdf endings; no image load is
                // attempted for them.
                if (file.endsWith("doc") || file.endsWith("docx")) {
                    holder.image.setImageResource(R.drawable.ic_word);
                }else if(file.endsWith("pdf")){
                    holder.image.setImageResource(R.drawable.ic_pdf);
                }
            }

            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time rather than the
                    // bound position, so the right item is removed after earlier removals shifted
                    // the list.
                    int position = holder.getAdapterPosition();
                    attachments.remove(position);
                    // The whole grid: the add tile comes back when three attachments become two.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.image.setImageResource(R.mipmap.add_pic_social);
            holder.cancelButton.setVisibility(View.GONE);
        }

        // Without a listener, the default cancel handler above stays and removes the item itself.
        // With a listener, both click handlers are replaced, and cancel only calls onCancel,
        // leaving removal to the listener.
        if (listener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(holder.image, position);
                }
            });

            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    listener.onCancel(holder.image, position);
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAttachment((AttachmentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one for the add tile, capped so the add tile disappears
        // at three or more items. With 2 items: 2+1=3, which is returned. With 3 items: 3+1=4>3,
        // so 3 is returned. With a null list: 1, only the add tile.
        int count = 0;
        if (attachments != null) {
            count = attachments.size() + 1;
        } else {
            count = 1;
        }

        Log.i("Robin", "count = " + count);
        if(count>3){

            return attachments.size();
        }else {
            return count;
        }
    }

    /**
     * Uses the position as the id, so ids follow positions and shift when an attachment is
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAttachmentClickListener(AttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks that replace the adapter's own cancel handling; both receive the tapped image view
     * and the position at click time.
     */
    public interface AttachmentListener {
        void onItemClick(View view, int position);

        void onCancel(ImageView view, int position);
    }

    /**
     * Caches the two image views found in read_resume_attachment so binding does not repeat the
     * lookups.
     */
    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView cancelButton;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            cancelButton = (ImageView) itemView.findViewById(R.id.cancel);
        }
    }
}
