/*
 * Fills a grid with one color swatch for each entry of the colorFamily string array, which is
 * loaded once in the constructor; each cell is the inflated grid_imageview layout, with its
 * ImageView background set from that entry.
 */
package com.melneria.photovideos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ColorAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Context context;

    /**
     * Holds color strings in a form Color.parseColor accepts, such as "#FF0000"; an entry it
     * cannot parse throws IllegalArgumentException when its cell is drawn.
     */
    public String[] colors;

    public ColorAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
        this.colors = context.getResources().getStringArray(R.array.colorFamily);

    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the color string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, so only the background color has to be set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_imageview, parent, false);
        }

        ((ImageView) convertView.findViewById(R.id.im)).setBackgroundColor(Color.parseColor(colors[position]));
        return convertView;
    }
}
