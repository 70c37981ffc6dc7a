package com.melneria.photovideos.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtils {

    private static final int MAX_RADIUS = 24;

    /**
     * Blur a copy of the bitmap with a horizontal and a vertical box blur
     *
     * @param context context
     * @param bitmap  source bitmap
     * @param radius  blur radius in pixels, up to 24
     * @return blurred copy
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is never changed and getPixels
        // packs four 8-bit channels per int.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Radius is capped at 24, and anything below 1 returns the copy unblurred.
        radius = Math.min(radius, MAX_RADIUS);
        if (radius < 1) {
            return result;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);

        // Horizontal pass: height rows of width pixels, rows width apart, pixels 1 apart. Its
        // result goes into temp.
        boxBlur(pixels, temp, height, width, width, 1, radius);
        // Vertical pass reads temp back into pixels: width columns of height pixels, columns 1
        // apart, pixels width apart.
        boxBlur(temp, pixels, width, height, 1, width, radius);

        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blur every line of pixels with a running sum, the edge pixels are repeated
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        // Window size, e.g. radius 24 gives 49. The largest channel sum, 255 * 49, fits an int
        // easily.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Clamping the index repeats the edge pixel: with radius 2, i = -2 and -1 both
                // read pixel 0.
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                // Unsigned shift, so an opaque alpha does not come out negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // The sum holds pixels i - radius to i + radius, so it is written before it
                // slides. Integer division rounds each channel down.
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: adds pixel i + radius + 1 and drops pixel i -
                // radius, both clamped to the line.
                int add = in[start + Math.min(i + radius + 1, length - 1) * step];
                int sub = in[start + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
