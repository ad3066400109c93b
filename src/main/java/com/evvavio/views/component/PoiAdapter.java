/*
 * Supplies rows for an Android list of map search results (AMap PoiItem), building each row in
 * code: an image, a vertical title/subtitle block and a rounded button. getView builds a row only
 * when no recycled view is offered; recycled rows are reused through a ViewHolder kept in the
 * row's tag. On every call, both click targets are re-tagged with the current position, so their
 * handlers pass the right index to the PoiActionListener. Row 0 shows a fixed label with the
 * item's title under it. Other rows show the title over city, district and snippet. selectedIndex
 * is only stored and returned here.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.velsanix.foundation.utils.BitmapLoader;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by getCount, getItem and bind. Starts empty so an adapter with no setItems call shows
     * zero rows.
     */
    private List<PoiItem> items;
    private int selectedIndex = 0;
    private PoiActionListener listener;

    public PoiAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<PoiItem>();
    }

    public void setItems(final List<PoiItem> newItems) {
        // The list is kept by reference, not copied, so later changes by the caller appear on the
        // next getCount or getView. This method does not notify the list view, and a null list
        // makes getCount throw.
        items = newItems;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id identifies a row only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The whole row tree is built only for a fresh row. Recycled rows skip to the else branch
        // and only get re-tagged and re-bound.
        if (convertView == null) {
            LinearLayout bodyLayout = new LinearLayout(context);
            bodyLayout.setGravity(Gravity.CENTER);
            bodyLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView markImage = new ImageView(context);
            markImage.setImageBitmap(BitmapLoader.getInstance().loadDensityBitmap("select_poi.png"));
            // A 16 by 16 image in ViewHelper.toPixels units, with 10 on the left and 5 on the
            // right.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewHelper.toPixels(16), ViewHelper.toPixels(16));
            imageParams.setMargins(ViewHelper.toPixels(10), 0, ViewHelper.toPixels(5), 0);
            bodyLayout.addView(markImage, imageParams);

            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The text block is the only weighted child, so it takes the width left over beside
            // the image and button.
            layoutParams.weight = 6;
            int base = ViewHelper.toPixels(5);
            layoutParams.setMargins(base, base, base, base);
            bodyLayout.addView(layout, layoutParams);

            TextView titleView = new TextView(context);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(16.0f);
            titleView.setTextColor(Color.BLACK);

            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.setMargins(0, base, 0, base);
            titleLayoutParams.gravity = Gravity.LEFT;
            layout.addView(titleView, titleLayoutParams);

            TextView subtitleView = new TextView(context);
            subtitleView.setTextSize(12.0f);
            subtitleView.setSingleLine(true);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setTextColor(Color.GRAY);

            LinearLayout.LayoutParams subtitleLayoutParams = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            subtitleLayoutParams.gravity = Gravity.LEFT;
            layout.addView(subtitleView, subtitleLayoutParams);

            // Only an initial value: the tag is set again below on every getView call.
            layout.setTag(position);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the tag at click time rather than captured,
                    // because the view may since have been recycled for another row.
                    int pos = (Integer) ((LinearLayout) view).getTag();
                    if (listener != null) {
                        listener.onItemClick(pos);
                    }
                }
            });

            Button startButton = new Button(context);
            startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) ((Button) v).getTag();
                    if (listener != null) {
                        listener.onSetStart(pos);
                    }
                }
            });
            startButton.setText("\u8bbe\u4e3a\u8d77\u70b9");
            startButton.setTag(position);
            startButton.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams traceParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are replaced by the setMargins call further down before the params are
            // added.
            traceParams.setMargins(ViewHelper.toPixels(5), ViewHelper.toPixels(3), ViewHelper.toPixels(5), 0);
            startButton.setIncludeFontPadding(false);
            startButton.setTextSize(14);
            RoundRectShape rr = ViewHelper.createRoundRectShape(ViewHelper.toPixels(4), ViewHelper.toPixels(4),
                    false, true, true, true, true);
            ShapeDrawable roundDrawable = new ShapeDrawable(rr);
            roundDrawable.getPaint().setColor(ViewHelper.blueColor);
            roundDrawable.getPaint().setStyle(Paint.Style.FILL);
            // The final margins are base*2 on the left, base*3 on the right and none above. With
            // base = toPixels(5), that is toPixels(5)*2 and toPixels(5)*3.
            traceParams.setMargins(base * 2, 0, base * 3, 0);
            startButton.setBackgroundDrawable(roundDrawable);
            bodyLayout.addView(startButton, traceParams);
            // convertView is still null here; the ViewHolder constructor body is empty, so the
            // argument is not used.
            viewHolder = new ViewHolder(convertView);
            viewHolder.titleView = titleView;
            viewHolder.subtitleView = subtitleView;
            viewHolder.itemLayout = layout;
            viewHolder.startButton = startButton;
            bodyLayout.setClickable(true);
            // The holder is stored on the root view so the else branch can fetch it from a
            // recycled convertView.
            bodyLayout.setTag(viewHolder);
            convertView = bodyLayout;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows must report their current position on click
        viewHolder.itemLayout.setTag(position);
        viewHolder.startButton.setTag(position);
        // Fills the text for this position; the tags set just above handle the clicks.
        viewHolder.bind(position);
        return convertView;
    }

    public void setListener(PoiActionListener listener) {
        this.listener = listener;
    }

    /**
     * An inner, non-static class, so bind reads the adapter's current items list directly.
     */
    class ViewHolder {
        public TextView subtitleView;
        public TextView titleView;
        public LinearLayout itemLayout;
        public Button startButton;

        public ViewHolder(View view) {
        }

        public void bind(int index) {
            // For an index past the end of the list, both text views keep whatever a recycled row
            // last showed.
            if (index < items.size()) {
                // Row 0 gets a fixed bracketed label as its title, and the item's own title moves
                // to the subtitle line.
                if (index == 0) {
                    PoiItem item = items.get(index);
                    titleView.setText("[\u4f4d\u7f6e]");
                    subtitleView.setText(item.getTitle());
                } else {
                    PoiItem item = items.get(index);
                    titleView.setText(item.getTitle());
                    // The parts are joined with no separator: city "A", district "B", snippet "C"
                    // give "ABC". A null part appears as the text "null".
                    subtitleView.setText(item.getCityName() + item.getAdName() + item.getSnippet());
                }
            }
        }

    }
}
