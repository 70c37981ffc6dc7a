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
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            textView = new TextView(context);
        } else {
            textView = (TextView) arg1;
        }

        typeface = Typeface.createFromAsset(context.getAssets(),
                fontFiles[arg0]);

        textView.setTypeface(typeface);
        textView.setText("Abc");
        textView.setPadding(3, 3, 3, 3);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setWidth(100);
        textView.setHeight(100);

        return textView;
    }
}
