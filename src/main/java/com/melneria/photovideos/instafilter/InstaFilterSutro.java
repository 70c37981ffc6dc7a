/*
 * Five passes in order: sepia at 0.4, contrast 1.2, brightness lowered by 0.1, green cut to 0.9
 * and a black vignette.
 */
package com.melneria.photovideos.instafilter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

// Sutro: dark, moody purple-brown with burnt edges.
public class InstaFilterSutro extends GPUImageFilterGroup {

    public InstaFilterSutro(Context context) {
        addFilter(new GPUImageSepiaFilter(0.4f));
        addFilter(new GPUImageContrastFilter(1.2f));
        // Negative brightness subtracts 0.1 from every channel after contrast, so a channel at 0.5
        // drops to 0.4.
        addFilter(new GPUImageBrightnessFilter(-0.1f));
        addFilter(new GPUImageRGBFilter(1.0f, 0.9f, 1.0f));
        // Darkening starts 0.3 from the centre and is full at 0.8.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.8f));
    }
}
