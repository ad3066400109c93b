/*
 * Downloads and shows a remote PDF named by the filePath extra. onCreate builds a
 * RemotePDFViewPagerCustom for that path, with this activity receiving its download callbacks, but
 * the pager stays off screen until onSuccess. Then the progress bar is hidden, a PDFPagerAdapter
 * is built from the file name in the url, and the pager replaces the root layout's contents. On
 * failure the bar hides and a toast appears, and progress updates are ignored.
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.RemotePDFViewPagerCustom;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * PDF 预览
 */

public class PDFActivity extends AtyBase implements es.voghdev.pdfviewpager.library.download.Downloader.Listener {
    private RelativeLayout pdf_root;
    private ProgressBar pb_bar;
    private RemotePDFViewPagerCustom remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        filePath = getIntent().getStringExtra("filePath");

        pdf_root = ((RelativeLayout) findViewById(R.id.remote_pdf_root));
        pb_bar = ((ProgressBar) findViewById(R.id.pb_bar));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setDownloadListener();

    }

    protected void setDownloadListener() {
        remotePDFViewPager = new RemotePDFViewPagerCustom(PDFActivity.this, filePath, this);
        // Gives the pager a fixed id before updateLayout attaches it to the root.
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        // The adapter gets the file name extracted from the url; destinationPath is not passed on.
        adapter = new PDFPagerAdapter(PDFActivity.this,FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();

    }

    @Override
    public void onFailure(Exception e) {
        pb_bar.setVisibility(View.GONE);
        Toast.makeText(PDFActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    private void updateLayout() {
        // Removes all of the root's children first, then adds the pager at full width and content
        // height.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
