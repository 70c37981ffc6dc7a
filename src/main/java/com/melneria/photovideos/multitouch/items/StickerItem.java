/*
 * Adds nothing to TextItem; its constructor only passes the bitmap and resources on.
 */
package com.melneria.photovideos.multitouch.items;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class StickerItem extends TextItem {

    public StickerItem(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }
}
