package com.zentaria.irecruit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows: the texts of its visible text views, buttons marked as [button]; the text of a QR code in a
 * picture; the part of an image view that its picture covers.
 */
public final class Screens {
    private Screens() {
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                boolean button = view instanceof Button || view.hasOnClickListeners();
                out.add(button ? "[" + text.toString().trim() + "]" : text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String qr(Bitmap image) throws Exception {
        ReaderException missed = null;
        // a code drawn small (its link's length, so the layout of its modules, varies with the port) reads at one
        // scale or another, as a phone's camera reads it nearer or farther
        for (double scale : new double[]{1, 0.5, 0.75, 1.5, 2}) {
            Bitmap seen = scale == 1 ? image : Bitmap.createScaledBitmap(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), true);
            int[] pixels = new int[seen.getWidth() * seen.getHeight()];
            seen.getPixels(pixels, 0, seen.getWidth(), 0, 0, seen.getWidth(), seen.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(seen.getWidth(), seen.getHeight(), pixels);
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                missed = e;
            }
        }
        throw missed;
    }

    /** The part of the image view that its picture covers, in the view's pixels: what the user sees of the picture. */
    public static Rect picture(ImageView view) {
        RectF drawn = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(drawn);
        drawn.offset(view.getPaddingLeft(), view.getPaddingTop());
        Rect shown = new Rect();
        drawn.round(shown);
        return shown.intersect(0, 0, view.getWidth(), view.getHeight()) ? shown : new Rect();
    }
}
