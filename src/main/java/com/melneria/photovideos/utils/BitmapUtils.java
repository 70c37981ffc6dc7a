package com.melneria.photovideos.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    public enum ScaleMode {
        FIT, CROP
    }

    /**
     * Resize the bitmap to the given box keeping its proportions
     *
     * @param bitmap source bitmap
     * @param width  box width
     * @param height box height
     * @param mode   FIT scales the whole image into the box, CROP fills the box and cuts the overflow
     * @return resized bitmap
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height, ScaleMode mode) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float scaleX = (float) width / srcWidth;
        float scaleY = (float) height / srcHeight;

        // FIT example: 400×200 into 100×100 gives scale 0.25, so the result is 100×50.
        if (mode == ScaleMode.FIT) {
            float scale = Math.min(scaleX, scaleY);
            // The clamps stop rounding from exceeding the box and stop a size of 0, which
            // createScaledBitmap rejects.
            int w = Math.max(1, Math.min(width, Math.round(srcWidth * scale)));
            int h = Math.max(1, Math.min(height, Math.round(srcHeight * scale)));
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        }

        // CROP example: 400×200 into 100×100 gives scale 0.5. A centred 200×200 region starting at
        // x = 100 is cut out and then scaled to exactly 100×100.
        float scale = Math.max(scaleX, scaleY);
        int cropWidth = Math.max(1, Math.min(srcWidth, Math.round(width / scale)));
        int cropHeight = Math.max(1, Math.min(srcHeight, Math.round(height / scale)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcWidth - cropWidth) / 2,
                (srcHeight - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
