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
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.grid_imageview, arg2, false);
        }

        ((ImageView) arg1.findViewById(R.id.im)).setBackgroundColor(Color.parseColor(colors[arg0]));
        return arg1;
    }
}
