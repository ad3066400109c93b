package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Stand-in for the unserved old MuPDF viewer activity: shows the PDF file named by the intent's
 * data as pages in a ViewPager, drawn by the PdfViewPager stand-in's adapter (PdfRenderer).
 */
public class MuPDFActivity extends Activity {

    private PDFPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : uri.getPath() != null ? uri.getPath() : uri.toString();
        if (path != null) {
            adapter = new PDFPagerAdapter(this, path);
            pager.setAdapter(adapter);
        }
        setContentView(pager);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.close();
        }
        super.onDestroy();
    }
}
