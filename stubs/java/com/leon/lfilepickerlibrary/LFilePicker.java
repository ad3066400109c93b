package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved LFilePicker library's builder, LFilePicker. start opens the stand-in
 * picker screen (ui.LFilePickerActivity) with a system content-picker request for documents of the
 * file filter's types; its result carries the picked files' paths under "paths".
 */
public class LFilePicker {

    private Activity activity;
    private int requestCode;
    private boolean multiple = true;
    private String[] suffixes = new String[0];

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public LFilePicker withFileFilter(String[] suffixes) {
        this.suffixes = suffixes;
        return this;
    }

    public void start() {
        List<String> types = new ArrayList<>();
        for (String suffix : suffixes) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.replace(".", ""));
            if (type != null) {
                types.add(type);
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        if (!types.isEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        activity.startActivityForResult(new Intent(activity, LFilePickerActivity.class).putExtra("pick", intent), requestCode);
    }
}
