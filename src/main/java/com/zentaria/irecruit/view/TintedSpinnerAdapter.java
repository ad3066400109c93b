/*
 * Base spinner adapter that renders each item's toString in a single recycled text view, with a
 * caller-given text color and background drawable. Subclasses supply the count, getItem and
 * getItemAt. getView calls getItem on every bind, so getItem must not return null. The position
 * field is stored by setPosition and read by getPosition but plays no part in rendering.
 */
package com.zentaria.irecruit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public abstract class TintedSpinnerAdapter<T> extends BaseAdapter {
    protected Context   context;
    protected  int      textColor;
    protected int       backgroundRes;
    protected int       position;

    public TintedSpinnerAdapter(Context context, int textColor, int backgroundRes) {
        this.context = context;
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
    }

    protected static class SpinnerViewHolder {

        public SpinnerViewHolder(TextView textView) {
            this.textView = textView;
        }

        public TextView textView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mTextView;

        // The background is applied only when a row is first inflated, and only on API 16 and up
        // where setBackground exists; recycled rows keep it.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.spinner_list_item, null);
            mTextView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTextView.setBackground(ContextCompat.getDrawable(context, backgroundRes));
            }
            convertView.setTag(new SpinnerViewHolder(mTextView));
        }
        else {

            SpinnerViewHolder holder = (SpinnerViewHolder) convertView.getTag();
            mTextView = holder.textView;
        }

        // Text and color are set on every bind, since a recycled row may still show another
        // position's item.
        mTextView.setText(getItem(position).toString());
        mTextView.setTextColor(textColor);

        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract T getItemAt(int position);

    @Override
    public abstract int getCount();

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }
}
