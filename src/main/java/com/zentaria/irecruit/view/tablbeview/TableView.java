/*
 * Draws a simple grid in code: the view's grey background shows through the one-pixel gaps left by
 * each cell's right and bottom margins and by the top and left padding, forming the lines.
 * setTableHead and setTableContent each append rows, so calling either twice adds rows twice, and
 * the head must be set first to stay on top.
 */
package com.zentaria.irecruit.view.tablbeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.videoplayer.bean.ExaminationBean;

import java.util.List;

/**
 * The exam record table: a header row of column titles, then one row per exam (date, score,
 * passed), at most the row count given by {@link #setRownum(int)}. Cells are separated by thin
 * grey lines.
 */
public class TableView extends LinearLayout {
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");
    /**
     * No limit until setRownum is called; the limit only affects later setTableContent calls.
     */
    private int rownum = Integer.MAX_VALUE;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(LINE_COLOR);
        setPadding(1, 1, 0, 0);
    }

    public void setTableHead(String[] titles) {
        addRow(titles, Color.parseColor("#F5F5F5"));
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public void setTableContent(List<ExaminationBean.ListBean> rows) {
        // Stops at whichever is smaller, the list size or rownum; e.g. ten exams with rownum 3
        // gives three rows.
        for (int i = 0; i < rows.size() && i < rownum; i++) {
            ExaminationBean.ListBean row = rows.get(i);
            addRow(new String[]{row.getExamDate(), row.getScore(), row.getIsPass()}, Color.WHITE);
        }
    }

    private void addRow(String[] cells, int background) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (String cell : cells) {
            TextView text = new TextView(getContext());
            text.setText(cell);
            text.setGravity(Gravity.CENTER);
            text.setPadding(pad / 2, pad, pad / 2, pad);
            text.setBackgroundColor(background);
            // Equal weights give each cell the same width whatever its text.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(0, 0, 1, 1);
            row.addView(text, lp);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
