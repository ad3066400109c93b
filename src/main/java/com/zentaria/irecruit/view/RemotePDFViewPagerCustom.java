package com.zentaria.irecruit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.download.Downloader;
import es.voghdev.pdfviewpager.library.download.FileDownloadTask;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * Pager for a remote PDF: on creation it downloads the URL into the app's cache folder, under the
 * file name the URL ends with, and tells the listener (on the main thread) of progress, success
 * or failure. The caller then sets a PDF pager adapter over the downloaded file.
 */
public class RemotePDFViewPagerCustom extends ViewPager {

    public RemotePDFViewPagerCustom(Context context, String pdfUrl, Downloader.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl));
        new FileDownloadTask(context, new Handler(Looper.getMainLooper()), listener)
                .download(pdfUrl, destination.getAbsolutePath());
    }
}
