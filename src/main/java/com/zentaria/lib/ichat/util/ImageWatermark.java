/*
 * Stamps a tiled, diagonal, translucent grey text watermark onto a mutable copy of a bitmap.
 * addWatermarkToFile reorients the image through BitmapUtils.rotateIfNeeded and draws a fixed line
 * plus the caller's text. It then writes the result as a JPEG through saveBitmapToFile.
 * createWatermarkedBitmap draws two caller lines with smaller text, tighter spacing and lower
 * alpha, and returns the bitmap. Both return null on a null bitmap or when drawing runs out of
 * memory.
 */
package com.zentaria.lib.ichat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageWatermark {
    /**
     * 给图片添加斜向平铺的水印文字,最后生成新的文件
     *
     * @param bitmap
     *            原图
     * @param str
     *            要添加的文字
     * @param path
     *            原图的路径
     * @return 保存后的文件
     */
    public static File addWatermarkToFile(Context context, Bitmap bitmap,
                                          String str, String path) {
        if (bitmap != null) {
            // path is used only here, to let BitmapUtils.rotateIfNeeded reorient the image before
            // drawing.
            bitmap = BitmapUtils.rotateIfNeeded(bitmap, path);

            List<String> txtList=new ArrayList<>();
            // The leading spaces indent this fixed line relative to the caller's text drawn below
            // it.
            txtList.add("         机密文件 禁止外传");
            txtList.add(str);

            String color = "#AEAEAE";
            int x = 15;
            int y = 40;
            int offset_y = 8;
            // Although named for x, this value is the gap between rows: 6 * 2 + 100 = 112 dp, or
            // 224 px at density 2.
            int offset_x = 6 * txtList.size() + 100;

            // These are converted from dp to px; at density 2, x = 30, y = 80 and offset_y = 16.
            x = toPixels(context, true, x);
            y = toPixels(context, true, y);
            offset_y = toPixels(context, true, offset_y);
            offset_x = toPixels(context, true, offset_x);

            int bitmap_w = bitmap.getWidth();
            int bitmap_h = bitmap.getHeight();
            int max_r = 0;
            if (bitmap_w > bitmap_h) {
                // max_r is the longer side times the square root of 2, the diagonal of a square on
                // that side, so rows cover the rotated image; for 1000x800 it gives 1414.
                max_r = (int) Math.sqrt(2 * bitmap_w * bitmap_w);// 获取对角线长度
            } else {
                max_r = (int) Math.sqrt(2 * bitmap_h * bitmap_h);// 获取对角线长度
            }

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect txt_r = new Rect();
            // The text size is 6 sp, converted through the sp branch of toPixels.
            int textSize = toPixels(context, false, 6);
            paint.setTextSize(textSize);// 字体大小

            // 文字区域的宽和高
            int width = txt_r.width();
            // txt_r is a fresh empty Rect, so width and height are 0 and the row step is offset_x
            // alone.
            int height = txt_r.height();

            // 把原图改为可变
            Bitmap.Config bitmap_config = bitmap.getConfig();
            paint.setDither(true); // 获取跟清晰的图像采样
            paint.setFilterBitmap(true);// 过滤一些
            paint.setColor(Color.parseColor(color));
            // setAlpha must follow setColor, because setColor replaces alpha with the opaque
            // colour's; 30 out of 255 leaves the text faint.
            paint.setAlpha(30);
            // getConfig can return null for formats without a public config; falling back to
            // ARGB_8888 gives copy a valid config.
            if (bitmap_config == null) {
                bitmap_config = Bitmap.Config.ARGB_8888;
            }

            Bitmap newb = null;
            try {
                // Canvas needs a mutable bitmap, so drawing goes onto this copy and the input
                // bitmap is not drawn on.
                newb = bitmap.copy(bitmap_config, true);//把原图拷贝改为可变的
                Canvas canvas = new Canvas(newb);
                canvas.save();
                // The rotation is about the top-left origin, so text runs diagonally upward;
                // starting each row at -bitmap_w fills the area that rotates into view.
                canvas.rotate(-45);//设置旋转角度
                int col = 0;// 获取列
                int mod = 0;
                // Only the first line is measured, so a wider second line can overlap the next
                // tile.
                float  txt_single_width = paint.measureText(txtList.get(0));

                // col is 0 here, so this block runs exactly once.
                if (col <= max_r) {
                    int row = 0;// 获取行
                    mod = 0;
                    while (row <= max_r) {
                        if (row % 2 == 0) {
                            // mod alternates 0 and 1 per row, so every other row starts one text
                            // width further right, staggering the tiles: row 0 at -w, row 1 at -w
                            // + width.
                            float txt_x = -bitmap_w + mod++ % 2 * txt_single_width;
                            while (txt_x < bitmap_w) {
                                int txt_y=0;
                                // Each line of txtList is drawn offset_y below the previous one.
                                for (String txt : txtList) {
                                    canvas.drawText(txt, txt_x + x, row + txt_y + y, paint);
                                    txt_y=txt_y+offset_y;
                                }
                                // Each step moves three text widths, leaving a gap two widths wide
                                // between tiles.
                                txt_x = txt_x + 3*txt_single_width;
                            }
                        } else {
                            float txt_x = -bitmap_w + mod++ % 2 * txt_single_width;
                            while (txt_x < bitmap_w) {
                                int txt_y=0;
                                for (String txt : txtList) {
                                    canvas.drawText(txt, txt_x + x, row + txt_y + y, paint);
                                    txt_y=txt_y+offset_y;
                                }
                                txt_x = txt_x + 3*txt_single_width;
                            }
                        }

                        row = row + offset_x + height;
                    }
                    col = col + offset_x + width;
                }

                canvas.restore();
            } catch (OutOfMemoryError e) {
                if (newb != null && !newb.isRecycled()) {
                    newb.recycle();
                    newb = null;
                }
            }

            if (newb == null) {
                return null;
            }
            // saveBitmapToFile returns null on a write failure, so the caller can also get null
            // here.
            File file = saveBitmapToFile(newb, context);
            return file;
        } else {
            return null;
        }
    }

    private static int toPixels(Context context, boolean forH, int f) {
        if(forH) {
            // forH selects dp units; false selects sp, which also follows the user's font scale.
            // The result is truncated to int.
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, f, context.getResources()
                            .getDisplayMetrics());
        }

        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, f, context.getResources()
                        .getDisplayMetrics());
    }

    /**
     * bitmap to file
     */
    public static File saveBitmapToFile(Bitmap bmp, Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole image is compressed to JPEG at quality 100 in memory before writing; JPEG
        // keeps no alpha.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The file is named by the current millisecond in the app's external files directory; two
        // saves in the same millisecond use the same name.
        File file = new File(context.getExternalFilesDir(null), System.currentTimeMillis()+".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early null returns.
            if (fos != null)
                closeStream(fos);
        }

        return file;
    }

    public static void closeStream(FileOutputStream fos) {
        if (fos != null) {
            try {
                // A failure on close is ignored; by then the data has already been flushed.
                fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 给图片添加斜向平铺的水印文字,返回新的图片
     *
     * @param bitmap
     *            原图
     * @param emp
     *            第一行水印文字
     * @param time
     *            第二行水印文字
     * @return 添加水印后的图片
     */
    public static Bitmap createWatermarkedBitmap(Context context,
                                                 Bitmap bitmap, String emp,String time) {
        // Unlike addWatermarkToFile, this path does not rotate the input.
        if (bitmap == null) {
            return null;
        }

        List<String> txtList=new ArrayList<>();
        txtList.add(emp);
        txtList.add(time);

        String color = "#AEAEAE";
        int x = 15;
        int y = 40;
        int offset_y = 4;
        // The row gap here is 2 * 2 + 10 = 14 dp, far tighter than the file variant's 112 dp.
        int offset_x = 2 * txtList.size() + 10;

        x = toPixels(context, true, x);
        y = toPixels(context, true, y);
        offset_y = toPixels(context, true, offset_y);
        offset_x = toPixels(context, true, offset_x);

        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();
        int max_r = 0;
        if (bitmap_w > bitmap_h) {
            max_r = (int) Math.sqrt(2 * bitmap_w * bitmap_w);// 获取对角线长度
        } else {
            max_r = (int) Math.sqrt(2 * bitmap_h * bitmap_h);// 获取对角线长度
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect txt_r = new Rect();
        // The text is 2 sp, a third of the file variant's size.
        int textSize = toPixels(context, false, 2);
        paint.setTextSize(textSize);// 字体大小

        // 文字区域的宽和高
        int width = txt_r.width();
        int height = txt_r.height();

        // 把原图改为可变
        Bitmap.Config bitmap_config = bitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        paint.setColor(Color.parseColor(color));
        // Alpha 15 is half that of the file variant, so this mark is fainter.
        paint.setAlpha(15);
        if (bitmap_config == null) {
            bitmap_config = Bitmap.Config.ARGB_8888;
        }

        Bitmap newb = null;
        try {
            newb = bitmap.copy(bitmap_config, true);//把原图拷贝改为可变的
            Canvas canvas = new Canvas(newb);
            canvas.save();
            canvas.rotate(-45);//设置旋转角度
            int col = 0;// 获取列
            int mod = 0;
            // Tile width comes from the emp line only.
            float  txt_single_width = paint.measureText(txtList.get(0));

            if (col <= max_r) {
                int row = 0;// 获取行
                mod = 0;
                while (row <= max_r) {
                    if (row % 2 == 0) {
                        float txt_x = -bitmap_w + mod++ % 2 * txt_single_width;
                        while (txt_x < bitmap_w) {
                            int txt_y=0;
                            for (String txt : txtList) {
                                canvas.drawText(txt, txt_x + x, row + txt_y + y, paint);
                                txt_y=txt_y+offset_y;
                            }
                            // The step is two text widths, so the gap between tiles is one width.
                            txt_x = txt_x + 2*txt_single_width;
                        }
                    } else {
                        float txt_x = -bitmap_w + mod++ % 2 * txt_single_width;
                        while (txt_x < bitmap_w) {
                            int txt_y=0;
                            for (String txt : txtList) {
                                canvas.drawText(txt, txt_x + x, row + txt_y + y, paint);
                                txt_y=txt_y+offset_y;
                            }
                            txt_x = txt_x + 2*txt_single_width;
                        }
                    }

                    row = row + offset_x + height;
                }
                col = col + offset_x + width;
            }

            canvas.restore();
        } catch (OutOfMemoryError e) {
            if (newb != null && !newb.isRecycled()) {
                newb.recycle();
                newb = null;
            }
        }


        // Returns null when memory runs out during copying or drawing.
        return newb;
    }
}
