/*
 * Draws letters down a narrow strip and turns touches into letter choices. onDraw gives each
 * letter an equal share of the height, centred, with selectedIndex in its own colour. onTouchEvent
 * maps the finger's y to a letter, stores it and tells the listener. setCurrentSelectedIndex moves
 * the highlight without telling the listener.
 */
package com.zentaria.irecruit.view.adapterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Vertical letter index beside a list: the letters share the height evenly; touching or sliding
 * over one selects it and tells the listener. The selected letter is drawn highlighted.
 */
public class QuickIndexBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters;
    private int selectedIndex = -1;
    private OnLetterUpdateListener listener;

    public interface OnLetterUpdateListener {
        void onLetterSelected(String letter);
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        this.listener = listener;
    }

    public void setCurrentSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.isEmpty()) {
            return;
        }
        float cellHeight = (float) getHeight() / letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectedIndex ? Color.parseColor("#DE2526") : Color.parseColor("#666666"));
            // The cell midpoint less half of ascent plus descent centres the glyphs. In a 520 px
            // bar with 26 letters each cell is 20 px, so letter 3 is centred at 70 px.
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 26 letters in 520 px, y 130 gives 6. Math.max stops a zero height from
                // dividing by zero, and the clamp maps touches past either end to the first or
                // last letter.
                int index = (int) (event.getY() * letters.size() / Math.max(1, getHeight()));
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // A move within the same letter is not reported again, but each new touch down is.
                if (index != selectedIndex || event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterSelected(letters.get(index));
                    }
                }
                return true;
            default:
                // Every touch is consumed so the bar keeps getting the rest of the gesture.
                return true;
        }
    }
}
