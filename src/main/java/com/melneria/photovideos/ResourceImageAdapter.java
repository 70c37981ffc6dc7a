/*
 * Fills a grid with drawable resource images from one of several AppConfig id arrays, chosen by a
 * numeric type in the constructor. Each cell is a bare ImageView set to the resource at its
 * position.
 */
package com.melneria.photovideos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melneria.photovideos.utils.AppConfig;

public class ResourceImageAdapter extends BaseAdapter {

    private Context context;

    private int[] resourceIds;

    /**
     * type must be one of 19 to 26; any other value matches no case and leaves resourceIds null,
     * so getCount then throws NullPointerException. For example, type 22 selects
     * AppConfig.collageImages and type 26 selects AppConfig.backgroundIds.
     */
    public ResourceImageAdapter(Context context, int type) {

        this.context = context;

        switch (type) {
            case 19:
                this.resourceIds = AppConfig.transitionImages;
                break;
            case 20:
                this.resourceIds = AppConfig.emojiImages;
                break;
            case 21:
                this.resourceIds = AppConfig.filterImages;
                break;
            case 22:
                this.resourceIds = AppConfig.collageImages;
                break;
            case 23:
                this.resourceIds = AppConfig.flatStickerImages;
                break;
            case 24:
                this.resourceIds = AppConfig.eyeStickerImages;
                break;
            case 25:
                this.resourceIds = AppConfig.mouthStickerImages;
                break;
            case 26:
                this.resourceIds = AppConfig.backgroundIds;
                break;

        }

    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the selected array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgView;

        // Reusing convertView relies on every cell this adapter creates being an ImageView.
        if (convertView == null) {
            imgView = new ImageView(context);
        } else {
            imgView = (ImageView) convertView;
        }
        imgView.setImageResource(resourceIds[position]);

        return imgView;
    }

}
