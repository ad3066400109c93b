/*
 * RecyclerView adapter that lists files and folders and, in choose mode, shows a checkbox for each
 * file. Check marks live in checkedStates, indexed by position, and the view checkbox only mirrors
 * that array during binding. Clicks on a row or on its checkbox are reported by position to the
 * listener set through setOnItemClickListener, which must be set before the first click.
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
import com.leon.lfilepickerlibrary.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 文件适配器
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    private final String tag = "FilePickerLeon";

    private List<File> files;
    private Context context;
    private FileFilter filter;
    private boolean checkable;
    /**
     * Holds one flag per entry of files at the same index. Its length must equal files.size(),
     * which the constructor and updateFiles both keep.
     */
    private boolean[] checkedStates;
    /**
     * 0, 1 and 2 pick yellow, blue and green icons; the default is 0. Any other value leaves
     * whatever background the recycled view already had.
     */
    private int folderStyle;

    public FileAdapter(List<File> files, Context context, FileFilter filter, boolean isChooseMode) {
        this.files = files;
        this.context = context;
        this.filter = filter;
        this.checkable = isChooseMode;
        // files must be non-null here, because its size fixes the length of the selection array.
        checkedStates = new boolean[files.size()];
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FileViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means layout_* attributes on the row's root are not applied
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.listitem, null);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final FileViewHolder holder, final int position) {
        final File file = files.get(position);
        if (file.isFile()) {
            setFileIcon(holder.icon);
            holder.nameView.setText(file.getName());
            holder.detailView.setText(context.getString(R.string.FileSize) + " " + FileUtils.formatFileSize(file.length()));
            holder.checkBox.setVisibility(View.VISIBLE);

        } else {
            setFolderIcon(holder.icon);
            holder.nameView.setText(file.getName());
            // Counts only the children that filter accepts. listFiles returns null for an
            // unreadable folder, which is shown as 0 items; a folder with 3 accepted children
            // shows 3.
            File[] files = file.listFiles(filter);
            if (files == null) {
                holder.detailView.setText("0 " + context.getString(R.string.LItem));
            } else {
                holder.detailView.setText(files.length + " " + context.getString(R.string.LItem));
            }
            holder.checkBox.setVisibility(View.GONE);
        }
        // Outside choose mode the checkbox is hidden for files as well, undoing the VISIBLE set
        // above.
        if (!checkable) {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling a file's checkbox fires the change listener set below, which records
                // the value in checkedStates. Folders are never toggled, only reported.
                if(file.isFile()) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
                listener.onItemClick(position);
            }
        });

        // A CheckBox toggles itself before its click listener runs, so only the report is needed
        // here.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // A recycled holder still carries the previous row's listener. Without clearing it, the
        // setChecked below would write this row's state into the old row's slot.
        holder.checkBox.setOnCheckedChangeListener(null); //remove old listener;
        holder.checkBox.setChecked(checkedStates[position]);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates[position] = isChecked;
            }
        });
    }

    private void setFolderIcon(ImageView icon) {
        switch (folderStyle) {
            case 0:
                icon.setBackgroundResource(R.mipmap.folder_style_yellow);
                break;
            case 1:
                icon.setBackgroundResource(R.mipmap.folder_style_blue);
                break;
            case 2:
                icon.setBackgroundResource(R.mipmap.folder_style_green);
                break;
        }
    }

    private void setFileIcon(ImageView icon) {
        switch (folderStyle) {
            case 0:
                icon.setBackgroundResource(R.mipmap.file_style_yellow);
                break;
            case 1:
                icon.setBackgroundResource(R.mipmap.file_style_blue);
                break;
            case 2:
                icon.setBackgroundResource(R.mipmap.file_style_green);
                break;
        }
    }

    /**
     * item的click监听接口
     *
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and clears every selection. The RecyclerView is not notified here.
     */
    public void updateFiles(List<File> files) {
        this.files = files;
        checkedStates = new boolean[files.size()];
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setFolderStyle(int folderStyle) {
        this.folderStyle = folderStyle;
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView detailView;
        private RelativeLayout rootLayout;
        private CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_type);
            rootLayout = (RelativeLayout) view.findViewById(R.id.layout_item_root);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            detailView = (TextView) view.findViewById(R.id.tv_detail);
            checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
        }
    }
}
