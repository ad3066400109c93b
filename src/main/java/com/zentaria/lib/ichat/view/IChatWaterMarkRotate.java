/*
 * Draws a tiled, tilted watermark over the whole view: a fixed first line plus the login account
 * and a timestamp taken at construction, which refreshTime swaps for account and current time.
 * Each onDraw sizes a square from the longer view edge, transforms the canvas, then stamps the
 * text in a grid across that square.
 */
package com.zentaria.lib.ichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.DeviceUtil;

public class IChatWaterMarkRotate extends View {

    private Context context;
    private TextPaint paint; //画笔
    /**
     * Built once by the field initializer, so the timestamp stays at construction time until
     * refreshTime replaces the text.
     */
    private String gText = "机密文件 禁止外传\n"+ AppPrefs.getLoginAccount() +" "+
            DbTimeUtil.DateFormatter.format("yyyyMMddHHmmss");//绘制的文字
    private int textSize = 24;
    private int inter = 27;//文字间距
    private int sideLength = 0;//边长


    public IChatWaterMarkRotate(Context context) {
        super(context);
        this.context = context;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public IChatWaterMarkRotate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public IChatWaterMarkRotate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getWidth() > getHeight()){
            // Side is the diagonal of a square on the longer edge: for 1080×1920,
            // sqrt(1920·1920·2) ≈ 2715, so the grid still reaches the corners after rotation.
            sideLength = (int) Math.sqrt(getWidth()*getWidth() *2);
        }else{
            sideLength = (int) Math.sqrt(getHeight() * getHeight() * 2);
        }
        // Rotates 20° counter-clockwise about the origin, shifts left by a third of the side, then
        // scales 1.5× about the square's centre; each call applies within the transform before it.
        canvas.rotate(-20);
        canvas.translate(-sideLength / 3.0F, 0);
        canvas.scale(1.5f,1.5f,sideLength / 2.0F,sideLength / 2.0F);

        Rect rect = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(gText, 0, gText.length(), rect);
        int textwidth = 0;
        // Tile width is the wider of the two lines, while height comes from whatever the rect last
        // measured, so with a newline only the second line's height counts.
        if(gText.contains("\n")){
            String s1 = gText.substring(0, gText.indexOf("\n"));
            paint.getTextBounds(s1, 0, s1.length(), rect);
            textwidth = rect.width();
            String s2 = gText.substring(gText.indexOf("\n")+1);
            paint.getTextBounds(s2, 0, s2.length(), rect);
            textwidth = Math.max(textwidth, rect.width());
        }else{
            textwidth = rect.width();
        }

        int textheight = rect.height() + 5;
        canvas.drawColor(Color.TRANSPARENT);

        final int color = context.getResources().getColor(R.color.water_mark_light);
        paint.setColor(color);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setTypeface(Typeface.DEFAULT);

        // Each step is the measured tile size plus 27 px and 20 dp of gap, running from 0 up to
        // and including sideLength.
        for (int px = 0; px <= sideLength; px+=(textwidth + inter + DeviceUtil.dpToPx(context, 20.0F))) {
            for (int py = 0; py <= sideLength; py+=(textheight + inter + DeviceUtil.dpToPx(context, 20.0F))) {
                StaticLayout layout = new StaticLayout(gText, paint, (int)paint.measureText(gText),
                        Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);//需要显示的文字，会根据设定自动换行
                canvas.save();//保存当前的状态
                canvas.translate(px, py);//调整位置
                layout.draw(canvas);//画上需要显示的文字
                canvas.restore();//恢复画布最近保存的状态
            }
        }
    }

    public void refreshTime(){
        // The new text keeps only account and time. postInvalidate may be called off the UI thread
        // and schedules onDraw.
        gText = AppPrefs.getLoginAccount()+"\n"+DbTimeUtil.DateFormatter.format("yyyyMMddHHmmss");
        postInvalidate();
    }
}
