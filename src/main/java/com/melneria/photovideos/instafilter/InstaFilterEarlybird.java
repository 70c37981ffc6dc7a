/*
 * Applies a quarter-strength sepia, contrast softened to 0.9, then a vignette, in the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// Earlybird: faded warm sepia with a brown vignette.
public class InstaFilterEarlybird extends GPUImageFilterGroup {

    public InstaFilterEarlybird(Context context) {
        addFilter(new GPUImageSepiaFilter(0.25f));
        addFilter(new GPUImageContrastFilter(0.9f));
        // The vignette is centred on the middle of the frame in 0 to 1 texture coordinates, starts
        // blending toward the given colour at distance 0.35 and reaches it fully at 0.9.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.25f, 0.15f, 0.08f}, 0.35f, 0.9f));
    }
}
