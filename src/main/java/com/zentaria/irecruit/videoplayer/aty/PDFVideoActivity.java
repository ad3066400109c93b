/*
 * Shows a remote PDF page by page with a "current/total" counter, and posts "pdfFinish" through
 * EventBus when a reader who reached the last page leaves. onCreate reads the URL and page count
 * from the intent, then creates RemotePDFViewPagerCustom with this activity as its download
 * listener. On success, onSuccess attaches a PDFPagerAdapter and puts the pager into the root
 * layout; on failure it hides the progress bar and shows a toast. Both the back button and the
 * system back key post the event only when isFinish is set.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.view.RemotePDFViewPagerCustom;
import com.yc.video.ui.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PDFVideoActivity extends AtyBase implements
        es.voghdev.pdfviewpager.library.download.Downloader.Listener{

    private ProgressBar pb_bar;
    private TextView tv_current_position;
    private RemotePDFViewPagerCustom remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private RelativeLayout pdf_root;
    private String filePath = "";
    /**
     * The page count from the intent, kept as a string: it is shown as-is in the counter and
     * parsed to an int when compared with the current page.
     */
    private String pdfTotal;

    /**
     * One-based: pager position 0 is shown as page 1.
     */
    public int currentIndex = 1;//当前阅读到第几页

    private boolean isFinish;//课程是否结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        filePath = getIntent().getStringExtra("filePath");
        pdfTotal = getIntent().getStringExtra("pdfCount");
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        tv_current_position = (TextView) findViewById(R.id.tv_current_position);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        // A one-page document counts as finished as soon as it opens, because no page change will
        // ever set the flag.
        isFinish = "1".equals(pdfTotal);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinish) {
                    EventBus.getDefault().post(new MessageEvent("pdfFinish"));
                }
                finish();
            }
        });

        // The pager is created here but enters the layout only in onSuccess, after the file is
        // available.
        setDownloadListener();
        tv_current_position.setText(currentIndex + "/" + pdfTotal);
    }

    protected void setDownloadListener() {
        //pdf地址
        remotePDFViewPager = new RemotePDFViewPagerCustom(this, filePath, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
        remotePDFViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with pdfTotal "10", selecting position 9 shows "10/10" and sets
                // isFinish; paging back later never clears it.
                tv_current_position.setText((position+1) + "/" + pdfTotal);
                currentIndex = position+1;
                if (currentIndex==Integer.valueOf(pdfTotal)){
                    isFinish = true;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * PDF下载完成
     */
    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        // The adapter opens the file by the name extracted from the URL.
        adapter = new PDFPagerAdapter(PDFVideoActivity.this, es.voghdev.pdfviewpager.library.util.FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }


    /**
     * 更新布局
     */
    private void updateLayout() {
        // Removes the progress bar and counter, then adds the pager and re-adds the counter after
        // it, so the counter draws on top of the pager.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);
        pdf_root.addView(tv_current_position);
    }

    @Override
    public void onFailure(Exception e) {
        pb_bar.setVisibility(View.GONE);
        // No retry happens here: the activity stays open with an empty page area.
        Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as the back button: the event goes out only once the last page was reached or
        // the document has a single page.
        if (isFinish) {
            EventBus.getDefault().post(new MessageEvent("pdfFinish"));
        }
    }
}
