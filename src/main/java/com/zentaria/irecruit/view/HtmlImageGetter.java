/*
 * An Html.ImageGetter that remembers the src of img tags instead of loading them, so the parser
 * gets no drawable. getImageSource returns the last source seen.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class HtmlImageGetter implements Html.ImageGetter {
    Context context;
    int width;
    TextView textView;
    private String imageSource;

    public HtmlImageGetter(Context context, TextView textView){
        this.context = context;
        this.textView = textView;
        this.width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(String source) {
        // 只记录图片地址，不加载图片
        imageSource = source;
        return null;
    }

    /**
     * 在左上角绘制所持位图的Drawable
     */
    public class InlineBitmapDrawable extends BitmapDrawable {


        /**
         * Kept apart from the BitmapDrawable's own bitmap: draw uses only this one and draws
         * nothing while it is null.
         */
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if(bitmap != null){
                canvas.drawBitmap(bitmap, 0,0, getPaint());
            }
        }
    }
    /**
     * Each getDrawable call overwrites the value, so with several images only the last source
     * remains.
     */
    public String getImageSource(){
        return imageSource;
    }
}
