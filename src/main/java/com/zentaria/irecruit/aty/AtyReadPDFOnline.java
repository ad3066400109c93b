/*
 * Pages through a list of image URLs taken from the URLS extra, one ViewPager page per URL. Each
 * page shows a position counter and a spinner until its image arrives. Images are loaded through
 * App's request queue under this class's tag, and a helper also loads each one with a default
 * banner in place until it arrives.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AtyReadPDFOnline extends AtyBase {

    public static final String TAG = AtyReadPDFOnline.class.getSimpleName();

    public static final int INDEX = 2;

    /**
     * Replaced in onCreate by the URLS extra; the adapter reads it directly for its count and for
     * each page's URL.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_read_pdf_online);
        list = getIntent().getStringArrayListExtra("URLS");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set after list is filled, so getCount already sees the full list.
        pager.setAdapter(new PdfPagerAdapter(this));
        pager.setCurrentItem(0);
    }


    /**
     * Pager adapter that shows one page image per URL in the list
     */
    private class PdfPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        PdfPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The object is the root view returned by instantiateItem, so removing it drops the whole
         * page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Inflates a page without attaching it, sets its counter, starts its image load and adds
         * it to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            final TextView tv_page = (TextView) imageLayout
                    .findViewById(R.id.tv_page);
            final ProgressBar progressBar = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);
            // Positions start at zero, so the first of five pages reads "1/5".
            tv_page.setText((position + 1) + "/" + list.size());
            progressBar.setVisibility(View.VISIBLE);

            // 成功
            Response.Listener<Bitmap> respListener = new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {
                    handleImageLoaded(response);
                }

                private void handleImageLoaded(Bitmap response) {
                    imageView.setImageBitmap(response);
                    progressBar.setVisibility(View.GONE);
                }
            };

            // 失败
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The spinner is hidden on failure too, so a page never keeps spinning after
                    // an error.
                    progressBar.setVisibility(View.GONE);
                    ErrorHandler.handleError(error, context);
                }
            };

            ImageRequest imageReq = new ImageRequest(list.get(position), respListener, 0, 0,
                    Bitmap.Config.ARGB_8888, errorListener);
            // Tagged with TAG, so the request can be cancelled by that tag.
            app.addRequest(imageReq, TAG);

            // Also loads the same URL into the view, with the default banner shown until it
            // arrives.
            AppUtils.loadImageWithDefault(imageView, R.drawable.banner_default, list.get(position));
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }

        /**
         * Restores nothing, so recreated pages are rebuilt from list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
