/*
 * Shows files and folders in a RecyclerView, one row per entry. A file row gets a file icon, its
 * formatted size and, if enabled, a checkbox; a folder row gets a folder icon and a count of its
 * filtered children. Tick state lives in checkedStates, one slot per position, and is rebuilt
 * empty whenever setFiles replaces the list. Taps on a row or its checkbox report the position to
 * the OnItemClickListener, which must be set before the first tap.
 */
package com.leon.lfilepickerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.utils.FileUtils2;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 文件列表适配器
 */
public class FileListAdapter extends RecyclerView.Adapter {
    private final String TAG = "FilePickerTag";
    /**
     * Must stay the same length as checkedStates; replace it only through setFiles so both change
     * together.
     */
    private List<File> files;

    private Context context;
    /**
     * Picks the yellow (0, the default), blue (1) or green (2) icon set; any other value leaves
     * the icon background untouched.
     */
    private int iconStyle;
    private FileFilter filter;

    private boolean showCheckBox;

    /**
     * Indexed by adapter position and all false at first, so no file is ticked until the user
     * toggles it.
     */
    private boolean[] checkedStates;

    public FileListAdapter(List<File> files, Context context, FileFilter filter, boolean showCheckBox) {
        this.files = files;
        this.context = context;
        this.filter = filter;
        this.showCheckBox = showCheckBox;
        checkedStates = new boolean[files.size()];
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.listitem, null);
        FileViewHolder holder = new FileViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FileViewHolder holder = (FileViewHolder) viewHolder;
        final File file = files.get(position);
        if (file.isFile()) {
            setFileIcon(holder.iconView);
            holder.nameView.setText(file.getName());
            // The size text is the localized FileSize label, a space, and the size as formatted by
            // FileUtils2.
            holder.detailView.setText(context.getString(R.string.FileSize) + " "
                    + FileUtils2.formatFileSize(file.length()));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            setFolderIcon(holder.iconView);
            holder.nameView.setText(file.getName());
            // listFiles returns null when the entry cannot be listed, which shows as 0 items; only
            // children accepted by the adapter's filter are counted.
            File[] clildFiles = file.listFiles(filter);
            if (clildFiles == null) {
                holder.detailView.setText("0 " + context.getString(R.string.LItem));
            } else {
                holder.detailView.setText(clildFiles.length + " " + context.getString(R.string.LItem));
            }
            holder.checkBox.setVisibility(View.GONE);
        }

        //根据参数，判断是否显示每个Item的CheckBox
        if (!showCheckBox) {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap on a file flips its checkbox, which fires the checked-change listener
                // and records the new state before the position is reported; a folder tap only
                // reports the position.
                if (file.isFile()) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
                itemClickListener.onItemClick(position);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox toggles itself on click, so this only reports the position.
                itemClickListener.onItemClick(position);
            }
        });

        // Detaching the listener before setChecked stops a recycled holder's old listener from
        // writing this row's state into another position's slot.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates[position]);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The captured position is fixed for this binding; the next bind of the same
                // holder replaces this listener.
                checkedStates[position] = isChecked;
            }
        });
    }

    private void setFolderIcon(ImageView imageView) {
        switch (iconStyle) {
            case 0:
                imageView.setBackgroundResource(R.mipmap.folder_style_yellow);
                break;
            case 1:
                imageView.setBackgroundResource(R.mipmap.folder_style_blue);
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.folder_style_green);
                break;
        }
    }

    private void setFileIcon(ImageView imageView) {
        switch (iconStyle) {
            case 0:
                imageView.setBackgroundResource(R.mipmap.file_style_yellow);
                break;
            case 1:
                imageView.setBackgroundResource(R.mipmap.file_style_blue);
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.file_style_green);
                break;
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener itemClickListener;

    public void setFiles(List<File> files) {
        this.files = files;
        checkedStates = new boolean[files.size()];
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCheckListener {
        void onCheck(CheckBox checkBox);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private RelativeLayout rootLayout;
        private TextView nameView;
        private TextView detailView;
        private CheckBox checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_type);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item_root);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
        }
    }
}
