/*
 * Runs quarter sepia, contrast lowered to 0.8, saturation raised to 1.2 and a black vignette, in
 * the order added.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// Sierra: faded low contrast, warm, with a soft vignette.
public class InstaFilterSierra extends GPUImageFilterGroup {

    public InstaFilterSierra(Context context) {
        addFilter(new GPUImageSepiaFilter(0.25f));
        // Contrast 0.8 squeezes the full 0 to 1 range into 0.1 to 0.9.
        addFilter(new GPUImageContrastFilter(0.8f));
        addFilter(new GPUImageSaturationFilter(1.2f));
        // The fade runs from 0.45 to 0.95, so even the corners, about 0.707 from the centre, stay
        // partly lit.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.45f, 0.95f));
    }
}
