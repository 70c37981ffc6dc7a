/*
 * Shows a grid preview of each font listed in the FontFamily array; every cell is a plain TextView
 * reading "Abc", drawn in that typeface on a fixed white square.
 */
package com.melneria.photovideos;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {

    Context context;

    /**
     * Static, so all instances share it, and each new adapter overwrites it with the array it
     * loads; entries are paths relative to the assets folder.
     */
    public static String[] fontFiles;

    public TextView textView;
    public Typeface typeface;

    public FontAdapter(Context context) {
        this.context = context;
        fontFiles = context.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled TextViews are reused, so every property below is set again on each call and
            // replaces the previous cell's font.
            textView = new TextView(context);
        } else {
            textView = (TextView) convertView;
        }

        // A path that names no asset makes createFromAsset throw a RuntimeException.
        typeface = Typeface.createFromAsset(context.getAssets(),
                fontFiles[position]);

        textView.setTypeface(typeface);
        textView.setText("Abc");
        textView.setPadding(3, 3, 3, 3);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // The text is 22sp, while setWidth and setHeight take pixels, so the cell is 100 by 100
        // pixels whatever the screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setWidth(100);
        textView.setHeight(100);

        return textView;
    }
}
